/*
 * Finds the dialog's three content views and two buttons in the inflated layout, stores them in
 * the fragment's fields, and sends both button clicks to authorityClick through debouncing
 * listeners. unbind reverses this by clearing the fields and detaching the listeners.
 */
package com.dalsato.story.ui.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalsato.story.R;

public class AuthorityDialogFragment_ViewBinding implements Unbinder {
  private AuthorityDialogFragment target;

  /**
   * The buttons are kept here only so unbind can detach their listeners.
   */
  private View cancelView;

  private View okView;

  public AuthorityDialogFragment_ViewBinding(final AuthorityDialogFragment target, View source) {
    this.target = target;

    View view;
    // The quoted text names the field in the error raised when the id is missing or has another
    // type.
    target.authorityLayout = Utils.findRequiredViewAsType(source, R.id.dialog_authority_layout, "field 'authorityLayout'", LinearLayout.class);
    target.authorityTitle = Utils.findRequiredViewAsType(source, R.id.dialog_authority_title, "field 'authorityTitle'", TextView.class);
    target.authorityContent = Utils.findRequiredViewAsType(source, R.id.dialog_authority_content, "field 'authorityContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.dialog_authority_cancel, "method 'authorityClick'");
    cancelView = view;
    // The debouncing listener ignores a click that arrives before the previous one has finished
    // being handled, so a double tap calls authorityClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.authorityClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_authority_ok, "method 'authorityClick'");
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.authorityClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    AuthorityDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before anything else, so a second unbind call hits the exception above
    // instead of touching cleared views.
    this.target = null;

    target.authorityLayout = null;
    target.authorityTitle = null;
    target.authorityContent = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
    okView.setOnClickListener(null);
    okView = null;
  }
}
