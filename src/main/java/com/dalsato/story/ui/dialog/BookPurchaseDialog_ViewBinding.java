/*
 * Binds the views of a BookPurchaseDialog to its fields and wires its close button, then undoes
 * both in unbind. The constructor looks up each required view by id under the given root and
 * stores it straight into the dialog's fields. The close view is also kept here so unbind can
 * detach its listener. unbind may run only once: it nulls target first, so a second call throws.
 */
package com.dalsato.story.ui.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalsato.story.R;

public class BookPurchaseDialog_ViewBinding implements Unbinder {
  /**
   * Null after unbind; the check in unbind relies on this to refuse a repeat call.
   */
  private BookPurchaseDialog target;

  /**
   * Kept only so unbind can remove the click listener set in the constructor.
   */
  private View closeView;

  /**
   * Uses the dialog window's decor view as the lookup root, so the dialog's content views must
   * already be in the window when this runs.
   */
  public BookPurchaseDialog_ViewBinding(BookPurchaseDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public BookPurchaseDialog_ViewBinding(final BookPurchaseDialog target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing under the root or the view has another type; the
    // quoted text only names the field in that error.
    target.dialogTvAutopurchaseNewChapter = Utils.findRequiredViewAsType(source, R.id.dialog_tv_autopurchase_new_chapter, "field 'dialogTvAutopurchaseNewChapter'", TextView.class);
    target.dialogTvNewPurchaseTitle = Utils.findRequiredViewAsType(source, R.id.dialog_tv_title_new_purchase, "field 'dialogTvNewPurchaseTitle'", TextView.class);
    target.dialogTvNewPurchaseChaptername = Utils.findRequiredViewAsType(source, R.id.dialog_tv_chaptername_new_purchase, "field 'dialogTvNewPurchaseChaptername'", TextView.class);
    target.dialogRvNewChapterType = Utils.findRequiredViewAsType(source, R.id.dialog_rv_new_chapter_type, "field 'dialogRvNewChapterType'", RecyclerView.class);
    target.dialogTvCurrencyNewChapter = Utils.findRequiredViewAsType(source, R.id.dialog_tv_currency_new_chapter, "field 'dialogTvCurrencyNewChapter'", TextView.class);
    target.dialogTvDiscountNewChapter = Utils.findRequiredViewAsType(source, R.id.dialog_tv_discount_new_chapter, "field 'dialogTvDiscountNewChapter'", TextView.class);
    target.tvPurchaseNewChapter = Utils.findRequiredViewAsType(source, R.id.tv_purchase_new_chapter, "field 'tvPurchaseNewChapter'", TextView.class);
    target.dialogTvNeedNewChapter = Utils.findRequiredViewAsType(source, R.id.dialog_tv_need_new_chapter, "field 'dialogTvNeedNewChapter'", TextView.class);
    target.dialogConstraintNewChapter = Utils.findRequiredViewAsType(source, R.id.dialog_constraint_new_chapter, "field 'dialogConstraintNewChapter'", ConstraintLayout.class);
    target.dialogConstraintCurrencyNewChapter = Utils.findRequiredViewAsType(source, R.id.dialog_constraint_currency_new_chapter, "field 'dialogConstraintCurrencyNewChapter'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.dialog_iv_close_new_purchase, "method 'onclick'");
    closeView = view;
    // The debouncing listener ignores further clicks until the current one has been handled, so a
    // quick double tap calls onclick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BookPurchaseDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be collected while the dialog object lives on; the dialog
    // must not use them after unbind.
    target.dialogTvAutopurchaseNewChapter = null;
    target.dialogTvNewPurchaseTitle = null;
    target.dialogTvNewPurchaseChaptername = null;
    target.dialogRvNewChapterType = null;
    target.dialogTvCurrencyNewChapter = null;
    target.dialogTvDiscountNewChapter = null;
    target.tvPurchaseNewChapter = null;
    target.dialogTvNeedNewChapter = null;
    target.dialogConstraintNewChapter = null;
    target.dialogConstraintCurrencyNewChapter = null;

    closeView.setOnClickListener(null);
    closeView = null;
  }
}
