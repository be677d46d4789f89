/*
 * Binds FaceBackPop's answer ListView by id when constructed and clears it on unbind; a second
 * unbind throws because the target is already null.
 */
package com.dalsato.story.ui.dialog;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalsato.story.R;

public class FaceBackPop_ViewBinding implements Unbinder {
  private FaceBackPop target;

  public FaceBackPop_ViewBinding(FaceBackPop target, View source) {
    this.target = target;

    // Throws IllegalStateException if source lacks this id or the view there is not a ListView.
    target.dialog_backface_list = Utils.findRequiredViewAsType(source, R.id.dialog_backface_list, "field 'dialog_backface_list'", ListView.class);
  }

  @Override
  public void unbind() {
    FaceBackPop target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dialog_backface_list = null;
  }
}
