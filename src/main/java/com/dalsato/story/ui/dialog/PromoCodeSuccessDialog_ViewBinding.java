/*
 * Binds PromoCodeSuccessDialog's four view fields to the layout by id, and clears them on unbind.
 * A lookup fails at once when a required id is missing, naming the field in the error.
 */
package com.dalsato.story.ui.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalsato.story.R;

public class PromoCodeSuccessDialog_ViewBinding implements Unbinder {
  private PromoCodeSuccessDialog target;

  public PromoCodeSuccessDialog_ViewBinding(PromoCodeSuccessDialog target, View source) {
    this.target = target;

    target.closeView = Utils.findRequiredView(source, R.id.promo_code_success_close, "field 'closeView'");
    target.titleView = Utils.findRequiredViewAsType(source, R.id.promo_code_success_title, "field 'titleView'", TextView.class);
    target.coinTextView = Utils.findRequiredViewAsType(source, R.id.promo_code_success_coin, "field 'coinTextView'", TextView.class);
    // Each lookup assigns an independent field, so their order does not matter.
    target.finisView = Utils.findRequiredView(source, R.id.promo_code_success_finish, "field 'finisView'");
  }

  @Override
  public void unbind() {
    PromoCodeSuccessDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped first, so a second unbind throws IllegalStateException.
    this.target = null;

    // Nulling the fields lets the dialog release its views once it is unbound.
    target.closeView = null;
    target.titleView = null;
    target.coinTextView = null;
    target.finisView = null;
  }
}
