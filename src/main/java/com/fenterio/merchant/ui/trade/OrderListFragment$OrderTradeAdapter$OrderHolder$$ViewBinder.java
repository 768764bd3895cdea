/*
 * Connects the four text views of one OrderListFragment trade row to its holder: bind looks up
 * each id in the row view and casts it into the matching field, and unbind sets the same four
 * fields back to null.
 */
package com.fenterio.merchant.ui.trade;

import android.view.View;

import butterknife.ButterKnife;

import com.fenterio.merchant.R;

public class OrderListFragment$OrderTradeAdapter$OrderHolder$$ViewBinder<T extends OrderListFragment.OrderTradeAdapter.OrderHolder> implements ButterKnife.ViewBinder<T> {
	@Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
		View view;
		// findRequiredView fails with the quoted field name when the id is absent, so the row
		// layout must contain all four ids.
		view = finder.findRequiredView(source, R.id.tradeheader_txt_1, "field 'tradeheaderTxt1'");
		target.tradeheaderTxt1 = finder.castView(view, R.id.tradeheader_txt_1, "field 'tradeheaderTxt1'");
		view = finder.findRequiredView(source, R.id.tradeheader_txt_2, "field 'tradeheaderTxt2'");
		target.tradeheaderTxt2 = finder.castView(view, R.id.tradeheader_txt_2, "field 'tradeheaderTxt2'");
		view = finder.findRequiredView(source, R.id.tradeheader_txt_3, "field 'tradeheaderTxt3'");
		target.tradeheaderTxt3 = finder.castView(view, R.id.tradeheader_txt_3, "field 'tradeheaderTxt3'");
		view = finder.findRequiredView(source, R.id.tradeheader_txt_4, "field 'tradeheaderTxt4'");
		target.tradeheaderTxt4 = finder.castView(view, R.id.tradeheader_txt_4, "field 'tradeheaderTxt4'");
	}

	@Override public void unbind(T target) {
		target.tradeheaderTxt1 = null;
		target.tradeheaderTxt2 = null;
		target.tradeheaderTxt3 = null;
		target.tradeheaderTxt4 = null;
	}
}
