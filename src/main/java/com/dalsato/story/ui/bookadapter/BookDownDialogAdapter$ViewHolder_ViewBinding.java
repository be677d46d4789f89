/*
 * Attaches the views of one download-option row to a BookDownDialogAdapter.ViewHolder and detaches
 * them again. The constructor fills loadingIndicatorView and a three-element textViews list.
 * unbind nulls both fields and throws if it runs a second time.
 */
package com.dalsato.story.ui.bookadapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalsato.story.R;
import com.wang.avi.AVLoadingIndicatorView;

public class BookDownDialogAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BookDownDialogAdapter.ViewHolder target;

  public BookDownDialogAdapter$ViewHolder_ViewBinding(BookDownDialogAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.loadingIndicatorView = Utils.findRequiredViewAsType(source, R.id.item_dialog_down_adapter_RotationLoadingView, "field 'loadingIndicatorView'", AVLoadingIndicatorView.class);
    // The list order is label, tag, downed, and the adapter reads them by index 0, 1 and 2, so
    // reordering these ids changes which view gets which text. Each lookup is required, so none of
    // the three entries can be null here.
    target.textViews = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.item_dialog_down_adapter_label, "field 'textViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.item_dialog_down_adapter_tag, "field 'textViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.item_dialog_down_adapter_downed, "field 'textViews'", TextView.class));
  }

  @Override
  public void unbind() {
    BookDownDialogAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadingIndicatorView = null;
    target.textViews = null;
  }
}
