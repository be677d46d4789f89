/*
 * Binds the views of ReadHeadMoreDialog's layout to that dialog's fields, sends clicks on four
 * views to its onClick, and undoes all of it in unbind. The constructor looks up each view by id
 * in source and throws if a required one is absent. It keeps the four clickable views in this
 * object's own fields so that unbind can detach their listeners later. unbind works only once per
 * binding: it clears target first, so a second call finds it null.
 */
package com.dalsato.story.ui.read.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalsato.story.R;
import com.suke.widget.SwitchButton;

public class ReadHeadMoreDialog_ViewBinding implements Unbinder {
  private ReadHeadMoreDialog target;

  /**
   * Held only so unbind can remove the listener; the dialog itself gets no field for this view or
   * the three below.
   */
  private View coverLayoutView;

  private View bookmarkView;

  private View bookShareView;

  private View closeView;

  public ReadHeadMoreDialog_ViewBinding(ReadHeadMoreDialog target, View source) {
    this.target = target;

    View view;
    target.dialogReadHeadMoreLayout = Utils.findRequiredViewAsType(source, R.id.dialog_read_head_layout, "field 'dialogReadHeadMoreLayout'", LinearLayout.class);
    target.dialogReadHeadMoreCover = Utils.findRequiredViewAsType(source, R.id.dialog_read_head_cover, "field 'dialogReadHeadMoreCover'", ImageView.class);
    target.dialogReadHeadStatus = Utils.findRequiredViewAsType(source, R.id.dialog_read_head_status, "field 'dialogReadHeadStatus'", TextView.class);
    target.dialogReadHeadSwitchButton = Utils.findRequiredViewAsType(source, R.id.dialog_read_head_auto_purchase_switchButton, "field 'dialogReadHeadSwitchButton'", SwitchButton.class);
    view = Utils.findRequiredView(source, R.id.dialog_read_head_cover_layout, "method 'onClick'");
    coverLayoutView = view;
    // The debouncing listener drops a click that follows another too quickly. All four views
    // forward to the same target.onClick, which must tell them apart by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_read_head_bookmark, "method 'onClick'");
    bookmarkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_read_head_book_share, "method 'onClick'");
    bookShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_read_head_close, "method 'onClick'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The list keeps the order of the ids below, so index 0 is the dialog_read_head_into image,
    // and index 0 of the text list is dialog_read_head_name. Any dialog code that reads these
    // lists by position depends on that order.
    target.dialogReadHeadImgList = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.dialog_read_head_into, "field 'dialogReadHeadImgList'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.dialog_read_head_book_img, "field 'dialogReadHeadImgList'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.dialog_read_head_book_share_tv_into, "field 'dialogReadHeadImgList'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.dialog_read_head_bookmark_img, "field 'dialogReadHeadImgList'", ImageView.class));
    target.dialogReadHeadTextList = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.dialog_read_head_name, "field 'dialogReadHeadTextList'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.dialog_read_head_book_share_tv, "field 'dialogReadHeadTextList'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.dialog_read_head_bookmark_title, "field 'dialogReadHeadTextList'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.dialog_read_head_close_tv, "field 'dialogReadHeadTextList'", TextView.class));
  }

  @Override
  public void unbind() {
    ReadHeadMoreDialog target = this.target;
    // A second unbind throws here, before it would reach the listener fields that the first call
    // already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dialogReadHeadMoreLayout = null;
    target.dialogReadHeadMoreCover = null;
    target.dialogReadHeadStatus = null;
    target.dialogReadHeadSwitchButton = null;
    target.dialogReadHeadImgList = null;
    target.dialogReadHeadTextList = null;

    // Clearing each listener drops the anonymous class that captured target, so these views no
    // longer reach the dialog once unbinding is done.
    coverLayoutView.setOnClickListener(null);
    coverLayoutView = null;
    bookmarkView.setOnClickListener(null);
    bookmarkView = null;
    bookShareView.setOnClickListener(null);
    bookShareView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
