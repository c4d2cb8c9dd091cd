/*
 * Holds one media resource: display text, an icon, an ordering value and the Endpoint route it
 * maps to.
 */
package app.media;

import app.http.HttpMethod;

public class Resource {

    protected String title;
    protected String subtitle;
    protected Endpoint route;
    protected Long order;
    protected String icon;

    public Resource() {}

    public String getTitle() {
        return title;
    }

    public Endpoint getRoute() {
        return route;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getIcon() {
        return icon;
    }

    /**
     * Wraps the method in a new Endpoint, which takes the HTTP_GET scope, then delegates.
     */
    public Resource(HttpMethod method, Long order, String icon) {
        this(new Endpoint(method), order, icon);
    }

    public Resource(Endpoint route, Long order, String icon) {
        this.route = route;
        this.order = order;
        this.icon = icon;
    }
}
