package app.media;

/**
 * Where an endpoint applies: everywhere, or to HTTP GET requests.
 */
public enum Scope {
    ALL, HTTP_GET
}
