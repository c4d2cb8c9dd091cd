/*
 * Shows video cards built from five parallel string lists, where the same index in each list
 * describes one video. Binding loads the cover, sets the title and info text, and stores the
 * position in the card's tag. A tap reads that tag back and opens PresentationActivity with the
 * url, title, image url and year at that index.
 */
package app.search;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fennotro.pro.R;

import app.subscribe2.PresentationActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import app.image.ImageConfigs;

import java.util.List;

public class VideoCardAdapter extends RecyclerView.Adapter<VideoCardAdapter.VideoCardViewHolder> {

    private ImageLoader imageLoader;

    /**
     * Parallel lists: the item count comes from urls, so every other list must be at least as
     * long.
     */
    private List<String> titles;
    private List<String> urls;
    private List<String> infos;
    private List<String> years;
    private List<String> srcs;

    /**
     * Arguments come in the order titles, urls, srcs, infos, years, which differs from the field
     * order; setData takes them in that same order.
     */
    public VideoCardAdapter(Context context, List<String> titles, List<String> urls, List<String> srcs, List<String> infos, List<String> years) {
        this.setData(titles, urls, srcs, infos, years);
        ImageLoaderConfiguration config = ImageConfigs.imageLoaderConfig(context);
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(config);
    }

    private void onItemClick(View view) {
        // The tag holds the position from the card's most recent bind, so the click follows the
        // video now shown on that card.
        Integer index = (Integer) view.getTag();
        Intent intent = new Intent(view.getContext(), PresentationActivity.class);
        intent.putExtra("url", urls.get(index));
        intent.putExtra("title", titles.get(index));
        intent.putExtra("src", srcs.get(index));
        intent.putExtra("year", years.get(index));
        view.getContext().startActivity(intent);
    }

    @Override
    public void onBindViewHolder(VideoCardViewHolder holder, int position) {
        imageLoader.displayImage(srcs.get(position), holder.cover, ImageConfigs.roundedStyleOptions(ImageConfigs.LoadingStyle.VERTICAL, 5));
        holder.title.setText(titles.get(position));
        // Long titles are cut with an ellipsis at the end.
        holder.title.setEllipsize(TextUtils.TruncateAt.END);
        holder.info.setText(infos.get(position));
        holder.card.setTag(Integer.valueOf(position));

        VideoCardAdapter adapter = this;

        holder.card.setOnClickListener((view) -> {
            adapter.onItemClick(view);
        });
    }

    @Override
    public VideoCardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View card = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_card, parent, false);

        return new VideoCardViewHolder(card);
    }

    /**
     * Only swaps the list references and notifies no observers, so a caller that changes the data
     * on an attached adapter must also call a notify method before the list will redraw.
     */
    public void setData(List<String> titles, List<String> urls, List<String> srcs, List<String> infos, List<String> years) {
        this.titles = titles;
        this.urls = urls;
        this.srcs = srcs;
        this.infos = infos;
        this.years = years;
    }

    @Override
    public int getItemCount() {
        return urls.size();
    }

    class VideoCardViewHolder extends RecyclerView.ViewHolder {

        public View card;
        public ImageView cover;
        public TextView title;
        public TextView info;

        public VideoCardViewHolder(View view) {
            super(view);

            card = view;
            cover = view.findViewById(R.id.video_card_src);
            title = view.findViewById(R.id.video_card_name);
            info = view.findViewById(R.id.video_card_info);
        }
    }
}
