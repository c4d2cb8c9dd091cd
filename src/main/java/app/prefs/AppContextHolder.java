package app.prefs;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * The application context of a screen, handed to the DAOs so that they do not hold the screen.
 */
public class AppContextHolder extends ContextWrapper {
    public AppContextHolder(Context context) {
        super(context.getApplicationContext());
    }
}
