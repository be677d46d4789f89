/*
 * Binds the tips text and the retry button of ViewHolderTryAgainLord and routes button clicks to
 * onAudioInfoClick through ButterKnife's debouncing listener. unbind nulls both fields and removes
 * the listener; it must be called only once, or it throws.
 */
package com.dalsato.story.ui.read.readviewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalsato.story.R;

public class ViewHolderTryAgainLord_ViewBinding implements Unbinder {
  private ViewHolderTryAgainLord target;

  /**
   * Kept so that unbind can remove the listener after target.btn has been set to null.
   */
  private View btnView;

  public ViewHolderTryAgainLord_ViewBinding(ViewHolderTryAgainLord target, View source) {
    this.target = target;

    target.tips = Utils.findRequiredViewAsType(source, R.id.book_read_try_tips, "field 'tips'", TextView.class);
    View btnView;
    // Finds the button as a plain View for the listener and casts the same view to TextView for
    // the field.
    target.btn = Utils.castView(btnView = Utils.findRequiredView(source, R.id.book_read_again_try, "field 'btn' and method 'onAudioInfoClick'"), R.id.book_read_again_try, "field 'btn'", TextView.class);
    this.btnView = btnView;
    btnView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onAudioInfoClick(view);
      }
    });
  }

  @Override
  public void unbind() {
    ViewHolderTryAgainLord target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tips = null;
    target.btn = null;

    // Detaching the listener lets go of the reference to the holder that the anonymous listener
    // keeps.
    btnView.setOnClickListener(null);
    btnView = null;
  }
}
