/*
 * Looks up the task center activity's views by id under a root view and stores them in the
 * activity's fields. It also routes clicks on the toolbar back layout to the activity's onClick
 * method through a debounced listener. unbind may run only once; it nulls those fields and removes
 * the listener.
 */
package com.dalsato.story.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalsato.story.R;
import com.dalsato.story.ui.view.RoundImageView;
import com.dalsato.story.ui.view.screcyclerview.SCRecyclerView;

public class DalsatoTaskCenterActivity_ViewBinding implements Unbinder {
  private DalsatoTaskCenterActivity target;

  /**
   * The back layout has no field in the activity, so this reference exists only so that unbind can
   * remove its listener.
   */
  private View backLayoutView;

  public DalsatoTaskCenterActivity_ViewBinding(DalsatoTaskCenterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DalsatoTaskCenterActivity_ViewBinding(final DalsatoTaskCenterActivity target, View source) {
    this.target = target;

    View view;
    target.layout = Utils.findRequiredViewAsType(source, R.id.activity_task_center_layout, "field 'layout'", FrameLayout.class);
    target.toolbarLayout = Utils.findRequiredViewAsType(source, R.id.activity_task_center_toolbar_layout, "field 'toolbarLayout'", FrameLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.activity_task_center_toolbar_title, "field 'title'", TextView.class);
    target.backImg = Utils.findRequiredViewAsType(source, R.id.activity_task_center_toolbar_back_img, "field 'backImg'", ImageView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.activity_task_center_listView, "field 'listView'", SCRecyclerView.class);
    target.floatingDialogImageView = Utils.findRequiredViewAsType(source, R.id.bottom_floating_dialog_image, "field 'floatingDialogImageView'", RoundImageView.class);
    // This view is stored without a cast, so the activity's field must be declared as View or one
    // of its supertypes.
    target.floatingDialogCloseView = Utils.findRequiredView(source, R.id.bottom_floating_dialog_close, "field 'floatingDialogCloseView'");
    target.floatingDialogCountDownTv = Utils.findRequiredViewAsType(source, R.id.dialog_new_activity_count_down_time, "field 'floatingDialogCountDownTv'", TextView.class);
    // The description names only the method, because this view is not stored in any activity
    // field.
    view = Utils.findRequiredView(source, R.id.activity_task_center_toolbar_back_layout, "method 'onClick'");
    backLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    DalsatoTaskCenterActivity target = this.target;
    // Calling unbind twice throws here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout = null;
    target.toolbarLayout = null;
    target.title = null;
    target.backImg = null;
    target.listView = null;
    target.floatingDialogImageView = null;
    target.floatingDialogCloseView = null;
    target.floatingDialogCountDownTv = null;

    backLayoutView.setOnClickListener(null);
    backLayoutView = null;
  }
}
