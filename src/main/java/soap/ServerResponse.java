package soap;

import p5.j_2;

import t5.f0_2;
import t5.v_2;

public class ServerResponse extends p5.e_2 implements SoapResponseType {

    private String endpoint;

    public ServerResponse(u5.a_2 sm) {
        // Defaults to status OK.
        this(j_2.a_2.OK, sm);
    }

    @Override
    public String getEndpoint() {
        return endpoint;
    }

    /**
     * Runs from the constructor, before any subclass fields are set.
     */
    protected void addDefaultHeaders() {
        j().l(f0_2.a_2.CONTENT_TYPE, new t5.d_2(t5.d_2.d));
        j().l(f0_2.a_2.SERVER, new v_2());
        j().l(f0_2.a_2.EXT, new t5.g_2());
    }

    public ServerResponse(j_2.a_2 statusCode) {
        this(statusCode, null);
    }

    public ServerResponse(j_2.a_2 statusCode, u5.a_2 sm) {
        super(new j_2(statusCode));
        // Without a message the endpoint stays null.
        if (sm != null) {
            endpoint = sm.f().g().toString();
        }
        addDefaultHeaders();
    }
}
