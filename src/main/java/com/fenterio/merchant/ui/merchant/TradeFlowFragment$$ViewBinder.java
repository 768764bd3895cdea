/*
 * Binds TradeFlowFragment's views from a layout source. bind looks up each required view by id,
 * casts it onto the target's field and connects the refresh button to the fragment's onClick.
 * unbind nulls the same three fields, so the fragment's null checks can tell that the views are
 * gone.
 */
package com.fenterio.merchant.ui.merchant;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenterio.merchant.R;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

public class TradeFlowFragment$$ViewBinder<T extends com.fenterio.merchant.ui.merchant.TradeFlowFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tradelist_txt_title, "field 'tradelistTxtTitle'");
    target.tradelistTxtTitle = finder.castView(view, R.id.tradelist_txt_title, "field 'tradelistTxtTitle'");
    view = finder.findRequiredView(source, R.id.tradelist_btn_refreash, "field 'tradelistBtnRefreash' and method 'onClick'");
    target.tradelistBtnRefreash = finder.castView(view, R.id.tradelist_btn_refreash, "field 'tradelistBtnRefreash'");
    // DebouncingOnClickListener drops clicks that come too soon after one it has already handled,
    // so rapid taps do not reach onClick several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_frame, "field 'mSuperRecyclerView'");
    target.mSuperRecyclerView = finder.castView(view, R.id.activity_frame, "field 'mSuperRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.tradelistTxtTitle = null;
    target.tradelistBtnRefreash = null;
    target.mSuperRecyclerView = null;
  }
}
