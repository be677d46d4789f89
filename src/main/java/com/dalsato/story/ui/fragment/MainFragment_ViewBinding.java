/*
 * Binds a MainFragment's top bar, pager, empty-state block, shelf buttons and floating-dialog
 * views from the source tree, and sends taps on eight of them to the single target.onClick. Each
 * clickable view is fetched as a plain View, cast into the fragment's typed field, kept in a
 * private field here and given a debouncing listener. unbind first nulls every fragment field,
 * then uses the private references to remove the listeners, and a second unbind throws.
 */
package com.dalsato.story.ui.fragment;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalsato.story.R;
import com.dalsato.story.ui.view.RoundImageView;
import com.dalsato.story.ui.view.smart.SmartTabLayout;

public class MainFragment_ViewBinding implements Unbinder {
  private MainFragment target;

  /**
   * Each private View field below holds one clickable view, so unbind can still reach it after the
   * fragment's own field has been nulled.
   */
  private View welfareView;

  private View noResultTryView;

  private View searchView;

  private View shelfWelfareView;

  private View shelfSettView;

  private View shelfSetView;

  private View shelfHisView;

  private View coinTipsView;

  public MainFragment_ViewBinding(final MainFragment target, View source) {
    this.target = target;

    View view;
    // Found untyped first so the same View can host the listener and, once castView checks its
    // type, fill the fragment's field; the description string names both the field and the method
    // in any lookup error.
    view = Utils.findRequiredView(source, R.id.public_main_top_select_welfare, "field 'publicMainTopSelectWelfare' and method 'onClick'");
    target.publicMainTopSelectWelfare = Utils.castView(view, R.id.public_main_top_select_welfare, "field 'publicMainTopSelectWelfare'", RelativeLayout.class);
    welfareView = view;
    // The listener passes the tapped View to onClick, so that one method gets taps from all eight
    // views and learns which one fired only from its argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.publicMainTopSelectWelfareImageView = Utils.findRequiredViewAsType(source, R.id.public_main_top_select_welfare_image, "field 'publicMainTopSelectWelfareImageView'", ImageView.class);
    // The stub itself is bound; whatever it later inflates is not bound here.
    target.publicMainTopSelectWelfareViewStub = Utils.findRequiredViewAsType(source, R.id.public_main_top_select_welfare_gif_view_stub, "field 'publicMainTopSelectWelfareViewStub'", ViewStub.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.fragment_public_main_layout, "field 'layout'", LinearLayout.class);
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.fragment_public_main_store_top, "field 'topLayout'", RelativeLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.fragment_pubic_main_ViewPager, "field 'viewPager'", ViewPager.class);
    // The empty-state ids used here, fragment_option_noresult and its _text and _try children, are
    // the same ids the other bindings in this package look up.
    target.noResultLayout = Utils.findRequiredViewAsType(source, R.id.fragment_option_noresult, "field 'noResultLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.fragment_option_noresult_try, "field 'noResultTry' and method 'onClick'");
    target.noResultTry = Utils.castView(view, R.id.fragment_option_noresult_try, "field 'noResultTry'", TextView.class);
    noResultTryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.noResultText = Utils.findRequiredViewAsType(source, R.id.fragment_option_noresult_text, "field 'noResultText'", TextView.class);
    target.topSelectLayout = Utils.findRequiredViewAsType(source, R.id.public_main_top_select_layout, "field 'topSelectLayout'", RelativeLayout.class);
    target.topSelectSearchLayout = Utils.findRequiredViewAsType(source, R.id.public_main_top_select_search_layout, "field 'topSelectSearchLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.public_main_top_select_search, "field 'tabSearchLayout' and method 'onClick'");
    target.tabSearchLayout = Utils.castView(view, R.id.public_main_top_select_search, "field 'tabSearchLayout'", RelativeLayout.class);
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The tab layout and the ViewPager are bound separately; this binding does not link them.
    target.smartTabLayout = Utils.findRequiredViewAsType(source, R.id.public_main_top_select_tab, "field 'smartTabLayout'", SmartTabLayout.class);
    target.topShelfLayout = Utils.findRequiredViewAsType(source, R.id.public_main_top_select_shelf_layout, "field 'topShelfLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.fragment_shelf_welfare, "field 'fragment_shelf_welfare' and method 'onClick'");
    target.fragment_shelf_welfare = Utils.castView(view, R.id.fragment_shelf_welfare, "field 'fragment_shelf_welfare'", ImageView.class);
    shelfWelfareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_shelf_sett, "field 'fragment_shelf_sett' and method 'onClick'");
    target.fragment_shelf_sett = Utils.castView(view, R.id.fragment_shelf_sett, "field 'fragment_shelf_sett'", TextView.class);
    shelfSettView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_shelf_set, "field 'fragment_shelf_set' and method 'onClick'");
    target.fragment_shelf_set = Utils.castView(view, R.id.fragment_shelf_set, "field 'fragment_shelf_set'", ImageView.class);
    shelfSetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_shelf_his, "field 'fragment_shelf_his' and method 'onClick'");
    target.fragment_shelf_his = Utils.castView(view, R.id.fragment_shelf_his, "field 'fragment_shelf_his'", ImageView.class);
    shelfHisView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Bound as plain View with no cast, so any view type under this id fits, and this binding sets
    // no click listener on it.
    target.public_main_top_select_store_line = Utils.findRequiredView(source, R.id.public_main_top_select_store_line, "field 'public_main_top_select_store_line'");
    target.floatingDialogImageView = Utils.findRequiredViewAsType(source, R.id.bottom_floating_dialog_image, "field 'floatingDialogImageView'", RoundImageView.class);
    // The close view is likewise bound untyped and gets no listener from this binding.
    target.floatingDialogCloseView = Utils.findRequiredView(source, R.id.bottom_floating_dialog_close, "field 'floatingDialogCloseView'");
    target.floatingDialogCountDownTv = Utils.findRequiredViewAsType(source, R.id.dialog_new_activity_count_down_time, "field 'floatingDialogCountDownTv'", TextView.class);
    // The coin-tips text is the eighth and last view routed to onClick.
    view = Utils.findRequiredView(source, R.id.discover_task_coin_tips_tv, "field 'discoverTaskCoinsTipsTv' and method 'onClick'");
    target.discoverTaskCoinsTipsTv = Utils.castView(view, R.id.discover_task_coin_tips_tv, "field 'discoverTaskCoinsTipsTv'", TextView.class);
    coinTipsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Clears the fragment's fields first and the listeners after; the listener hosts are reached
   * through this class's own fields, so the order does not lose them.
   */
  @Override
  public void unbind() {
    MainFragment target = this.target;
    // target doubles as the bound flag: null after the first unbind, so a repeat call fails with
    // this message.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.publicMainTopSelectWelfare = null;
    target.publicMainTopSelectWelfareImageView = null;
    target.publicMainTopSelectWelfareViewStub = null;
    target.layout = null;
    target.topLayout = null;
    target.viewPager = null;
    target.noResultLayout = null;
    target.noResultTry = null;
    target.noResultText = null;
    target.topSelectLayout = null;
    target.topSelectSearchLayout = null;
    target.tabSearchLayout = null;
    target.smartTabLayout = null;
    target.topShelfLayout = null;
    target.fragment_shelf_welfare = null;
    target.fragment_shelf_sett = null;
    target.fragment_shelf_set = null;
    target.fragment_shelf_his = null;
    target.public_main_top_select_store_line = null;
    target.floatingDialogImageView = null;
    target.floatingDialogCloseView = null;
    target.floatingDialogCountDownTv = null;
    target.discoverTaskCoinsTipsTv = null;

    // Removing each listener releases the anonymous class, which captures target and would
    // otherwise keep the fragment reachable for as long as the view lives.
    welfareView.setOnClickListener(null);
    welfareView = null;
    noResultTryView.setOnClickListener(null);
    noResultTryView = null;
    searchView.setOnClickListener(null);
    searchView = null;
    shelfWelfareView.setOnClickListener(null);
    shelfWelfareView = null;
    shelfSettView.setOnClickListener(null);
    shelfSettView = null;
    shelfSetView.setOnClickListener(null);
    shelfSetView = null;
    shelfHisView.setOnClickListener(null);
    shelfHisView = null;
    coinTipsView.setOnClickListener(null);
    coinTipsView = null;
  }
}
