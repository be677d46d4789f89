/*
 * Connects UpAppDialogFragment's view fields to the views of its inflated layout, and later
 * detaches them. The constructor looks up each view by resource id inside the given source view
 * and stores it on the fragment. unbind then nulls the same nine fields so the fragment no longer
 * holds the view tree.
 */
package com.dalsato.story.ui.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalsato.story.R;
import com.dalsato.story.ui.view.ProgressBarView;

public class UpAppDialogFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value means the bindings are already
   * cleared.
   */
  private UpAppDialogFragment target;

  public UpAppDialogFragment_ViewBinding(UpAppDialogFragment target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing from source or the view has a different
    // type, and the quoted field name appears in that error message.
    target.dialogLayout = Utils.findRequiredViewAsType(source, R.id.dialog_upApp_layout, "field 'dialogLayout'", LinearLayout.class);
    target.descLayout = Utils.findRequiredViewAsType(source, R.id.dialog_update_desc_layout, "field 'descLayout'", LinearLayout.class);
    target.upAppDesc = Utils.findRequiredViewAsType(source, R.id.dialog_updateapp_sec, "field 'upAppDesc'", TextView.class);
    // This field and the two updateapp layout and view fields are bound as plain View, with no
    // type cast.
    target.imageView = Utils.findRequiredView(source, R.id.imageView, "field 'imageView'");
    target.dialog_updateapp_no = Utils.findRequiredViewAsType(source, R.id.dialog_updateapp_no, "field 'dialog_updateapp_no'", TextView.class);
    target.dialog_updateapp_yes = Utils.findRequiredViewAsType(source, R.id.dialog_updateapp_yes, "field 'dialog_updateapp_yes'", TextView.class);
    target.dialog_updateapp_layout = Utils.findRequiredView(source, R.id.dialog_updateapp_layout, "field 'dialog_updateapp_layout'");
    target.dialog_updateapp_view = Utils.findRequiredView(source, R.id.dialog_updateapp_view, "field 'dialog_updateapp_view'");
    target.materialSeekBar = Utils.findRequiredViewAsType(source, R.id.materialSeekBar, "field 'materialSeekBar'", ProgressBarView.class);
  }

  @Override
  public void unbind() {
    UpAppDialogFragment target = this.target;
    // Calling unbind a second time fails here rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dialogLayout = null;
    target.descLayout = null;
    target.upAppDesc = null;
    target.imageView = null;
    target.dialog_updateapp_no = null;
    target.dialog_updateapp_yes = null;
    target.dialog_updateapp_layout = null;
    target.dialog_updateapp_view = null;
    target.materialSeekBar = null;
  }
}
