package soap;

/**
 * An outgoing SOAP action request, with the service type that it addresses.
 */
public interface SoapRequestType {
    String getEndpoint();
}
