/*
 * Shows search results in a RecyclerView. Each row has a cover, a title, four info lines and a
 * grid of episode labels that appears once the row's episode list is fetched. A row tap fetches or
 * collapses that list, a long press toggles a favourite, and a label tap resolves the episode link
 * and opens PlayerActivity. When showLabels binds a row's labels, it sets the shared sourceInfo,
 * currentItem and sniffConfig. startPlayback, resolvePlayType, selectLabel and both EventBus
 * handlers read those fields, so a row must be expanded first. Per-row state lives in
 * stateByPosition, keyed by adapter position.
 */
package app.search;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fennotro.pro.R;

import app.subscribe2.PlayerActivity;
import app.subscribe2.PlayerPage;

import app.sniff.PlayCallback;
import app.sniff.PlayInfo;
import app.sniff.PlayRequest;
import app.sniff.WebSniffer;

import app.database.Favorite;
import app.database.FavoriteDao;
import app.database.HistoryDao;
import app.database.HistoryItem;

import app.crawl.LinkCallback;
import app.crawl.ParseCallback;
import app.crawl.RequestInfo;
import app.crawl.SiteConfig;

import app.main.SourceSearchFragment;

import app.config.ThemeColors;

import app.image.ImageConfigs;
import app.image.ImageConfigs.LoadingStyle;

import app.textutil.DensityUtil;
import app.textutil.FileUtils;
import app.textutil.ScreenUtils;

import app.video.VideoTypeGetter;

import video.match.VideoItem;

import app.prefs.AppContextHolder;
import app.prefs.PrefsUtil;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import app.event.ItemMenuEvent;
import app.event.PlayNextEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The constructor registers this adapter on the default EventBus, and unregisterEvents undoes
 * that. The row and label handlers are shared fields reused by every holder, and they find the row
 * from the tapped view's tag.
 */
public class SearchSourceAdapter extends RecyclerView.Adapter<SearchSourceAdapter.SourceViewHolder> {
    private final View.OnLongClickListener itemLongClick = view -> toggleFavorite(view);
    private final View.OnClickListener itemClick = view -> loadEpisodeList(view);
    private final View.OnLongClickListener labelLongClick = view -> onLabelLongClick(view);
    private final View.OnClickListener labelClick = view -> onLabelClick(view);
    /**
     * Handles taps on labels in the player's item menu built by OnSetItemMenu. It highlights the
     * matching label in the expanded row, greys the rest, and plays the tapped episode through the
     * player carried by the last ItemMenuEvent.
     */
    private final View.OnClickListener labelSelect = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TextView target = (TextView) v;
            String label = target.getText().toString();
            // selectedPosition must point at an expanded row here. The loop compares by text
            // because menu labels and grid labels are separate views.
            for (View source : stateByPosition.get(selectedPosition).labelViews) {
                TextView current = source.findViewById(R.id.item_label);
                if (current.getText().toString().equals(label))
                    current.setTextColor((Integer) ThemeColors.themes[themeIndex][1]);
                else current.setTextColor(Color.parseColor("#6C6C6C"));
            }
            String itemName = target.getText().toString();
            // The headers map goes from episode name to id, so the name looks up the id that is
            // passed on as itemId.
            startPlayback(itemName, (String) sourceInfo.getHeaders().get(itemName), menuEvent.getPlayer());
            selectedLabel = itemName;
        }
    };

    /**
     * Episode list of the row most recently bound by showLabels. Its headers map each label text
     * to the id given to startMatch, and its charset field doubles as the play type.
     */
    public RequestInfo sourceInfo;
    /**
     * Item of the same row, set together with sourceInfo.
     */
    public VideoItem currentItem;
    /**
     * Sniffing settings looked up by sourceInfo's method. They are read when sniffing a page or
     * building the player intent.
     */
    public SiteConfig sniffConfig;
    public SourceSearchFragment host;
    /**
     * True while a next-episode request runs. OnPlayNextVideo sets it, and startPlayback clears it
     * when it plays, fails or the sniffer reports.
     */
    public boolean busy;
    private final HistoryDao historyStore;
    private FavoriteDao favoriteStore;
    /**
     * Row index into ThemeColors.themes; column 1 of that row is the highlight colour used
     * throughout.
     */
    public int themeIndex;
    private ImageLoader imageLoader;

    /**
     * setItems replaces this list wholesale. Positions index into it and into stateByPosition.
     */
    private ArrayList<VideoItem> items = new ArrayList<>();
    /**
     * Last menu event for this host, kept so labelSelect can reach its player.
     */
    private ItemMenuEvent menuEvent;
    /**
     * Position of the row whose labels are shown, or -1 when none is.
     */
    private int selectedPosition = -1;
    /**
     * Episode text last chosen; it is used to highlight a label when rows are rebound.
     */
    private String selectedLabel;
    /**
     * Per-row state keyed by adapter position. onBindViewHolder creates each entry lazily.
     */
    private final Map<Integer, SourceState> stateByPosition = new HashMap<>();
    /**
     * Title and season of the item last opened. onBindViewHolder uses them to highlight that row
     * after a rebind.
     */
    private String lastItemName;
    private String lastItemSource;
    /**
     * One-shot flag from restoreState. The first matching row bound afterwards is marked
     * favourited, and openPlayer updates favourites only while this is set.
     */
    private boolean restoreSelection;

    /**
     * selected colours the title and allows the remembered label to be highlighted. expanded is
     * the favourite state flipped by toggleFavorite. episodes holds the fetched list. labelViews
     * caches the inflated label views so rebinds reuse them instead of inflating again.
     */
    private static class SourceState {
        public boolean selected;
        public boolean expanded;
        public RequestInfo episodes;
        public LinkedList<View> labelViews = new LinkedList<>();
    }

    public static class SourceViewHolder extends RecyclerView.ViewHolder {
        public View root;
        public ImageView cover;
        public TextView nameText;
        public TextView sourceInfo;
        public TextView typeInfo;
        public TextView yearInfo;
        public TextView statusInfo;
        public GridLayout labelGrid;

        public SourceViewHolder(View itemView) {
            super(itemView);
            this.root = itemView;
            this.cover = itemView.findViewById(R.id.item_search_source_src);
            this.nameText = itemView.findViewById(R.id.item_search_source_name);
            this.sourceInfo = itemView.findViewById(R.id.item_search_source_info_a);
            this.typeInfo = itemView.findViewById(R.id.item_search_source_info_b);
            this.yearInfo = itemView.findViewById(R.id.item_search_source_info_c);
            this.statusInfo = itemView.findViewById(R.id.item_search_source_info_d);
            this.labelGrid = itemView.findViewById(R.id.item_search_source_grid);
        }
    }

    /**
     * Reads the theme index from the themeSetting preferences (key theme, default 0). It also
     * initialises the shared ImageLoader singleton with the app's configuration before any cover
     * loads.
     */
    public SearchSourceAdapter(SourceSearchFragment host) {
        this.host = host;
        EventBus.getDefault().register(this);
        this.historyStore = new HistoryDao(new AppContextHolder(host.getContext()));
        this.favoriteStore = new FavoriteDao(new AppContextHolder(host.getContext()));
        this.themeIndex = PrefsUtil.getPreferences(host.getContext(), "themeSetting").getInt("theme", 0);
        ImageLoaderConfiguration loaderConfig = ImageConfigs.imageLoaderConfig(host.getContext());
        this.imageLoader = ImageLoader.getInstance();
        this.imageLoader.init(loaderConfig);
    }

    /**
     * Uses the row's expanded flag as the favourite state and flips it. Favouriting passes
     * overwrite=true, so an entry is created even when none exists, with no episode or URL yet.
     * Unfavouriting deletes by the displayed title, which is the raw title set in
     * onBindViewHolder. Returns true to consume the long press.
     */
    private boolean toggleFavorite(View view) {
        int position = (int) view.getTag();
        SourceState source = stateByPosition.get(position);
        if (!source.expanded) {
            source.expanded = true;
            source.selected = true;
            VideoItem item = items.get(position);
            addFavorite(true, item.getRawTitle(), item.getSeason(), null, null, item.getSeriesTitle(), item.getReleaseYear());
            ((TextView) view.findViewById(R.id.item_search_source_name)).setTextColor((Integer) ThemeColors.themes[themeIndex][1]);
            Toast.makeText(host.getContext(), "已收藏！", Toast.LENGTH_SHORT).show();
        } else {
            source.expanded = false;
            source.selected = false;
            TextView target = view.findViewById(R.id.item_search_source_name);
            target.setTextColor(Color.parseColor("#6C6C6C"));
            favoriteStore.deleteByName(target.getText().toString());
            Toast.makeText(host.getContext(), "已取消收藏！", Toast.LENGTH_SHORT).show();
        }
        return true;
    }

    /**
     * A tap on a row whose list is loaded collapses it. Otherwise it collapses any other expanded
     * row, remembers this item's title and season, and fetches the list. The result is stored and
     * the row rebound, and onBindViewHolder then builds the labels through showLabels, which also
     * sets selectedPosition.
     */
    private void loadEpisodeList(View view) {
        int position = (int) view.getTag();
        SourceState source = stateByPosition.get(position);
        if (source.episodes != null) {
            selectedPosition = -1;
            source.episodes = null;
            // Clearing the cached views as well as episodes makes onBindViewHolder hide the grid.
            source.labelViews.clear();
            notifyItemChanged(position);
            return;
        }

        Toast.makeText(host.getContext(), "获取选集！", Toast.LENGTH_SHORT).show();
        if (selectedPosition != -1) {
            SourceState previous = stateByPosition.get(selectedPosition);
            previous.episodes = null;
            previous.labelViews.clear();
            notifyItemChanged(selectedPosition);
            selectedPosition = position;
        }

        VideoItem item = items.get(position);
        lastItemName = item.getRawTitle();
        lastItemSource = item.getSeason();
        host.getSourceSearcher().startFetch(item, new ParseCallback() {
            @Override
            public void onError2(Exception error) {
                Toast.makeText(host.getContext(), "选集获取失败！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResult(RequestInfo result) {
                // setItems may have cleared the map while the fetch ran, so a missing state drops
                // the result.
                SourceState state = stateByPosition.get(position);
                if (state == null) return;
                state.episodes = result;
                notifyItemChanged(position);
            }

            @Override
            public void onDone() {
                Toast.makeText(host.getContext(), "选集为空！", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Returning true consumes the long press.
     */
    private boolean onLabelLongClick(View view) {
        selectLabel(view, true);
        return true;
    }

    private void onLabelClick(View view) {
        selectLabel(view, false);
    }

    /**
     * Replaces any entry with the same raw title, so each title keeps one favourite. With
     * overwrite false and no existing entry, nothing is stored. Playback paths pass false and so
     * only refresh favourites the user already made, while toggleFavorite passes true. Null year,
     * search title, formatted title and URL are stored as empty strings.
     */
    public void addFavorite(boolean overwrite, String rawTitle, String source, String formattedTitle, String url, String searchTitle, String year) {
        Integer existingId = favoriteStore.findIdByName(rawTitle);
        if (existingId != null) {
            favoriteStore.deleteByIds(new Integer[]{existingId});
        } else if (!overwrite) {
            return;
        }

        // Example: with ids 3 and 7, re-adding the title stored at 7 deletes it first, maxId then
        // gives 3, and the entry comes back as 4.
        Favorite favorite = new Favorite();
        // The new id is the largest id plus one, taken after any existing entry was deleted.
        favorite.setId(favoriteStore.maxId() + 1);
        favorite.setName(rawTitle);
        favorite.setHref("");
        favorite.setYear(year == null ? "" : year);
        // Callers pass getSeriesTitle here, the same value onBindViewHolder loads as the cover
        // image.
        favorite.setSrc(searchTitle == null ? "" : searchTitle);
        favorite.setSource(source);
        favorite.setItem(formattedTitle == null ? "" : formattedTitle);
        favorite.setPlayUrl(url == null ? "" : url);
        favorite.setHeader("");
        favoriteStore.insert(favorite);
    }

    /**
     * Follows the same replace-by-title rule as addFavorite but always inserts, so each played
     * episode moves its title to a fresh highest id. formattedTitle is stored as given rather than
     * turned into an empty string.
     */
    public void addHistory(String rawTitle, String source, String formattedTitle, String url, String searchTitle, String year) {
        Integer existingId = historyStore.findIdByName(rawTitle);
        if (existingId != null) {
            historyStore.deleteByIds(new Integer[]{existingId});
        }

        HistoryItem item = new HistoryItem();
        item.setId(historyStore.maxId() + 1);
        item.setName(rawTitle);
        item.setHref("");
        item.setYear(year == null ? "" : year);
        item.setSrc(searchTitle == null ? "" : searchTitle);
        item.setSource(source);
        item.setItem(formattedTitle);
        item.setPlayUrl(url == null ? "" : url);
        item.setHeader("");
        historyStore.insert(item);
    }

    /**
     * Runs on the main thread, only for events whose from matches this host's tag. The busy flag
     * rejects a second request until the first finishes. It finds the current label in the
     * expanded row and takes its neighbours. It then plays whichever ranks latest, or reports that
     * no later episode is left.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnPlayNextVideo(PlayNextEvent event) {
        if (!event.getFrom().equals(host.tag)) return;
        if (busy) {
            Toast.makeText(host.getContext(), "任务未完成，请稍后重试！", Toast.LENGTH_SHORT).show();
            return;
        }

        busy = true;
        SourceState state = stateByPosition.get(selectedPosition);
        if (state == null) {
            busy = false;
            return;
        }
        int size = state.labelViews.size();
        View next = null;
        // If no label matches the event's text, the first label is taken as current.
        View current = state.labelViews.get(0);
        int currentIndex = 0;

        for (int i = 0; i < state.labelViews.size(); i++) {
            View source = state.labelViews.get(i);
            TextView target = source.findViewById(R.id.item_label);
            // Every label is greyed so that only the chosen one ends up coloured.
            target.setTextColor(Color.parseColor("#6C6C6C"));
            if (target.getText().toString().equals(event.getLabel())) {
                currentIndex = i;
                current = source;
            }
        }

        View previous;
        if (currentIndex - 1 >= 0) {
            previous = state.labelViews.get(currentIndex - 1);
        } else {
            previous = null;
        }
        if (currentIndex + 1 < size) {
            next = state.labelViews.get(currentIndex + 1);
        }

        // The following episode is whichever neighbour ranks later, so both list orders work
        if (previous != null) {
            // Example, labels 1,2,3 with current 2: previous 1 loses to 2, then next 3 beats 2, so
            // 3 plays. In the order 3,2,1, previous 3 wins first and then beats next 1, so 3 plays
            // again.
            current = pickLaterLabel(previous, current);
        }
        View selected = next != null ? pickLaterLabel(next, current) : current;

        TextView label = selected.findViewById(R.id.item_label);
        // The winner is still the current label when nothing ranks later, as for 3 in the order
        // 1,2,3.
        if (label.getText().toString().equals(event.getLabel())) {
            Toast.makeText(host.getContext(), "没有下一集了！", Toast.LENGTH_SHORT).show();
            busy = false;
            return;
        }

        label.setTextColor((Integer) ThemeColors.themes[themeIndex][1]);
        String itemName = label.getText().toString();
        // startPlayback clears busy once it plays or fails.
        startPlayback(itemName, (String) sourceInfo.getHeaders().get(itemName), event.getPlayer());
        selectedLabel = itemName;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnSetItemMenu(ItemMenuEvent event) {
        if (!event.getFrom().equals(host.tag)) return;
        menuEvent = event;
        GridLayout layout = event.getLayout();
        for (Map.Entry<String, String> entry : sourceInfo.getHeaders().entrySet()) {
            String key = entry.getKey();
            View itemView = LayoutInflater.from(host.getContext()).inflate(R.layout.item_menu_label, layout, false);
            TextView label = itemView.findViewById(R.id.item_menu_label);
            label.setText(key);
            label.setOnClickListener(labelSelect);
            if (key.equals(selectedLabel)) {
                label.setBackgroundTintList(ColorStateList.valueOf((Integer) ThemeColors.themes[themeIndex][1]));
            } else {
                label.setBackgroundTintList(ColorStateList.valueOf(Color.GRAY));
            }
            layout.addView(itemView);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /** Returns the label ranking later: numerically when both are numbers, otherwise by text. */
    public View pickLaterLabel(View left, View right) {
        TextView leftText = left.findViewById(R.id.item_label);
        TextView rightText = right.findViewById(R.id.item_label);
        String leftValue = leftText.getText().toString();
        String rightValue = rightText.getText().toString();

        try {
            int leftNumber = Integer.parseInt(leftValue);
            int rightNumber = Integer.parseInt(rightValue);
            // Ties return right; for 12 against 9, left is returned.
            return leftNumber > rightNumber ? left : right;
        } catch (NumberFormatException ex) {
            // Text ranks later only when it sorts after and is no shorter. "E09" against "E10"
            // returns right, and any pair failing either test returns left.
            if (leftValue.compareTo(rightValue) < 0 && rightValue.length() >= leftValue.length()) {
                return right;
            }
            return left;
        }
    }

    /**
     * Picks the type passed to the player. A page hint of m3u8 or hls, or of mp4, wins. Otherwise
     * sourceInfo's charset is the type. The value undetermined is resolved from the URL extension
     * when VideoTypeGetter recognises one, and returned as is otherwise.
     */
    public String resolvePlayType(String url, Object pageData) {
        if (pageData instanceof String) {
            String type = (String) pageData;
            if (type.equals("m3u8") || type.equals("hls")) {
                return "m3u8";
            }
            if (type.equals("mp4")) {
                return "mp4";
            }
        }

        String charset = sourceInfo.getCharset();
        if (charset.equals("undetermined")) {
            String parsed = VideoTypeGetter.extensionType(url);
            if (parsed != null) {
                return parsed;
            }
        }
        return charset;
    }

    /**
     * Plays one episode of currentItem through the given player. A file already saved locally for
     * this title, method and episode plays directly. Otherwise startMatch resolves the link, and a
     * charset of unknown means a WebSniffer must load the link to find the video. Every finished
     * branch clears busy except the sniffer's onPlayDone.
     */
    public void startPlayback(String itemName, String itemId, PlayerPage player) {
        String localPath = FileUtils.getLocalVideoPath(host.getContext(), currentItem.getRawTitle(), sourceInfo.getMethod(), itemName);
        if (localPath != null) {
            // The type passed is the suffix from the last dot, e.g. ".mp4" for /v/ep1.mp4.
            player.play(itemName, localPath, localPath, null, localPath.substring(localPath.lastIndexOf(".")));
            addHistory(currentItem.getRawTitle(), currentItem.getSeason(), itemName, null, currentItem.getSeriesTitle(), currentItem.getReleaseYear());
            // With overwrite false, only an existing favourite for the title is refreshed.
            addFavorite(false, currentItem.getRawTitle(), currentItem.getSeason(), itemName, null, currentItem.getSeriesTitle(), currentItem.getReleaseYear());
            busy = false;
            return;
        }

        host.getSourceSearcher().startMatch(currentItem, sourceInfo, itemId, new LinkCallback() {
            @Override
            public void onError(Exception error) {
                Toast.makeText(host.getContext(), "获取失败，请重试！", Toast.LENGTH_SHORT).show();
                busy = false;
            }

            @Override
            public void onLink(String url, Object pageData) {
                String message;
                if (sourceInfo.getCharset().equals("unknown")) {
                    // The sniffer loads into a layout that is never attached to the screen.
                    LinearLayout container = new LinearLayout(host.getContext());
                    WebSniffer sniffer = new WebSniffer(host.getActivity(), host.getContext(), container, themeIndex);
                    sniffer.setListener(new PlayCallback() {
                        @Override
                        public void onPlayInfo(PlayInfo info) {
                            // Recorded under the name and source the sniffer reports rather than
                            // currentItem's title.
                            addHistory(info.getName(), info.getSource(), info.getItem(), info.getUrl(), currentItem.getSeriesTitle(), currentItem.getReleaseYear());
                            addFavorite(false, info.getName(), info.getSource(), info.getItem(), info.getUrl(), currentItem.getSeriesTitle(), currentItem.getReleaseYear());
                            player.play(info.getItem(), info.getItemId(), info.getUrl(), info.getHeaders(), resolvePlayType(info.getUrl(), pageData));
                            // The sniffer is destroyed after each outcome so its page does not
                            // keep running.
                            sniffer.destroy();
                            busy = false;
                        }

                        @Override
                        public void onPlayError(String error) {
                            sniffer.destroy();
                            busy = false;
                            Toast.makeText(host.getContext(), error, Toast.LENGTH_SHORT).show();
                        }

                        // The page having loaded leaves busy set.
                        @Override
                        public void onPlayDone() {
                        }
                    });
                    // The first argument uses the same WebPage test as the
                    // sniffJustUseCustomHeader extra in openPlayer.
                    PlayRequest request = new PlayRequest(
                            sniffConfig.getType().equals("WebPage"),
                            currentItem.getRawTitle(),
                            sourceInfo.getMethod(),
                            itemName,
                            url,
                            sniffConfig.getSniffTargetRegex(),
                            sniffConfig.getSniffTargetExtensions(),
                            sniffConfig.getSniffExcludeRegex(),
                            sniffConfig.getSniffJavaScript(),
                            getSniffType()
                    );
                    sniffer.addRequest(request);
                    message = "视频嗅探中！";
                } else {
                    addHistory(currentItem.getRawTitle(), sourceInfo.getMethod(), itemName, url, currentItem.getSeriesTitle(), currentItem.getReleaseYear());
                    addFavorite(false, currentItem.getRawTitle(), sourceInfo.getMethod(), itemName, url, currentItem.getSeriesTitle(), currentItem.getReleaseYear());
                    // Direct links are played with no extra headers.
                    player.play(itemName, itemId, url, null, resolvePlayType(url, pageData));
                    busy = false;
                    message = "视频获取中！";
                }
                Toast.makeText(host.getContext(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Colours text from the start through the first full-width colon, inclusive. setInfoText
     * always supplies that colon. For a two-character prefix, indexOf returns 2 and the span
     * covers 0 to 3.
     */
    public SpannableString colorizeLabel(String source) {
        SpannableString result = new SpannableString(source);
        result.setSpan(new ForegroundColorSpan((Integer) ThemeColors.themes[themeIndex][1]), 0, source.indexOf("：") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return result;
    }

    public int getSniffType() {
        return sniffConfig.getSniffType();
    }

    /**
     * Binds a row and creates its state on the first bind after setItems. A fresh state whose
     * title and season match the last opened item is highlighted. If restoreState asked for it,
     * the first such row is also marked favourited. showLabels builds the labels when only
     * episodes exist; otherwise the cached views are reattached.
     */
    @Override
    public void onBindViewHolder(SourceViewHolder holder, int position) {
        // The row click handlers read this tag to find the item.
        holder.root.setTag(position);

        VideoItem item = items.get(position);
        SourceState state;
        if (stateByPosition.containsKey(position)) {
            state = stateByPosition.get(position);
        } else {
            state = new SourceState();
            if (TextUtils.equals(lastItemName, item.getRawTitle()) && TextUtils.equals(lastItemSource, item.getSeason())) {
                if (restoreSelection) {
                    state.expanded = true;
                    restoreSelection = false;
                }
                state.selected = true;
            }
            stateByPosition.put(position, state);
        }

        imageLoader.displayImage(item.getSeriesTitle(), holder.cover, ImageConfigs.roundedStyleOptions(LoadingStyle.VERTICAL, 5));
        setInfoText("来源", item.getSeason(), holder.sourceInfo);
        setInfoText("类型", item.getCategory(), holder.typeInfo);
        setInfoText("年份", item.getReleaseYear(), holder.yearInfo);
        setInfoText("状态", item.getSubtitle(), holder.statusInfo);
        holder.nameText.setText(item.getRawTitle());

        if (state.selected) {
            holder.nameText.setTextColor((Integer) ThemeColors.themes[themeIndex][1]);
        } else {
            holder.nameText.setTextColor(Color.parseColor("#6C6C6C"));
        }

        holder.labelGrid.removeAllViews();
        if (state.episodes != null || !state.labelViews.isEmpty()) {
            if (state.labelViews.isEmpty()) {
                showLabels(holder, state.episodes, position);
            } else {
                // A view can have only one parent, so the cached labels are detached from the grid
                // they last sat in before being added here.
                ViewGroup parent = (ViewGroup) state.labelViews.get(0).getParent();
                if (parent != null) {
                    parent.removeAllViews();
                }

                for (View labelView : state.labelViews) {
                    TextView label = labelView.findViewById(R.id.item_label);
                    // Only the remembered label of a selected row is coloured here.
                    if (state.selected && label.getText().toString().equals(selectedLabel)) {
                        label.setTextColor((Integer) ThemeColors.themes[themeIndex][1]);
                    }
                    holder.labelGrid.addView(labelView);
                }
            }
            holder.labelGrid.setVisibility(View.VISIBLE);
        } else {
            holder.labelGrid.setVisibility(View.GONE);
        }
    }

    @Override
    @NonNull
    public SourceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Listeners are attached once per holder; the position comes from the tag set in
        // onBindViewHolder.
        SourceViewHolder holder = new SourceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_source, parent, false));
        holder.root.setOnClickListener(itemClick);
        holder.root.setOnLongClickListener(itemLongClick);
        return holder;
    }

    /**
     * Call this when the host is done, since the constructor registered this adapter.
     */
    public void unregisterEvents() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * The label's tag, set in showLabels, gives its row. All labels are greyed and the tapped one
     * coloured. The episode id from sourceInfo's headers is then resolved and opened in
     * PlayerActivity, and the host records the title. Unlike startPlayback, it neither checks for
     * a local file nor uses busy.
     */
    public void selectLabel(View view, boolean favorite) {
        int position = (int) view.getTag();
        SourceState state = stateByPosition.get(position);
        for (View source : state.labelViews) {
            TextView label = source.findViewById(R.id.item_label);
            label.setTextColor(Color.parseColor("#6C6C6C"));
        }

        TextView target = (TextView) view;
        target.setTextColor((Integer) ThemeColors.themes[themeIndex][1]);
        String label = target.getText().toString();
        // Stored so that OnPlayNextVideo and later rebinds know the current episode.
        selectedLabel = label;

        host.getSourceSearcher().startMatch(currentItem, sourceInfo, (String) sourceInfo.getHeaders().get(label), new LinkCallback() {
            @Override
            public void onError(Exception error) {
                Toast.makeText(host.getContext(), "获取失败！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onLink(String url, Object pageData) {
                openPlayer(currentItem, label, url, pageData);
                host.recordHistory(currentItem.getRawTitle());
            }
        });
    }

    /**
     * Old state would point at the new items at the same positions, so every row's state and the
     * selected row are reset before a full rebind.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void setItems(ArrayList<VideoItem> items) {
        selectedPosition = -1;
        stateByPosition.clear();
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Inflates one label per entry of the episode map and caches each in the row's state. It then
     * makes this row the current one by setting selectedPosition, sourceInfo, currentItem and
     * sniffConfig.
     */
    public void showLabels(SourceViewHolder holder, RequestInfo info, int position) {
        selectedPosition = position;
        SourceState state = stateByPosition.get(position);
        holder.labelGrid.setVisibility(View.VISIBLE);

        // Columns are the screen width divided by 88dp in pixels. A 1080 px screen at density 3
        // gives 1080 / 264 = 4 columns, each 270 px wide.
        int columnCount = ScreenUtils.getScreenWidth(host.getActivity()) / DensityUtil.dpToPx(host.getActivity(), 88.0F);
        holder.labelGrid.setColumnCount(columnCount);

        for (Map.Entry<String, String> entry : info.getHeaders().entrySet()) {
            View itemView = LayoutInflater.from(host.getContext()).inflate(R.layout.item_video_label, holder.labelGrid, false);
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            layoutParams.width = ScreenUtils.getScreenWidth(host.getActivity()) / holder.labelGrid.getColumnCount();
            itemView.setLayoutParams(layoutParams);

            TextView label = itemView.findViewById(R.id.item_label);
            label.setText(entry.getKey());
            // The tag lets selectLabel find the row.
            label.setTag(position);
            label.setOnClickListener(labelClick);
            label.setOnLongClickListener(labelLongClick);
            if (state.selected && entry.getKey().equals(selectedLabel)) {
                label.setTextColor((Integer) ThemeColors.themes[themeIndex][1]);
            }
            holder.labelGrid.addView(itemView);
            state.labelViews.add(itemView);
        }

        holder.labelGrid.setTag(info);
        sourceInfo = info;
        currentItem = items.get(position);
        // This must come after sourceInfo is set, since the lookup uses its method.
        sniffConfig = host.getSourceSearcher().findSiteConfig(sourceInfo.getMethod());
    }

    /**
     * A value that is empty, null or the text "null" shows as unknown. Every info line therefore
     * keeps the prefix and colon that colorizeLabel relies on.
     */
    public void setInfoText(String prefix, String value, TextView target) {
        String text;
        if (TextUtils.isEmpty(value) || value.equals("null")) {
            text = prefix + "：未知";
        } else {
            text = prefix + "：" + value;
        }
        target.setText(colorizeLabel(text));
    }

    /**
     * Null arguments become empty strings, so TextUtils.equals in onBindViewHolder cannot match an
     * item whose title or season is null.
     */
    public void restoreState(String itemName, String itemSource, String selectedLabel, boolean restore) {
        this.lastItemName = itemName == null ? "" : itemName;
        this.lastItemSource = itemSource == null ? "" : itemSource;
        this.selectedLabel = selectedLabel == null ? "" : selectedLabel;
        this.restoreSelection = restore;
    }

    /**
     * Records history and updates an existing favourite only while restoreSelection is set. It
     * then starts PlayerActivity with the episode, its resolved id, the sniffing settings, and the
     * host tag as from, the value both EventBus handlers compare against.
     */
    public void openPlayer(VideoItem item, String itemName, String itemId, Object pageData) {
        addHistory(item.getRawTitle(), item.getSeason(), itemName, null, item.getSeriesTitle(), item.getReleaseYear());
        if (restoreSelection) {
            addFavorite(false, item.getRawTitle(), item.getSeason(), itemName, null, item.getSeriesTitle(), item.getReleaseYear());
        }

        Intent intent = new Intent(host.getContext(), PlayerActivity.class);
        intent.putExtra("name", item.getRawTitle());
        intent.putExtra("item", itemName);
        intent.putExtra("url", itemId);
        intent.putExtra("source", item.getSeason());
        intent.putExtra("actionbarIsWhite", false);
        intent.putExtra("from", host.tag);
        intent.putExtra("sniffTargetRegex", sniffConfig.getSniffTargetRegex());
        intent.putExtra("sniffTargetExtensions", sniffConfig.getSniffTargetExtensions());
        intent.putExtra("sniffExcludeRegex", sniffConfig.getSniffExcludeRegex());
        intent.putExtra("sniffJavaScript", sniffConfig.getSniffJavaScript());
        intent.putExtra("sniffJustUseCustomHeader", sniffConfig.getType().equals("WebPage"));
        // The id doubles as the URL for extension-based type detection.
        intent.putExtra("playType", resolvePlayType(itemId, pageData));
        host.getActivity().startActivity(intent);
    }
}
