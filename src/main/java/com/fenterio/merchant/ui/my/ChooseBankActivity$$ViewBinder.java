/*
 * ButterKnife binder for ChooseBankActivity: bind looks up the search field and the recycler by id
 * in the given source and assigns them to the target's fields, and findRequiredView fails if
 * either view is absent; unbind sets both fields back to null.
 */
package com.fenterio.merchant.ui.my;

import android.view.View;

import butterknife.ButterKnife;

import com.fenterio.merchant.R;

public class ChooseBankActivity$$ViewBinder<T extends com.fenterio.merchant.ui.my.ChooseBankActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.choosebank_edt_search, "field 'choosebankEdtSearch'");
    target.choosebankEdtSearch = finder.castView(view, R.id.choosebank_edt_search, "field 'choosebankEdtSearch'");
    view = finder.findRequiredView(source, R.id.choosebank_srv_recyclerview, "field 'choosebankSrvRecyclerview'");
    target.choosebankSrvRecyclerview = finder.castView(view, R.id.choosebank_srv_recyclerview, "field 'choosebankSrvRecyclerview'");
  }

  @Override
  public void unbind(T target) {
    target.choosebankEdtSearch = null;
    target.choosebankSrvRecyclerview = null;
  }
}
