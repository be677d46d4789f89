/*
 * Connects PromoCodeDialog's seven annotated fields to views under the inflated root and clears
 * them in unbind. Fields typed as View are looked up without a cast. inputEditText and
 * inputPasteTv are cast to EditText and TextView, so a different widget under those ids makes the
 * constructor throw.
 */
package com.dalsato.story.ui.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalsato.story.R;

public class PromoCodeDialog_ViewBinding implements Unbinder {
  private PromoCodeDialog target;

  public PromoCodeDialog_ViewBinding(PromoCodeDialog target, View source) {
    this.target = target;

    // findRequiredView throws IllegalStateException when the id is absent from the inflated
    // layout.
    target.promoCodeRootView = Utils.findRequiredView(source, R.id.promo_code_root_layout, "field 'promoCodeRootView'");
    target.promoCodeCloseView = Utils.findRequiredView(source, R.id.promo_code_close, "field 'promoCodeCloseView'");
    target.inputEditText = Utils.findRequiredViewAsType(source, R.id.promo_code_input_edit_text, "field 'inputEditText'", EditText.class);
    target.promoCodeInputClearView = Utils.findRequiredView(source, R.id.promo_code_input_clear, "field 'promoCodeInputClearView'");
    target.inputPasteTv = Utils.findRequiredViewAsType(source, R.id.promo_code_input_paste, "field 'inputPasteTv'", TextView.class);
    target.cancelView = Utils.findRequiredView(source, R.id.promo_code_cancel, "field 'cancelView'");
    target.finishView = Utils.findRequiredView(source, R.id.promo_code_finish, "field 'finishView'");
  }

  @Override
  public void unbind() {
    PromoCodeDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call throw.
    this.target = null;

    target.promoCodeRootView = null;
    target.promoCodeCloseView = null;
    target.inputEditText = null;
    target.promoCodeInputClearView = null;
    target.inputPasteTv = null;
    target.cancelView = null;
    target.finishView = null;
  }
}
