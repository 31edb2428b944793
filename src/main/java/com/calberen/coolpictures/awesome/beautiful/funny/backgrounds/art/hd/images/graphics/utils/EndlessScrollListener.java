/*
 * Requests another page whenever a RecyclerView using a LinearLayoutManager scrolls to within
 * visibleThreshold items of the end. It compares the adapter's item count with the count it last
 * recorded to tell when a requested page has arrived. It also tells when the list was reset, and
 * subclasses supply the loading in onLoadMore.
 */
package com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.utils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {

    private int visibleThreshold = 1;
    private int currentPage = 0;
    private int previousTotal = 0;
    private boolean loading = true;
    private int startingPageIndex = 0;

    private LinearLayoutManager layoutManager;

    public EndlessScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        int totalItemCount = layoutManager.getItemCount();

        // The list shrank, for example after being cleared for a new query. Paging restarts from
        // startingPageIndex, and with zero items loading is set so the next growth counts as a
        // finished load.
        if (totalItemCount < previousTotal) {
            this.currentPage = this.startingPageIndex;
            this.previousTotal = totalItemCount;
            if (totalItemCount == 0) {
                this.loading = true;
            }
        }

        // A rise in item count means the last requested page arrived, so a new request is allowed
        // again.
        if (loading && (totalItemCount > previousTotal)) {
            loading = false;
            previousTotal = totalItemCount;
        }

        // With threshold 1 and 20 items, showing the last index 19 gives 20 <= 20, so page 1 is
        // requested. Setting loading blocks repeats until the count grows, and a load that adds no
        // items leaves it blocked.
        if (!loading && (totalItemCount <= (lastVisibleItemPosition + visibleThreshold))) {
            currentPage++;
            onLoadMore(currentPage, totalItemCount);
            loading = true;
        }
    }

    public abstract void onLoadMore(int page, int totalItemsCount);

}
