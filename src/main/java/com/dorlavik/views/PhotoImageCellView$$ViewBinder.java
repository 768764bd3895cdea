/*
 * Connects the three ImageView fields of a PhotoImageCellView to the views with matching ids
 * inside source, as ButterKnife.bind does in PhotoImageCellView.initView. findRequiredView fails
 * with the quoted field name when an id is missing, and castView gives the found view the field's
 * type.
 */
package com.dorlavik.views;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.fenterio.merchant.R;

public class PhotoImageCellView$$ViewBinder<T extends PhotoImageCellView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.self_emeployer_img_icon, "field 'selfEmeployerImgIcon'");
    target.selfEmeployerImgIcon = finder.castView(view, R.id.self_emeployer_img_icon, "field 'selfEmeployerImgIcon'");
    view = finder.findRequiredView(source, R.id.self_emeployer_img_info_view, "field 'selfEmeployerImgInfoView'");
    target.selfEmeployerImgInfoView = finder.castView(view, R.id.self_emeployer_img_info_view, "field 'selfEmeployerImgInfoView'");
    view = finder.findRequiredView(source, R.id.self_emeployer_img_info_uplooad, "field 'selfEmeployerImgInfoUplooad'");
    target.selfEmeployerImgInfoUplooad = finder.castView(view, R.id.self_emeployer_img_info_uplooad, "field 'selfEmeployerImgInfoUplooad'");
  }

  /**
   * Clearing the fields lets the views be released once the target is unbound.
   */
  @Override public void unbind(T target) {
    target.selfEmeployerImgIcon = null;
    target.selfEmeployerImgInfoView = null;
    target.selfEmeployerImgInfoUplooad = null;
  }
}
