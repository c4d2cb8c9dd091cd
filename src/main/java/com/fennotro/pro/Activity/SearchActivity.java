package com.fennotro.pro.Activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.fennotro.pro.R;
import com.fennotro.pro.StringDecoder;
import com.fennotro.pro.Widget.SwipeView.SwipeRefreshLayout;
import com.fennotro.pro.Widget.theme.ThemeHelper;
import com.fennotro.pro.adapter.SearchPagerAdapter;
import com.fennotro.pro.db.SearchHistoryManager;
import com.fennotro.pro.db.SearchHistoryItem;
import com.fennotro.pro.fragment.SogouFragment;
import com.fennotro.pro.fragment.SourceFragment;
import com.fennotro.pro.theme.ThemeColors;
import com.fennotro.pro.util.NetworkUtils;
import com.fennotro.pro.util.StatusBarUtils;
import com.fennotro.pro.util.image.ImageLoaderUtils;
import com.fennotro.pro.web.WebCodeLoader;
import com.fennotro.pro.web.WebCodeSuccessEvent;
import com.fennotro.pro.web.WebCodeFailureEvent;
import com.google.android.flexbox.FlexboxLayout;

import e.d.a.b.d_2;
import e.d.a.b.e_2;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchActivity extends AppCompatActivity implements SearchView.OnQueryTextListener {
    private WebCodeLoader webCodeRequester;
    private boolean loading;
    private SwipeRefreshLayout refreshLayout;
    private ViewPager viewPager;
    private ScrollView indexScroll;
    private LinearLayout indexContainer, historyLayout;
    private SearchView searchView;
    private String[] indexLetters;
    private FlexboxLayout hotSearchFlow;
    private int colorIndex, initialColorIndex, themeIndex;
    private String[][] colorPairs;
    private SearchHistoryManager historyManager;
    private ArrayList<SearchHistoryItem> historyItems;
    private ArrayList<String> hotWords, hotWordUrls;
    private d_2 imageLoader;
    private SharedPreferences prefs;
    private boolean showSecondTab, useGradient;
    private SourceFragment sourceFragment;
    private SogouFragment sogouFragment;
    private String pendingQuery;

    static {
        StringDecoder.decode("");
    }

    public SearchActivity() {
        this.colorPairs = new String[][]{{StringDecoder.decode(""), StringDecoder.decode("")}, {StringDecoder.decode(""), StringDecoder.decode("")}, {StringDecoder.decode(""), StringDecoder.decode("")}, {StringDecoder.decode(""), StringDecoder.decode("")}, {StringDecoder.decode(""), StringDecoder.decode("")}, {StringDecoder.decode(""), StringDecoder.decode("")}, {StringDecoder.decode(""), StringDecoder.decode("")}, {StringDecoder.decode(""), StringDecoder.decode("")}, {StringDecoder.decode(""), StringDecoder.decode("")}, {StringDecoder.decode(""), StringDecoder.decode("")}};
    }

    public void addHistory(final String query) {
        // Remove an existing entry so the query moves to the newest position
        final Integer found = this.historyManager.findId(query);
        if (found != null) {
            this.historyManager.delete(new Integer[]{found});
        }
        final SearchHistoryItem si = new SearchHistoryItem();
        si.setId(this.historyManager.getMaxId() + 1);
        si.setKeyword(query);
        this.historyManager.insert(si);
    }

    public void applyPendingQuery() {
        if (this.sourceFragment != null && this.sogouFragment != null) {
            if (this.pendingQuery != null) {
                this.sogouFragment.setSearchQuery(this.pendingQuery);
                this.sourceFragment.setSearchQuery(this.pendingQuery);
                this.pendingQuery = null;
            }
            if (this.showSecondTab) {
                this.viewPager.setCurrentItem(1);
            }
        }
    }

    public void onClick(final View v) {
        final int id = v.getId();
        String query;
        boolean submit = true;
        switch (id) {
            case R.id.search_go: {
                this.onQueryTextSubmit(this.searchView.getQuery().toString());
                return;
            }
            case R.id.search_history_delete: {
                this.removeHistory((String) v.getTag());
                return;
            }
            case R.id.search_remove_all_history: {
                this.showClearHistoryDialog();
                return;
            }
            case R.id.item_history_search: {
                query = ((TextView) v.findViewById(R.id.item_history_search_info)).getText().toString();
                submit = true;
                break;
            }
            case R.id.item_search_index_text: {
                query = ((TextView) v).getText().toString();
                submit = true;
                break;
            }
            case R.id.item_search_index_input: {
                // The arrow fills the suggestion into the box without submitting it
                query = this.indexLetters[(Integer) v.getTag()];
                submit = false;
                break;
            }
            case R.id.item_flow_name: {
                query = ((TextView) v).getText().toString();
                submit = true;
                break;
            }
            case R.id.back: {
                this.finish();
                return;
            }
            default:
                return;
        }
        this.searchView.setQuery(query, submit);
    }

    public void initViews() {
        EventBus.getDefault().register(this);
        this.webCodeRequester = new WebCodeLoader(this, this);
        this.prefs = this.getSharedPreferences(StringDecoder.decode(""), 0);
        this.themeIndex = this.prefs.getInt(StringDecoder.decode(""), 0);
        this.useGradient = this.prefs.getBoolean(StringDecoder.decode(""), true);
        ThemeHelper.setupWindow(this);
        ThemeHelper.setupStatusBar(this);
        ((LinearLayout) this.findViewById(R.id.search_actionbar_container)).setPadding(0, (int) StatusBarUtils.getStatusBarHeight(this), 0, 0);
        this.historyManager = new SearchHistoryManager(this);
        this.hotWords = new ArrayList<>();
        this.hotWordUrls = new ArrayList<>();
        final e_2 config = ImageLoaderUtils.createConfiguration(this);
        (this.imageLoader = d_2.h()).i(config);
        this.hotSearchFlow = (FlexboxLayout) this.findViewById(R.id.hot_search);
        this.refreshLayout = (SwipeRefreshLayout) this.findViewById(R.id.search_swipe_layout_hot_search);
        this.searchView = (SearchView) this.findViewById(R.id.search_word);
        this.indexScroll = (ScrollView) this.findViewById(R.id.activity_search_scroll_index);
        this.indexContainer = (LinearLayout) this.findViewById(R.id.activity_search_index);
        this.historyLayout = (LinearLayout) this.findViewById(R.id.search_history_search);
        this.searchView.setOnQueryTextListener(this);
        this.searchView.setSubmitButtonEnabled(false);
        this.searchView.setIconifiedByDefault(false);
        this.searchView.setQueryHint(StringDecoder.decode(""));
        final GradientDrawable gd = new GradientDrawable();
        gd.setCornerRadius(this.searchView.getLayoutParams().height / 2);
        gd.setColor(Color.parseColor(StringDecoder.decode("")));
        this.searchView.setBackground(gd);
        final SearchView.SearchAutoComplete tt = (SearchView.SearchAutoComplete) this.searchView.findViewById(R.id.search_src_text);
        tt.setTextSize(1, 12.0f);
        this.searchView.findViewById(R.id.search_plate).setBackgroundColor(Color.parseColor(StringDecoder.decode("")));
        this.viewPager = (ViewPager) this.findViewById(R.id.search_activity_viewpager);
        final List<Fragment> fragments = new ArrayList<>();
        fragments.add(new SogouFragment());
        fragments.add(new SourceFragment());
        final FragmentManager fm = this.getSupportFragmentManager();
        final SearchPagerAdapter fpa = new SearchPagerAdapter(fm, fragments);
        this.viewPager.setAdapter(fpa);
        this.refreshLayout.setMode(SwipeRefreshLayout.Mode.PULL_FROM_START);
        this.refreshLayout.setColorScheme((Integer) ThemeColors.COLORS[this.themeIndex][2], (Integer) ThemeColors.COLORS[this.themeIndex][1], (Integer) ThemeColors.COLORS[this.themeIndex][2], (Integer) ThemeColors.COLORS[this.themeIndex][1]);
        this.refreshLayout.setOnRefreshListener(() -> SearchActivity.this.refreshHotSearch());
        this.initialColorIndex = this.colorIndex = (int) (Math.random() * this.colorPairs.length);
        this.showHistory();
        final Intent intent = this.getIntent();
        if (intent.hasExtra(StringDecoder.decode(""))) {
            this.showSecondTab = intent.getBooleanExtra(StringDecoder.decode(""), false);
        }
        if (intent.hasExtra(StringDecoder.decode(""))) {
            final String initialQuery = intent.getStringExtra(StringDecoder.decode(""));
            this.searchView.setQuery(initialQuery, true);
        }
    }

    @Override
    public boolean onQueryTextChange(final String newText) {
        if (newText.length() <= 0) {
            this.refreshLayout.setVisibility(View.VISIBLE);
            this.indexScroll.setVisibility(View.GONE);
            this.viewPager.setVisibility(View.GONE);
            this.showHistory();
        } else {
            if (newText.matches(StringDecoder.decode(""))) {
                return false;
            }
            final String enc = URLEncoder.encode(newText);
            this.indexScroll.setVisibility(View.VISIBLE);
            this.webCodeRequester.load(1, StringDecoder.decode("") + enc);
        }
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(final String query) {
        if (query.equals("")) {
            return false;
        }
        if (query.matches(StringDecoder.decode(""))) {
            return false;
        }
        // Fragments not started yet: keep the query until both report in
        if (this.sourceFragment == null || this.sogouFragment == null) {
            this.pendingQuery = query;
        } else {
            this.sogouFragment.setSearchQuery(query);
            this.sourceFragment.setSearchQuery(query);
        }
        this.indexScroll.setVisibility(View.GONE);
        this.refreshLayout.setVisibility(View.GONE);
        this.viewPager.setVisibility(View.VISIBLE);
        this.addHistory(query);
        this.searchView.clearFocus();
        this.searchView.setFocusable(false);
        return true;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_search);
        this.initViews();
        this.refreshLayout.setRefreshing(true);
        this.loading = true;
        this.webCodeRequester.load(0, StringDecoder.decode(""));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetWebCodeFailure(final WebCodeFailureEvent event) {
        if (event.getOwner() != this) return;
        if (NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
        }
        switch (event.getRequestType()) {
            case 0: {
                this.refreshLayout.setRefreshing(false);
                this.loading = false;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetWebCodeSuccess(final WebCodeSuccessEvent event) {
        if (event.getOwner() != this) return;
        switch (event.getRequestType()) {
            case 0: {
                this.onHotSearchLoaded(event);
                break;
            }
            case 1: {
                this.onIndexLoaded(event);
                break;
            }
        }
    }

    public void onHotSearchLoaded(final WebCodeSuccessEvent event) {
        final String result = event.getContent().replaceAll(StringDecoder.decode(""), StringDecoder.decode(""));
        final Pattern p = Pattern.compile(StringDecoder.decode(""), 2);
        final Matcher m = p.matcher(result);
        if (!m.find()) {
            this.webCodeRequester.load(0, StringDecoder.decode(""));
            return;
        }
        this.hotWords = new ArrayList<>();
        this.hotWordUrls = new ArrayList<>();
        this.parseHotWords(result, StringDecoder.decode(""));
        this.showHotWords();
        this.findViewById(R.id.activity_hot_search_parent).setVisibility(View.VISIBLE);
        this.refreshLayout.setRefreshing(false);
        this.loading = false;
    }

    public void onIndexLoaded(final WebCodeSuccessEvent event) {
        final String result = event.getContent();
        final int start = result.indexOf(StringDecoder.decode(""));
        final int end = result.indexOf(StringDecoder.decode(""));
        if (start < 0 || end < start + 2) {
            return;
        }
        this.indexLetters = result.substring(start + 2, end).replaceAll(StringDecoder.decode(""), "").split(StringDecoder.decode(""));
        this.showIndex();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSogouFragmentStart(final SogouFragment t) {
        this.sogouFragment = t;
        this.applyPendingQuery();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSourceFragmentStart(final SourceFragment t) {
        this.sourceFragment = t;
        this.applyPendingQuery();
    }

    public void parseHotWords(final String s, final String regex) {
        final Pattern p = Pattern.compile(regex, 2);
        final Matcher m = p.matcher(s);
        while (m.find()) {
            this.hotWordUrls.add(m.group(1));
            this.hotWords.add(m.group(2));
        }
    }

    private void refreshHotSearch() {
        if (this.loading) {
            return;
        }
        this.colorIndex = 0;
        this.refreshLayout.setRefreshing(true);
        this.hotSearchFlow.removeAllViews();
        this.loading = true;
        this.webCodeRequester.load(0, StringDecoder.decode(""));
    }

    public void removeHistory(final String query) {
        final Integer id = this.historyManager.findId(query);
        if (id != null) {
            this.historyManager.delete(new Integer[]{id});
            this.showHistory();
        }
    }

    private void clearHistory(final DialogInterface d, final int i) {
        final int historyCount = this.historyManager.getMaxId();
        this.historyItems = this.historyManager.query(0, historyCount);
        final Integer[] iii = new Integer[this.historyItems.size()];
        for (int j = 0; j < this.historyItems.size(); ++j) {
            iii[j] = this.historyItems.get(j).getId();
        }
        this.historyManager.delete(iii);
        this.historyItems = new ArrayList<>();
        this.showHistory();
    }

    public void showClearHistoryDialog() {
        final AlertDialog.Builder b = new AlertDialog.Builder(this);
        final AlertDialog dialog = b.create();
        dialog.setMessage(StringDecoder.decode(""));
        dialog.setButton(-1, StringDecoder.decode(""), (dialog1, which) -> SearchActivity.this.clearHistory(dialog1, which));
        dialog.setButton(-2, StringDecoder.decode(""), (dialog12, which) -> {
        });
        dialog.show();
        dialog.getButton(-1).setTextColor((Integer) ThemeColors.COLORS[this.themeIndex][1]);
        dialog.getButton(-2).setTextColor((Integer) ThemeColors.COLORS[this.themeIndex][2]);
    }

    public void showHistory() {
        final int count = this.historyManager.getCount();
        this.historyItems = this.historyManager.query(0, count);
        Collections.reverse(this.historyItems);
        if (this.historyItems.size() > 0) {
            this.findViewById(R.id.search_history_layout).setVisibility(View.VISIBLE);
            this.historyLayout.removeAllViews();
            for (int i = 0; i < this.historyItems.size(); ++i) {
                final View item = this.getLayoutInflater().inflate(R.layout.item_search_history, null);
                ((TextView) item.findViewById(R.id.item_history_search_info)).setText(this.historyItems.get(i).getKeyword());
                item.findViewById(R.id.search_history_delete).setTag(this.historyItems.get(i).getKeyword());
                this.historyLayout.addView(item);
            }
        } else {
            this.findViewById(R.id.search_history_layout).setVisibility(View.GONE);
        }
    }

    public void showHotWords() {
        for (int i = 0; i < this.hotWords.size(); ++i) {
            final View item = this.getLayoutInflater().inflate(R.layout.item_flow, this.hotSearchFlow, false);
            final TextView tt = (TextView) item.findViewById(R.id.item_flow_name);
            tt.setText(this.hotWords.get(i));
            this.setItemBackground(tt);
            this.hotSearchFlow.addView(item);
        }
    }

    public void showIndex() {
        this.indexContainer.post(() -> {
            SearchActivity.this.indexContainer.removeAllViews();
            for (int i = 0; i < SearchActivity.this.indexLetters.length; ++i) {
                final View view = SearchActivity.this.getLayoutInflater().inflate(R.layout.item_search_index, null);
                ((TextView) view.findViewById(R.id.item_search_index_text)).setText(SearchActivity.this.indexLetters[i]);
                view.findViewById(R.id.item_search_index_input).setTag(i);
                ((ImageView) view.findViewById(R.id.item_search_index_info)).setImageTintList(ColorStateList.valueOf((Integer) ThemeColors.COLORS[SearchActivity.this.themeIndex][2]));
                SearchActivity.this.indexContainer.addView(view);
            }
            if (SearchActivity.this.indexLetters[0].equals("")) {
                SearchActivity.this.indexScroll.setVisibility(View.GONE);
            }
        });
    }

    public void setItemBackground(final View tt) {
        if (this.colorIndex >= this.colorPairs.length) {
            this.colorIndex = 0;
        }
        int alpha;
        int[] colors;
        if (!this.useGradient) {
            alpha = 255;
            colors = new int[]{(Integer) ThemeColors.COLORS[this.themeIndex][2], (Integer) ThemeColors.COLORS[this.themeIndex][1]};
        } else {
            alpha = 200;
            colors = new int[]{Color.parseColor(this.colorPairs[this.colorIndex][1]), Color.parseColor(this.colorPairs[this.colorIndex][0])};
        }
        final GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TR_BL, colors);
        gd.setCornerRadius(15.0f);
        gd.setAlpha(alpha);
        tt.setBackground(gd);
        ++this.colorIndex;
    }
}
