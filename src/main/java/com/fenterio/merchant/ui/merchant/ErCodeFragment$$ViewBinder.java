/*
 * Wires ErCodeFragment's four view fields to their layout views by id, and clears them again. bind
 * looks up each required view in source and casts it to the field's type. unbind nulls the same
 * four fields so the fragment no longer holds those views.
 */
package com.fenterio.merchant.ui.merchant;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenterio.merchant.R;
import com.dorlavik.views.SpinnerCellView;

public class ErCodeFragment$$ViewBinder<T extends ErCodeFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Each pair first finds a required view by id, so binding fails if the layout lacks any of
        // these ids. It then casts that view to the declared type of the target field.
        View view;
        view = finder.findRequiredView(source, R.id.ercode_img_membercode, "field 'ercodeImgMembercode'");
        target.ercodeImgMembercode = finder.castView(view, R.id.ercode_img_membercode, "field 'ercodeImgMembercode'");
        view = finder.findRequiredView(source, R.id.ercode_txt_memberdescribe, "field 'ercodeTxtMemberdescribe'");
        target.ercodeTxtMemberdescribe = finder.castView(view, R.id.ercode_txt_memberdescribe, "field 'ercodeTxtMemberdescribe'");
        view = finder.findRequiredView(source, R.id.ercode_txt_exit, "field 'ercodeTxtExit'");
        target.ercodeTxtExit = finder.castView(view, R.id.ercode_txt_exit, "field 'ercodeTxtExit'");
        view = finder.findRequiredView(source, R.id.ercode_scv_title, "field 'ercodeScvTitle'");
        target.ercodeScvTitle = finder.castView(view, R.id.ercode_scv_title, "field 'ercodeScvTitle'");
    }

    @Override
    public void unbind(T target) {
        target.ercodeImgMembercode = null;
        target.ercodeTxtMemberdescribe = null;
        target.ercodeTxtExit = null;
        target.ercodeScvTitle = null;
    }
}
