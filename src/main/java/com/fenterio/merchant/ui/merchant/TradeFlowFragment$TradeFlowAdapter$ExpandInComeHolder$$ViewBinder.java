/*
 * Binds the four text columns of one trade row holder. bind looks up each required view in the row
 * layout by id and casts it onto the matching field, and unbind nulls all four again. The holder's
 * constructor calls bind, so a row layout missing any of these ids fails when the holder is built
 * rather than when data is shown.
 */
package com.fenterio.merchant.ui.merchant;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenterio.merchant.R;

public class TradeFlowFragment$TradeFlowAdapter$ExpandInComeHolder$$ViewBinder<T extends com.fenterio.merchant.ui.merchant.TradeFlowFragment.TradeFlowAdapter.ExpandInComeHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tradeheader_txt_1, "field 'tradeheaderTxt1'");
    target.tradeheaderTxt1 = finder.castView(view, R.id.tradeheader_txt_1, "field 'tradeheaderTxt1'");
    view = finder.findRequiredView(source, R.id.tradeheader_txt_2, "field 'tradeheaderTxt2'");
    target.tradeheaderTxt2 = finder.castView(view, R.id.tradeheader_txt_2, "field 'tradeheaderTxt2'");
    view = finder.findRequiredView(source, R.id.tradeheader_txt_3, "field 'tradeheaderTxt3'");
    target.tradeheaderTxt3 = finder.castView(view, R.id.tradeheader_txt_3, "field 'tradeheaderTxt3'");
    view = finder.findRequiredView(source, R.id.tradeheader_txt_4, "field 'tradeheaderTxt4'");
    target.tradeheaderTxt4 = finder.castView(view, R.id.tradeheader_txt_4, "field 'tradeheaderTxt4'");
  }

  /**
   * Only the fields are cleared, because this binder sets no listeners that would need releasing.
   */
  @Override public void unbind(T target) {
    target.tradeheaderTxt1 = null;
    target.tradeheaderTxt2 = null;
    target.tradeheaderTxt3 = null;
    target.tradeheaderTxt4 = null;
  }
}
