package app.event;

import android.widget.GridLayout;

import app.subscribe2.PlayerPage;

/**
 * Posted by the player when its item menu first opens: the screen named by from fills layout with
 * one label per item, and a tap on one plays it in player.
 */
public class ItemMenuEvent {
    private final String from;
    private final GridLayout layout;
    private final PlayerPage player;

    public ItemMenuEvent(String from, GridLayout layout, PlayerPage player) {
        this.from = from;
        this.layout = layout;
        this.player = player;
    }

    public String getFrom() {
        return from;
    }

    public GridLayout getLayout() {
        return layout;
    }

    public PlayerPage getPlayer() {
        return player;
    }
}
