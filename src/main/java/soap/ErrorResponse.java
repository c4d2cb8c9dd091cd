/*
 * Wraps a UPnP stream response as the error result of a SOAP call, with no endpoint, and
 * classifies it for retry.
 */
package soap;

import org.jupnp.model.message.StreamResponseMessage;
import org.jupnp.model.message.UpnpResponse;

public class ErrorResponse extends StreamResponseMessage implements SoapResponseType {

    public ErrorResponse(StreamResponseMessage origResponse) {
        super(origResponse);
    }

    @Override
    public String getEndpoint() {
        return null;
    }

    /**
     * Retries only when the response failed, never for METHOD_NOT_SUPPORTED, and for
     * INTERNAL_SERVER_ERROR only while it has no body.
     */
    public boolean shouldRetry() {
        // For example, a 500 with a body is not retried, while a failed 500 with no body is.
        int statusCode = getOperation().getStatusCode();
        return getOperation().isFailed() &&
                statusCode != UpnpResponse.Status.METHOD_NOT_SUPPORTED.getStatusCode() &&
                (statusCode != UpnpResponse.Status.INTERNAL_SERVER_ERROR.getStatusCode() || !hasBody());
    }

    /**
     * True only for a 500 that has a body, which is exactly the case shouldRetry excludes.
     */
    public boolean isInternalServerError() {
        return hasBody() &&
                getOperation().getStatusCode() == UpnpResponse.Status.INTERNAL_SERVER_ERROR.getStatusCode();
    }

    public ErrorResponse(UpnpResponse statusCode) {
        super(statusCode);
    }

}
