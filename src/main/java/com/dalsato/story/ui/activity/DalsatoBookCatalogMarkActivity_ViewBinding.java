/*
 * Wires a catalog-and-bookmark screen's views to its activity: the constructor looks up each view
 * by id under a root view, casts it and stores it on the activity. Two clickable views send
 * debounced clicks to the activity's single getEvent handler. unbind undoes this by nulling the
 * fields and detaching the listeners, and it may run only once per binding.
 */
package com.dalsato.story.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalsato.story.R;
import com.dalsato.story.ui.view.smart.SmartTabLayout;

public class DalsatoBookCatalogMarkActivity_ViewBinding implements Unbinder {
  private DalsatoBookCatalogMarkActivity target;

  private View orderView;

  private View backView;

  public DalsatoBookCatalogMarkActivity_ViewBinding(DalsatoBookCatalogMarkActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's views must already be in
    // its window when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public DalsatoBookCatalogMarkActivity_ViewBinding(final DalsatoBookCatalogMarkActivity target,
      View source) {
    this.target = target;

    View view;
    target.layout = Utils.findRequiredViewAsType(source, R.id.activity_book_catalog_mark_layout, "field 'layout'", LinearLayout.class);
    target.backImg = Utils.findRequiredViewAsType(source, R.id.activity_book_catalog_mark_back_img, "field 'backImg'", ImageView.class);
    target.smartTabLayout = Utils.findRequiredViewAsType(source, R.id.book_catalog_mark_smartTabLayout, "field 'smartTabLayout'", SmartTabLayout.class);
    // One lookup serves both the orderLayout field and the click listener; a missing id makes the
    // lookup throw with this description.
    view = Utils.findRequiredView(source, R.id.book_catalog_mark_order, "field 'orderLayout' and method 'getEvent'");
    target.orderLayout = Utils.castView(view, R.id.book_catalog_mark_order, "field 'orderLayout'", RelativeLayout.class);
    orderView = view;
    // Debouncing drops rapid repeat taps, and getEvent receives the clicked view itself.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.getEvent(clicked);
      }
    });
    target.orderImage = Utils.findRequiredViewAsType(source, R.id.book_catalog_mark_order_img, "field 'orderImage'", ImageView.class);
    target.line = Utils.findRequiredView(source, R.id.public_list_line_id, "field 'line'");
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.book_catalog_mark_viewPager, "field 'viewPager'", ViewPager.class);
    // The back view is bound only for its click, so backView is the only reference kept for
    // detaching the listener later.
    view = Utils.findRequiredView(source, R.id.book_catalog_mark_back, "method 'getEvent'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.getEvent(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    DalsatoBookCatalogMarkActivity target = this.target;
    // A second call throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout = null;
    target.backImg = null;
    target.smartTabLayout = null;
    target.orderLayout = null;
    target.orderImage = null;
    target.line = null;
    target.viewPager = null;

    // Removing the listeners drops the anonymous classes that capture target, so these views no
    // longer hold the activity.
    orderView.setOnClickListener(null);
    orderView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
