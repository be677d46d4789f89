/*
 * Connects the fields of a TaskCenterFragment to views found under a given root view, and later
 * releases them. The constructor looks up each view by resource id and assigns it to the matching
 * fragment field; unbind nulls those same nine fields and drops the stored fragment. Each instance
 * supports one bind followed by at most one unbind.
 */
package com.dalsato.story.ui.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalsato.story.R;
import com.dalsato.story.ui.view.RoundImageView;
import com.dalsato.story.ui.view.screcyclerview.SCRecyclerView;

public class TaskCenterFragment_ViewBinding implements Unbinder {
  private TaskCenterFragment target;

  public TaskCenterFragment_ViewBinding(TaskCenterFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the source view or the view is not of
    // the given class; the quoted text names the field in that error message.
    target.layout = Utils.findRequiredViewAsType(source, R.id.activity_task_center_layout, "field 'layout'", FrameLayout.class);
    target.toolbarLayout = Utils.findRequiredViewAsType(source, R.id.activity_task_center_toolbar_layout, "field 'toolbarLayout'", FrameLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.activity_task_center_toolbar_title, "field 'title'", TextView.class);
    target.backImg = Utils.findRequiredViewAsType(source, R.id.activity_task_center_toolbar_back_img, "field 'backImg'", ImageView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.activity_task_center_listView, "field 'listView'", SCRecyclerView.class);
    target.floatingDialogImageView = Utils.findRequiredViewAsType(source, R.id.bottom_floating_dialog_image, "field 'floatingDialogImageView'", RoundImageView.class);
    // Looked up without a type, so this field receives a plain View.
    target.floatingDialogCloseView = Utils.findRequiredView(source, R.id.bottom_floating_dialog_close, "field 'floatingDialogCloseView'");
    target.floatingDialogCountDownTv = Utils.findRequiredViewAsType(source, R.id.dialog_new_activity_count_down_time, "field 'floatingDialogCountDownTv'", TextView.class);
    target.backView = Utils.findRequiredView(source, R.id.activity_task_center_toolbar_back_layout, "field 'backView'");
  }

  @Override
  public void unbind() {
    TaskCenterFragment target = this.target;
    // A second unbind call lands here and throws, so each binding can be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The stored reference is cleared first so this object no longer holds the fragment, even
    // though the fields below are cleared through the local copy.
    this.target = null;

    target.layout = null;
    target.toolbarLayout = null;
    target.title = null;
    target.backImg = null;
    target.listView = null;
    target.floatingDialogImageView = null;
    target.floatingDialogCloseView = null;
    target.floatingDialogCountDownTv = null;
    target.backView = null;
  }
}
