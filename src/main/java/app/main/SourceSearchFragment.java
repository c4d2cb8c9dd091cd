/*
 * Groups search results into pages, one ViewPager2 page and one tab for each season name, with
 * trailing digits stripped before grouping. loadSource looks the keyword up in the favorite store
 * and then the history store, clears the old pages and tabs, and starts the SearchController. Each
 * result then arrives through sourceSearchListener.onPage, which appends it to its group or
 * creates a new page and tab. pagesByName and nameByIndex are filled together, so a pager position
 * maps to a result list. A keyword requested while the page is hidden is kept in pendingKeyword
 * and loaded once setUserVisibleHint reports it visible; onStart fetches a shield config whose
 * keys are titles to drop.
 */
package app.main;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.fennotro.pro.R;

import app.config.ThemeColors;
import app.crawl.PageListener;
import app.crawl.SearchController;
import app.database.Favorite;
import app.database.FavoriteDao;
import app.database.HistoryDao;
import app.database.HistoryItem;
import app.database.SearchDao;
import app.database.SearchHistoryEntry;
import app.search.SearchSourceAdapter;
import app.textutil.DensityUtil;
import app.textutil.ScreenUtils;

import app.callback.AdCallback;

import config.ConfigManager;

import org.greenrobot.eventbus.EventBus;

import app.prefs.AppContextHolder;
import app.prefs.PrefsUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import video.match.VideoItem;

import org.json.JSONObject;

public class SourceSearchFragment extends Fragment {

    /**
     * Kept across onCreateView calls so the view tree, stores and searcher are built only once.
     */
    protected View rootView;
    private ViewPager2 tabPager;
    private HorizontalScrollView tabScrollView;
    private LinearLayout tabLayout;
    /**
     * Row index into ThemeColors.themes, read once in onCreateView; column 1 of that row colors
     * the selected tab.
     */
    private int theme;
    private HistoryDao remoteSourceStore;
    private FavoriteDao cachedSourceStore;
    private SearchDao searchHistory;

    private SearchController sourceSearcher;

    /**
     * These four fields are set by loadSource and handed to every page adapter when it binds.
     */
    private String sourceName;
    private String keywordForSearch;
    private String sourceUrl;
    /**
     * True only when the keyword matched the favorite store.
     */
    private boolean isSearching;

    private LinearLayout errorTipsLayout;
    /**
     * Keyed by the digit-stripped season name; insertion order is the pager order.
     */
    private final LinkedHashMap<String, ArrayList<VideoItem>> pagesByName = new LinkedHashMap<>();
    /**
     * Maps pager position to name; gets one entry for each new name in onPage, so it stays the
     * same size as pagesByName.
     */
    private final LinkedHashMap<Integer, String> nameByIndex = new LinkedHashMap<>();
    /**
     * Gets every holder the pager creates and never drops any, so onDestroy reaches all of their
     * adapters.
     */
    private final ArrayList<SourceViewHolder> holders = new ArrayList<>();
    // Sent to the player as "from"; the player's events carry it back to this page.
    public String tag = String.valueOf(System.currentTimeMillis());

    /**
     * Last value from setUserVisibleHint; loadSource starts a search only while this is true.
     */
    private boolean userVisible;
    /**
     * Most recently requested keyword, replayed by setUserVisibleHint.
     */
    private String pendingKeyword;
    /**
     * Keyword of the last search actually started; setUserVisibleHint and recordHistory compare
     * against it.
     */
    private String lastKeyword;


    /**
     * One page per name group; the count drops to zero when loadSource clears the maps.
     */
    private final RecyclerView.Adapter<SourceViewHolder> pagerAdapter = new RecyclerView.Adapter<SourceViewHolder>() {
        @Override
        public int getItemCount() {
            return pagesByName.size();
        }

        @Override
        public void onBindViewHolder(@NonNull SourceViewHolder holder, int position) {
            // Every page gets the same source fields, then its own list via position, then name,
            // then group.
            holder.pageAdapter.restoreState(sourceName, keywordForSearch, sourceUrl, isSearching);
            holder.pageAdapter.setItems(pagesByName.get(nameByIndex.get(position)));
        }

        @NonNull
        @Override
        public SourceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(SourceSearchFragment.this.getActivity()).inflate(R.layout.item_source_page, parent, false);
            SourceViewHolder holder = new SourceViewHolder(view);
            holders.add(holder);
            return holder;
        }
    };

    private final ViewPager2.OnPageChangeCallback pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            // Tabs can be gone after loadSource removes them while the pager is still settling.
            if (tabLayout.getChildCount() == 0) {
                return;
            }
            //改变Tab状态
            for (int i = 0; i < tabLayout.getChildCount(); i++) {
                View tabView = tabLayout.getChildAt(i);
                setTabUnselected(tabView.findViewById(R.id.item_source_name));
            }
            // Tab index equals page position because onPage adds tabs and pages in the same order.
            View tabView = tabLayout.getChildAt(position);
            setTabSelected(tabView.findViewById(R.id.item_source_name));
            // Scrolls the tab strip only when the selected tab is not fully on screen.
            if (isClipped(tabView)) {
                // -1 means no case matched, for example when both neighbours are fully visible,
                // and then nothing scrolls.
                int goal = -1;
                int tabWidth = tabView.getWidth();
                if (position == 0) {
                    goal = 0;
                } else if (position == pagesByName.size() - 1) {
                    // The last tab scrolls to its right edge; the scroll view limits this to its
                    // maximum scroll.
                    goal = tabView.getRight();
                } else if (isClipped(tabLayout.getChildAt(position - 1)) && isClipped(tabLayout.getChildAt(position + 1))) {
                    // Both neighbours are clipped, so the tab is centred: left 900, width 200 and
                    // screen 1080 give 900 + 100 - 540 = 460.
                    goal = tabView.getLeft() + tabView.getWidth() / 2 - ScreenUtils.getScreenWidth(getContext()) / 2;
                } else if (!isClipped(tabLayout.getChildAt(position - 1)) && isClipped(tabLayout.getChildAt(position + 1))) {
                    // Previous tab visible and next clipped: moves one tab width to the right; the
                    // next branch is the mirror case.
                    goal = tabScrollView.getScrollX() + tabWidth;
                } else if (isClipped(tabLayout.getChildAt(position - 1)) && !isClipped(tabLayout.getChildAt(position + 1))) {
                    goal = tabScrollView.getScrollX() - tabWidth;
                }
                if (goal != -1) {
                    tabScrollView.smoothScrollTo(goal, 0);
                }
            }
        }
    };

    /**
     * The tag is the page position set on the tab's TextView in onPage.
     */
    private final View.OnClickListener tabClickListener = (view) -> {
        int position = (int) view.getTag();
        tabPager.setCurrentItem(position);
    };

    /**
     * Each page is a vertical list with its own SearchSourceAdapter tied to this fragment.
     */
    private class SourceViewHolder extends RecyclerView.ViewHolder {
        public RecyclerView pageList;
        public SearchSourceAdapter pageAdapter;

        public SourceViewHolder(@NonNull View itemView) {
            super(itemView);
            pageList = itemView.findViewById(R.id.item_source_page_wrapRecyclerView);
            pageList.setLayoutManager(new LinearLayoutManager(SourceSearchFragment.this.getActivity()));
            pageAdapter = new SearchSourceAdapter(SourceSearchFragment.this);
            pageList.setAdapter(pageAdapter);
        }
    }

    /**
     * Favorites take precedence over history. A keyword found in neither store leaves all three
     * fields empty and isSearching false.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void loadSource(String keyword) {
        Favorite cachedSource = cachedSourceStore.findByName(keyword);
        if (cachedSource != null) {
            sourceName = cachedSource.getName();
            keywordForSearch = cachedSource.getSource();
            sourceUrl = cachedSource.getItem();
            isSearching = true;
        } else {
            HistoryItem remoteSource = remoteSourceStore.findByName(keyword);
            if (remoteSource != null) {
                sourceName = remoteSource.getName();
                keywordForSearch = remoteSource.getSource();
                sourceUrl = remoteSource.getItem();
            } else {
                // Empty strings rather than null keep keywordForSearch.startsWith in onPage from
                // failing.
                sourceName = sourceUrl = keywordForSearch = "";
            }
            isSearching = false;
        }
        // When visible, old results are cleared before the new search, so positions restart at 0.
        if (userVisible) {
            errorTipsLayout.setVisibility(View.GONE);
            pagesByName.clear();
            nameByIndex.clear();
            // The pager is told its count is now zero before the matching tabs are removed.
            pagerAdapter.notifyDataSetChanged();
            tabLayout.removeAllViews();
            tabScrollView.smoothScrollTo(0, 0);
            // Setting both keywords stops setUserVisibleHint from starting the same search again.
            pendingKeyword = keyword;
            lastKeyword = keyword;
            sourceSearcher.setKeyword(keyword);
        } else {
            // While hidden the keyword is only remembered; lastKeyword stays, so becoming visible
            // triggers the load.
            pendingKeyword = keyword;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_source, container, false);
            tabPager = rootView.findViewById(R.id.fragment_source_view_pager2);
            tabPager.setAdapter(pagerAdapter);
            tabPager.registerOnPageChangeCallback(pageChangeCallback);
            tabScrollView = rootView.findViewById(R.id.fragment_source_horizontal_scroll_view);
            tabLayout = rootView.findViewById(R.id.fragment_source_layout);
            theme = PrefsUtil.getPrefs(getActivity(), "themeSetting").getInt("theme", 0);
            errorTipsLayout = rootView.findViewById(R.id.fragment_search_source_error_tips);
            remoteSourceStore = new HistoryDao(new AppContextHolder(getContext()));
            cachedSourceStore = new FavoriteDao(new AppContextHolder(getContext()));
            searchHistory = new SearchDao(new AppContextHolder(getContext()));
            configManager = ConfigManager.getInstance(getContext());
            // The searcher reports to sourceSearchListener and must exist before loadSource runs.
            sourceSearcher = new SearchController(getActivity(), false, sourceSearchListener);
        }
        return rootView;
    }

    private final PageListener sourceSearchListener = new PageListener() {
        @Override
        public void onPage(VideoItem videoItem) {
            // shieldJson is only set by the config callback in onStart, so results that arrive
            // before it are not filtered here.
            if (isShielded(videoItem.getRawTitle()))
                return;
            String name = videoItem.getSeason();
            // The full-string match means the name ends in a digit: "Show 2" and "Show2" both
            // become "Show", and "123" becomes "".
            if (name.matches(".*\\d+")) {
                //存在番剧名带数字的情况
                Pattern p = Pattern.compile("\\d+$");
                Matcher m = p.matcher(name);
                name = m.replaceAll("").trim();
            }
            // An existing group gets the item, and its page index is found from the key order.
            if (pagesByName.containsKey(name)) {
                pagesByName.get(name).add(videoItem);
                pagerAdapter.notifyItemChanged(new ArrayList<>(pagesByName.keySet()).indexOf(name));
            } else {
                ArrayList<VideoItem> searchResults = new ArrayList<>();
                pagesByName.put(name, searchResults);
                // The new position is the count before insertion: with 3 groups, the new page is
                // index 3.
                int position = nameByIndex.size();
                nameByIndex.put(position, name);
                searchResults.add(videoItem);
                pagerAdapter.notifyItemRangeInserted(position, 1);
                View tabView = LayoutInflater.from(SourceSearchFragment.this.getActivity()).inflate(R.layout.item_source, tabLayout, false);
                int padding = DensityUtil.dpToPx(SourceSearchFragment.this.getActivity(), 5);
                tabView.setPadding(padding, padding, padding, padding);
                TextView description = tabView.findViewById(R.id.item_source_name);
                // The tab shows the unstripped season text, while grouping uses the stripped name.
                description.setText(videoItem.getSeason());
                description.setTag(position);
                description.setOnClickListener(tabClickListener);
                setTabUnselected(description);
                tabLayout.addView(tabView);
                // A page whose name begins keywordForSearch is selected, posted so the new tab and
                // page are laid out first.
                if (keywordForSearch.startsWith(name)) {
                    tabLayout.post(() -> selectPage(position));
                }
            }
        }

        private void selectPage(int position) {
            tabPager.setCurrentItem(position);
        }

        // Only a search that yields no pages at all shows the no-data tips.
        @Override
        public void onFinish() {
            if (pagesByName.isEmpty()) {
                showErrorTips(false);
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The searcher and every page adapter's event registration are released along with the
        // fragment.
        EventBus.getDefault().unregister(this);
        sourceSearcher.release();
        for (SourceViewHolder holder : holders) {
            holder.pageAdapter.unregisterEvents();
        }
    }

    private ConfigManager configManager;
    /**
     * Its keys are raw titles to hide; null until the config request succeeds.
     */
    private JSONObject shieldJson;

    @Override
    public void onStart() {
        super.onStart();
        configManager.request("shieldManager", new AdCallback() {
            @Override
            public void onFailure(String msg) {
                onSearchFailed();
            }

            @Override
            public void onSuccess(JSONObject data) {
                shieldJson = data;
                EventBus.getDefault().post(SourceSearchFragment.this);
            }
        });
    }

    public SearchController getSourceSearcher() {
        return sourceSearcher;
    }

    /**
     * Only checks whether the title is a key, and returns false while no config is loaded.
     */
    public boolean isShielded(String name) {
        return shieldJson != null && shieldJson.has(name);
    }

    /**
     * Reloads only when a pending keyword differs from the one last searched.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        if (isVisibleToUser && pendingKeyword != null && !pendingKeyword.equals(lastKeyword)) {
            loadSource(pendingKeyword);
        }
    }

    /**
     * Compares the on-screen rectangle with the measured size: a 200px-wide view showing only
     * 150px is clipped, and a view entirely off screen is too.
     */
    public boolean isClipped(View view) {
        Rect rect = new Rect();
        boolean visible = view.getGlobalVisibleRect(rect);
        boolean truthHeight = rect.bottom - rect.top >= view.getMeasuredHeight();
        boolean truthWidth = rect.right - rect.left >= view.getMeasuredWidth();
        return !(visible && truthHeight && truthWidth);
    }

    public void onSearchFailed() {
        Toast.makeText(getContext(), "搜索失败！", Toast.LENGTH_SHORT).show();
        // true selects the network-error text and image.
        showErrorTips(true);
    }

    /**
     * Does nothing for the keyword last searched; otherwise removes the stored entry matching
     * lastKeyword, inserts the new keyword and makes it lastKeyword.
     */
    public void recordHistory(String keyword) {
        if (!keyword.equals(lastKeyword)) {
            Integer anotherId = searchHistory.findIdByInfo(lastKeyword);
            if (anotherId != null) {
                searchHistory.deleteByIds(new Integer[]{anotherId});
            }
            final SearchHistoryEntry historyEntry = new SearchHistoryEntry();
            // Ids come from the current maximum: a max of 7 gives the new entry 8.
            historyEntry.setId(searchHistory.maxId() + 1);
            historyEntry.setInfo(keyword);
            searchHistory.insert(historyEntry);
            lastKeyword = keyword;
        }
    }

    /**
     * isNetworkError picks the network-error image and text; false picks the no-data ones. Both
     * make the tips visible.
     */
    public void showErrorTips(boolean isNetworkError) {
        TextView errorMsg = errorTipsLayout.findViewById(R.id.fragment_search_error_text);
        ImageView errorImg = errorTipsLayout.findViewById(R.id.fragment_search_error_img);
        if (isNetworkError) {
            errorMsg.setText("请检查网络后重试！");
            errorImg.setImageResource(R.drawable.as_page_error);
        } else {
            errorMsg.setText("暂无，建议稍后重试！");
            errorImg.setImageResource(R.drawable.as_nodata);
        }
        errorTipsLayout.setVisibility(View.VISIBLE);
    }

    public void setTabUnselected(TextView tabView) {
        GradientDrawable tabBg = new GradientDrawable();
        // A radius of half the layout height gives rounded ends: height 60 gives 30, with integer
        // division.
        tabBg.setCornerRadius(tabView.getLayoutParams().height / 2);
        tabBg.setColor(Color.parseColor("#E6E6E6"));
        tabView.setTextColor(Color.GRAY);
        tabView.setBackground(tabBg);
    }

    public void setTabSelected(TextView tabView) {
        GradientDrawable tabBg = new GradientDrawable();
        tabBg.setCornerRadius(tabView.getLayoutParams().height / 2);
        tabBg.setColor((int) ThemeColors.themes[theme][1]);
        tabView.setTextColor(Color.WHITE);
        tabView.setBackground(tabBg);
    }

}
