package com.fenterio.merchant.ui.my;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.fenterio.merchant.R;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

public class ChooseBankActivity$$ViewBinder<T extends com.fenterio.merchant.ui.my.ChooseBankActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.choosebank_edt_search, "field 'choosebankEdtSearch'");
    target.choosebankEdtSearch = (EditText) finder.castView(view, R.id.choosebank_edt_search, "field 'choosebankEdtSearch'");
    view = finder.findRequiredView(source, R.id.choosebank_srv_recyclerview, "field 'choosebankSrvRecyclerview'");
    target.choosebankSrvRecyclerview = (SuperRecyclerView) finder.castView(view, R.id.choosebank_srv_recyclerview, "field 'choosebankSrvRecyclerview'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields releases the views once the activity is unbound.
    target.choosebankEdtSearch = null;
    target.choosebankSrvRecyclerview = null;
  }
}
