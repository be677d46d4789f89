/*
 * Connects PromoCodeSuccessBookDialog's six view fields to the inflated layout, and later clears
 * them. The constructor looks up each id in the source view and assigns the result to the matching
 * field. unbind nulls the same fields and forgets the target, so it can run only once per binding.
 */
package com.dalsato.story.ui.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalsato.story.R;
import com.dalsato.story.ui.view.RoundImageView;

public class PromoCodeSuccessBookDialog_ViewBinding implements Unbinder {
  private PromoCodeSuccessBookDialog target;

  public PromoCodeSuccessBookDialog_ViewBinding(PromoCodeSuccessBookDialog target, View source) {
    this.target = target;

    // findRequiredView fails with an error naming the field if the id is missing, so a layout
    // without these views fails here rather than later in initView.
    target.closeView = Utils.findRequiredView(source, R.id.promo_code_success_book_close, "field 'closeView'");
    target.finishView = Utils.findRequiredView(source, R.id.promo_code_success_book_finish, "field 'finishView'");
    // The AsType variant also checks the view's class, here TextView or RoundImageView.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.promo_code_success_book_title, "field 'titleView'", TextView.class);
    target.bookImageView = Utils.findRequiredViewAsType(source, R.id.promo_code_success_book_image, "field 'bookImageView'", RoundImageView.class);
    target.bookNameTv = Utils.findRequiredViewAsType(source, R.id.promo_code_success_book_name, "field 'bookNameTv'", TextView.class);
    target.bookDescTv = Utils.findRequiredViewAsType(source, R.id.promo_code_success_book_desc, "field 'bookDescTv'", TextView.class);
  }

  @Override
  public void unbind() {
    PromoCodeSuccessBookDialog target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.closeView = null;
    target.finishView = null;
    target.titleView = null;
    target.bookImageView = null;
    target.bookNameTv = null;
    target.bookDescTv = null;
  }
}
