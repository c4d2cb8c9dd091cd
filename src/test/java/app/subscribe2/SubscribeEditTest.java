/*
 * Opens the subscription editors with intents carrying a section key, an optional display name or
 * custom flag, and the section's JSON array as text, edits items through their dialogs, and checks
 * what lands under customData in the "subscribe" preferences. The third test covers
 * CustomJsonActivity, which must keep the old customData when the text does not parse and store it
 * when it does.
 */
package app.subscribe2;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;

import com.fennotro.pro.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SubscribeEditTest {
    /**
     * Robolectric resets app state between tests, so no test starts with customData left by
     * another.
     */
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication()
            .getSharedPreferences("subscribe", 0);

    @Test
    public void editedSectionIsSavedAsCustomData() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubscribeEditorActivity.class)
                .putExtra("index", "searchConfig").putExtra("name", "搜索配置")
                .putExtra("code", "[{\"configName\":\"A\"},{\"configName\":\"B\"}]");
        SubscribeEditorActivity activity = Robolectric.buildActivity(SubscribeEditorActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.subscribe_edit_list);
        // The adapter has one entry per item of the array passed in code.
        assertEquals(2, list.getAdapter().getCount());

        // Building the second item's view and clicking it opens that item's edit dialog.
        list.getAdapter().getView(1, null, list).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.dialog_subscribe_editor_text)).setText("{\"configName\":\"B\",\"key\":1}");
        dialog.findViewById(R.id.dialog_subscribe_editor_finish).performClick();

        // Only the edited item B is saved, at index 0 of searchConfig in customData, with its new
        // key.
        JSONObject saved = new JSONObject(prefs.getString("customData", "{}")).getJSONArray("searchConfig").getJSONObject(0);
        assertEquals("B", saved.getString("configName"));
        assertEquals(1, saved.getInt("key"));
    }

    @Test
    public void addedItemTakesTheTypedNameOverTheTemplatesEmptyOne() throws Exception {
        // With isCustom set and an empty array, the action bar button opens the add dialog.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubscribeEditorActivity.class)
                .putExtra("index", "searchConfig").putExtra("isCustom", true).putExtra("code", "[]");
        SubscribeEditorActivity activity = Robolectric.buildActivity(SubscribeEditorActivity.class, intent).setup().get();
        activity.findViewById(R.id.actionbar_refresh).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.dialog_subscribe_editor_add_text)).setText("{\"configName\":\"\",\"key\":1}");
        ((EditText) dialog.findViewById(R.id.dialog_subscribe_editor_add_name)).setText("C");
        // The template's empty configName is replaced by the typed name C.
        dialog.findViewById(R.id.dialog_subscribe_editor_add_finish).performClick();

        assertEquals("C", new JSONObject(prefs.getString("customData", "{}")).getJSONArray("searchConfig")
                .getJSONObject(0).getString("configName"));
    }

    @Test
    public void customJsonRefusesInvalidText() throws Exception {
        // Valid customData is seeded first so a failed save can be seen to leave it unchanged.
        prefs.edit().putString("customData", "{\"targetVersion\":1}").commit();
        CustomJsonActivity activity = Robolectric.buildActivity(CustomJsonActivity.class).setup().get();
        EditText edit = activity.findViewById(R.id.custom_json_edit);

        // A trailing comma with no closing brace does not parse, so the save is refused.
        edit.setText("{\"targetVersion\":1,");
        activity.findViewById(R.id.custom_json_save).performClick();
        assertEquals("格式不正确，请检查后重试！", ShadowToast.getTextOfLatestToast());
        assertEquals("{\"targetVersion\":1}", prefs.getString("customData", null));

        // Text after the closing brace, like " # note", is accepted and the object before it is
        // stored.
        edit.setText("{\"targetVersion\":1,\"author\":\"me\"} # note");
        activity.findViewById(R.id.custom_json_save).performClick();
        assertEquals("me", new JSONObject(prefs.getString("customData", null)).getString("author"));
    }
}
