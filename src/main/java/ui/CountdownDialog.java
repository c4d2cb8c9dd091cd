package ui;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.appcompat.app.AppCompatActivity;
import com.fennotro.pro.R;
import app.config.ThemeColors;

import java.util.ArrayList;
import org.json.JSONObject;

public class CountdownDialog extends AppCompatActivity implements View.OnClickListener {

    private LinearLayout bottomBar;
    private int currentPage;
    private ArrayList<GuideItem> guideItems;

    // Only the selected tab shows its second icon, tinted with the theme colour.
    public void updateTabs(int targetIndex) {
        for (int o = 0; o < bottomBar.getChildCount(); o++) {
            ImageView bottomBarIcon = (ImageView) bottomBar.getChildAt(o).findViewById(R.id.item_buttombar_image);
            if (o != targetIndex) {
                // guideItems is indexed by child position, so it needs at least as many items as
                // bottomBar has children.
                bottomBarIcon.setBackgroundResource(guideItems.get(o).getCode());
                // Clearing the tint keeps a previously selected icon from staying coloured.
                bottomBarIcon.setBackgroundTintList(null);
            } else {
                bottomBarIcon.setBackgroundResource(guideItems.get(o).getExtra());
                // Tint index comes from currentPage, not targetIndex, so the colour follows the
                // current page's theme row; ThemeColors.themes[currentPage] must have at least two
                // entries, with [1] an Integer colour.
                bottomBarIcon.setBackgroundTintList(ColorStateList.valueOf((Integer) ThemeColors.themes[currentPage][1]));
            }
        }
    }

    public void applyJsonConfig(JSONObject config) {
    }

    public void applyJsonState(JSONObject state) {
    }
}
