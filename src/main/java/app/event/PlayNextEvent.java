package app.event;

import app.subscribe2.PlayerPage;

/**
 * Posted by the player when an item ends or "next" is tapped: from names the screen that opened
 * it, label the item that was playing, and player takes the next one.
 */
public class PlayNextEvent {
    private final String from;
    private final String label;
    private final PlayerPage player;

    public PlayNextEvent(String from, String label, PlayerPage player) {
        this.from = from;
        this.label = label;
        this.player = player;
    }

    public String getFrom() {
        return from;
    }

    public String getLabel() {
        return label;
    }

    public PlayerPage getPlayer() {
        return player;
    }
}
