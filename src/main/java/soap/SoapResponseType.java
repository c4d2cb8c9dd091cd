package soap;

/**
 * A SOAP action response, with the service type that answers (null for an error).
 */
public interface SoapResponseType {
    String getEndpoint();
}
