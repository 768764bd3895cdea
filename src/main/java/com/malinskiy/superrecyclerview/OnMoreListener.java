package com.malinskiy.superrecyclerview;

/**
 * Asked by SuperRecyclerView when the list nears its end and the service has more rows.
 */
public interface OnMoreListener {
    void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition);
}
