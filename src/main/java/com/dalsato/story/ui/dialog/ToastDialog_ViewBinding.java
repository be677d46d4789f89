/*
 * Binds the three views ToastDialog uses by looking them up under a source root, and clears them
 * on unbind; it registers no listeners.
 */
package com.dalsato.story.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalsato.story.R;

public class ToastDialog_ViewBinding implements Unbinder {
  private ToastDialog target;

  public ToastDialog_ViewBinding(ToastDialog target) {
    // The one-argument form searches the dialog's decor view, so the content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  public ToastDialog_ViewBinding(ToastDialog target, View source) {
    this.target = target;

    target.toast_layout = Utils.findRequiredViewAsType(source, R.id.dialog_toast_layout, "field 'toast_layout'", RelativeLayout.class);
    target.toast_icon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'toast_icon'", ImageView.class);
    target.toast_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'toast_content'", TextView.class);
  }

  @Override
  public void unbind() {
    ToastDialog target = this.target;
    // target is nulled below, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toast_layout = null;
    target.toast_icon = null;
    target.toast_content = null;
  }
}
