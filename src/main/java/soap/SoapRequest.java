/*
 * Builds an outgoing SOAP POST request for a UPnP action. It adds a UTF-8 content type and a
 * SOAPACTION header naming the service type and action, and keeps the action's type string as the
 * endpoint. The invocation constructor targets the given URL, then carries over either the remote
 * caller's user agent or the client's request headers.
 */
package soap;

import java.net.URL;
import java.util.logging.Logger;

import org.jupnp.model.action.ActionInvocation;
import org.jupnp.model.action.RemoteActionInvocation;
import org.jupnp.model.message.StreamRequestMessage;
import org.jupnp.model.message.UpnpRequest;
import org.jupnp.model.message.header.ContentTypeHeader;
import org.jupnp.model.message.header.SoapActionHeader;
import org.jupnp.model.message.header.UpnpHeader;
import org.jupnp.model.message.header.UserAgentHeader;
import org.jupnp.model.meta.Action;
import org.jupnp.model.types.SoapActionType;

/**
 * 用来 发送请求之前的配置
 */
public class SoapRequest extends StreamRequestMessage implements SoapRequestType {

    private static Logger logger = Logger.getLogger(SoapRequest.class.getName());

    private final String endpoint;

    public SoapRequest(ActionInvocation requestMessage, URL endpoint) {
        // Delegates with a POST request line, so the method check in the other constructor passes
        // on this path.
        this(requestMessage.getAction(), new UpnpRequest(UpnpRequest.Method.POST, endpoint));

        // A remote invocation adds only a User-Agent header; any other message copies all of its
        // headers.
        if (requestMessage instanceof RemoteActionInvocation) {
            RemoteActionInvocation callback = (RemoteActionInvocation) requestMessage;
            if (callback.getRemoteClientInfo() != null && callback.getRemoteClientInfo().getRequestUserAgent() != null) {
                getHeaders().add(UpnpHeader.Type.USER_AGENT, new UserAgentHeader(callback.getRemoteClientInfo().getRequestUserAgent()));
            }
        } else if (requestMessage.getClientInfo() != null) {
            getHeaders().putAll(requestMessage.getClientInfo().getRequestHeaders());
        }
    }

    /**
     * Any method other than POST is rejected with IllegalArgumentException, after the content type
     * header has already been added.
     */
    public SoapRequest(Action message, UpnpRequest statusLine) {
        super(statusLine);
        getHeaders().add(UpnpHeader.Type.CONTENT_TYPE, new ContentTypeHeader(ContentTypeHeader.DEFAULT_CONTENT_TYPE_UTF8));

        UpnpHeader action =
                new SoapActionHeader(new SoapActionType(message.getService().getServiceType(), message.getName()));

        // The endpoint is read back from the SoapActionType inside the action header.
        this.endpoint = ((SoapActionType) action.getValue()).getTypeString();

        if (!getOperation().getMethod().equals(UpnpRequest.Method.POST)) {
            throw new IllegalArgumentException("Can't send action with request method: " + getOperation().getMethod());
        }

        getHeaders().add(UpnpHeader.Type.SOAPACTION, action);
        // Logged at FINE, so the line appears only when that level is enabled for this logger.
        logger.fine("Added SOAP action header: " + action);
    }

    @Override
    public String getEndpoint() {
        return endpoint;
    }
}
