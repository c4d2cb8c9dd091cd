package app.subscribe2;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.LinearLayout;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import org.json.JSONObject;

import callback.AdCallback;
import config.ConfigManager;
import menu.MenuListFragment;

public class HomeActivity extends AppCompatActivity implements View.OnClickListener {
    private ViewPager pager;
    private LinearLayout bottomBar;
    private SharedPreferences adPrefs;
    private SharedPreferences appPrefs;
    private SharedPreferences appPrefs2;

    private int currentPage;

    private ArrayList<PageItem> guideItems;
    private ConfigManager adHelper;

    /**
     * Registers the callback under the "adSwitch" key. Its handlers touch pager and guideItems
     * later, so both must be set before any callback fires.
     */
    public void loadAdSwitch() {
        adHelper.c("adSwitch", new AdCallback() {

            public void onNegativeClick(DialogInterface dialog, int which) {
                dismissDialog(dialog, which);
            }

            public void onNeutralClick(DialogInterface dialog, int which) {
                showLastPage(dialog, which);
            }

            // Marks the ad as shown and jumps to the last guide page.
            private void showLastPage(DialogInterface dialog, int which) {
                // The static flag is set before paging, so any code reacting to the page change
                // already sees the ad as shown.
                MenuListFragment.adShowing = true;
                // guideItems must be non-null when this runs. The last page index is size minus
                // one, so five items give page 4.
                pager.setCurrentItem(guideItems.size() - 1);
            }

            private void dismissDialog(DialogInterface dialog, int which) {
            }

            @Override
            public void onFailure(String e) {
                StringBuilder builder = new StringBuilder();
                builder.append("onFailure: 激励广告加载失败！");
                builder.append(e);
            }

            @Override
            public void onSuccess(Object response) {
                // The response must be a JSONObject. Any other type throws ClassCastException
                // here.
                handleResponse((JSONObject) response);
            }

            public void handleResponse(JSONObject response) {

            }
        });
    }
}
