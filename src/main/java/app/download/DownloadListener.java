/*
 * Callback contract for reporting download progress percentages, success or failure on completion,
 * and text messages.
 */
package app.download;

public interface DownloadListener {
    void onProgress(float percentage);
    void onFinished(boolean isSuccess);
    void onMessage(String message);
}
