/*
 * Describes a route as scope, path, method and host, with "*" as the wildcard default; equality
 * and hashing use all four fields, so endpoints can serve as map keys.
 */
package app.media;

import app.http.HttpMethod;

public class Endpoint {

    protected Scope scope = Scope.ALL;
    protected String path = "*";
    protected String method = "*";
    protected String host = "*";

    /**
     * Sets the scope to HTTP_GET whatever method is passed and keeps the method in string form;
     * path and host stay "*".
     */
    public Endpoint(HttpMethod method) {
        this.scope = Scope.HTTP_GET;
        this.method = method.toString();
    }

    public String getHost() {
        return host;
    }

    /**
     * Parses the stored string back through HttpMethod.fromString, so the round trip depends on
     * fromString accepting what toString produced.
     */
    public HttpMethod getMethod() throws IllegalArgumentException {
        return HttpMethod.fromString(method);
    }

    public String getPath() {
        return path;
    }

    public Scope getScope() {
        return scope;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        // The getClass comparison means a subclass instance never equals a plain Endpoint, even
        // when all four fields match.
        if (o == null || getClass() != o.getClass())
            return false;

        Endpoint endpoint = (Endpoint) o;

        if (!host.equals(endpoint.host))
            return false;
        if (!method.equals(endpoint.method))
            return false;
        if (!path.equals(endpoint.path))
            return false;
        if (scope != endpoint.scope)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = scope.hashCode();
        result = 31 * result + path.hashCode();
        result = 31 * result + method.hashCode();
        result = 31 * result + host.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return scope.toString() + ":" + path + ":" + method + ":" + host;
    }
}
