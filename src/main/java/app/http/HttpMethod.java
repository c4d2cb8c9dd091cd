/*
 * Maps an endpoint's method text to a constant, ignoring case, and turns a constant back into that
 * same text.
 */
package app.http;

/**
 * The method of an endpoint; ANY ("*") stands for every method.
 */
public enum HttpMethod {
    ANY("*"), GET("GET"), POST("POST"), PUT("PUT"), DELETE("DELETE"), HEAD("HEAD");

    private final String text;

    HttpMethod(String text) {
        this.text = text;
    }

    public static HttpMethod fromString(String text) throws IllegalArgumentException {
        for (HttpMethod method : values()) {
            // "get" finds GET and "*" finds ANY; text that matches none, null included, reaches
            // the exception.
            if (method.text.equalsIgnoreCase(text)) {
                return method;
            }
        }
        throw new IllegalArgumentException("Unknown method: " + text);
    }

    @Override
    public String toString() {
        return text;
    }
}
