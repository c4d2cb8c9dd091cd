/*
 * Builds a live TV screen from a remote channel config: "Normal" entries become list rows with an
 * expandable programme guide, and "NotEPG" entries become coloured chips in a flexbox.
 * Pull-to-refresh goes through onRefreshRequested to loadData, which requests the config and
 * passes the array to renderChannels. Expanding a row fetches its guide through WebCodeGetter,
 * passing the row's guide container with the request. The reply comes back as a PageResult on
 * EventBus; onGetWebCodeSuccess keeps only results tagged with this fragment and renderEpg fills
 * the container. Tapping a row or chip opens PlayerActivity with that channel's JSON.
 */
package app.main;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.fennotro.pro.R;
import com.fennotro.pro.Widget.SwipeView.SwipeRefreshLayout;
import com.google.android.flexbox.FlexboxLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import app.callback.ArrayCallback;

import app.config.ThemeColors;
import app.image.ImageConfigs;
import app.subscribe.SubscribeManager;
import app.textutil.StatusBarUtil;
import app.rennotro.PageResult;
import app.rennotro.WebCodeGetter;
import app.rennotro.WebResult;

import app.subscribe2.PlayerActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.prefs.PrefsUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TvFragment extends LazyFragment implements View.OnClickListener {
    /** The programme guide's address; a test points it at a local server. */
    public static String epgApi = "http://iepg.app.cctv.com/api/getEPG/";

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tv;
    }

    private LinearLayout normalList;
    private FlexboxLayout flowLayout;
    private ImageLoader imageLoader;
    private SharedPreferences settingPrefs;
    private SharedPreferences themePrefs;
    /**
     * Row into ThemeColors.themes; columns 1 and 2 color the refresh spinner, buttons and plain
     * chips.
     */
    private int themeIndex;
    /**
     * Chooses the gradient palette (true) or theme colors (false) for chips.
     */
    private boolean colorful;
    private LinearLayout actionBarContainer;
    private TextView actionBarName;
    private SwipeRefreshLayout refreshLayout;
    private LinearLayout errorTips;
    private WebCodeGetter epgLoader;

    /**
     * Next palette row to use, advanced once per chip and wrapped in applyFlowBackground.
     */
    private int colorIndex;
    /**
     * Random start picked once in initView; every refresh restarts from it, so chips keep their
     * colors across refreshes.
     */
    private int startColorIndex;
    /**
     * Ten color pairs; applyFlowBackground passes element 1 then element 0 to the gradient.
     */
    private String[][] gradientColors = {{"#3578ff", "#6195ff"}, {"#00d651", "#34f47d"}, {"#da8a00", "#ffaa16"}, {"#ff6196", "#ff85ae"}, {"#1ddca8", "#3ef2c1"}, {"#a910e8", "#c44af6"}, {"#7dd81c", "#97ec3d"}, {"#ff4967", "#ff7289"}, {"#0aa6c7", "#2ec3e3"}, {"#ed1fed", "#ff4eff"}};

    /**
     * Blocks a second pull while a load is running; both config callbacks clear it.
     */
    private boolean isRefreshing;

    private void onRefreshRequested() {
        if (isRefreshing) return;
        isRefreshing = true;
        colorIndex = startColorIndex;
        loadData();
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void initView(View rootView) {
        // Registered before any guide request so results can arrive; onDestroy unregisters.
        EventBus.getDefault().register(this);
        //线性列表相关
        normalList = rootView.findViewById(R.id.fragment_tv_linear_layout);
        //网格列表相关
        flowLayout = rootView.findViewById(R.id.fragment_tv_flow_layout);
        errorTips = rootView.findViewById(R.id.fragment_tv_error_tips);
        epgLoader = new WebCodeGetter(this, getContext());
        themePrefs = PrefsUtil.getPrefs(getActivity(), "themeSetting");
        settingPrefs = PrefsUtil.getPrefs(getActivity(), "setting");

        //初始化主题相关
        themeIndex = themePrefs.getInt("theme", 0);
        colorful = themePrefs.getBoolean("colorful", true);

        //初始化图片加载器
        ImageLoaderConfiguration config = ImageConfigs.imageLoaderConfig(getContext());
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(config);

        //actionbar设置
        actionBarContainer = rootView.findViewById(R.id.fragment_tv_actionbar_container);
        // Top padding the height of the status bar keeps the action bar below it.
        int stateBarHeight = (int) StatusBarUtil.getStatusBarHeight(getContext());
        actionBarContainer.setPadding(0, stateBarHeight, 0, 0);
        actionBarContainer.setBackgroundColor(Color.parseColor("#FFFAFAFA"));
        actionBarName = actionBarContainer.findViewById(R.id.normal_actionbar_name);
        actionBarName.setText("电视直播");

        refreshLayout = rootView.findViewById(R.id.fragment_tv_swipe_layout);
        refreshLayout.setMode(SwipeRefreshLayout.SwipeRefreshMode.PULL_FROM_START);
        // The spinner alternates theme columns 2 and 1.
        refreshLayout.setProgressColors((int) ThemeColors.themes[themeIndex][2], (int) ThemeColors.themes[themeIndex][1], (int) ThemeColors.themes[themeIndex][2], (int) ThemeColors.themes[themeIndex][1]);
        refreshLayout.setOnRefreshListener(this::onRefreshRequested);

        // Uniform in 0 to 9 for the ten palette rows.
        startColorIndex = (int) (Math.random() * gradientColors.length);
        colorIndex = startColorIndex;
    }

    @Override
    protected void loadData() {
        // Shows the spinner and hides the error view before the request; both callbacks stop the
        // spinner.
        refreshLayout.setRefreshing(true);
        errorTips.setVisibility(View.GONE);
        SubscribeManager.getInstance(getContext().getApplicationContext()).requestConfig("televisionList",
                new ArrayCallback() {
                    @Override
                    public void onFailure(String errorMsg) {
                        refreshLayout.setRefreshing(false);
                        isRefreshing = false;
                        errorTips.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onSuccess(JSONArray data) {
                        renderChannels(data);
                        refreshLayout.setRefreshing(false);
                        isRefreshing = false;
                    }
                });
    }

    /**
     * Expects the result's extra to be the guide container sent with the request; it is emptied
     * and shown before parsing.
     */
    public void renderEpg(PageResult result) {
        LinearLayout container = (LinearLayout) result.getExtra();
        container.removeAllViews();
        container.setVisibility(View.VISIBLE);
        String code = result.getContent();
        try {
            // Current time in milliseconds, taken once to find the programme on air.
            long date = new Date().getTime();
            JSONObject obj = new JSONObject(code);
            JSONArray data = obj.getJSONArray("EPG");
            View item;
            TextView timeView;
            TextView nameView;
            String name;
            long startTimeLong;
            long endTimeLong;
            JSONObject epg;
            for (int i = 0; i < data.length(); i++) {
                epg = data.getJSONObject(i);
                // Times arrive as seconds; appending "000" gives milliseconds, so "60" becomes
                // 60000.
                startTimeLong = Long.parseLong(epg.getString("startTime") + "000");
                endTimeLong = Long.parseLong(epg.getString("endTime") + "000");
                item = getLayoutInflater().inflate(R.layout.item_tv_epg, container, false);
                timeView = item.findViewById(R.id.item_epg_time);
                nameView = item.findViewById(R.id.item_epg_name);
                Date dateStart = new Date(startTimeLong);
                // Formats the start time as hours and minutes in the default locale.
                SimpleDateFormat formatter = new SimpleDateFormat("HH:mm", Locale.getDefault());
                String startTime = formatter.format(dateStart);
                timeView.setText(startTime);
                name = epg.getString("title");
                nameView.setText(name);
                container.addView(item);
                // The programme whose range includes now, ends inclusive, is shown in bold at
                // 13dip.
                if (startTimeLong <= date && date <= endTimeLong) {
                    Typeface font = Typeface.defaultFromStyle(Typeface.BOLD);
                    timeView.setTypeface(font);
                    timeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                    nameView.setTypeface(font);
                    nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void styleLogo(ImageView logoView) {
        GradientDrawable logoBg = new GradientDrawable();
        // Half the layout height as radius gives the logo round ends, as with the tabs in the
        // search fragment.
        logoBg.setCornerRadius(logoView.getLayoutParams().height / 2);
        logoBg.setColor(Color.parseColor("#E6E6E6"));
        logoView.setBackground(logoBg);
    }

    /**
     * Wraps before use since colorIndex keeps growing: after ten chips it is 10 and resets to 0.
     * Plain mode uses opaque theme colors; colorful mode uses a palette pair at alpha 200 of 255.
     * The index advances in both modes.
     */
    public void applyFlowBackground(View flowItemName) {
        if (colorIndex >= gradientColors.length) {
            colorIndex = 0;
        }
        int transparency;
        int[] flowItemBgData;
        if (!colorful) {
            flowItemBgData = new int[]{(int) ThemeColors.themes[themeIndex][2], (int) ThemeColors.themes[themeIndex][1]};
            transparency = 255;
        } else {
            flowItemBgData = new int[]{Color.parseColor(gradientColors[colorIndex][1]), Color.parseColor(gradientColors[colorIndex][0])};
            transparency = 200;
        }
        // The first color sits at the top-right and fades toward the bottom-left.
        GradientDrawable flowItemBg = new GradientDrawable(GradientDrawable.Orientation.TR_BL, flowItemBgData);
        flowItemBg.setCornerRadius(15);
        flowItemBg.setAlpha(transparency);
        flowItemName.setBackground(flowItemBg);
        colorIndex += 1;
    }

    public void renderChannels(JSONArray data) {
        // Both containers are cleared, so a refresh rebuilds every channel.
        normalList.removeAllViews();
        flowLayout.removeAllViews();
        for (int i = 0; i < data.length(); i++) {
            // Each entry has its own try, so a malformed entry skips only that channel; an unknown
            // uiType is ignored.
            try {
                final JSONObject lvData = data.getJSONObject(i);
                switch (lvData.getString("uiType")) {
                    case "Normal":
                        //线性模式就渲染
                        View normalItem = getLayoutInflater().inflate(R.layout.item_tv_normal, normalList, false);
                        ImageView normalImage = normalItem.findViewById(R.id.item_tv_normal_image);
                        styleLogo(normalImage);
                        final String imgUrl = lvData.getString("tvLogo");
                        final String imgMark;
                        // A relative logo name gets a fixed prefix and tvLogo path; a full address
                        // is used as is.
                        if (!imgUrl.startsWith("http")) {
                            //不以http开头时补全为tvLogo地址
                            imgMark = "http://com.fennotro.pro/" + "tvLogo/" + imgUrl;
                        } else {
                            //已是完整网址
                            imgMark = imgUrl;
                        }
                        imageLoader.displayImage(imgMark, normalImage, ImageConfigs.styleOptions(ImageConfigs.LoadingStyle.CIRCLE));
                        TextView name = normalItem.findViewById(R.id.item_tv_normal_name);
                        name.setText(lvData.getString("tvName"));
                        // The whole channel JSON as a string, read back by onClick when the row is
                        // tapped.
                        name.setTag(lvData.toString());
                        final TextView nameSource = normalItem.findViewById(R.id.item_tv_normal_source_info);
                        // The count of streams in tvList.
                        nameSource.setText("来源：" + lvData.getJSONArray("tvList").length());
                        final TextView defInfo = normalItem.findViewById(R.id.item_tv_definition_info);
                        // Only the first stream's tips are shown, so an empty tvList throws, and
                        // the catch skips only that channel.
                        defInfo.setText("清晰度：" + lvData.getJSONArray("tvList").getJSONObject(0).getString("tvUrlTips"));

                        final LinearLayout epgList = normalItem.findViewById(R.id.item_tv_normal_epg_container);
                        // Guide id, appended to epgApi when the row expands.
                        epgList.setTag(lvData.getString("epgIndex"));
                        final Button ctrlBtn = normalItem.findViewById(R.id.item_tv_normal_button);
                        // The button's tag is its guide container, so onClick needs no lookup.
                        ctrlBtn.setTag(epgList);
                        ctrlBtn.setOnClickListener(this);
                        ctrlBtn.setTextColor((int) ThemeColors.themes[themeIndex][1]);
                        normalItem.findViewById(R.id.item_tv_normal_parent).setOnClickListener(this);
                        normalList.addView(normalItem);
                        break;
                    case "NotEPG":
                        //网格模式添加到流式布局
                        View flowItem = getLayoutInflater().inflate(R.layout.item_flow, flowLayout, false);
                        TextView flowItemName = flowItem.findViewById(R.id.item_flow_name);
                        flowItemName.setText(lvData.getString("tvName"));
                        applyFlowBackground(flowItemName);
                        // Holds the JSONObject itself; onClick sends its string form to the
                        // player.
                        flowItemName.setTag(lvData);
                        flowItemName.setOnClickListener(this);
                        flowLayout.addView(flowItem);
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Opens the player with the channel JSON and TV flags, using the custom enter and exit
     * animations.
     */
    public void openPlayer(String data) {
        Intent intent = new Intent(getActivity(), PlayerActivity.class);
        intent.putExtra("playType", "unknown");
        intent.putExtra("json", data);
        intent.putExtra("actionbarIsWhite", false);
        intent.putExtra("isTv", true);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.entry, R.anim.exit);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id: the expand button, the row body and a chip each have one case.
        switch (v.getId()) {
            case R.id.item_tv_normal_button:
                LinearLayout epgList = (LinearLayout) v.getTag();
                Button ctrlBtn = (Button) v;
                // This button text marks an expanded guide; tapping it again empties and hides the
                // container.
                if (ctrlBtn.getText().toString().equals("\uFE3F")) {
                    //当前是展开状态
                    epgList.removeAllViews();
                    epgList.setVisibility(View.GONE);
                    ctrlBtn.setText("\uFE40");
                } else {
                    // All rows collapse first, so at most one guide is open at a time.
                    for (int i = 0; i < normalList.getChildCount(); i++) {
                        //先将所有列表EPG折叠
                        View normalListItem = normalList.getChildAt(i);
                        Button ctrlButton = normalListItem.findViewById(R.id.item_tv_normal_button);
                        ctrlButton.setText("\uFE40");
                        normalListItem.findViewById(R.id.item_tv_normal_epg_container).setVisibility(View.GONE);
                    }
                    // The URL ends with today's date, e.g. "/2024/05/01" style, with ASCII
                    // digits.
                    String fetchUrl = epgApi + epgList.getTag() + new SimpleDateFormat("/yyyy/MM/dd", Locale.US).format(new Date());
                    // The container rides along with the request so the reply fills the right row.
                    epgLoader.fetchPageWithTag(2302753, fetchUrl, epgList);
                    ctrlBtn.setText("\uFE3F");
                }
                break;
            case R.id.item_tv_normal_parent:
                // The row's name view holds the channel JSON in its tag.
                openPlayer(v.findViewById(R.id.item_tv_normal_name).getTag().toString());
                break;
            case R.id.item_flow_name:
                openPlayer(v.getTag().toString());
                break;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetWebCodeFailure(WebResult result) {
        result.getData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetWebCodeSuccess(PageResult result) {
        // EventBus sends every PageResult to each subscriber, so results tagged with another owner
        // are ignored.
        if (result.getTag() != this) {
            return;
        }
        renderEpg(result);
    }
}
