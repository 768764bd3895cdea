/*
 * Connects the four text views of a VCardTradeListFragment row to its holder: bind finds the views
 * by id and casts them into the fields, and unbind nulls those fields.
 */
package com.fenterio.merchant.ui.trade;

import android.view.View;

import butterknife.ButterKnife;

import com.fenterio.merchant.R;

public class VCardTradeListFragment$OrderTradeAdapter$OrderHolder$$ViewBinder<T extends VCardTradeListFragment.OrderTradeAdapter.OrderHolder> implements ButterKnife.ViewBinder<T> {
	@Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
		View view;
		// Fields are matched to ids by position, not by name: date to txt_1, amount to txt_2,
		// status to txt_3 and paydate to txt_4. A missing id fails with the quoted field name.
		view = finder.findRequiredView(source, R.id.tradeheader_txt_1, "field 'tradeorderTxtDate'");
		target.tradeorderTxtDate = finder.castView(view, R.id.tradeheader_txt_1, "field 'tradeorderTxtDate'");
		view = finder.findRequiredView(source, R.id.tradeheader_txt_2, "field 'tradeorderTxtAmt'");
		target.tradeorderTxtAmt = finder.castView(view, R.id.tradeheader_txt_2, "field 'tradeorderTxtAmt'");
		view = finder.findRequiredView(source, R.id.tradeheader_txt_3, "field 'tradeorderTxtStatus'");
		target.tradeorderTxtStatus = finder.castView(view, R.id.tradeheader_txt_3, "field 'tradeorderTxtStatus'");
		view = finder.findRequiredView(source, R.id.tradeheader_txt_4, "field 'tradeorderTxtPaydate'");
		target.tradeorderTxtPaydate = finder.castView(view, R.id.tradeheader_txt_4, "field 'tradeorderTxtPaydate'");
	}

	@Override public void unbind(T target) {
		target.tradeorderTxtDate = null;
		target.tradeorderTxtAmt = null;
		target.tradeorderTxtStatus = null;
		target.tradeorderTxtPaydate = null;
	}
}
