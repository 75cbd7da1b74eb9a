/*
 * RecyclerView that hides itself and shows a separate empty view while its adapter has no items.
 * setAdapter moves one shared observer from the old adapter to the new one. The observer,
 * setAdapter and setEmptyView all call refreshEmptyState, and nothing is toggled until both an
 * empty view and an adapter are set.
 */
package com.cyrivio.ybsgo.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class EmptyRecyclerView extends RecyclerView {

    private View emptyView;

    /**
     * Only the callbacks that follow count changes are overridden; item changes and moves keep the
     * count, so they need no refresh.
     */
    private final AdapterDataObserver dataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            refreshEmptyState();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            refreshEmptyState();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            refreshEmptyState();
        }
    };

    public EmptyRecyclerView(Context context) {
        super(context);
    }

    public EmptyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    void refreshEmptyState(){
        if(emptyView == null || getAdapter() == null) {
            return;
        }
        // With a count of 0 the empty view becomes VISIBLE and the list GONE; any positive count
        // reverses both.
        final boolean emptyState = getAdapter().getItemCount() == 0;
        emptyView.setVisibility(emptyState ? View.VISIBLE
                : View.GONE);
        setVisibility(emptyState ? View.GONE
                : View.VISIBLE);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        final Adapter oldAdapter = getAdapter();
        if (oldAdapter != null) {
            // Detached first so changes in the old adapter no longer toggle this view's
            // visibility.
            oldAdapter.unregisterAdapterDataObserver(dataObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(dataObserver);
        }
        refreshEmptyState();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        refreshEmptyState();
    }
}
