/*
 * Attaches the comic catalog activity's views to its fields and sends clicks from three controls
 * to the activity's getEvent handler. The constructor finds each view by id under the source view
 * and casts it to the field type. A missing id or a wrong type throws an exception that names the
 * field. The three clickable views are kept in private fields so unbind can remove their
 * listeners. The dangqian and zhiding views are bound twice: once for clicks and once as entries
 * of linearLayouts. unbind may run only once, because target is null after the first call.
 */
package com.dalsato.story.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalsato.story.R;
import com.dalsato.story.ui.view.screcyclerview.SCRecyclerView;

public class DalsatoComicCatalogActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; null after unbind, which makes a second unbind throw.
   */
  private DalsatoComicCatalogActivity target;

  /**
   * Kept only so unbind can detach this view's listener; the activity gets it through
   * linearLayouts instead.
   */
  private View dangqianView;

  private View muluLayoutView;

  private View zhidingView;

  public DalsatoComicCatalogActivity_ViewBinding(DalsatoComicCatalogActivity target) {
    // The decor view is the lookup root, so views from the activity's whole window layout are
    // found.
    this(target, target.getWindow().getDecorView());
  }

  public DalsatoComicCatalogActivity_ViewBinding(final DalsatoComicCatalogActivity target,
      View source) {
    this.target = target;

    View view;
    target.layout = Utils.findRequiredViewAsType(source, R.id.activity_comic_catalog_layout, "field 'layout'", FrameLayout.class);
    target.backImg = Utils.findRequiredViewAsType(source, R.id.public_sns_topbar_back_img, "field 'backImg'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.activity_comic_catalog_recyclerView, "field 'recyclerView'", SCRecyclerView.class);
    target.noResultLayout = Utils.findRequiredViewAsType(source, R.id.fragment_option_noresult, "field 'noResultLayout'", LinearLayout.class);
    target.noResultText = Utils.findRequiredViewAsType(source, R.id.fragment_option_noresult_text, "field 'noResultText'", TextView.class);
    target.fragment_comicinfo_mulu_xu = Utils.findRequiredViewAsType(source, R.id.fragment_comicinfo_mulu_xu, "field 'fragment_comicinfo_mulu_xu'", TextView.class);
    target.fragment_comicinfo_mulu_xu_img = Utils.findRequiredViewAsType(source, R.id.fragment_comicinfo_mulu_xu_img, "field 'fragment_comicinfo_mulu_xu_img'", ImageView.class);
    // The view is found untyped once so the same instance can fill the field and be stored for
    // listener removal.
    view = Utils.findRequiredView(source, R.id.fragment_comicinfo_mulu_layout, "field 'fragmentComicinfoMuluLayout' and method 'getEvent'");
    target.fragmentComicinfoMuluLayout = Utils.castView(view, R.id.fragment_comicinfo_mulu_layout, "field 'fragmentComicinfoMuluLayout'", RelativeLayout.class);
    muluLayoutView = view;
    // Rapid repeat taps are dropped by the debouncing listener; getEvent receives the clicked view
    // and has to branch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.getEvent(v);
      }
    });
    target.fragment_comicinfo_mulu_zhiding_img = Utils.findRequiredViewAsType(source, R.id.fragment_comicinfo_mulu_zhiding_img, "field 'fragment_comicinfo_mulu_zhiding_img'", ImageView.class);
    target.fragmentComicinfoMuluDangqianLayout = Utils.findRequiredViewAsType(source, R.id.fragment_comicinfo_mulu_dangqian_layout, "field 'fragmentComicinfoMuluDangqianLayout'", RelativeLayout.class);
    // This click-only binding has no activity field; the same view is added to linearLayouts
    // below.
    view = Utils.findRequiredView(source, R.id.fragment_comicinfo_mulu_dangqian, "method 'getEvent'");
    dangqianView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.getEvent(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_comicinfo_mulu_zhiding, "method 'getEvent'");
    zhidingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.getEvent(v);
      }
    });
    // Despite its name, this list holds FrameLayouts: the dangqian view first, then the zhiding
    // view. Both lookups are required, so neither entry is ever filtered out.
    target.linearLayouts = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.fragment_comicinfo_mulu_dangqian, "field 'linearLayouts'", FrameLayout.class), Utils.findRequiredViewAsType(source, R.id.fragment_comicinfo_mulu_zhiding, "field 'linearLayouts'", FrameLayout.class));
  }

  @Override
  public void unbind() {
    DalsatoComicCatalogActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the rest, so a repeated call fails the null check.
    this.target = null;

    target.layout = null;
    target.backImg = null;
    target.recyclerView = null;
    target.noResultLayout = null;
    target.noResultText = null;
    target.fragment_comicinfo_mulu_xu = null;
    target.fragment_comicinfo_mulu_xu_img = null;
    target.fragmentComicinfoMuluLayout = null;
    target.fragment_comicinfo_mulu_zhiding_img = null;
    target.fragmentComicinfoMuluDangqianLayout = null;
    target.linearLayouts = null;

    // Detaching the listeners stops these views from holding anonymous listeners that still
    // reference the activity.
    muluLayoutView.setOnClickListener(null);
    muluLayoutView = null;
    dangqianView.setOnClickListener(null);
    dangqianView = null;
    zhidingView.setOnClickListener(null);
    zhidingView = null;
  }
}
