/*
 * Binds the tab indicator and view pager of OrderListActivity to its fields by id, and clears both
 * fields on unbind.
 */
package com.fenterio.merchant.ui.trade;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.fenterio.merchant.R;
import com.dorlavik.views.indicator.TabLongPageIndicator;

public class OrderListActivity$$ViewBinder<T extends OrderListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field name if the id is absent; castView then casts
    // the view to the field's type.
    view = finder.findRequiredView(source, R.id.clouduserbuy_tabpageindicator, "field 'clouduserbuyTabpageindicator'");
    target.clouduserbuyTabpageindicator = finder.castView(view, R.id.clouduserbuy_tabpageindicator, "field 'clouduserbuyTabpageindicator'");
    view = finder.findRequiredView(source, R.id.clouduserbuy_viewpage, "field 'clouduserbuyViewpage'");
    target.clouduserbuyViewpage = finder.castView(view, R.id.clouduserbuy_viewpage, "field 'clouduserbuyViewpage'");
  }

  @Override
  public void unbind(T target) {
    target.clouduserbuyTabpageindicator = null;
    target.clouduserbuyViewpage = null;
  }
}
