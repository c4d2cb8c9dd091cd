/*
 * Shows an about screen whose body is an HTML asset, with a placeholder replaced by the current
 * theme colour, rendered as styled text in a TextView. onCreate must set colorIndex from
 * preferences before readAboutHtml runs, because the replacement value comes from that theme row.
 */
package com.fennotro.pro.Activity;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fennotro.pro.R;
import com.fennotro.pro.StringDecoder;
import com.fennotro.pro.Widget.theme.ThemeHelper;
import app.config.ThemeColors;
import app.textutil.StatusBarUtil;

import java.io.IOException;
import java.io.InputStream;

public class AboutActivity extends AppCompatActivity {
    private LinearLayout actionBarContainer;
    private SharedPreferences prefs;
    private int colorIndex;

    /**
     * Reads the whole asset into a buffer sized by available() and replaces every regex match with
     * the colour as a signed decimal int. For example, an opaque colour 0xFF2196F3 becomes
     * "-14575885". If opening or reading throws an IOException, the result stays null.
     */
    public String readAboutHtml() {
        String fileName = StringDecoder.decode("");
        String result = null;
        try (InputStream is = getAssets().open(fileName)) {
            int size = is.available();
            byte buffer[] = new byte[size];
            is.read(buffer);
            result = new String(buffer).replaceAll(StringDecoder.decode(""),
                    String.valueOf(((Integer) ThemeColors.themes[colorIndex][1]).intValue()));
        } catch (IOException e) {
        }
        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ThemeHelper.applyTheme(this);
        ThemeHelper.applyStatusBar(this);
        prefs = getSharedPreferences(StringDecoder.decode(""), MODE_PRIVATE);
        // This must run before readAboutHtml at the end of onCreate, which uses this index.
        colorIndex = prefs.getInt(StringDecoder.decode(""), 0);
        actionBarContainer = (LinearLayout) findViewById(R.id.fragment_suggest_actionbar_container);
        actionBarContainer.setPadding(0, (int) StatusBarUtil.getStatusBarHeight(this), 0, 0);
        actionBarContainer.setBackgroundColor(Color.parseColor(StringDecoder.decode("")));
        TextView nameTextView = actionBarContainer.findViewById(R.id.normal_actionbar_name);
        nameTextView.setText(StringDecoder.decode(""));
        TextView textView = (TextView) findViewById(R.id.about_textview);
        // Html.fromHtml turns the markup into a Spanned, so only the tags TextView can render take
        // effect.
        textView.setText(Html.fromHtml(readAboutHtml()));
    }
}
