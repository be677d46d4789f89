/*
 * Binds a MineFragment's root ConstraintLayout, recycler, activity image and the close view and
 * countdown text of a new-activity dialog, each found by id in the source tree with a type check.
 * No listeners are attached, so unbind only nulls the five fields, and it throws if called twice.
 */
package com.dalsato.story.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalsato.story.R;
import com.dalsato.story.ui.view.RoundImageView;
import com.dalsato.story.ui.view.screcyclerview.SCRecyclerView;

public class MineFragment_ViewBinding implements Unbinder {
  private MineFragment target;

  public MineFragment_ViewBinding(MineFragment target, View source) {
    this.target = target;

    target.layout = Utils.findRequiredViewAsType(source, R.id.fragment_mine_layout, "field 'layout'", ConstraintLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_mine_recyclerView, "field 'recyclerView'", SCRecyclerView.class);
    target.fragmentMineActivity = Utils.findRequiredViewAsType(source, R.id.fragment_mine_activity, "field 'fragmentMineActivity'", RoundImageView.class);
    // Bound as plain View with no cast, so the layout can use any view type for this id.
    target.dialog_iv_close_new_activity = Utils.findRequiredView(source, R.id.dialog_iv_close_new_activity, "field 'dialog_iv_close_new_activity'");
    target.floatingDialogCountDownTv = Utils.findRequiredViewAsType(source, R.id.dialog_new_activity_count_down_time, "field 'floatingDialogCountDownTv'", TextView.class);
  }

  @Override
  public void unbind() {
    MineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout = null;
    target.recyclerView = null;
    target.fragmentMineActivity = null;
    target.dialog_iv_close_new_activity = null;
    target.floatingDialogCountDownTv = null;
  }
}
