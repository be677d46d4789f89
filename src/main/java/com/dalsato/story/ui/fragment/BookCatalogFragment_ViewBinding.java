/*
 * Binds the book catalog fragment's root ConstraintLayout, recycler view and no-result views from
 * a source view into its fields, and releases them in unbind with the same single-use rule.
 */
package com.dalsato.story.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalsato.story.R;
import com.dalsato.story.ui.view.screcyclerview.SCRecyclerView;

public class BookCatalogFragment_ViewBinding implements Unbinder {
  private BookCatalogFragment target;

  public BookCatalogFragment_ViewBinding(BookCatalogFragment target, View source) {
    this.target = target;

    target.layout = Utils.findRequiredViewAsType(source, R.id.fragment_book_catalog_layout, "field 'layout'", ConstraintLayout.class);
    target.scRecyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_book_catalog_recyclerview, "field 'scRecyclerView'", SCRecyclerView.class);
    // These no-result ids are the same ones the base list binding uses.
    target.noResultLayout = Utils.findRequiredViewAsType(source, R.id.fragment_option_noresult, "field 'noResultLayout'", LinearLayout.class);
    target.noResultText = Utils.findRequiredViewAsType(source, R.id.fragment_option_noresult_text, "field 'noResultText'", TextView.class);
  }

  @Override
  public void unbind() {
    BookCatalogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a later unbind on this object throws
    // IllegalStateException.
    this.target = null;

    target.layout = null;
    target.scRecyclerView = null;
    target.noResultLayout = null;
    target.noResultText = null;
  }
}
