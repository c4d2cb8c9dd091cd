package com.fennotro.pro.Activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.fennotro.pro.Activity.event.PlayNextEvent;
import com.fennotro.pro.Activity.event.SetItemMenuEvent;
import com.fennotro.pro.R;
import com.fennotro.pro.Service.DownloadService;
import com.fennotro.pro.StringDecoder;
import com.fennotro.pro.Widget.SwipeView.SwipeRefreshLayout;
import com.fennotro.pro.Widget.download.DownloadCallback;
import com.fennotro.pro.Widget.download.DownloadDialog;
import com.fennotro.pro.Widget.download.DownloadItem;
import com.fennotro.pro.Widget.download.DownloadItem2;
import com.fennotro.pro.Widget.model.SourceItem;
import com.fennotro.pro.Widget.parser.SourceNameUtil;
import com.fennotro.pro.Widget.source.ItemListener;
import com.fennotro.pro.Widget.source.ResultListener;
import com.fennotro.pro.Widget.source.SearchResult;
import com.fennotro.pro.Widget.source.SourceCallback;
import com.fennotro.pro.Widget.source.SourceLoader;
import com.fennotro.pro.Widget.source.VideoInfo;
import com.fennotro.pro.Widget.source.offline.SourceItemImpl;
import com.fennotro.pro.Widget.statusbar.ThemeHelper;
import com.fennotro.pro.data.FavoriteEntry;
import com.fennotro.pro.data.FavoriteStore;
import com.fennotro.pro.data.HistoryItem;
import com.fennotro.pro.data.HistoryStore;
import com.fennotro.pro.theme.ThemeColors;
import com.fennotro.pro.util.DensityUtils;
import com.fennotro.pro.util.FileUtils;
import com.fennotro.pro.util.ImageConfig;
import com.fennotro.pro.util.NetworkChecker;
import com.fennotro.pro.util.NetworkUtils;
import com.fennotro.pro.util.PlayerUrlParser;
import com.fennotro.pro.util.ScreenUtils;
import com.fennotro.pro.util.StatusBarUtils;
import com.fennotro.pro.util.image.ImageLoaderUtils;
import com.fennotro.pro.web.WebCodeFailureEvent;
import com.fennotro.pro.web.WebCodeLoader;
import com.fennotro.pro.web.WebCodeSuccessEvent;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PresentationActivity extends AppCompatActivity implements ResultListener, View.OnClickListener,
        View.OnLongClickListener, ItemListener {

    private int themeIndex;
    private ImageView blurImage;
    private LinearLayout sourceLayout, flagLayout, roleLayout, jumpBar, actionBarLayout;
    private GridLayout videoLabelGrid, recommendGrid;
    private SharedPreferences prefs, settingsPrefs;
    private AVLoadingIndicatorView loadingIndicator;
    private TextView actionBarName, introText, searchInfoText, downloadTipsView, titleView;
    private ScrollView scrollView;
    private ImageLoader imageLoader;
    private DownloadDialog downloadDialog;

    private LinkedList<DownloadItem> pendingDownloads;
    private boolean offlineMode = false; // 离线模式
    private boolean loading, showGuide, selectMode, favorite, playingNext, downloadMode,
            introExpanded, fullScreenFlag = true; // introExpanded: 简介展开标志
    private View gapView, selectedView; // 分割线、选中标签
    private Intent serviceIntent;
    private String detailUrl, videoName, videoId, coverImageUrl, // 影视详情页 URL、影视名、影视 ID、影视封面 URL
            coverUrl, currentSource, currentLabel, firstSource, sourceType, sessionId = String.valueOf(System.currentTimeMillis()); // 当前源名称、当前剧集、首选源名称、影视源类型、会话 id
    private ImageView downloadButton, favoriteButton, backButton, sourceErrorButton; // 下载、收藏、返回、源错误按钮
    private int lineCount; // 简介总行数
    private SourceLoader sourceLoader;
    private WebCodeLoader webCodeFetcher;
    private SourceItem currentSourceItem;
    private SearchResult currentSourceResult;
    private LinkedHashMap<String, SourceItem> sourceMap;
    private HistoryStore playHistory;
    private FavoriteStore favoriteStore;
    private SetItemMenuEvent setItemMenuEvent;
    private JSONObject lastJson; // 加载时的详情页 JSON
    private VideoInfo videoInfo;
    private ArrayList<DownloadItem2> selectedDownloads; // 选择的下载项
    private SwipeRefreshLayout refreshLayout;

    static {
        StringDecoder.decode("");
    }

    private void applyScrollAlpha(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        int alpha = 255;
        int clamped = scrollY <= 255 && scrollY >= 0 ? scrollY : 0;
        if (scrollY <= 255) {
            alpha = clamped;
        }

        if (scrollY < 70) {
            ThemeHelper.setLightMode(this);
            this.fullScreenFlag = true;
            this.titleView.setVisibility(View.INVISIBLE);
        } else {
            ThemeHelper.setDarkMode(this);
            this.fullScreenFlag = false;
            this.titleView.setVisibility(View.VISIBLE);
        }

        int inverse = 255 - alpha;
        String hex = Integer.toHexString(inverse);
        String grey = hex + hex + hex;
        if (grey.length() == 3) {
            grey = grey + grey;
        }

        ColorStateList tint = ColorStateList.valueOf(Color.parseColor(StringDecoder.decode("") + grey));
        this.backButton.setBackgroundTintList(tint);
        this.favoriteButton.setBackgroundTintList(tint);
        this.downloadButton.setBackgroundTintList(tint);
        this.sourceErrorButton.setBackgroundTintList(tint);
        this.titleView.setTextColor(Color.parseColor(StringDecoder.decode("") + grey));
        this.actionBarLayout.getBackground().setAlpha(alpha);
        this.titleView.setAlpha(alpha / 255f);
        this.gapView.setAlpha(alpha / 255f);
        this.actionBarName.setAlpha(inverse / 255f);
    }

    private void scrollToLastPlayed() {
        this.scrollView.smoothScrollTo(0, this.selectedView.getTop());
    }

    private void onSourceMenuClick(String sourceName, View sourceView, String baseName, DialogInterface dialog, int which) {
        if (which != 0) {
            if (which != 1) {
                if (which == 2) {
                    this.saveSourceRecord(StringDecoder.decode(""), this.videoName + StringDecoder.decode("") + this.sourceType + StringDecoder.decode("") + this.videoId, StringDecoder.decode(""), sourceName, false);
                    this.removeSourceViews(baseName, null);
                }
            } else {
                this.saveSourceRecord(StringDecoder.decode(""), this.videoName + StringDecoder.decode("") + this.sourceType + StringDecoder.decode("") + this.videoId, StringDecoder.decode(""), sourceName, false);
                this.removeSourceViews(baseName, sourceName);
            }
        } else {
            this.saveSourceRecord(StringDecoder.decode(""), this.videoName + StringDecoder.decode("") + this.sourceType + StringDecoder.decode("") + this.videoId, StringDecoder.decode(""), sourceName, false);
            this.sourceLayout.removeView(sourceView);
            this.CheckToReGetItem(sourceView);
        }
    }

    private void disableGuide(DialogInterface dialogInterface, int which) {
        // 获取 SharedPreferences 实例
        SharedPreferences sharedPreferences = this.getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(StringDecoder.decode(""), false);
        editor.apply();
    }

    private void openSearchResult(String url, String name, String imageUrl, View view) {
        Intent intent = new Intent(this, PresentationActivity.class);
        intent.putExtra(StringDecoder.decode(""), url);
        intent.putExtra(StringDecoder.decode(""), name);
        intent.putExtra(StringDecoder.decode(""), imageUrl);
        this.startActivity(intent);
    }

    private void onExitConfirm(DialogInterface dialogInterface, int which) {
        downloadDialog.cancel();
        this.finish();
    }

    private void onRenameConfirm(EditText nameInput, String recordKey, DialogInterface dialog, int which) {
        String newName = nameInput.getText().toString();
        String error;
        if (newName.equals("")) {
            error = StringDecoder.decode("");
        } else if (newName.matches(StringDecoder.decode(""))) {
            error = StringDecoder.decode("");
        } else if (!newName.startsWith(StringDecoder.decode(""))) {
            error = StringDecoder.decode("");
        } else {
            error = null;
        }

        if (error != null) {
            Toast.makeText(this.getApplication(), error, Toast.LENGTH_SHORT).show();
        } else {
            this.saveSourceRecord(StringDecoder.decode(""), recordKey, StringDecoder.decode(""), newName, true);
        }
    }

    public static String stripMarkup(String html) {
        Matcher matcher = Pattern.compile(StringDecoder.decode("")).matcher(html);
        String stripped = matcher.replaceAll("");
        return stripped.trim();
    }

    private void loadVideoDetail() {
        this.webCodeFetcher.fetch(0, this.detailUrl, WebCodeLoader.SubscriptionStatus.DEFAULT);
        if (!this.offlineMode) {
            if (!TextUtils.isEmpty(this.videoId)) {
                this.reloadDetail();
            }
        }
    }

    private void addSourceItem(SourceItem sourceItem) {
        boolean offlineItem = sourceItem instanceof SourceItemImpl;
        boolean offline = this.offlineMode;
        if (offline && offlineItem || !offline && !offlineItem) {
            this.sourceMap.put(sourceItem.getName(), sourceItem);
            if (this.firstSource == null) {
                this.firstSource = sourceItem.getName();
            }
            this.addSourceView(sourceItem.getName());
        }
    }

    private void refreshDetailPlaceholder() {
        if (this.loading) {
            return;
        }
        this.loading = true;
        if (this.downloadMode) {
            Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
            this.loading = false;
            this.refreshLayout.setRefreshing(false);
            return;
        }
        ((TextView) this.findViewById(R.id.presentation_intro_more)).setText(StringDecoder.decode(""));
        this.introText.setLines(-1);
        this.introText.setEllipsize(null);
        this.introText.setText("");
        this.findViewById(R.id.presentation_recommend_top_view).setVisibility(View.GONE);
        this.recommendGrid.setVisibility(View.GONE);
        this.imageLoader.displayImage(this.coverImageUrl, (ImageView) this.findViewById(R.id.presentation_picture),
                ImageLoaderUtils.roundedOptions(5));
        this.loadBlurCover(this.blurImage, this.coverImageUrl);
        this.loadVideoDetail();
    }

    public void CheckToReGetItem(View sourceView) {
        if (((TextView) sourceView.findViewById(R.id.item_source_name)).getText().toString().equals(this.currentSourceItem.getName())
                && this.sourceLayout.getChildCount() > 0) {
            TextView firstName = (TextView) this.sourceLayout.getChildAt(0).findViewById(R.id.item_source_name);
            String name = firstName.getText().toString();
            this.highlightSource(firstName);
            this.selectSource(name);
        }
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void OnPlayNextVideo(PlayNextEvent event) {
        if (event.getSessionId().equals(this.sessionId)) {
            if (this.playingNext) {
                Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
                return;
            }
            this.playingNext = true;
            int childCount = this.videoLabelGrid.getChildCount();
            View nextView = null;
            View currentView = null;
            int currentIndex = 0;
            for (int i = 0; i < childCount; i++) {
                View child = this.videoLabelGrid.getChildAt(i);
                TextView labelView = (TextView) child.findViewById(R.id.item_label);
                labelView.setTextColor(Color.parseColor(StringDecoder.decode("")));
                if (labelView.getText().toString().equals(event.getLabel())) {
                    currentIndex = i;
                    currentView = child;
                }
            }

            int previousIndex = currentIndex - 1;
            View previousView;
            if (previousIndex >= 0) {
                previousView = this.videoLabelGrid.getChildAt(previousIndex);
            } else {
                previousView = null;
            }

            int nextIndex = currentIndex + 1;
            if (nextIndex < childCount) {
                nextView = this.videoLabelGrid.getChildAt(nextIndex);
            }

            if (previousView != null) {
                currentView = this.pickSmallerLabel(previousView, currentView);
            }

            TextView target = (TextView) (nextView != null ? this.pickSmallerLabel(nextView, currentView) : currentView)
                    .findViewById(R.id.item_label);
            if (target.getText().toString().equals(event.getLabel())) {
                Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
                this.playingNext = false;
                return;
            }

            target.setTextColor(((Integer) ThemeColors.colors[this.themeIndex][1]).intValue());
            String label = target.getText().toString();
            this.playSource(label, this.currentSourceResult.getLabels().get(label), event.getPlayer());
        }
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void OnSetItemMenu(SetItemMenuEvent event) {
        if (event.getSessionId().equals(this.sessionId)) {
            this.setItemMenuEvent = event;
            GridLayout layout = event.getLayout();
            for (Map.Entry<String, String> entry : this.currentSourceResult.getLabels().entrySet()) {
                String label = entry.getKey();
                View itemView = this.getLayoutInflater().inflate(R.layout.item_menu_label, layout, false);
                TextView labelView = (TextView) itemView.findViewById(R.id.item_menu_label);
                labelView.setText(label);
                labelView.setOnClickListener(this);
                labelView.setBackgroundTintList(ColorStateList.valueOf(label.equals(this.currentLabel)
                        ? ((Integer) ThemeColors.colors[this.themeIndex][1]).intValue() : -7829368));
                layout.addView(itemView);
            }
        }
    }

    public void showGuideDialog() {
        View dialogView = this.getLayoutInflater()
                .inflate(R.layout.dialog_source_guide, null);
        ((TextView) dialogView.findViewById(R.id.guide_dialog_a)).setText(
                this.styleHighlight(StringDecoder.decode("")));

        ((TextView) dialogView.findViewById(R.id.guide_dialog_b)).setText(this.styleHighlight(StringDecoder.decode("")));

        androidx.appcompat.app.AlertDialog guideDialog = new androidx.appcompat.app.AlertDialog.Builder(this).create();
        guideDialog.setView(dialogView);
        guideDialog.setButton(
                -1,
                StringDecoder.decode(""),
                (dialog, which) -> { }
        );

        guideDialog.setButton(
                -2,
                StringDecoder.decode(""),
                (dialog, which) -> disableGuide(dialog, which)
        );

        guideDialog.show();
        guideDialog.getButton(-1).setTextColor((Integer) ThemeColors.colors[this.themeIndex][1]);
        guideDialog.getButton(-2).setTextColor((Integer) ThemeColors.colors[this.themeIndex][2]);
    }

    public String emptyToDefault(String value) {
        return value.equals("") ? StringDecoder.decode("") : value.replaceAll(StringDecoder.decode(""), " ");
    }

    public void parseDetailResponse(WebCodeSuccessEvent event) {
        String content = event.getContent();
        Matcher matcher = Pattern.compile(StringDecoder.decode("")).matcher(content);
        if (!matcher.find()) {
            if (this.offlineMode) {
                this.stopSourceLoading();
            }
            return;
        }
        try {
            JSONObject detail = (new JSONObject(matcher.group(1))).getJSONObject(StringDecoder.decode("")).getJSONObject(StringDecoder.decode(""));
            if (detail.has(StringDecoder.decode(""))) {
                this.coverUrl = detail.getString(StringDecoder.decode(""));
            }

            if (detail.has(StringDecoder.decode(""))) {
                this.introText.setText(this.styleHighlight(StringDecoder.decode("") + detail.getString(StringDecoder.decode("")))); // 设置简介
                this.lineCount = this.introText.getLineCount(); // 获取简介行数
                if (this.lineCount >= 3) {
                    this.introText.setLines(3);
                }

                this.introText.setEllipsize(TextUtils.TruncateAt.END);
                this.introExpanded = false;
            }

            this.flagLayout.removeAllViews();
            if (TextUtils.isEmpty(this.videoId)) {
                this.videoId = detail.getString(StringDecoder.decode(""));
                this.sourceLoader.setVideoId(this.videoId);
                if (!this.offlineMode) {
                    this.reloadDetail();
                }
            }

            if (detail.has(StringDecoder.decode(""))) {
                this.addIntroLine(StringDecoder.decode("") + this.emptyToDefault(detail.getString(StringDecoder.decode(""))));
            }

            if (detail.has(StringDecoder.decode(""))) {
                this.addIntroLine(StringDecoder.decode("") + this.emptyToDefault(detail.getString(StringDecoder.decode(""))));
            }

            if (detail.has(StringDecoder.decode(""))) {
                this.addIntroLine(StringDecoder.decode("") + this.emptyToDefault(detail.getString(StringDecoder.decode(""))));
            }

            if (detail.has(StringDecoder.decode(""))) {
                this.addIntroLine(StringDecoder.decode("") + this.emptyToDefault(detail.getString(StringDecoder.decode(""))));
            }

            if (detail.has(StringDecoder.decode(""))) {
                this.addIntroLine(StringDecoder.decode("") + this.emptyToDefault(detail.getString(StringDecoder.decode(""))));
            }

            if (detail.has(StringDecoder.decode(""))) {
                this.addIntroLine(StringDecoder.decode("") + this.emptyToDefault(detail.getString(StringDecoder.decode(""))));
            }

            if (detail.has(StringDecoder.decode(""))) {
                this.addIntroLine(StringDecoder.decode("") + this.emptyToDefault(detail.getString(StringDecoder.decode(""))));
            }

            if (detail.has(StringDecoder.decode(""))) {
                this.addIntroLine(StringDecoder.decode("") + this.emptyToDefault(detail.getString(StringDecoder.decode(""))));
            }

            if (detail.has(StringDecoder.decode(""))) {
                this.addIntroLine(StringDecoder.decode("") + this.emptyToDefault(detail.getString(StringDecoder.decode(""))) + StringDecoder.decode(""));
            }

            if (detail.has(StringDecoder.decode(""))) {
                this.roleLayout.setVisibility(View.VISIBLE);
                this.roleLayout.removeAllViews();
                JSONArray roles = detail.getJSONArray(StringDecoder.decode(""));

                for (int i = 0; i < roles.length(); ++i) {
                    JSONObject role = roles.getJSONObject(i);
                    View roleView = this.getLayoutInflater().inflate(R.layout.item_role, this.roleLayout, false);
                    ImageView roleImage = (ImageView) roleView.findViewById(R.id.item_role_image);
                    TextView roleName = (TextView) roleView.findViewById(R.id.item_role_name);
                    TextView rolePortray = (TextView) roleView.findViewById(R.id.item_role_portray);
                    this.imageLoader.displayImage(role.getString(StringDecoder.decode("")), roleImage,
                            ImageLoaderUtils.optionsFor(ImageLoaderUtils.ImageType.AVATAR));
                    roleName.setText(role.getString(StringDecoder.decode("")));
                    String portray;
                    if (role.getString(StringDecoder.decode("")).equals(StringDecoder.decode(""))) {
                        portray = StringDecoder.decode("");
                    } else {
                        portray = role.getString(StringDecoder.decode(""));
                        if (portray.equals("")) {
                            portray = StringDecoder.decode("");
                        }
                    }

                    rolePortray.setText(portray);
                    this.roleLayout.addView(roleView);
                }
            }

            if (detail.has(StringDecoder.decode(""))) {
                JSONArray recommends = detail.getJSONArray(StringDecoder.decode(""));
                if (recommends.length() > 0) {
                    this.findViewById(R.id.presentation_recommend_top_view).setVisibility(View.VISIBLE);
                    this.recommendGrid.setVisibility(View.VISIBLE);
                    this.recommendGrid.removeAllViews();
                    int index = 0;

                    for (int count = recommends.length() > 12 ? 12 : recommends.length(); index < count; ++index) {
                        JSONObject recommend = recommends.getJSONObject(index);
                        View cardView = this.getLayoutInflater().inflate(R.layout.item_video_card, this.recommendGrid, false);
                        ViewGroup.LayoutParams cardParams = new ViewGroup.LayoutParams(
                                ScreenUtils.getScreenWidth(this) / this.recommendGrid.getColumnCount(),
                                ViewGroup.LayoutParams.MATCH_PARENT);
                        cardView.setLayoutParams(cardParams);
                        ImageView cardImage = (ImageView) cardView.findViewById(R.id.video_card_src);
                        TextView cardName = (TextView) cardView.findViewById(R.id.video_card_name);
                        TextView cardInfo = (TextView) cardView.findViewById(R.id.video_card_info);
                        String imageUrl = recommend.getString(StringDecoder.decode(""));
                        String name = recommend.getString(StringDecoder.decode(""));
                        String info = recommend.getString(StringDecoder.decode(""));
                        if (info.equals("")) {
                            info = StringDecoder.decode("");
                        }

                        String url = StringDecoder.decode("") + recommend.getString(StringDecoder.decode(""));
                        this.imageLoader.displayImage(imageUrl, cardImage,
                                ImageLoaderUtils.cornerOptions(ImageLoaderUtils.ImageType.COVER, 5));
                        cardName.setText(name);
                        cardInfo.setText(info);
                        cardView.setOnClickListener(
                                view -> openSearchResult(url, name, imageUrl, view)
                        );
                        this.recommendGrid.addView(cardView);
                    }
                }
            }

            this.lastJson = detail;
            if (this.offlineMode) {
                this.loadOfflineDetail();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (this.offlineMode) {
                this.stopSourceLoading();
            }
        }
    }

    private void stopSourceLoading() {
        this.loadingIndicator.setVisibility(View.GONE);
        this.refreshLayout.setRefreshing(false);
        this.loading = false;
    }

    public void removeSourceViews(String baseName, String keepName) {
        LinkedList<View> toRemove = new LinkedList<>();

        for (int i = 0; i < this.sourceLayout.getChildCount(); ++i) {
            View child = this.sourceLayout.getChildAt(i);
            String name = ((TextView) child.findViewById(R.id.item_source_name)).getText().toString();
            if (name.contains(baseName) && (keepName == null || !name.equals(keepName))) {
                toRemove.add(child);
            }
        }

        for (View child : toRemove) {
            this.sourceLayout.removeView(child);
            this.CheckToReGetItem(child);
        }
    }

    public void resetSourceStyle(TextView sourceName) {
        sourceName.setTextColor(-16777216);
        sourceName.setBackground(null);
    }

    public void loadBlurCover(ImageView target, String imageUrl) {
        ImageConfig.circleCrop = false;
        ImageConfig.radiusTop = 5.0F;
        ImageConfig.radiusBottom = 5.0F;
        ImageConfig.borderWidth = 8;
        this.imageLoader.loadImage(
                imageUrl,
                ImageLoaderUtils.defaultOptions(),
                new ImageLoadListener(this, target)
        );
    }

    public void highlightSource(TextView sourceName) {
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(sourceName.getLayoutParams().height / 2);
        background.setColor(((Integer) ThemeColors.colors[this.themeIndex][1]).intValue());
        sourceName.setTextColor(-1);
        sourceName.setBackground(background);
    }

    public void showVideoLabels(String source, SearchResult result) {
        this.currentSource = source;
        this.currentSourceResult = result;

        for (Map.Entry<String, String> entry : result.getLabels().entrySet()) {
            String label = entry.getKey();
            View labelItem = this.getLayoutInflater().inflate(R.layout.item_video_label, this.videoLabelGrid, false);
            ViewGroup.LayoutParams params = labelItem.getLayoutParams();
            params.width = this.videoLabelGrid.getWidth() / this.videoLabelGrid.getColumnCount();
            labelItem.setLayoutParams(params);
            TextView labelView = (TextView) labelItem.findViewById(R.id.item_label);
            labelView.setText(label);
            labelView.setOnLongClickListener(this);
            if (this.currentLabel != null && this.currentLabel.equals(label)) {
                labelView.setTextColor(((Integer) ThemeColors.colors[this.themeIndex][1]).intValue());
                this.selectedView = labelItem;
            }

            this.videoLabelGrid.addView(labelItem);
        }

        String description = this.sourceMap.get(source).getDescription();
        if (description != null) {
            this.searchInfoText.setVisibility(View.VISIBLE);
            this.searchInfoText.setText(description);
        } else {
            this.searchInfoText.setVisibility(View.GONE);
        }

        if (result.getLabels().size() > 80) {
            this.jumpBar.setVisibility(View.VISIBLE);
        } else {
            this.jumpBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onError(Exception e) {
        Toast.makeText(this, this.currentSourceItem.getName() + StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
        this.loadingIndicator.setVisibility(View.GONE);
    }

    public void parseSourceLabels(String source, JSONArray items) throws JSONException {
        this.currentSource = source;
        LinkedHashMap<String, String> labels = new LinkedHashMap<>();
        if (this.sourceType.equals(StringDecoder.decode(""))) {
            for (int i = 0; i < items.length(); ++i) {
                JSONObject item = items.getJSONObject(i);
                if (item.getString(StringDecoder.decode("")).equals(source)) {
                    JSONArray groups = item.getJSONArray(StringDecoder.decode(""));

                    for (int j = 0; j < groups.length(); ++j) {
                        JSONObject group = groups.getJSONObject(j);
                        String prefix = group.getString(StringDecoder.decode(""));
                        String middle = group.getString(StringDecoder.decode(""));
                        String[] numbers = group.getString(StringDecoder.decode("")).replaceAll(StringDecoder.decode(""), "").replaceAll(StringDecoder.decode(""), "").split(StringDecoder.decode(""));

                        for (String number : numbers) {
                            String label = prefix + middle + (new DecimalFormat(StringDecoder.decode(""))).format(Integer.parseInt(number));
                            String baseUrl = this.detailUrl;
                            String url = baseUrl.substring(0, baseUrl.indexOf(StringDecoder.decode(""), 10)) + StringDecoder.decode("") + URLEncoder.encode(this.videoName) + StringDecoder.decode("") + label + StringDecoder.decode("") + label + StringDecoder.decode("") + this.coverUrl + StringDecoder.decode("") + source;
                            labels.put(stripMarkup(label), url);
                        }
                    }
                }
            }
        } else if (this.sourceType.equals(StringDecoder.decode(""))) {
            for (int i = 0; i < items.length(); ++i) {
                JSONObject item = items.getJSONObject(i);
                if (item.getString(StringDecoder.decode("")).equals(source)) {
                    String label = StringDecoder.decode("");
                    if (item.has(StringDecoder.decode(""))) {
                        label = item.getString(StringDecoder.decode(""));
                        if (label.equals("")) {
                            label = StringDecoder.decode("");
                        }
                    }

                    String url = item.getString(StringDecoder.decode(""));
                    labels.put(stripMarkup(label), url);
                }
            }
        } else {
            for (int i = 0; i < items.length(); ++i) {
                JSONObject item = items.getJSONObject(i);
                String label = String.valueOf(item.getInt(StringDecoder.decode("")));
                if (!label.equals(StringDecoder.decode(""))) {
                    String baseUrl = this.detailUrl;
                    String url = baseUrl.substring(0, baseUrl.indexOf(StringDecoder.decode(""), 10)) + item.getString(StringDecoder.decode(""));
                    labels.put(stripMarkup(label), url);
                }
            }
        }

        SourceItemImpl sourceItem = new SourceItemImpl();
        sourceItem.setName(source);
        sourceItem.setResult(new SearchResult(StringDecoder.decode(""), source, labels, StringDecoder.decode("")));
        this.addSourceItem(sourceItem);
    }

    public void showExitDialog() {
        AlertDialog exitDialog = new AlertDialog.Builder(this).create();
        exitDialog.setTitle(StringDecoder.decode(""));
        exitDialog.setMessage(StringDecoder.decode("") + (downloadDialog.getItemCount() + 1) + StringDecoder.decode(""));
        exitDialog.setButton(
                AlertDialog.BUTTON_POSITIVE,
                StringDecoder.decode(""),
                (dialog, which) -> onExitConfirm(dialog, which)
        );

        exitDialog.setButton(
                AlertDialog.BUTTON_NEGATIVE,
                StringDecoder.decode(""),
                (dialog, which) -> {
                }
        );

        exitDialog.show();
        exitDialog.getButton(-1).setTextColor(((Integer) ThemeColors.colors[this.themeIndex][1]).intValue());
        exitDialog.getButton(-2).setTextColor(((Integer) ThemeColors.colors[this.themeIndex][2]).intValue());
    }

    public void showRenameDialog(String sourceItemName) {
        EditText nameInput = new EditText(this);
        nameInput.setLines(1);
        nameInput.setBackgroundResource(R.drawable.bg_ellipse);
        nameInput.setInputType(1);
        nameInput.setTextSize(14f);
        nameInput.setHint(StringDecoder.decode(""));

        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setTitle(StringDecoder.decode(""));
        builder.setView(nameInput);
        builder.setPositiveButton(StringDecoder.decode(""), (dialog, which) -> onRenameConfirm(nameInput, sourceItemName, dialog, which));
        androidx.appcompat.app.AlertDialog renameDialog = builder.create();
        renameDialog.show();
        renameDialog.getButton(-1).setTextColor(((Integer) ThemeColors.colors[this.themeIndex][1]).intValue());

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        int margin = DensityUtils.dpToPx(this, 25.0f);
        params.setMargins(margin, margin, margin, margin);
        nameInput.setLayoutParams(params);
        int padding = DensityUtils.dpToPx(this, 10.0f);
        nameInput.setPadding(padding, padding, padding, padding);
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void downloadServiceBinderToThisMethod(DownloadService.DownloadBinder service) {
        if (service.getState() != 1192227) {
            return;
        }
        if (this.currentSourceResult.getType().equals(StringDecoder.decode(""))) {
            for (DownloadItem item : this.pendingDownloads) {
                service.addTask(
                        item.getUrl(),
                        false,
                        item.getTitle(),
                        item.getCoverUrl(),
                        item.getSourceName(),
                        item.getEpisodeName(),
                        item.getHeaders(),
                        item.getTag()
                );
            }

            this.pendingDownloads.clear();
            this.downloadTipsView.setVisibility(View.GONE);
            service.startPending();
            this.downloadDialog.cancel();
        } else {
            for (DownloadItem2 selected : this.selectedDownloads) {
                this.sourceLoader.loadSource(this.currentSourceItem, this.currentSourceResult, selected.getDetailUrl(), new SourceCallback() {
                    @Override
                    public void onSourceReady(String url, Object extra) {
                        HashMap<String, String> headers = SourceLoader.buildHeaders(PresentationActivity.this.currentSourceResult, extra);
                        String name = SourceNameUtil.resolveName(url);
                        service.addTask(
                                name == null ? PresentationActivity.this.currentSourceResult.getType() : name,
                                true,
                                selected.getTitle(),
                                selected.getSourceName(),
                                selected.getLabel(),
                                url,
                                headers,
                                null);
                    }

                    @Override
                    public void onSourceError(Exception e) {
                        Toast.makeText(PresentationActivity.this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }

        this.selectMode = false;
        Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
    }

    public void startDownloadSelection() {
        this.selectMode = true;
        if (this.currentSourceResult.getType().equals(StringDecoder.decode(""))) {
            this.prepareDownloadDialog();
        } else {
            this.startDownloadService();
        }

        for (int i = 0; i < this.videoLabelGrid.getChildCount(); ++i) {
            this.videoLabelGrid.getChildAt(i).findViewById(R.id.item_label_select).setVisibility(View.GONE);
        }
    }

    public void startDownloadService() {
        serviceIntent = new Intent(this, DownloadService.class);
        serviceIntent.putExtra(StringDecoder.decode(""), 1192227);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.startForegroundService(serviceIntent);
        } else {
            this.startService(serviceIntent);
        }
    }

    @Override
    public void onLoadFinished() {
        if (this.sourceLayout.getChildCount() == 0) {
            if (!this.settingsPrefs.getBoolean(StringDecoder.decode(""), false)) {
                Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
                this.loadOfflineDetail();
            } else {
                Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
                this.loadingIndicator.setVisibility(View.GONE);
                this.searchInfoText.setVisibility(View.GONE);
            }
        }

        this.refreshLayout.setRefreshing(false);
        this.loading = false;
    }

    public void selectSource(String sourceName) {
        this.videoLabelGrid.removeAllViews();
        this.loadingIndicator.setVisibility(View.VISIBLE);
        this.searchInfoText.setText(StringDecoder.decode(""));
        this.currentSourceItem = this.sourceMap.get(sourceName);
        this.videoInfo = this.offlineMode ? null : this.sourceLoader.getVideoInfo(sourceName);
        this.sourceLoader.loadItem(this.currentSourceItem, this);
    }

    public void reloadDetail() {
        this.clearViews();
        this.offlineMode = false;
        this.loading = true;
        this.refreshLayout.setRefreshing(true);
        this.sourceLoader.refresh();
    }

    public void addIntroLine(String text) {
        TextView line = new TextView(this);
        line.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f);
        line.setLines(1);
        line.setEllipsize(TextUtils.TruncateAt.END);
        line.setText(text);
        line.setTextColor(-1);
        this.flagLayout.addView(line);
    }

    public void loadOfflineDetail() {
        this.clearViews();
        this.offlineMode = true;
        this.loading = true;
        this.refreshLayout.setRefreshing(true);
        this.sourceLoader.loadOffline();
        JSONObject detail = this.lastJson;
        if (detail == null) {
            return;
        }
        try {
            this.parseOfflineSources(detail);
        } catch (JSONException e) {
            e.printStackTrace();
            if (this.sourceLayout.getChildCount() == 0) {
                if (this.settingsPrefs.getBoolean(StringDecoder.decode(""), false)) {
                    Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
                    this.reloadDetail();
                } else {
                    Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
                    this.loadingIndicator.setVisibility(View.GONE);
                    this.searchInfoText.setVisibility(View.GONE);
                }
            }
        }

        this.refreshLayout.setRefreshing(false);
        this.loading = false;
    }

    public void saveSourceRecord(String groupKey, String recordKey, String fieldKey, String value, boolean replace) {
        try {
            SharedPreferences sharedPreferences = this.getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE);
            JSONObject root = new JSONObject(sharedPreferences.getString(StringDecoder.decode(""), StringDecoder.decode("")));
            JSONObject group = root.has(groupKey) ? root.getJSONObject(groupKey) : new JSONObject();
            JSONObject record = group.has(recordKey) ? group.getJSONObject(recordKey) : new JSONObject();
            if (!replace) {
                String existing;
                if (record.has(fieldKey)) {
                    existing = record.getString(fieldKey);
                } else {
                    existing = "";
                }

                if (TextUtils.isEmpty(existing)) {
                    value = existing + value;
                } else {
                    value = existing + StringDecoder.decode("") + value;
                }
            }

            record.putOpt(fieldKey, value);
            group.putOpt(recordKey, record);
            root.putOpt(groupKey, group);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(StringDecoder.decode(""), root.toString());
            editor.apply();
            this.sourceLoader.save();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 打开播放器页面
    public void openPlayer(String label, String url, Object extra) {
        this.currentLabel = label;
        this.firstSource = this.currentSource;
        this.saveHistory(null);
        if (this.favorite) {
            this.saveFavorite(null);
        }

        Intent intent = new Intent(this, PlayerActivity.class);
        intent.putExtra(StringDecoder.decode(""), this.videoName);
        intent.putExtra(StringDecoder.decode(""), label);
        intent.putExtra(StringDecoder.decode(""), url);
        intent.putExtra(StringDecoder.decode(""), this.currentSource);
        intent.putExtra(StringDecoder.decode(""), this.fullScreenFlag);
        intent.putExtra(StringDecoder.decode(""), this.sessionId);
        if (this.videoInfo != null) {
            intent.putExtra(StringDecoder.decode(""), this.videoInfo.getUrl());
            intent.putExtra(StringDecoder.decode(""), this.videoInfo.getHeaders());
            intent.putExtra(StringDecoder.decode(""), this.videoInfo.getType().equals(StringDecoder.decode("")));
        }

        intent.putExtra(StringDecoder.decode(""), this.resolveSourceName(url, extra));
        HashMap<String, String> headers = SourceLoader.buildHeaders(this.currentSourceResult, extra);
        if (headers != null) {
            JSONObject headersJson = new JSONObject(headers);
            intent.putExtra(StringDecoder.decode(""), headersJson.toString());
        }

        this.startActivity(intent);
        this.overridePendingTransition(R.anim.entry, R.anim.exit);
    }

    public void saveFavorite(String playUrl) {
        Integer index = this.favoriteStore.indexOf(this.videoName);
        if (index != null) {
            this.favoriteStore.deleteByIds(new Integer[]{index});
        }

        FavoriteEntry entry = new FavoriteEntry();
        entry.setId(this.favoriteStore.count() + 1); // id 根据当前记录数量确定
        entry.setName(this.videoName);
        entry.setDetailUrl(this.detailUrl);
        entry.setVideoId(this.videoId);
        entry.setCoverUrl(this.coverImageUrl);
        entry.setSource(this.currentSource);
        entry.setLabel(this.currentLabel);
        if (playUrl != null) {
            entry.setPlayUrl(playUrl);
        } else {
            entry.setPlayUrl("");
        }

        entry.setNote("");
        this.favoriteStore.insert(entry);
    }

    // 离线模式下加载剧源
    public void parseOfflineSources(JSONObject detail) throws JSONException {
        if (detail == null) {
            return;
        }
        this.sourceLayout.removeAllViews();
        String type = this.sourceType;
        int typeIndex = -1;
        int index = 0;
        switch (type.hashCode()) {
            case 684419:
                if (type.equals(StringDecoder.decode(""))) {
                    typeIndex = 2;
                }
                break;
            case 692543:
                if (type.equals(StringDecoder.decode(""))) {
                    typeIndex = 1;
                }
                break;
            case 954588:
                if (type.equals(StringDecoder.decode(""))) {
                    typeIndex = 0;
                }
                break;
            case 1041150:
                if (type.equals(StringDecoder.decode(""))) {
                    typeIndex = 3;
                }
                break;
            default:
                break;
        }

        String groupKey = null;
        String itemsKey;
        String listKey;
        if (typeIndex != 0) {
            if (typeIndex == 1 || typeIndex == 2) {
                groupKey = StringDecoder.decode("");
                listKey = StringDecoder.decode("");
                itemsKey = StringDecoder.decode("");
            } else if (typeIndex != 3) {
                itemsKey = null;
                listKey = null;
            } else {
                groupKey = StringDecoder.decode("");
                listKey = StringDecoder.decode("");
                itemsKey = null;
            }
        } else {
            groupKey = StringDecoder.decode("");
            listKey = StringDecoder.decode("");
            itemsKey = null;
        }

        JSONArray sources = detail.getJSONObject(groupKey).getJSONArray(listKey);
        for (; index < sources.length(); index++) {
            JSONObject source = sources.getJSONObject(index);
            this.parseSourceLabels(source.getString(StringDecoder.decode("")),
                    itemsKey != null ? source.getJSONArray(itemsKey) : sources);
        }
    }

    public void saveHistory(String playUrl) {
        Integer index = this.playHistory.indexOf(this.videoName);
        if (index != null) {
            this.playHistory.deleteByIds(new Integer[]{index});
        }

        HistoryItem item = new HistoryItem();
        item.setId(this.playHistory.count() + 1);
        item.setName(this.videoName);
        item.setDetailUrl(this.detailUrl);
        item.setVideoId(this.videoId);
        item.setCoverUrl(this.coverImageUrl);
        item.setSource(this.currentSource);
        item.setLabel(this.currentLabel);
        if (playUrl != null) {
            item.setPlayUrl(playUrl);
        } else {
            item.setPlayUrl("");
        }

        item.setNote("");
        this.playHistory.insert(item);
    }

    public void createShortcut() {
        Intent intent = new Intent(this, PresentationActivity.class);
        intent.putExtra(StringDecoder.decode(""), this.detailUrl);
        intent.putExtra(StringDecoder.decode(""), this.videoName);
        intent.putExtra(StringDecoder.decode(""), this.coverImageUrl);
        intent.putExtra(StringDecoder.decode(""), this.videoId);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ShortcutManager shortcutManager = (ShortcutManager) this.getApplicationContext().getSystemService(StringDecoder.decode(""));
            if (shortcutManager.isRequestPinShortcutSupported()) {
                Intent shortcutIntent = new Intent(this.getApplicationContext(), PresentationActivity.class);
                shortcutIntent.putExtras(intent);
                shortcutIntent.setAction(StringDecoder.decode(""));
                ShortcutInfo shortcutInfo = (new ShortcutInfo.Builder(this.getApplicationContext(), this.videoName))
                        .setIcon(Icon.createWithResource(this.getApplicationContext(), R.drawable.logo_ekan_pro))
                        .setShortLabel(this.videoName).setIntent(shortcutIntent).build();
                Intent callbackIntent = new Intent(this.getApplicationContext(), PresentationActivity.class);
                PendingIntent callback = PendingIntent.getBroadcast(this.getApplicationContext(), 0, callbackIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                shortcutManager.requestPinShortcut(shortcutInfo, callback.getIntentSender());
            }
        } else {
            Intent installIntent = new Intent(StringDecoder.decode(""));
            installIntent.putExtra(StringDecoder.decode(""), this.videoName);
            installIntent.putExtra(StringDecoder.decode(""), false);
            Intent.ShortcutIconResource iconResource = Intent.ShortcutIconResource.fromContext(this, R.drawable.logo_ekan_pro);
            installIntent.putExtra(StringDecoder.decode(""), iconResource);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            installIntent.putExtra(StringDecoder.decode(""), intent);
            this.sendBroadcast(installIntent);
        }

        Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
    }

    public void updateDownloadBadge() {
        int itemCount = this.downloadDialog.getItemCount();
        if (itemCount == 0) {
            this.startDownloadService();
        } else {
            if (this.downloadTipsView.getVisibility() == View.GONE) {
                this.downloadTipsView.setVisibility(View.VISIBLE);
            }

            this.downloadTipsView.setText(String.valueOf(itemCount));
        }
    }

    @Override
    public void onSourceAdded(SourceItem sourceItem) {
        this.addSourceItem(sourceItem);
    }

    public void addSourceView(String sourceName) {
        View sourceView = this.getLayoutInflater().inflate(R.layout.item_source, this.sourceLayout, false);
        sourceView.setOnLongClickListener(this);

        TextView sourceNameTextView = sourceView.findViewById(R.id.item_source_name);
        // 剧源列表为空或者为首选剧源时选中
        if (this.sourceLayout.getChildCount() == 0 || sourceName.equals(this.firstSource)) {
            for (int i = 0; i < this.sourceLayout.getChildCount(); i++) {
                View sourceViewChild = this.sourceLayout.getChildAt(i);
                TextView childName = sourceViewChild.findViewById(R.id.item_source_name);
                this.resetSourceStyle(childName);
            }

            this.highlightSource(sourceNameTextView);
            this.selectSource(sourceName);
        }

        sourceNameTextView.setText(sourceName);
        this.sourceLayout.addView(sourceView);
        // 滚动到首选剧源
        if (sourceName.equals(this.firstSource)) {
            HorizontalScrollView scrollView = (HorizontalScrollView) this.sourceLayout.getParent().getParent();
            scrollView.post(() -> scrollView.smoothScrollTo(sourceView.getLeft(), 0));
        }
    }

    public void prepareDownloadDialog() {
        if (this.pendingDownloads == null) {
            this.pendingDownloads = new LinkedList<>();
        }

        if (this.downloadDialog == null || this.downloadDialog.isCancelled()) {
            this.downloadDialog = new DownloadDialog(this, this, new LinearLayout(this), this.themeIndex);
            this.downloadDialog.setCallback(
                    new DownloadCallback() {
                        @Override
                        public void onItemReady(DownloadItem item) {
                            pendingDownloads.add(item);
                            updateDownloadBadge();
                        }

                        @Override
                        public void onFinished() {
                        }

                        @Override
                        public void onError(String message) {
                            Toast.makeText(PresentationActivity.this, message, Toast.LENGTH_SHORT).show();
                            updateDownloadBadge();
                        }
                    }
            );
        }

        if (this.selectedDownloads.size() != 0) {
            for (DownloadItem2 selected : this.selectedDownloads) {
                SourceCallback callback = new SourceCallback() {
                    @Override
                    public void onSourceReady(String url, Object extra) {
                        String downloadSourceName = resolveSourceName(url, extra);
                        if (downloadSourceName.equals(StringDecoder.decode(""))) {
                            selected.setDetailUrl(url);
                            downloadDialog.addItem(selected);
                        } else {
                            DownloadItem downloadItem = new DownloadItem(selected.getSourceName(), selected.getTitle(), selected.getLabel(), url, null, downloadSourceName, url, null, null);
                            pendingDownloads.add(downloadItem);
                        }

                        updateDownloadBadge();
                    }

                    @Override
                    public void onSourceError(Exception e) {
                        Toast.makeText(PresentationActivity.this, selected.getLabel() + StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
                        updateDownloadBadge();
                    }
                };
                this.sourceLoader.loadSource(this.currentSourceItem, this.currentSourceResult, selected.getDetailUrl(), callback);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        String message;
        switch (id) {
            case R.id.back_layout:
                this.finish();
                return;
            case R.id.item_label:
                if (this.downloadMode) {
                    this.selectItemForDownloadEvent(view);
                    return;
                }
                this.openPlayerActivityEvent(view); // 打开播放页面
                return;
            case R.id.item_menu_label: {
                String label = ((TextView) view).getText().toString();
                this.playSource(label, this.currentSourceResult.getLabels().get(label), this.setItemMenuEvent.getPlayer());
                this.highlightLabel(label);
                return;
            }
            case R.id.item_role_view: {
                String roleName = ((TextView) view.findViewById(R.id.item_role_name)).getText().toString();
                Intent intent = new Intent(this, SearchActivity.class);
                intent.putExtra(StringDecoder.decode(""), roleName);
                this.startActivity(intent);
                return;
            }
            case R.id.item_source_linearlayout: {
                if (this.downloadMode) {
                    message = StringDecoder.decode("");
                    break;
                }

                TextView sourceName = view.findViewById(R.id.item_source_name);
                if (sourceName.getText().toString().equals(this.currentSourceItem.getName())) {
                    SearchResult result = this.currentSourceResult;
                    if (result != null && result.getSourceName().equals(this.currentSourceItem.getName())) {
                        LinkedHashMap<String, String> labels = this.currentSourceResult.getLabels();
                        LinkedHashMap<String, String> reversed = new LinkedHashMap<>();
                        ListIterator<Map.Entry<String, String>> iterator = new ArrayList<>(labels.entrySet()).listIterator(labels.size());

                        while (iterator.hasPrevious()) {
                            Map.Entry<String, String> entry = iterator.previous();
                            reversed.put(entry.getKey(), entry.getValue());
                        }
                        labels.clear();
                        labels.putAll(reversed);
                        this.videoLabelGrid.removeAllViews();
                        this.onLabelsLoaded(this.currentSourceResult);
                        return;
                    }
                }
                for (int i = 0; i < this.sourceLayout.getChildCount(); ++i) {
                    View child = this.sourceLayout.getChildAt(i);
                    TextView childName = child.findViewById(R.id.item_source_name);
                    this.resetSourceStyle(childName);
                }

                this.highlightSource(sourceName);
                this.selectSource(sourceName.getText().toString());
                return;
            }
            case R.id.presentation_download_layout: // 下载影视
                if (this.downloadMode) { // 下载模式
                    this.downloadMode = false;
                    view.findViewById(R.id.presentation_download).setBackgroundResource(R.drawable.action_bar_download_off);
                    if (this.selectedDownloads.size() != 0) {
                        this.startDownloadSelection();
                    }
                    return;
                }

                if (this.loading) {
                    Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
                    return;
                }

                if (this.selectMode) {
                    Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
                    return;
                }

                this.selectedDownloads = new ArrayList<>();
                this.downloadMode = true;
                view.findViewById(R.id.presentation_download).setBackgroundResource(R.drawable.action_bar_download_on);
                this.downloadTipsView.setVisibility(View.GONE);
                message = StringDecoder.decode("");
                break;
            case R.id.presentation_enshirne_layout: // 收藏按钮
                if (!this.favorite) {
                    this.favorite = true;
                    this.favoriteButton.setBackgroundResource(R.drawable.action_bar_enshirned);
                    this.saveFavorite(null);
                    return;
                }

                this.favorite = false;
                this.favoriteButton.setBackgroundResource(R.drawable.action_bar_enshirne);
                this.favoriteStore.remove(this.videoName);
                return;
            case R.id.presentation_intro_more: {
                TextView moreView = (TextView) view;
                if (!this.introExpanded) {
                    moreView.setText(StringDecoder.decode(""));
                    this.introText.setLines(this.lineCount);
                    this.introText.setEllipsize(null);
                    this.introExpanded = true;
                    return;
                }

                moreView.setText(StringDecoder.decode(""));
                if (this.lineCount >= 3) {
                    this.introText.setLines(3);
                }

                this.introText.setEllipsize(TextUtils.TruncateAt.END);
                this.introExpanded = false;
                return;
            }
            case R.id.presentation_jump_bottom:
                this.scrollView.fullScroll(View.FOCUS_DOWN);
                return;
            case R.id.presentation_jump_last_time:
                if (this.selectedView == null) {
                    return;
                }

                this.scrollView.post(
                        () -> scrollToLastPlayed()
                );
                return;
            case R.id.presentation_jump_top:
                this.scrollView.fullScroll(View.FOCUS_UP);
                return;
            case R.id.presentation_shortcut_layout:
                this.createShortcut();
                return;
            case R.id.presentation_source_switch: // 剧源切换按钮
                if (this.downloadMode) {
                    message = StringDecoder.decode("");
                    break;
                }
                if (this.offlineMode) {
                    this.reloadDetail();
                } else {
                    this.loadOfflineDetail();
                }

                message = StringDecoder.decode("") + StringDecoder.decode(this.offlineMode ? "" : "");
                break;
            default:
                return;
        }

        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_presentation);
        this.initViews();
        this.refreshLayout.setRefreshing(true);
        this.loading = true;
        this.loadVideoDetail();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.sourceLoader.release();
        EventBus.getDefault().unregister(this);
        DownloadDialog dialog = this.downloadDialog;
        if (dialog != null && !dialog.isCancelled()) {
            this.downloadDialog.cancel();
        }
    }

    // 下载详情页网页代码失败
    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onGetWebCodeFailure(WebCodeFailureEvent event) {
        if (event.getTarget() != this) {
            return;
        }
        Toast.makeText(this, StringDecoder.decode(NetworkUtils.isOnline(this) ? "" : ""), Toast.LENGTH_SHORT).show();
        this.loadingIndicator.setVisibility(View.GONE);
        this.refreshLayout.setRefreshing(false);
        this.loading = false;
    }

    // 下载详情页网页代码成功
    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onGetWebCodeSuccess(WebCodeSuccessEvent event) {
        if (event.getTarget() == this) {
            switch (event.getCode()) {
                case 0: // 解析详情页信息
                    this.parseDetailResponse(event);
                    break;
                case 1: // 重命名剧源
                    String content = event.getContent();
                    String marker = StringDecoder.decode("");
                    String sourceItemName;
                    if (content.contains(marker)) {
                        int start = content.indexOf(marker) + marker.length();
                        sourceItemName = content.substring(start, content.indexOf(StringDecoder.decode(""), start));
                    } else {
                        sourceItemName = event.getMessage();
                    }
                    this.showRenameDialog(sourceItemName);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            DownloadDialog dialog = this.downloadDialog;
            if (dialog != null && !dialog.isCancelled() && this.selectMode) {
                this.showExitDialog();
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    // 长按事件处理: 影视标签、剧源、封面、标题
    @Override
    public boolean onLongClick(View view) {
        switch (view.getId()) {
            case R.id.item_label: // 影视标签
                if (this.currentSourceResult.getType().equals(StringDecoder.decode(""))) {
                    String label = ((TextView) view).getText().toString();
                    String labelUrl = this.currentSourceResult.getLabels().get(label);
                    SourceCallback callback = new SourceCallback() {
                        @Override
                        public void onSourceReady(String url, Object extra) {
                            if (url.contains(StringDecoder.decode("")) && url.contains(StringDecoder.decode(""))) {
                                webCodeFetcher.save(1, url);
                                Toast.makeText(PresentationActivity.this, StringDecoder.decode(""), Toast.LENGTH_LONG).show();
                            } else {
                                showRenameDialog(url);
                            }
                        }

                        @Override
                        public void onSourceError(Exception e) {
                            Toast.makeText(PresentationActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    };

                    this.sourceLoader.loadSource(this.currentSourceItem, this.currentSourceResult, labelUrl, callback);
                    break;
                }
                Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_LONG).show();
                break;
            case R.id.item_source_linearlayout: // 剧源
                if (!this.offlineMode) {
                    this.onSourceLongClickEvent(view);
                }

                return true;
            case R.id.presentation_actionbar_name: // 标题
                if (NetworkChecker.isNetworkAvailable(this)) {
                    this.copyToClipboard(this.detailUrl);
                }
                break;
            case R.id.presentation_picture: // 封面
                try {
                    if (NetworkChecker.isNetworkAvailable(this)) {
                        String imageUrl = this.coverImageUrl;
                        this.copyToClipboard(URLDecoder.decode(imageUrl.substring(imageUrl.lastIndexOf(StringDecoder.decode(""))), StringDecoder.decode("")));
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
        return true;
    }

    // 剧源长按对话框
    public void onSourceLongClickEvent(View view) {
        String sourceName = ((TextView) view.findViewById(R.id.item_source_name)).getText().toString();
        String baseName;
        if (sourceName.matches(StringDecoder.decode(""))) {
            baseName = Pattern.compile(StringDecoder.decode("")).matcher(sourceName).replaceAll("").trim();
        } else {
            baseName = sourceName;
        }

        String[] menuItems = new String[]{
                StringDecoder.decode("") + baseName + StringDecoder.decode("") + sourceName + StringDecoder.decode(""),
                StringDecoder.decode("") + baseName + StringDecoder.decode("") + sourceName + StringDecoder.decode(""),
                StringDecoder.decode("") + baseName + StringDecoder.decode("")
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(StringDecoder.decode(""));
        String finalBaseName = baseName;
        builder.setItems(
                menuItems,
                (dialog, which) -> onSourceMenuClick(sourceName, view, finalBaseName, dialog, which)
        );
        builder.create().show();
    }

    // 剧集标签点击事件
    public void openPlayerActivityEvent(View view) {
        for (int i = 0; i < this.videoLabelGrid.getChildCount(); ++i) {
            ((TextView) this.videoLabelGrid.getChildAt(i).findViewById(R.id.item_label))
                    .setTextColor(Color.parseColor(StringDecoder.decode("")));
        }
        TextView labelView = (TextView) view;
        labelView.setTextColor(((Integer) ThemeColors.colors[this.themeIndex][1]).intValue());
        String label = labelView.getText().toString();
        String labelUrl = this.currentSourceResult.getLabels().get(label);
        SourceCallback callback = new SourceCallback() {
            @Override
            public void onSourceReady(String url, Object extra) {
                openPlayer(label, url, extra);
            }

            @Override
            public void onSourceError(Exception e) {
                Toast.makeText(PresentationActivity.this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
            }
        };
        this.sourceLoader.loadSource(this.currentSourceItem, this.currentSourceResult, labelUrl, callback);
        this.selectedView = (ViewGroup) view.getParent().getParent();
    }

    public void highlightLabel(String label) {
        for (int labelIndex = 0; labelIndex < this.videoLabelGrid.getChildCount(); ++labelIndex) {
            TextView labelTextView = this.videoLabelGrid.getChildAt(labelIndex).findViewById(R.id.item_label);
            if (labelTextView.getText().toString().equals(label)) {
                labelTextView.setTextColor(((Integer) ThemeColors.colors[this.themeIndex][1]).intValue());
                this.selectedView = this.videoLabelGrid.getChildAt(labelIndex);
            } else {
                labelTextView.setTextColor(Color.parseColor(StringDecoder.decode("")));
            }
        }
    }

    public void copyToClipboard(String text) {
        ClipboardManager clipboard = (ClipboardManager) this.getSystemService(StringDecoder.decode(""));
        clipboard.setPrimaryClip(ClipData.newPlainText(StringDecoder.decode(""), text));
        Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_LONG).show();
    }

    public View pickSmallerLabel(View first, View second) {
        TextView firstLabel = first.findViewById(R.id.item_label);
        TextView secondLabel = second.findViewById(R.id.item_label);
        String firstText = firstLabel.getText().toString();
        String secondText = secondLabel.getText().toString();

        int firstNumber;
        int secondNumber;
        try {
            firstNumber = Integer.parseInt(firstText);
            secondNumber = Integer.parseInt(secondText);
        } catch (NumberFormatException e) {
            if (firstText.compareTo(secondText) < 0 && secondText.length() >= firstText.length()) {
                return second;
            }
            return first;
        }

        if (firstNumber > secondNumber) {
            return first;
        }
        return second;
    }

    public String resolveSourceName(String sourceUrl, Object options) {
        if (this.offlineMode) {
            return StringDecoder.decode("");
        }
        String name = this.currentSourceResult.getType();
        if (name.equals(StringDecoder.decode(""))) {
            String resolved = SourceNameUtil.resolveName(sourceUrl);
            if (resolved != null) {
                return resolved;
            }
        }

        if (options instanceof String) {
            name = (String) options;
            if (name.equals(StringDecoder.decode("")) || name.equals(StringDecoder.decode(""))) {
                return StringDecoder.decode("");
            }

            if (name.equals(StringDecoder.decode(""))) {
                return StringDecoder.decode("");
            }
        }

        return name;
    }

    public void selectItemForDownloadEvent(View view) {
        ImageView selectMark = ((ViewGroup) view.getParent().getParent()).findViewById(R.id.item_label_select);
        String label = ((TextView) view).getText().toString();
        String labelUrl = this.currentSourceResult.getLabels().get(label);
        if (selectMark.getVisibility() == View.VISIBLE) {
            selectMark.setVisibility(View.GONE);
            Iterator<DownloadItem2> iterator = this.selectedDownloads.iterator();

            while (iterator.hasNext()) {
                DownloadItem2 item = iterator.next();
                if (item.getLabel().equals(label)) {
                    this.selectedDownloads.remove(item);
                    return;
                }
            }
            return;
        }

        selectMark.setVisibility(View.VISIBLE);
        DownloadItem2 item = this.offlineMode || this.videoInfo == null
                ? new DownloadItem2(false, this.videoName, this.currentSource, label, labelUrl, null, null, this.currentSourceSpeed())
                : new DownloadItem2(this.videoInfo.getType().equals(StringDecoder.decode("")), this.videoName, this.currentSource, label, labelUrl, this.videoInfo.getUrl(), this.videoInfo.getHeaders(), this.currentSourceSpeed());
        this.selectedDownloads.add(item);
    }

    @Override
    public void onLabelsLoaded(SearchResult result) {
        if (this.currentSourceItem.getName().equals(result.getSourceName()) && this.videoLabelGrid.getChildCount() == 0) {
            this.showVideoLabels(this.currentSourceItem.getName(), result);
            this.loadingIndicator.setVisibility(View.GONE);
        }
    }

    // 播放剧集
    public void playSource(String label, String detailUrl, PlayerActivity player) {
        this.currentLabel = label;
        String cachedFile = FileUtils.findCachedFile(this, this.videoName, this.currentSource, label);
        if (cachedFile != null) {
            player.setPlayInfo(this.currentLabel, cachedFile, cachedFile, null, cachedFile.substring(cachedFile.lastIndexOf(StringDecoder.decode(""))));
            this.playingNext = false;
            this.saveHistory(cachedFile);
            if (this.favorite) {
                this.saveFavorite(cachedFile);
            }
            return;
        }

        this.saveHistory(null);
        if (this.favorite) {
            this.saveFavorite(null);
        }

        SourceCallback callback = new SourceCallback() {
            @Override
            public void onSourceReady(String url, Object extra) {
                String message = StringDecoder.decode("");
                if (currentSourceResult.getType().equals(StringDecoder.decode(""))) {
                    message = StringDecoder.decode("");
                    DownloadDialog dialog = new DownloadDialog(PresentationActivity.this, PresentationActivity.this, new LinearLayout(PresentationActivity.this), themeIndex);
                    dialog.setCallback(
                            new DownloadCallback() {
                                @Override
                                public void onItemReady(DownloadItem item) {
                                    player.setPlayInfo(item.getSourceName(), item.getPlayUrl(), item.getEpisodeName(), (new JSONObject(item.getHeaders())).toString(), resolveSourceName(item.getEpisodeName(), extra));
                                    dialog.cancel();
                                    playingNext = false;
                                    saveHistory(item.getEpisodeName());
                                    if (favorite) {
                                        saveFavorite(item.getEpisodeName());
                                    }
                                }

                                @Override
                                public void onFinished() {
                                }

                                @Override
                                public void onError(String error) {
                                    dialog.cancel();
                                    playingNext = false;
                                    Toast.makeText(PresentationActivity.this, error, Toast.LENGTH_SHORT).show();
                                }
                            }
                    );
                    DownloadItem2 item;
                    if (offlineMode || videoInfo == null) {
                        item = new DownloadItem2(false, videoName, currentSource, label, url, null, null, currentSourceSpeed());
                    } else {
                        item = new DownloadItem2(videoInfo.getType().equals(StringDecoder.decode("")), videoName, currentSource, label, url, videoInfo.getUrl(), videoInfo.getHeaders(), currentSourceSpeed());
                    }

                    dialog.addItem(item);
                } else {
                    HashMap<String, String> headers = SourceLoader.buildHeaders(currentSourceResult, extra);
                    String headersJson = headers != null ? (new JSONObject(headers)).toString() : null;

                    player.setPlayInfo(label, detailUrl, url, headersJson, resolveSourceName(url, extra));
                    playingNext = false;
                    saveHistory(url);
                    if (favorite) {
                        saveFavorite(url);
                    }
                }

                Toast.makeText(PresentationActivity.this, message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSourceError(Exception e) {
                playingNext = false;
                Toast.makeText(PresentationActivity.this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
            }
        };
        this.sourceLoader.loadSource(currentSourceItem, currentSourceResult, detailUrl, callback);
    }

    public SpannableString styleHighlight(String text) {
        SpannableString styled = new SpannableString(text);
        styled.setSpan(
                new ForegroundColorSpan((Integer) ThemeColors.colors[this.themeIndex][1]),
                0, text.indexOf(StringDecoder.decode("")) + 1, 33
        );
        return styled;
    }

    public int currentSourceSpeed() {
        return this.videoInfo == null ? 0 : this.videoInfo.getSpeed();
    }

    @Override
    public void onSourceRemoved() {
        Toast.makeText(this, this.currentSourceItem.getName() + StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
        this.loadingIndicator.setVisibility(View.GONE);
        View removed = null;

        for (int i = 0; i < this.sourceLayout.getChildCount(); ++i) {
            TextView sourceName = this.sourceLayout.getChildAt(i).findViewById(R.id.item_source_name);
            if (sourceName.getText().toString().equals(this.currentSourceItem.getName())) {
                removed = this.sourceLayout.getChildAt(i);
            }

            this.resetSourceStyle(sourceName);
        }

        if (removed != null) {
            this.sourceLayout.removeView(removed);
            this.sourceMap.remove(this.currentSourceItem.getName());
        }

        if (this.sourceLayout.getChildCount() > 0) {
            TextView firstName = this.sourceLayout.getChildAt(0).findViewById(R.id.item_source_name);
            this.highlightSource(firstName);
            this.selectSource(firstName.getText().toString());
        }
    }

    @SuppressLint("Range")
    public void initViews() {
        Intent intent = this.getIntent();
        if (intent.hasExtra(StringDecoder.decode(""))) {
            this.videoId = intent.getStringExtra(StringDecoder.decode(""));
        }

        this.detailUrl = intent.getStringExtra(StringDecoder.decode(""));
        this.coverImageUrl = intent.getStringExtra(StringDecoder.decode(""));
        this.videoName = intent.getStringExtra(StringDecoder.decode(""));
        this.sourceType = PlayerUrlParser.parseSourceType(this.detailUrl); // 影视源类型
        EventBus.getDefault().register(this); // 注册 EventBus
        this.webCodeFetcher = new WebCodeLoader(this, this);
        this.sourceLoader = new SourceLoader(this, this.videoName, this.sourceType, this.videoId, true, this);
        this.playHistory = new HistoryStore(this);
        this.favoriteStore = new FavoriteStore(this);
        ImageLoaderConfiguration config = ImageLoaderUtils.imageLoaderConfig(this);
        this.imageLoader = ImageLoader.getInstance();
        this.imageLoader.init(config);
        this.prefs = this.getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE);
        this.settingsPrefs = this.getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE);
        this.themeIndex = this.prefs.getInt(StringDecoder.decode(""), 0);
        this.offlineMode = this.settingsPrefs.getBoolean(StringDecoder.decode(""), false);
        this.showGuide = this.getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE).getBoolean(StringDecoder.decode(""), true);
        if (this.showGuide) {
            this.showGuideDialog();
        }

        ((TextView) this.findViewById(R.id.presentation_intro_more)).setTextColor(((Integer) ThemeColors.colors[this.themeIndex][1]).intValue());
        this.sourceMap = new LinkedHashMap<>();
        ImageView picImage = this.findViewById(R.id.presentation_picture);
        this.imageLoader.displayImage(this.coverImageUrl, picImage,
                ImageLoaderUtils.cornerOptions(ImageLoaderUtils.ImageType.COVER, 5));
        this.actionBarName = this.findViewById(R.id.presentation_actionbar_name);
        this.actionBarName.setText(this.videoName);
        picImage.setOnLongClickListener(this);
        this.actionBarName.setOnLongClickListener(this);
        this.introText = this.findViewById(R.id.presentation_intro_text);
        this.sourceLayout = this.findViewById(R.id.presentation_source_layout);
        this.searchInfoText = this.findViewById(R.id.video_search_info);
        this.flagLayout = this.findViewById(R.id.presentation_flag_Layout);
        this.roleLayout = this.findViewById(R.id.presentation_role_layout);
        this.jumpBar = this.findViewById(R.id.presentation_jump_bar);
        this.loadingIndicator = findViewById(R.id.presentation_indicator);
        this.loadingIndicator.setIndicatorColor((Integer) ThemeColors.colors[themeIndex][1]);
        ThemeHelper.applyTheme(this);
        ThemeHelper.setLightMode(this);
        this.actionBarLayout = this.findViewById(R.id.presentation_actionbar_container);
        this.actionBarLayout.setPadding(0, (int) StatusBarUtils.getStatusBarHeight(this), 0, 0);
        this.findViewById(R.id.presentation_info_layout).setPadding(
                DensityUtils.dpToPx(this, 10f),
                (int) StatusBarUtils.getStatusBarHeight(this) + DensityUtils.dpToPx(this, 60f),
                DensityUtils.dpToPx(this, 10f),
                DensityUtils.dpToPx(this, 10f)
        );

        int backgroundColor = Color.parseColor(StringDecoder.decode(""));
        actionBarLayout.setBackgroundColor(backgroundColor);
        actionBarLayout.getBackground().setAlpha(0);
        backButton = findViewById(R.id.back);
        backButton.setBackgroundTintList(ColorStateList.valueOf(Color.WHITE));
        downloadButton = findViewById(R.id.presentation_download);
        downloadButton.setBackgroundTintList(ColorStateList.valueOf(Color.WHITE));
        favoriteButton = findViewById(R.id.presentation_enshirne);
        favoriteButton.setBackgroundTintList(ColorStateList.valueOf(Color.WHITE));
        sourceErrorButton = findViewById(R.id.presentation_source_error);
        sourceErrorButton.setBackgroundTintList(ColorStateList.valueOf(Color.WHITE));
        titleView = findViewById(R.id.presentation_actionbar_title);
        titleView.setSelected(true);
        titleView.setTextColor(Color.WHITE);
        titleView.setText(videoName);
        titleView.setAlpha(0);
        gapView = this.findViewById(R.id.presentation_gap);
        gapView.setAlpha(0);
        downloadTipsView = findViewById(R.id.presentation_download_tips);
        downloadTipsView.setBackgroundTintList(ColorStateList.valueOf(((Integer) ThemeColors.colors[this.themeIndex][1]).intValue()));

        FavoriteEntry favoriteEntry = this.favoriteStore.find(this.videoName);
        if (favoriteEntry != null) { // 如果该影视在最爱中
            this.favorite = true;
            this.currentSource = favoriteEntry.getSource();
            this.currentLabel = favoriteEntry.getLabel();
            this.favoriteButton.setBackgroundResource(R.drawable.action_bar_enshirned);
        }

        blurImage = findViewById(R.id.presentation_blur);
        loadBlurCover(blurImage, coverImageUrl);
        videoLabelGrid = this.findViewById(R.id.presentation_grid);
        int labelScreenWidth = ScreenUtils.getScreenWidth(this);
        int labelWidth = DensityUtils.dpToPx(this, 88.0F);
        videoLabelGrid.setColumnCount(labelScreenWidth / labelWidth);
        recommendGrid = this.findViewById(R.id.presentation_recommend);
        int cardScreenWidth = ScreenUtils.getScreenWidth(this);
        int cardWidth = DensityUtils.dpToPx(this, 116.0F);
        recommendGrid.setColumnCount(cardScreenWidth / cardWidth);
        refreshLayout = this.findViewById(R.id.presentation_swipe_layout);
        refreshLayout.setMode(SwipeRefreshLayout.RefreshMode.PULL_DOWN);
        refreshLayout.setColorScheme(
                (Integer) ThemeColors.colors[this.themeIndex][2],
                (Integer) ThemeColors.colors[this.themeIndex][1],
                (Integer) ThemeColors.colors[this.themeIndex][2],
                (Integer) ThemeColors.colors[this.themeIndex][1]
        );
        refreshLayout.setOnRefreshListener(
                () -> refreshDetailPlaceholder()
        );
        scrollView = findViewById(R.id.presentation_scroll);
        scrollView.setOnScrollChangeListener(
                (v, scrollX, scrollY, oldScrollX, oldScrollY) -> applyScrollAlpha(v, scrollX, scrollY, oldScrollX, oldScrollY));
    }

    public void clearViews() {
        this.sourceLayout.removeAllViews();
        this.videoLabelGrid.removeAllViews();
        HistoryItem historyItem = this.playHistory.find(this.videoName);
        if (historyItem != null) {
            this.currentLabel = historyItem.getLabel();
            this.firstSource = historyItem.getSource();
        }
    }
}
