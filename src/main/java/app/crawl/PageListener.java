/*
 * Contract for receiving VideoItem values through onPage and a separate onFinish signal.
 */
package app.crawl;

import video.match.VideoItem;

public interface PageListener {
    void onPage(VideoItem s);

    void onFinish();
}
