// Stand-in for LRecyclerView's LRecyclerViewAdapter (com.github.jdsjlzx): wraps the app's adapter.
// Rows, by adapter position: [0] the LRecyclerView's pull-refresh header (zero height unless
// pulling or refreshing), then the added header views, then the inner adapter's rows, then one
// footer (the added footer view, else the LRecyclerView's load-more footer), shown only while
// load-more is enabled and the inner adapter has rows. In a grid, all but the inner rows take the whole row.
package com.github.jdsjlzx.recyclerview;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"rawtypes", "unchecked"})
public class LRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_REFRESH_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;
    private static final int TYPE_HEADER_BASE = Integer.MIN_VALUE + 2;

    private final RecyclerView.Adapter innerAdapter;
    private final List<View> headerViews = new ArrayList<>();
    private View refreshHeader;
    private View footerView;
    private boolean footerEnabled = true;
    private boolean footerShown;
    private int observerCount;

    private final RecyclerView.AdapterDataObserver innerObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            footerShown = showsFooter();
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            if (!footerChanged()) {
                notifyItemRangeChanged(positionStart + offset(), itemCount);
            }
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            if (!footerChanged()) {
                notifyItemRangeChanged(positionStart + offset(), itemCount, payload);
            }
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            if (!footerChanged()) {
                notifyItemRangeInserted(positionStart + offset(), itemCount);
            }
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            if (!footerChanged()) {
                notifyItemRangeRemoved(positionStart + offset(), itemCount);
            }
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            if (!footerChanged()) {
                for (int i = 0; i < itemCount; i++) {
                    notifyItemMoved(fromPosition + offset() + i, toPosition + offset() + i);
                }
            }
        }
    };

    public LRecyclerViewAdapter(RecyclerView.Adapter innerAdapter) {
        this.innerAdapter = innerAdapter;
        if (innerAdapter != null && innerAdapter.hasStableIds()) {
            setHasStableIds(true);
        }
    }

    public void addHeaderView(View view) {
        headerViews.add(view);
        footerShown = showsFooter();
        notifyDataSetChanged();
    }

    /** Sets the one footer; a later call replaces an earlier footer. */
    public void addFooterView(View view) {
        footerView = view;
        footerShown = showsFooter();
        notifyDataSetChanged();
    }

    View getFooterView() {
        return footerView;
    }

    void setRefreshHeader(View view) {
        refreshHeader = view;
    }

    void setFooterEnabled(boolean enabled) {
        if (footerEnabled != enabled) {
            footerEnabled = enabled;
            footerShown = showsFooter();
            notifyDataSetChanged();
        }
    }

    int innerCount() {
        return innerAdapter == null ? 0 : innerAdapter.getItemCount();
    }

    private int offset() {
        return 1 + headerViews.size();
    }

    private boolean showsFooter() {
        return footerView != null && footerEnabled && innerCount() > 0;
    }

    /** When the footer appears or goes with this change, everything is redone at once. */
    private boolean footerChanged() {
        boolean now = showsFooter();
        if (now != footerShown) {
            footerShown = now;
            notifyDataSetChanged();
            return true;
        }
        return false;
    }

    private boolean isInner(int viewType) {
        return viewType != TYPE_REFRESH_HEADER && viewType != TYPE_FOOTER
                && !(viewType >= TYPE_HEADER_BASE && viewType < TYPE_HEADER_BASE + headerViews.size());
    }

    @Override
    public int getItemCount() {
        return offset() + innerCount() + (showsFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_REFRESH_HEADER;
        }
        if (position < offset()) {
            return TYPE_HEADER_BASE + position - 1;
        }
        int inner = position - offset();
        if (inner < innerCount()) {
            return innerAdapter.getItemViewType(inner);
        }
        return TYPE_FOOTER;
    }

    @Override
    public long getItemId(int position) {
        int inner = position - offset();
        if (position >= offset() && inner < innerCount()) {
            return innerAdapter.getItemId(inner);
        }
        return Long.MIN_VALUE + position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_REFRESH_HEADER) {
            View header = refreshHeader != null ? refreshHeader : new View(parent.getContext());
            if (header.getLayoutParams() == null) {
                header.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
            }
            return new PlainHolder(detach(header));
        }
        if (viewType == TYPE_FOOTER) {
            return new PlainHolder(detach(footerView));
        }
        if (!isInner(viewType)) {
            return new PlainHolder(detach(headerViews.get(viewType - TYPE_HEADER_BASE)));
        }
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    private static View detach(View view) {
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (view.getParent() instanceof ViewGroup && !(view.getParent() instanceof RecyclerView)) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int inner = position - offset();
        if (position >= offset() && inner < innerCount()) {
            innerAdapter.onBindViewHolder(holder, inner);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        int inner = position - offset();
        if (position >= offset() && inner < innerCount()) {
            innerAdapter.onBindViewHolder(holder, inner, payloads);
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (isInner(holder.getItemViewType())) {
            innerAdapter.onViewRecycled(holder);
        }
    }

    @Override
    public boolean onFailedToRecycleView(RecyclerView.ViewHolder holder) {
        if (isInner(holder.getItemViewType())) {
            return innerAdapter.onFailedToRecycleView(holder);
        }
        return false;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // In a StaggeredGridLayoutManager this stub leaves header and footer rows at one column,
        // while the library marks them full span when they are attached.
        if (isInner(holder.getItemViewType())) {
            innerAdapter.onViewAttachedToWindow(holder);
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (isInner(holder.getItemViewType())) {
            innerAdapter.onViewDetachedFromWindow(holder);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) recyclerView.getLayoutManager();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Each inner row takes one span here, while the library also lets a
                    // SpanSizeLookup set through setSpanSizeLookup give inner rows other widths.
                    return isInner(getItemViewType(position)) ? 1 : grid.getSpanCount();
                }
            });
        }
        if (innerAdapter != null) {
            innerAdapter.onAttachedToRecyclerView(recyclerView);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        if (innerAdapter != null) {
            innerAdapter.onDetachedFromRecyclerView(recyclerView);
        }
    }

    // The inner adapter is watched only while someone watches this one.
    @Override
    public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        super.registerAdapterDataObserver(observer);
        if (observerCount++ == 0 && innerAdapter != null) {
            footerShown = showsFooter();
            innerAdapter.registerAdapterDataObserver(innerObserver);
        }
    }

    @Override
    public void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        super.unregisterAdapterDataObserver(observer);
        if (--observerCount == 0 && innerAdapter != null) {
            innerAdapter.unregisterAdapterDataObserver(innerObserver);
        }
    }

    private static class PlainHolder extends RecyclerView.ViewHolder {
        PlainHolder(View itemView) {
            super(itemView);
        }
    }
}
