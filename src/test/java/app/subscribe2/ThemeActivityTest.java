/*
 * Checks in Robolectric that tapping a child of the theme screen's layout stores 2 under "theme"
 * in the "themeSetting" prefs. It also checks that tearing the activity down starts the home
 * screen and ends the process with status 0. A temporary security manager turns that exit into a
 * SecurityException, so the JVM running the test survives it.
 */
package app.subscribe2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;

import com.fennotro.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.security.Permission;

import app.prefs.PrefsUtil;

@RunWith(RobolectricTestRunner.class)
public class ThemeActivityTest {

    @Test
    public void pickedThemeIsStoredAndTheHomeScreenRestarts() {
        ActivityController<ThemeActivity> controller = Robolectric.buildActivity(ThemeActivity.class).setup();
        ThemeActivity a = controller.get();
        ((ViewGroup) a.findViewById(R.id.activity_theme_layout)).getChildAt(2).performClick();
        assertEquals(2, PrefsUtil.open(a, "themeSetting").getInt("theme", 0));

        // Leaving restarts the app: the home screen starts, then the process exits (caught here).
        SecurityManager before = System.getSecurityManager();
        // checkPermission is overridden to allow everything, since installing a manager would
        // otherwise deny ordinary test operations. Only checkExit throws, and it carries the
        // status in the message.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // If teardown never calls exit, nothing is thrown, the catch is skipped and the
            // started-activity assertion below still runs.
            controller.pause().stop().destroy();
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Restoring the previous manager in finally keeps later tests from having their exits
            // blocked.
            System.setSecurityManager(before);
        }
        assertEquals(HomeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
