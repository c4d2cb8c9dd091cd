package com.fennotro.pro.Widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.search.HeaderFooterAdapter;

import java.util.ArrayList;

/**
 * A RecyclerView with header views above the rows of its adapter: the adapter that a screen sets is
 * wrapped in a HeaderFooterAdapter, and the header views stay when another adapter is set.
 */
public class WrapRecyclerView extends RecyclerView {

    private final ArrayList<View> headers = new ArrayList<>();
    private HeaderFooterAdapter wrapper;

    public WrapRecyclerView(Context context) {
        super(context);
    }

    public WrapRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        wrapper = new HeaderFooterAdapter(adapter);
        for (View header : headers) {
            wrapper.addHeader(header);
        }
        super.setAdapter(wrapper);
    }

    public void addHeaderView(View view) {
        if (!headers.contains(view)) {
            headers.add(view);
        }
        if (wrapper != null) {
            wrapper.addHeader(view);
        }
    }

    public void removeHeaderView(View view) {
        headers.remove(view);
        if (wrapper != null) {
            wrapper.removeHeader(view);
        }
    }

    public int getHeaderCount() {
        return headers.size();
    }

    public int getFooterCount() {
        return wrapper == null ? 0 : wrapper.getFooterCount();
    }

    public boolean isHeaderPosition(int position) {
        return position < getHeaderCount();
    }

    public boolean isFooterPosition(int position) {
        return wrapper != null && position >= getHeaderCount() + wrapper.wrapped.getItemCount();
    }

    /** Shows the rows again after the data under the set adapter has changed. */
    public void notifyDataSetChanged() {
        if (wrapper != null) {
            wrapper.notifyDataSetChanged();
        }
    }

    public void refresh() {
        notifyDataSetChanged();
    }
}
