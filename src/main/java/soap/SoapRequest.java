package soap;

import java.net.URL;
import java.util.logging.Logger;

import p5.i_2;

import t5.f0_2;
import t5.g0_2;
import t5.y_2;

import y5.z_2;

/**
 * 用来 发送请求之前的配置
 */
public class SoapRequest extends p5.d_2 implements SoapRequestType {

    private static Logger logger = Logger.getLogger(SoapRequest.class.getName());

    private final String endpoint;

    public SoapRequest(n5.e_2 requestMessage, URL endpoint) {
        // Every request built here is a POST, so the method check in the second constructor
        // passes.
        this(requestMessage.a(), new i_2(i_2.a_2.POST, endpoint));

        // An n5.f_2 message adds only a User-Agent header; any other message copies all of its
        // headers.
        if (requestMessage instanceof n5.f_2) {
            n5.f_2 callback = (n5.f_2) requestMessage;
            if (callback.l() != null && callback.l().b() != null) {
                j().l(f0_2.a_2.USER_AGENT, new g0_2(callback.l().b()));
            }
        } else if (requestMessage.b() != null) {
            j().putAll(requestMessage.b().a());
        }
    }

    public SoapRequest(u5.a_2 message, i_2 statusLine) {
        super(statusLine);
        j().l(f0_2.a_2.CONTENT_TYPE, new t5.d_2(t5.d_2.d));

        f0_2 action =
                new y_2(new z_2(message.f().g(), message.d()));

        // The endpoint is read back from the z_2 inside the action header.
        this.endpoint = ((z_2) action.b()).d();

        // Any method other than POST throws IllegalArgumentException before the SOAPACTION header
        // is added.
        if (!k().d().equals(i_2.a_2.POST)) {
            throw new IllegalArgumentException("Can't send action with request method: " + k().d());
        }

        j().l(f0_2.a_2.SOAPACTION, action);
        logger.fine("Added SOAP action header: " + action);
    }

    @Override
    public String getEndpoint() {
        return endpoint;
    }
}
