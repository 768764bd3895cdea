/*
 * Wires MerchantHomeActivity's two FrameLayout containers, the trade-flow host and the QR-code
 * host, to their layout views by id. unbind nulls both fields.
 */
package com.fenterio.merchant.ui.merchant;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.fenterio.merchant.R;

public class MerchantHomeActivity$$ViewBinder<T extends MerchantHomeActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Both ids are required, so binding fails if either container is missing from the views
        // that source holds.
        View view;
        view = finder.findRequiredView(source, R.id.merchanthome_frl_tradeflow, "field 'merchanthomeFrlTradeflow'");
        target.merchanthomeFrlTradeflow = finder.castView(view, R.id.merchanthome_frl_tradeflow, "field 'merchanthomeFrlTradeflow'");
        view = finder.findRequiredView(source, R.id.merchanthome_frl_ercode, "field 'merchanthomeFrlErcode'");
        target.merchanthomeFrlErcode = finder.castView(view, R.id.merchanthome_frl_ercode, "field 'merchanthomeFrlErcode'");
    }

    @Override
    public void unbind(T target) {
        target.merchanthomeFrlTradeflow = null;
        target.merchanthomeFrlErcode = null;
    }
}
