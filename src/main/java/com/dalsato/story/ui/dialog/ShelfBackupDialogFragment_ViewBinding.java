/*
 * Butter Knife binding for ShelfBackupDialogFragment. It looks up the layout, the four text views
 * and the two image views, and sends debounced clicks from the check row, cancel and confirm views
 * to onDialogBackupOnclick. unbind clears the fields and listeners and fails if called twice.
 */
package com.dalsato.story.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalsato.story.R;

public class ShelfBackupDialogFragment_ViewBinding implements Unbinder {
  private ShelfBackupDialogFragment target;

  /**
   * All three clickable views are kept so unbind can detach their listeners.
   */
  private View checkLayoutView;

  private View cancelView;

  private View comfitView;

  public ShelfBackupDialogFragment_ViewBinding(final ShelfBackupDialogFragment target,
      View source) {
    this.target = target;

    View view;
    target.layout = Utils.findRequiredViewAsType(source, R.id.dialog_shelf_backup_layout, "field 'layout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.dialog_shelf_backup_check_layout, "method 'onDialogBackupOnclick'");
    checkLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDialogBackupOnclick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_shelf_backup_cancel, "method 'onDialogBackupOnclick'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDialogBackupOnclick(v);
      }
    });
    // The confirm view is bound twice: here as a click target, and below as index 2 of textViews.
    view = Utils.findRequiredView(source, R.id.dialog_shelf_backup_comfit, "method 'onDialogBackupOnclick'");
    comfitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDialogBackupOnclick(v);
      }
    });
    // The list order follows the @BindViews order that the fragment indexes into. Every lookup is
    // required, so a missing id throws instead of shortening the list.
    target.textViews = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.dialog_shelf_backup_title, "field 'textViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.dialog_shelf_backup_info, "field 'textViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.dialog_shelf_backup_comfit, "field 'textViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.dialog_shelf_backup_check_tv, "field 'textViews'", TextView.class));
    // The header image is index 0 and the check-row icon is index 1.
    target.imageViews = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.dialog_shelf_backup_img, "field 'imageViews'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.dialog_shelf_backup_check_image, "field 'imageViews'", ImageView.class));
  }

  @Override
  public void unbind() {
    ShelfBackupDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout = null;
    target.textViews = null;
    target.imageViews = null;

    // Detaching the listeners stops clicks after unbinding from reaching a target whose bound
    // fields are now null.
    checkLayoutView.setOnClickListener(null);
    checkLayoutView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    comfitView.setOnClickListener(null);
    comfitView = null;
  }
}
