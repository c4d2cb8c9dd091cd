package app.sniff;

/**
 * Receives what a WebSniffer finds: the media of a page, an error (timeout or failed parse), or
 * the news that the page has loaded and been cleaned.
 */
public interface PlayCallback {
    void onPlayInfo(PlayInfo info);

    void onPlayError(String error);

    void onPlayDone();
}
