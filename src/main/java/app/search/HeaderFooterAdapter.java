/*
 * Wraps another RecyclerView adapter so that header views come before its items and footer views
 * come after them in one list. Positions are split in order: headers first, then the wrapped items
 * shifted by the header count, then footers. Header and footer views are supplied ready-made and
 * are only wrapped in a holder; only wrapped items go to the wrapped adapter for creation and
 * binding.
 */
package app.search;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class HeaderFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public RecyclerView.Adapter wrapped;

    ArrayList<View> headers;

    ArrayList<View> footers;

    public HeaderFooterAdapter(RecyclerView.Adapter wrapped) {
        this.wrapped = wrapped;
        this.headers = new ArrayList<>();
        this.footers = new ArrayList<>();
    }

    /**
     * Both headers and footers use this anonymous holder, which just wraps the given view.
     */
    private RecyclerView.ViewHolder createHeaderHolder(View view) {
        return new RecyclerView.ViewHolder(view) {
        };
    }

    /**
     * A view already present is ignored, so the same header never appears twice; any real change
     * triggers a full refresh.
     */
    public void addHeader(View view) {
        if (!headers.contains(view)) {
            headers.add(view);
            notifyDataSetChanged();
        }
    }

    public int getFooterCount() {
        return footers.size();
    }

    public int getHeaderCount() {
        return headers.size();
    }

    @Override
    public int getItemCount() {
        return wrapped.getItemCount() + headers.size() + footers.size();
    }

    // Every position is its own view type, so onCreateViewHolder receives the position
    // and can tell headers, wrapped items and footers apart.
    @Override
    public int getItemViewType(int viewType) {
        return viewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int viewType) {
        int headerCount = getHeaderCount();

        if (viewType < headerCount) return;

        int wrappedCount;

        viewType = viewType - headerCount;

        if (wrapped != null) {
            wrappedCount = wrapped.getItemCount();

            if (viewType < wrappedCount) {
                wrapped.onBindViewHolder(viewHolder, viewType);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        int headerCount = getHeaderCount();

        if (viewType < headerCount) {
            return createHeaderHolder(headers.get(viewType));
        } else {
            int wrappedCount;

            viewType = viewType - headerCount;
            wrappedCount = 0;

            if (wrapped != null) {
                wrappedCount = wrapped.getItemCount();

                if (viewType < wrappedCount) {
                    return wrapped.onCreateViewHolder(viewGroup, wrapped.getItemViewType(viewType));
                }
            }

            return createHeaderHolder(footers.get(viewType - wrappedCount));
        }
    }

    /**
     * Notifies only when the view was actually present, so removing an absent view does nothing.
     */
    public void removeHeader(View view) {
        if (headers.contains(view)) {
            headers.remove(view);
            notifyDataSetChanged();
        }
    }
}
