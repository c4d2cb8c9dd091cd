/*
 * Builds the home screen: a row of tab buttons above a ViewPager of VideoListFragment pages, with
 * a sliding indicator under the tabs. initView sets up the tab layout and the theme colour, then
 * asks ConfigManager for the "noticeForHome" array. Whether that request succeeds or fails, the
 * callback stores the array in adObjects and calls setupPages. setupPages builds one tab and one
 * page per TABS row and attaches the scroll listener. The listener moves the indicator and
 * restyles the tabs, using the shared currentPage and pageCount fields.
 */
package app.main;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.fennotro.pro.R;

import app.callback.ArrayCallback;

import config.ConfigManager;

import app.config.ThemeColors;
import app.search.TabPagerAdapter;

import app.prefs.PrefsUtil;

import app.textutil.DensityUtil;
import app.textutil.ScreenUtils;
import app.textutil.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class MainFragment extends LazyFragment
{
    private LinearLayout tabBar;
    private ViewPager viewPager;
    /**
     * Index of the last selected page, set in onPageSelected. It is the base position that
     * onPageScrolled measures the indicator offset from.
     */
    private int currentPage;
    /**
     * Set in setupPages before the listener is attached, so the scroll division never runs while
     * it is still zero.
     */
    private int pageCount;
    private View tableLine;
    private SharedPreferences prefs;
    private int theme;
    /**
     * Filled by the ConfigManager callback before setupPages reads it; entry i is matched to page
     * i.
     */
    private JSONArray adObjects;
    /**
     * Each row is a tab label and the list address passed to its page as "url". Row order sets
     * both tab position and which adObjects entry the page receives.
     */
    private static String[][] TABS = {
            {"剧集", "https://waptv.sogou.com/list?listTab=teleplay&fee=%E6%AD%A3%E7%89%87&class=1&fr=filter"},
            {"电影", "https://waptv.sogou.com/list?listTab=film&fee=%E6%AD%A3%E7%89%87&class=1&fr=filter"},
            {"动漫", "https://waptv.sogou.com/list?listTab=cartoon&fee=%E6%AD%A3%E7%89%87&class=1&fr=filter"},
            {"综艺", "https://waptv.sogou.com/list?listTab=tvshow"}
    };

    /**
     * Compares each tab's button with the clicked view by identity. Tabs before the match get the
     * normal style. The match gets the bold, black, larger style, and its index is passed to
     * setCurrentItem.
     */
    private void selectTab(View clicked)
    {
        for (int i = 0;i < tabBar.getChildCount();i++)
        {
            Button page = (Button) ((View)tabBar.getChildAt(i)).findViewById(R.id.tips_button);
            if (page == clicked)
            {
                page.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                page.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                page.setTextColor(Color.BLACK);
                viewPager.setCurrentItem(i);
                break;
            }
            page.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            page.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            page.setTextColor(Color.parseColor("#6C6C6C"));
        }
    }

    @Override
    public void initView(View view)
    {
        viewPager = view.findViewById(R.id.fragment_main_viewpager);
        tabBar = view.findViewById(R.id.fragment_main_pages_bar);
        prefs = PrefsUtil.getPreferences(getContext(), "themeSetting");
        // Falls back to theme 0 when no theme has been saved; the value indexes
        // ThemeColors.themes.
        theme = prefs.getInt("theme", 0);
        view.findViewById(R.id.fragment_main_container)
            .setPadding(0, (int) StatusBarUtil.getStatusBarHeight(getContext()), 0, 0);
        tableLine = view.findViewById(R.id.fragment_main_table_line);
        ViewGroup.LayoutParams tlliParam = tableLine.getLayoutParams();
        // Indicator width is one tab's share of the screen; for example, 1080 px over 4 tabs gives
        // 270 px.
        tlliParam.width = ScreenUtils.getScreenWidth(getActivity()) / TABS.length;
        tableLine.setLayoutParams(tlliParam);
        View tmpView = tableLine.findViewById(R.id.fragment_main_table_line_image);
        GradientDrawable gdHome = new GradientDrawable();
        gdHome.setCornerRadius(DensityUtil.dpToPx(getContext(), 3.0f));
        gdHome.setColor((Integer) ThemeColors.themes[theme][1]);
        tmpView.setBackground(gdHome);

        LinearLayout search_bar = view.findViewById(R.id.actionbar_search_bar);
        GradientDrawable gd = new GradientDrawable();
        // A corner radius of half the bar's layout height rounds the ends into a pill shape.
        gd.setCornerRadius(search_bar.getLayoutParams().height / 2);
        gd.setColor(Color.parseColor("#E6E6E6"));
        search_bar.setBackground(gd);
        // Both callbacks call setupPages, so the pages are built even when the request fails.
        ConfigManager.getInstance(getContext()).request("noticeForHome", new ArrayCallback(){

                @Override
                public void onFailure(String message)
                {
                    // An empty array makes every page fall back to the default notice JSON below.
                    adObjects = new JSONArray();
                    setupPages();
                }

                @Override
                public void onSuccess(JSONArray array)
                {
                    adObjects = array;
                    setupPages();
                }
            });
    }

    public void setupPages()
    {
        List<Fragment> fragments = new ArrayList<Fragment>();

        for (int i = 0;i < TABS.length;i++)
        {
            // The item is inflated without attaching, then added explicitly with addView.
            View itemView = getLayoutInflater().inflate(R.layout.item_pages_button, tabBar, false);
            Button tmp = itemView.findViewById(R.id.tips_button);
            tmp.setText(TABS[i][0]);
            tmp.setTextColor(Color.parseColor("#6C6C6C"));
            tmp.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            tmp.setOnClickListener(v -> {
                selectTab(v);
                });
            tabBar.addView(itemView);
            // The first tab starts selected, matching the pager's initial item 0.
            if (i == 0)
            {
                tmp.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                tmp.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tmp.setTextColor(Color.BLACK);
            }

            VideoListFragment videoListFragment = new VideoListFragment();
            Bundle args = new Bundle();
            args.putString("url", TABS[i][1]);
            try
            {
                // When the config array has fewer entries than TABS, the remaining pages get the
                // fixed default notice.
                if (adObjects.length() > i)
                    args.putString("adObject", adObjects.getJSONObject(i).toString());
                else
                    args.putString("adObject", "{\"tips\":\"易看Pro不存储任何视频！\",\"url\":\"about:blank\"}");
            }
            catch (JSONException e)
            {
                // If entry i is not a JSON object, the exception is logged and that page gets no
                // "adObject" argument.
                e.printStackTrace();
            }
            videoListFragment.setArguments(args);

            fragments.add(videoListFragment);
        }

        // The pages are children of this fragment, so they are restored together with it.
        FragmentManager fm = getChildFragmentManager();
        TabPagerAdapter tpa = new TabPagerAdapter(fm, fragments);

        viewPager.setAdapter(tpa);
        pageCount = fragments.size();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener(){
                @Override
                public void onPageScrolled(int index, float percent, int dis)
                {
                    // Slide the tab indicator along with the page scroll offset
                    LinearLayout.LayoutParams tlliParam = (LinearLayout.LayoutParams) tableLine.getLayoutParams();
                    // ViewPager reports the page on the left plus an offset. Example with 1080 px
                    // and 4 tabs, so one slot is 270 px. With currentPage 1 and index 0 at percent
                    // 0.25, the margin is 270 − 0.75×270 = 67. With currentPage 1 and index 1 at
                    // percent 0.5, the margin is 270 + 135 = 405.
                    if (currentPage > index)
                        tlliParam.leftMargin = (int) (currentPage * (ScreenUtils.getScreenWidth(getActivity()) / pageCount) -
                                                            (1.0f - percent) * (ScreenUtils.getScreenWidth(getActivity()) * 1.0 / pageCount));
                    else
                        tlliParam.leftMargin = (int) (currentPage * (ScreenUtils.getScreenWidth(getActivity()) / pageCount) +
                                                        percent * (ScreenUtils.getScreenWidth(getActivity()) * 1.0 / pageCount));
                    tableLine.setLayoutParams(tlliParam);

                }

                @Override
                public void onPageSelected(int position)
                {
                    // Restyles every tab so that only the selected position shows the bold style.
                    for (int i = 0;i < tabBar.getChildCount();i++)
                    {
                        Button page = (Button) ((View)tabBar.getChildAt(i)).findViewById(R.id.tips_button);
                        if (i == position)
                        {
                            page.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                            page.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                            page.setTextColor(Color.BLACK);
                        }
                        else
                        {
                            page.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                            page.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                            page.setTextColor(Color.parseColor("#6C6C6C"));
                        }
                        currentPage = position;
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state)
                {
                }
            });
    }

    /**
     * No data is loaded here; each page receives its list address through its arguments.
     */
    @Override
    protected void loadData()
    {

    }

    @Override
    protected int getLayoutId()
    {
        // The layout must contain the viewpager, tab bar, indicator, container and search bar ids
        // that initView looks up.
        return R.layout.fragment_main;
    }
}
