package app.subscribe2;

import java.util.Map;

/**
 * The open player, as the screens that answer its next-item and item-menu events see it: they
 * hand it the item to play next.
 */
public interface PlayerPage {
    void play(String item, String pageUrl, String playUrl, Map<String, String> headers, String type);
}
