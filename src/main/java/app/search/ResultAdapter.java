/*
 * Shows search results as cards, each with a cover image, a title and three info lines, and opens
 * a detail screen when a card is tapped. Each bind reads one SearchItem, loads its image through
 * the shared ImageLoader, and colors each info line's prefix up to its full-width colon with the
 * theme color. A tap passes the item's url, title, image url and year as intent extras to
 * PresentationActivity.
 */
package app.search;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fennotro.pro.R;

import app.config.ThemeColors;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import app.main.SearchFragment;
import app.image.ImageConfigs;
import app.subscribe2.PresentationActivity;

import java.util.ArrayList;

public class ResultAdapter extends RecyclerView.Adapter<ResultAdapter.SearchResultViewHolder> {

    /**
     * Universal Image Loader's process-wide singleton, so every instance of this adapter
     * initializes the same loader.
     */
    private ImageLoader imageLoader;

    private Context context;
    private ArrayList<SearchFragment.SearchItem> results;
    /**
     * Row index into ThemeColors.themes; highlightPrefix reads column 1 of that row, so the index
     * must be in range.
     */
    private int colorIndex;

    public ResultAdapter(Context context, ArrayList<SearchFragment.SearchItem> results, int colorIndex) {
        this.context = context;
        this.results = results;
        this.colorIndex = colorIndex;
        ImageLoaderConfiguration config = ImageConfigs.imageLoaderConfig(context);
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(config);
    }

    /**
     * Starts the activity from the context passed to the constructor.
     */
    private void onItemClick(SearchFragment.SearchItem item, View view) {
        Intent intent = new Intent(context, PresentationActivity.class);
        intent.putExtra("url", item.getUrl());
        intent.putExtra("title", item.getTitle());
        intent.putExtra("src", item.getImageUrl());
        intent.putExtra("year", item.getYear());
        context.startActivity(intent);
    }

    // Colors the text up to and including the first full-width colon with the theme color.
    public SpannableString highlightPrefix(String s) {
        SpannableString spannableString = new SpannableString(s);

        // The end index is one past the colon, so the colon itself is colored: in "Score：9" the
        // colon sits at index 5 and characters 0 through 5 take the color.
        spannableString.setSpan(
                new ForegroundColorSpan(
                        (int) (ThemeColors.themes[this.colorIndex][1])
                ),
                0,
                s.indexOf("：") + 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );

        return spannableString;
    }

    @Override
    public void onBindViewHolder(SearchResultViewHolder holder, int position) {
        // The position indexes straight into results. Each bind sets a new click listener that
        // captures this item, which replaces the listener left from the holder's previous item.
        SearchFragment.SearchItem item = results.get(position);
        imageLoader.displayImage(item.getImageUrl(), holder.cover, ImageConfigs.roundedStyleOptions(ImageConfigs.LoadingStyle.VERTICAL, 5));
        holder.title.setText(item.getTitle());
        holder.infoFirst.setText(highlightPrefix(item.getScore()));
        holder.infoSecond.setText(highlightPrefix(item.getTag()));
        holder.infoThird.setText(highlightPrefix(item.getStaff()));

        holder.card.setOnClickListener((view) -> {
            onItemClick(item, view);
        });
    }

    @Override
    public SearchResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View card = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.item_search_video, parent, false);

        return new SearchResultViewHolder(card);
    }

    @Override
    public int getItemCount() {
        return results.size();
    }

    /**
     * Looks up the card's child views once per holder so that binding avoids repeated findViewById
     * calls.
     */
    class SearchResultViewHolder extends RecyclerView.ViewHolder {
        public View card;
        public ImageView cover;
        public TextView title;
        public TextView infoFirst;
        public TextView infoSecond;
        public TextView infoThird;


        public SearchResultViewHolder(View view) {
            super(view);
            card = view;
            cover = view.findViewById(R.id.item_search_video_src);
            title = view.findViewById(R.id.item_search_video_name);
            infoFirst = view.findViewById(R.id.item_search_video_info_a);
            infoSecond = view.findViewById(R.id.item_search_video_info_b);
            infoThird = view.findViewById(R.id.item_search_video_info_c);
        }
    }
}
