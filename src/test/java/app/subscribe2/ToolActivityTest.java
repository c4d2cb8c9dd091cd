/*
 * Drives the text tool screen in Robolectric by typing into the input box, clicking the flow chip
 * whose label names a tool, and reading the output box, a dialog or a toast. The cases cover the
 * Base64, Unicode escape, URL and HTML codecs, the String tool syntax, regex testing, JSON
 * formatting, subscription encryption and fetching a page, with error inputs for most of them. The
 * @Before method gives each test a fresh activity, so output left by one test never reaches
 * another.
 */
package app.subscribe2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fennotro.pro.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class ToolActivityTest {
    private ToolActivity a;
    private EditText input;
    private EditText output;

    @Before
    public void open() {
        a = Robolectric.setupActivity(ToolActivity.class);
        input = a.findViewById(R.id.activity_tool_input);
        output = a.findViewById(R.id.activity_tool_edit_text);
    }

    /** Taps the chip with this label, as a user does, and returns the output box. */
    private String run(String tool, String in) {
        // The loop checks every chip without stopping, so a duplicated label would be clicked more
        // than once. A label that matches no chip leaves the output box unchanged, and its stale
        // text is returned.
        input.setText(in);
        ViewGroup chips = a.findViewById(R.id.activity_tool_button_layout);
        for (int i = 0; i < chips.getChildCount(); i++) {
            // Each child of the flow layout is a row view, and the click goes to the TextView it
            // holds under item_flow_name.
            TextView chip = chips.getChildAt(i).findViewById(R.id.item_flow_name);
            if (chip.getText().toString().equals(tool)) chip.performClick();
        }
        return output.getText().toString();
    }

    @Test
    public void codecsAndTheirErrors() {
        // Worked example: 中 is the three UTF-8 bytes E4 B8 AD, which Base64 turns into 5Lit. The
        // same bytes appear in the URL case below as %E4%B8%AD.
        assertEquals("5Lit", run("Base64加密", "中"));
        assertEquals("中", run("Base64解密", "5Lit"));
        assertEquals("\\u4e2d", run("Unicode加密", "中"));
        assertEquals("中", run("Unicode解密", "\\u4e2d"));
        // Only the escape is decoded; the plain letter and the newline pass through unchanged.
        assertEquals("a\n中", run("Unicode解密", "a\n\\u4e2d"));
        // Form encoding gives a plus for the space and %26 for the ampersand.
        assertEquals("a+b%26%E4%B8%AD", run("UrlCode加密", "a b&中"));
        assertEquals("a b&中", run("UrlCode解密", "a+b%26%E4%B8%AD"));
        assertEquals("&lt;b&gt;", run("Html加密", "<b>"));
        assertEquals("<b>", run("Html解密", "&lt;b&gt;"));
        // The String tool takes a call written as String.name[args](subject). Here substring of
        // abcdef yields cd, and replace turns a into b inside f(a).
        assertEquals("cd", run("String工具测试", "String.substring[{c}@4](abcdef)"));
        assertEquals("f(b)", run("String工具测试", "String.replace[a@b](f(a))"));

        // The output is cleared first so a failed decode can't be confused with text from the
        // previous tool. A lone A is not valid Base64, so a toast reports the failure.
        output.setText("");
        run("Base64解密", "A");
        assertEquals("不能再解密咯！", ShadowToast.getTextOfLatestToast());
        // The check only asks that a percent sign reaches the output, so it holds whether the tool
        // echoes the input or reports an error that contains it.
        assertTrue(run("UrlCode解密", "%zz").contains("%"));
    }

    @Test
    public void regexJsonAndSubscriptionAndTheirErrors() {
        // For the regex tool, the input box holds the pattern and the output box holds the text to
        // search. With a1b22 the group matches 1 and 22, and the dialog shows them separated by a
        // blank line.
        output.setText("a1b22");
        run("测试表达式", "(\\d+)");
        assertEquals("1\n\n22", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // An unbalanced parenthesis ends in a dialog naming PatternSyntaxException instead of a
        // crash.
        run("测试表达式", "(");
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("PatternSyntaxException"));

        // Keys keep their input order, b before a, null is written out, and each member is
        // indented with a tab.
        assertEquals("{\n\t\"b\":1,\n\t\"a\":null\n}", run("Json格式化", "{\"b\":1,\"a\":null}"));
        assertEquals("非Json数据无法使用此工具格式化！", run("Json格式化", "abc"));
        assertTrue(run("Json格式化", "{\"b\":}").contains("JSONException"));

        // Encrypting a whole subscription object is checked only by the encrypted flag in the
        // output; plain text gets the fixed refusal message.
        assertTrue(run("订阅加密", "{\"title\":\"t\",\"api\":\"x\"}").contains("\"encrypted\":true"));
        assertEquals("仅支持整个订阅、订阅模块的值、订阅模块的子项值！", run("订阅加密", "abc"));
    }

    @Test
    public void fetchesAPage() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse().setBody("<p>hi</p>"));
            server.start();
            // The fetch runs off the main thread and first shows text starting with 获取中. The loop
            // waits up to 100 rounds of 50 ms, about five seconds, and drains the main looper each
            // round so the posted result can reach the box.
            run("WebPage1获取代码", server.url("/page").toString());
            for (int i = 0; i < 100 && output.getText().toString().startsWith("获取中"); i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            assertEquals("<p>hi</p>", output.getText().toString());
        }
    }
}
