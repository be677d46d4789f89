/*
 * Binds views from a purchase dialog's layout into fields of a PublicPurchaseDialog and sends
 * clicks from four of those views to its single onHeadClick handler. The constructor looks up each
 * view by id and assigns the typed fields. It also keeps the four click-wired views in private
 * fields so that unbind can detach their listeners later. unbind clears every field it assigned
 * plus those listeners, and it can succeed only once per binding.
 */
package com.dalsato.story.ui.dialog;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalsato.story.R;
import com.suke.widget.SwitchButton;

public class PublicPurchaseDialog_ViewBinding implements Unbinder {
  private PublicPurchaseDialog target;

  private View centerLayoutView;

  private View headLayoutView;

  private View headBackView;

  private View headListView;

  public PublicPurchaseDialog_ViewBinding(PublicPurchaseDialog target) {
    // Searches from the root of the dialog's window, so every id bound below must be inside that
    // window's view tree.
    this(target, target.getWindow().getDecorView());
  }

  public PublicPurchaseDialog_ViewBinding(final PublicPurchaseDialog target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType call throws if no view has this id or the view is not of the
    // given class. The quoted text names the field in that error.
    target.dialog_purchase_some_remain = Utils.findRequiredViewAsType(source, R.id.dialog_purchase_some_remain, "field 'dialog_purchase_some_remain'", TextView.class);
    target.dialog_purchase_some_auto_buy = Utils.findRequiredViewAsType(source, R.id.dialog_purchase_some_auto_buy, "field 'dialog_purchase_some_auto_buy'", SwitchButton.class);
    target.dialog_purchase_some_total_price = Utils.findRequiredViewAsType(source, R.id.dialog_purchase_some_total_price, "field 'dialog_purchase_some_total_price'", TextView.class);
    target.dialog_purchase_some_original_price = Utils.findRequiredViewAsType(source, R.id.dialog_purchase_some_original_price, "field 'dialog_purchase_some_original_price'", TextView.class);
    target.dialog_purchase_some_buy = Utils.findRequiredViewAsType(source, R.id.dialog_purchase_some_buy, "field 'dialog_purchase_some_buy'", TextView.class);
    target.dialog_purchase_some_tite = Utils.findRequiredViewAsType(source, R.id.dialog_purchase_some_tite, "field 'dialog_purchase_some_tite'", TextView.class);
    target.purchaseAutoLayout = Utils.findRequiredViewAsType(source, R.id.dialog_purchase_auto, "field 'purchaseAutoLayout'", RelativeLayout.class);
    target.horizontalScrollView = Utils.findRequiredViewAsType(source, R.id.dialog_purchase_HorizontalScrollView, "field 'horizontalScrollView'", HorizontalScrollView.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.dialog_purchase_some_select_rgs, "field 'radioGroup'", RadioGroup.class);
    target.dialog_discount_tv = Utils.findRequiredViewAsType(source, R.id.dialog_discount_tv, "field 'dialog_discount_tv'", TextView.class);
    target.dialog_purchase_some_original_price_layout = Utils.findRequiredView(source, R.id.dialog_purchase_some_original_price_layout, "field 'dialog_purchase_some_original_price_layout'");
    // All four views share onHeadClick, so the handler must tell them apart by the id of the view
    // it receives. The debouncing listener drops a click that comes before the previous one has
    // been handled.
    view = Utils.findRequiredView(source, R.id.dialog_purchase_head_back, "method 'onHeadClick'");
    // This reference is kept only so unbind can remove the listener from this view.
    headBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHeadClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_purchase_head_list, "method 'onHeadClick'");
    headListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHeadClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_purchase_head_layout, "method 'onHeadClick'");
    headLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHeadClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_purchase_center_layout, "method 'onHeadClick'");
    centerLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHeadClick(v);
      }
    });
    // Both divider views go into one list. listFilteringNull drops null entries, but
    // findRequiredView would already have thrown for an absent id.
    target.lines = Utils.listFilteringNull(
        Utils.findRequiredView(source, R.id.dialog_purchase_line2, "field 'lines'"), 
        Utils.findRequiredView(source, R.id.dialog_purchase_line3, "field 'lines'"));
  }

  @Override
  public void unbind() {
    PublicPurchaseDialog target = this.target;
    // Calling unbind a second time fails here instead of clearing the dialog again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // With target nulled first, any later unbind fails at the check above, whatever happens after
    // this point.
    this.target = null;

    target.dialog_purchase_some_remain = null;
    target.dialog_purchase_some_auto_buy = null;
    target.dialog_purchase_some_total_price = null;
    target.dialog_purchase_some_original_price = null;
    target.dialog_purchase_some_buy = null;
    target.dialog_purchase_some_tite = null;
    target.purchaseAutoLayout = null;
    target.horizontalScrollView = null;
    target.radioGroup = null;
    target.dialog_discount_tv = null;
    target.dialog_purchase_some_original_price_layout = null;
    target.lines = null;

    // Removing the listeners before dropping the references stops the views from holding the
    // anonymous listeners, which capture the dialog.
    headBackView.setOnClickListener(null);
    headBackView = null;
    headListView.setOnClickListener(null);
    headListView = null;
    headLayoutView.setOnClickListener(null);
    headLayoutView = null;
    centerLayoutView.setOnClickListener(null);
    centerLayoutView = null;
  }
}
