/*
 * Binds the five cells of the about screen into the AboutActivity target by id and routes their
 * clicks to its onClick; unbind clears the same five fields. Each view is looked up with
 * findRequiredView, which throws with the given description if the id is absent from the layout. A
 * layout missing any of these ids therefore fails at bind time rather than later.
 */
package com.fenterio.merchant.ui.setting;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenterio.merchant.R;
import com.dorlavik.views.PreferenceCellView;

public class AboutActivity$$ViewBinder<T extends AboutActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.about_pcv_aboutus, "field 'aboutPcvAboutus' and method 'onClick'");
    target.aboutPcvAboutus = finder.castView(view, R.id.about_pcv_aboutus, "field 'aboutPcvAboutus'");
    // DebouncingOnClickListener drops repeated clicks that arrive before the previous one has been
    // handled, then forwards the view to target.onClick, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.about_pcv_intro, "field 'aboutPcvIntro' and method 'onClick'");
    target.aboutPcvIntro = finder.castView(view, R.id.about_pcv_intro, "field 'aboutPcvIntro'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.about_pcv_checkversion, "field 'aboutPcvCheckversion' and method 'onClick'");
    target.aboutPcvCheckversion = finder.castView(view, R.id.about_pcv_checkversion, "field 'aboutPcvCheckversion'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.about_pcv_cache, "field 'aboutPcvCache' and method 'onClick'");
    target.aboutPcvCache = finder.castView(view, R.id.about_pcv_cache, "field 'aboutPcvCache'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.about_pcv_service, "field 'aboutPcvService' and method 'onClick'");
    target.aboutPcvService = finder.castView(view, R.id.about_pcv_service, "field 'aboutPcvService'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulling the fields lets the activity's own null checks detect that the views are gone after
   * unbind.
   */
  @Override public void unbind(T target) {
    target.aboutPcvAboutus = null;
    target.aboutPcvIntro = null;
    target.aboutPcvCheckversion = null;
    target.aboutPcvCache = null;
    target.aboutPcvService = null;
  }
}
