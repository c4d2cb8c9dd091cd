package app.crawl;

/**
 * Told when one site's list task ends; a failed load ends it too.
 */
public interface ConfigLoader {
    void onTaskFinished();

    default void onLoadFailed() {
        onTaskFinished();
    }
}
