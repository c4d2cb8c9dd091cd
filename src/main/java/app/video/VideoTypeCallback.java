/*
 * Receives either the detected result or an error message, called on the detecting thread.
 */
package app.video;

public interface VideoTypeCallback {
    void onSuccess(VideoResult result);
    void onFailure(String error);
}
