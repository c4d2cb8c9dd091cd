package soap;

import p5.j_2;

public class ErrorResponse extends p5.e_2 implements SoapResponseType {

    public ErrorResponse(p5.e_2 origResponse) {
        super(origResponse);
    }

    @Override
    public String getEndpoint() {
        // Error responses carry no endpoint.
        return null;
    }

    /**
     * Retries only when k().f() holds, never for METHOD_NOT_SUPPORTED, and for
     * INTERNAL_SERVER_ERROR only while n() is false.
     */
    public boolean shouldRetry() {
        int statusCode = k().d();
        return k().f() &&
                statusCode != j_2.a_2.METHOD_NOT_SUPPORTED.b() &&
                (statusCode != j_2.a_2.INTERNAL_SERVER_ERROR.b() || !n());
    }

    public boolean isInternalServerError() {
        return n() &&
                k().d() == j_2.a_2.INTERNAL_SERVER_ERROR.b();
    }

    public ErrorResponse(j_2 statusCode) {
        super(statusCode);
    }

}
