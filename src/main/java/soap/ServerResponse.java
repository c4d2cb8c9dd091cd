/*
 * Builds an outgoing UPnP response for a SOAP action, defaulting to 200 OK. It records the
 * action's service type string as its endpoint and adds content type, server and EXT headers.
 */
package soap;

import org.jupnp.model.message.StreamResponseMessage;
import org.jupnp.model.message.UpnpResponse;
import org.jupnp.model.message.header.ContentTypeHeader;
import org.jupnp.model.message.header.EXTHeader;
import org.jupnp.model.message.header.ServerHeader;
import org.jupnp.model.message.header.UpnpHeader;
import org.jupnp.model.meta.Action;

public class ServerResponse extends StreamResponseMessage implements SoapResponseType {

    /**
     * Null when the response is built without an action.
     */
    private String endpoint;

    public ServerResponse(Action sm) {
        this(UpnpResponse.Status.OK, sm);
    }

    @Override
    public String getEndpoint() {
        return endpoint;
    }

    /**
     * Called from the constructor, so a subclass override runs before that subclass's own fields
     * are initialised.
     */
    protected void addDefaultHeaders() {
        getHeaders().add(UpnpHeader.Type.CONTENT_TYPE, new ContentTypeHeader(ContentTypeHeader.DEFAULT_CONTENT_TYPE_UTF8));
        getHeaders().add(UpnpHeader.Type.SERVER, new ServerHeader());
        getHeaders().add(UpnpHeader.Type.EXT, new EXTHeader());
    }

    public ServerResponse(UpnpResponse.Status statusCode) {
        this(statusCode, null);
    }

    public ServerResponse(UpnpResponse.Status statusCode, Action sm) {
        super(new UpnpResponse(statusCode));
        if (sm != null) {
            endpoint = sm.getService().getServiceType().toString();
        }
        addDefaultHeaders();
    }
}
