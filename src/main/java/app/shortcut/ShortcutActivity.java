package app.shortcut;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.subscribe2.PlayerActivity;

/**
 * The target of a pinned shortcut: it opens the player with the extras that the shortcut was made
 * with (a TV channel list, or a video's name, item, address, source and type) and closes.
 */
public class ShortcutActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, PlayerActivity.class);
        intent.putExtras(getIntent());
        startActivity(intent);
        finish();
    }
}
