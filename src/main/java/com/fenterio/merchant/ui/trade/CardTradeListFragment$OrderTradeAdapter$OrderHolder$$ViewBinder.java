/*
 * Binds the five views of one trade row to an OrderHolder: bind finds each view by id in the row
 * and stores it in the matching holder field, and unbind clears those fields again.
 */
package com.fenterio.merchant.ui.trade;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenterio.merchant.R;

public class CardTradeListFragment$OrderTradeAdapter$OrderHolder$$ViewBinder<T extends CardTradeListFragment.OrderTradeAdapter.OrderHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair looks up the view by id, with the quoted field name used in the error if the view
    // is missing, then casts it to the field's type: ImageView for the status icon, TextView for
    // the four text cells.
    view = finder.findRequiredView(source, R.id.realtime_status, "field 'realtimeStatus'");
    target.realtimeStatus = finder.castView(view, R.id.realtime_status, "field 'realtimeStatus'");
    view = finder.findRequiredView(source, R.id.realtime_txt_1, "field 'realtimeTxt1'");
    target.realtimeTxt1 = finder.castView(view, R.id.realtime_txt_1, "field 'realtimeTxt1'");
    view = finder.findRequiredView(source, R.id.realtime_txt_2, "field 'realtimeTxt2'");
    target.realtimeTxt2 = finder.castView(view, R.id.realtime_txt_2, "field 'realtimeTxt2'");
    view = finder.findRequiredView(source, R.id.realtime_txt_3, "field 'realtimeTxt3'");
    target.realtimeTxt3 = finder.castView(view, R.id.realtime_txt_3, "field 'realtimeTxt3'");
    view = finder.findRequiredView(source, R.id.realtime_txt_4, "field 'realtimeTxt4'");
    target.realtimeTxt4 = finder.castView(view, R.id.realtime_txt_4, "field 'realtimeTxt4'");
  }

  @Override
  public void unbind(T target) {
    target.realtimeStatus = null;
    target.realtimeTxt1 = null;
    target.realtimeTxt2 = null;
    target.realtimeTxt3 = null;
    target.realtimeTxt4 = null;
  }
}
