/*
 * Contract reporting a built RequestInfo, a completion signal, or an exception through onError2.
 */
package app.crawl;

public interface ParseCallback {
    void onDone();

    void onResult(RequestInfo requestInfo);

    void onError2(Exception e);

}
