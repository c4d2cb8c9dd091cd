/*
 * Drives SettingActivity under Robolectric by clicking its rows and answering the dialogs they
 * open, then checks the value each row writes to the "setting" preferences and the state text
 * shown in the row. The helpers build on each other: clickRow opens a row's dialog, field finds
 * that dialog's text box, and enter types into the box, confirms and drains the main looper so the
 * stored value can be read back. The second test covers sharing the crash log and resetting the
 * settings from the action bar.
 */
package app.subscribe2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.fennotro.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;

import app.prefs.PrefsUtil;
import app.storage.StorageDirs;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * The rows use SettingActivity's FLAG_ constants as view ids, and each row holds its own
     * item_setting_state text view.
     */
    private static String state(SettingActivity a, int row) {
        return ((TextView) a.findViewById(row).findViewById(R.id.item_setting_state)).getText().toString();
    }

    /**
     * Returns whatever dialog was shown last, so it must be called straight after the click that
     * opens the dialog.
     */
    private static AlertDialog clickRow(SettingActivity a, int row) {
        a.findViewById(row).performClick();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static EditText field(AlertDialog d) {
        // Takes the first child of the appcompat custom-view container, so it only works for
        // dialogs whose custom view is the edit box itself.
        return (EditText) ((ViewGroup) d.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0);
    }

    private static void enter(SettingActivity a, int row, String text) {
        AlertDialog d = clickRow(a, row);
        field(d).setText(text);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets work posted by the positive click finish before the test
        // reads preferences.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void eachKindOfRowStoresWhatItsReaderUses() {
        SettingActivity a = Robolectric.setupActivity(SettingActivity.class);
        SharedPreferences s = PrefsUtil.open(a, "setting");

        a.findViewById(SettingActivity.FLAG_CLOSE_TV).performClick();
        assertTrue(s.getBoolean("closeTV", false));
        assertEquals("是", state(a, SettingActivity.FLAG_CLOSE_TV));

        // Item 2 of the player choice list is the one expected to store "MediaPlayer".
        AlertDialog choice = clickRow(a, SettingActivity.FLAG_PLAYER_BOOT);
        shadowOf(choice.getListView()).performItemClick(2);
        ShadowLooper.idleMainLooper();
        assertEquals("MediaPlayer", s.getString("playerBoot", null));
        assertEquals("MediaPlayer", state(a, SettingActivity.FLAG_PLAYER_BOOT));

        // Unset, the thread count is 12 as the download service reads it: 4 tasks would give 48.
        enter(a, SettingActivity.FLAG_TASK_COUNT, "4");
        // The default 2 makes a refused entry read the same as an unset key, so this shows that 4
        // was refused while 3 below is kept.
        assertEquals(2, s.getInt("taskCount", 2));
        enter(a, SettingActivity.FLAG_TASK_COUNT, "3");
        assertEquals(3, s.getInt("taskCount", 2));
        // A number beyond int range must be refused without overwriting the 3 stored just before.
        enter(a, SettingActivity.FLAG_TASK_COUNT, "99999999999");
        assertEquals(3, s.getInt("taskCount", 2));

        // The storage permission is granted before the download path row is clicked, so the row
        // runs with that permission already held.
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String path = new File(a.getFilesDir(), "videos").getPath();
        a.findViewById(SettingActivity.FLAG_DOWNLOAD_PATH).performClick();
        AlertDialog pathDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        field(pathDialog).setText(path);
        pathDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The path is read back through StorageDirs rather than from preferences, so the test
        // checks what that reader returns.
        assertEquals(path, StorageDirs.getDownloadDir(a).getPath());
    }

    @Test
    public void sharesTheErrorLogAndRestoresDefaults() throws Exception {
        SettingActivity a = Robolectric.setupActivity(SettingActivity.class);
        // With no crash log written yet, the share row only shows a toast and starts nothing.
        a.findViewById(SettingActivity.FLAG_SHARE_ERROR_LOG).performClick();
        assertEquals("真幸运，这台设备能完美运行！", ShadowToast.getTextOfLatestToast());
        // Writing crash.log into the external "Log" directory makes the next click start a chooser
        // whose wrapped intent carries the file's text.
        try (FileWriter log = new FileWriter(new File(a.getExternalFilesDir("Log"), "crash.log"))) {
            log.write("boom");
        }
        a.findViewById(SettingActivity.FLAG_SHARE_ERROR_LOG).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals("boom", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        // Close-TV is switched on first so the reset has a changed value to clear.
        a.findViewById(SettingActivity.FLAG_CLOSE_TV).performClick();
        // The action bar button opens a confirm dialog; confirming must empty the whole "setting"
        // file and set the close-TV row back to "否".
        a.findViewById(R.id.actionbar_refresh).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, PrefsUtil.open(a, "setting").getAll().size());
        assertEquals("否", state(a, SettingActivity.FLAG_CLOSE_TV));
    }
}
