/*
 * Binds the five view fields of the hot-search row holder to children of the item view by resource
 * id, and clears them again on unbind. The constructor does every lookup once, up front. unbind
 * may run only once, since a second call finds the stored holder already null and throws.
 */
package com.dalsato.story.ui.bookadapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalsato.story.R;
import com.dalsato.story.ui.view.RoundImageView;

public class SearchHotAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SearchHotAdapter.ViewHolder viewHolder;

  public SearchHotAdapter$ViewHolder_ViewBinding(SearchHotAdapter.ViewHolder viewHolder,
      View source) {
    this.viewHolder = viewHolder;
    // ButterKnife's findRequiredViewAsType throws, naming the quoted field, when the id is absent
    // from the layout or the view is not of the given class.
    viewHolder.layout = Utils.findRequiredViewAsType(source, R.id.item_layout, "field 'layout'", LinearLayout.class);
    viewHolder.itemStoreLayout = Utils.findRequiredViewAsType(source, R.id.item_store_layout, "field 'itemStoreLayout'", LinearLayout.class);
    viewHolder.shadowLayout = Utils.findRequiredViewAsType(source, R.id.item_store_shadow_layout, "field 'shadowLayout'", FrameLayout.class);
    viewHolder.itemStoreImg = Utils.findRequiredViewAsType(source, R.id.item_store_img, "field 'itemStoreImg'", RoundImageView.class);
    viewHolder.name = Utils.findRequiredViewAsType(source, R.id.item_store_name, "field 'name'", TextView.class);
  }

  @Override
  public void unbind() {
    SearchHotAdapter.ViewHolder viewHolder = this.viewHolder;
    if (viewHolder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The reference is dropped before the fields are cleared, so any repeat call hits the
    // exception above.
    this.viewHolder = null;

    viewHolder.layout = null;
    viewHolder.itemStoreLayout = null;
    viewHolder.shadowLayout = null;
    viewHolder.itemStoreImg = null;
    viewHolder.name = null;
  }
}
