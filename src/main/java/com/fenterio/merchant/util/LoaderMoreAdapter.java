/*
 * Keeps the rows that subclasses bind; loadData either swaps in a copy of a page or appends one,
 * then reports a full data change.
 */
package com.fenterio.merchant.util;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of a paged list: a refresh replaces the rows, a further page is appended.
 */
public abstract class LoaderMoreAdapter<VH extends RecyclerView.ViewHolder, T> extends RecyclerView.Adapter<VH> {

    protected LayoutInflater mInflater;
    protected List<T> mDatas;

    public LoaderMoreAdapter(Context cnt, List<T> datas) {
        mInflater = LayoutInflater.from(cnt);
        mDatas = datas;
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    public void loadData(boolean refresh, List<T> list) {
        if (refresh || mDatas == null) {
            // A copy keeps the caller's list separate; null leaves zero rows, and the next call
            // then replaces again because mDatas is null.
            mDatas = list == null ? null : new ArrayList<T>(list);
        } else if (list != null) {
            mDatas.addAll(list);
        }
        notifyDataSetChanged();
    }
}
