/*
 * Receives the outcome of resolving a link: a URL with attached data, or an exception.
 */
package app.crawl;

public interface LinkCallback {
    void onLink(String url, Object data);

    void onError(Exception e);
}
