/*
 * Checks that SuggestActivity loads the support URL from ServerUrls into a WebView nested inside
 * its web parent layout.
 */
package app.subscribe2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;

import com.fennotro.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.config.ServerUrls;

@RunWith(RobolectricTestRunner.class)
public class SmallScreensTest {

    @Test
    public void suggestShowsTheFeedbackPage() {
        SuggestActivity a = Robolectric.setupActivity(SuggestActivity.class);
        // The WebView is the first child of the first child of the parent container, so this walk
        // breaks if that nesting changes.
        ViewGroup frame = (ViewGroup) ((ViewGroup) a.findViewById(R.id.activity_suggest_agent_web_parent)).getChildAt(0);
        assertEquals(ServerUrls.getSupportUrl(), shadowOf((WebView) frame.getChildAt(0)).getLastLoadedUrl());
    }
}
