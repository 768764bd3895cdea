package com.malinskiy.superrecyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.baoyz.widget.PullRefreshLayout;
import com.fenterio.merchant.util.LoaderMoreAdapter;

/**
 * A RecyclerView inside a PullRefreshLayout. It asks its OnMoreListener for the next page once the
 * list is scrolled near its end while the service reports more rows than are loaded. New data in
 * the adapter, or restoreAdapter, ends both the refresh and the load-more state.
 */
public class SuperRecyclerView extends FrameLayout {

    /**
     * More rows are asked for when the last visible row is this close to the end.
     */
    private static final int ITEM_LEFT_TO_LOAD_MORE = 3;

    private PullRefreshLayout mPullRefreshLayout;
    private RecyclerView mRecyclerView;
    private OnMoreListener mOnMoreListener;
    private int mServerDataCount;
    private boolean isLoadingMore;

    private final RecyclerView.AdapterDataObserver mDataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            restoreAdapter();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            restoreAdapter();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            restoreAdapter();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            restoreAdapter();
        }
    };

    public SuperRecyclerView(Context context) {
        this(context, null);
    }

    public SuperRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuperRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mPullRefreshLayout = new PullRefreshLayout(context);
        // Pulling does nothing until a refresh listener is set.
        mPullRefreshLayout.setEnabled(false);
        mRecyclerView = new RecyclerView(context);
        mPullRefreshLayout.addView(mRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mPullRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                askMoreIfNeeded();
            }
        });
    }

    private void askMoreIfNeeded() {
        if (mOnMoreListener == null || isLoadingMore) return;
        int overallItemsCount = getLoaderMoreCount();
        if (overallItemsCount >= mServerDataCount) return;
        int maxLastVisiblePosition = RecyclerView.NO_POSITION;
        for (int i = 0; i < mRecyclerView.getChildCount(); i++) {
            maxLastVisiblePosition = Math.max(maxLastVisiblePosition,
                    mRecyclerView.getChildAdapterPosition(mRecyclerView.getChildAt(i)));
        }
        if (maxLastVisiblePosition >= 0
                && maxLastVisiblePosition >= overallItemsCount - ITEM_LEFT_TO_LOAD_MORE) {
            isLoadingMore = true;
            mOnMoreListener.onMoreAsked(overallItemsCount, ITEM_LEFT_TO_LOAD_MORE, maxLastVisiblePosition);
        }
    }

    /**
     * A vertical list.
     */
    public void initDefaultStyle() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    public void setLayoutManager(RecyclerView.LayoutManager manager) {
        mRecyclerView.setLayoutManager(manager);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        mRecyclerView.addItemDecoration(decoration);
    }

    /**
     * A new adapter counts as new data, so it ends the refresh and load-more states.
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        RecyclerView.Adapter old = mRecyclerView.getAdapter();
        if (old != null) {
            old.unregisterAdapterDataObserver(mDataObserver);
        }
        mRecyclerView.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(mDataObserver);
        }
        restoreAdapter();
    }

    public RecyclerView.Adapter getAdapter() {
        return mRecyclerView.getAdapter();
    }

    /**
     * The adapter when it is a LoaderMoreAdapter, otherwise null.
     */
    public LoaderMoreAdapter getLoaderMoreAdapter() {
        RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
        return adapter instanceof LoaderMoreAdapter ? (LoaderMoreAdapter) adapter : null;
    }

    /**
     * The number of rows loaded so far; 0 without an adapter.
     */
    public int getLoaderMoreCount() {
        RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /**
     * The total number of rows the service reported.
     */
    public void setServerDataCount(int serverDataCount) {
        mServerDataCount = serverDataCount;
    }

    public void setOnMoreListener(OnMoreListener listener) {
        mOnMoreListener = listener;
    }

    public void setRefreshListener(PullRefreshLayout.OnRefreshListener listener) {
        mPullRefreshLayout.setOnRefreshListener(listener);
        mPullRefreshLayout.setEnabled(listener != null);
    }

    public void setRefreashing(boolean refreshing) {
        mPullRefreshLayout.setRefreshing(refreshing);
    }

    /**
     * Ends refreshing and loading more.
     */
    public void restoreAdapter() {
        mPullRefreshLayout.setRefreshing(false);
        isLoadingMore = false;
    }
}
