/*
 * Scroll listener that asks the subclass for the next page when the user nears the end of a
 * RecyclerView. Each onScrolled finds the last visible position for a linear, grid or staggered
 * layout manager and treats growth in the item count as the arrival of the pending page. When no
 * load is pending and the end is close, it calls onLoadMore with the page number, and the loading
 * flag keeps one request outstanding at a time.
 */
package com.welvonex.batterywidget.view.utils;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * Implementation of a endless scroll listener
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {

    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * The page the next load asks for. The list opens on page 0, and the page advances once a
     * requested page has arrived.
     */
    private Integer nextPage = 1;

    private int visibleThreshold;
    private boolean checkVerticalEnd = false;

    /**
     * Set once a load has been requested, and cleared once the list holds more items than it did
     * then
     */
    private boolean loading = false;
    private int previousTotal = 0;

    /**
     * The layout manager is read once here, so it must already be set on the RecyclerView, and
     * later replacements are not seen.
     */
    public EndlessScrollListener(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.layoutManager = this.recyclerView.getLayoutManager();
        this.visibleThreshold = 3;
    }

    /**
     * Largest of the per-span last positions. The first entry seeds max, so all-negative input is
     * handled, and an empty array gives 0. For example, {4, 7, 5} gives 7.
     */
    private int findMax(int[] lastPositions) {
        int max = 0;
        for (int i = 0; i < lastPositions.length; i++) {
            if (i == 0) {
                max = lastPositions[i];
            } else if (lastPositions[i] > max) {
                max = lastPositions[i];
            }
        }
        return max;
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        int lastVisibleItem = 0;
        int totalItemCount = layoutManager.getItemCount();
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            int[] lastPositions = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
            lastVisibleItem = findMax(lastPositions);
        } else if (layoutManager instanceof GridLayoutManager) {
            lastVisibleItem = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof LinearLayoutManager) {
            lastVisibleItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }

        // Example: on an empty list the first scroll requests page 1 with previousTotal at 0; when
        // 20 items arrive the count exceeds 0, so loading clears and nextPage becomes 2.
        if (loading && totalItemCount > previousTotal) {
            loading = false;
            nextPage++;
        }
        if (!loading) {
            previousTotal = totalItemCount;
            // A null page stops any further load requests.
            if (nextPage != null) {
                // With checkVerticalEnd set, a load starts only once the list cannot scroll
                // further down, and the threshold is ignored.
                if (checkVerticalEnd) {
                    if (!view.canScrollVertically(1)) {
                        loading = true;
                        onLoadMore(nextPage);
                    }
                } else if (lastVisibleItem >= totalItemCount - visibleThreshold) {
                    loading = true;
                    onLoadMore(nextPage);
                }
            }
        }
    }

    public abstract void onLoadMore(Integer nextPage);

}
