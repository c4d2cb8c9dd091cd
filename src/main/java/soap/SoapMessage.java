/*
 * Contract for a SOAP message: validity, body, endpoint and a SOAPAction setter.
 */
package soap;

public interface SoapMessage {
    boolean isValid();

    String getBody();

    String getEndpoint();

    void setSoapAction(String soapAction);

}
