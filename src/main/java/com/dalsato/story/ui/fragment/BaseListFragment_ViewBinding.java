/*
 * Finds the base list fragment's views by resource id in a source view and stores them in the
 * fragment's fields, then nulls them in unbind. Each instance covers one bind and unbind cycle,
 * and a second unbind throws.
 */
package com.dalsato.story.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalsato.story.R;
import com.dalsato.story.ui.view.TagsView;
import com.dalsato.story.ui.view.screcyclerview.SCRecyclerView;

public class BaseListFragment_ViewBinding implements Unbinder {
  private BaseListFragment target;

  public BaseListFragment_ViewBinding(BaseListFragment target, View source) {
    this.target = target;

    // If the id is missing or the view is not of the given class, findRequiredViewAsType throws an
    // exception that names the field.
    target.layout = Utils.findRequiredViewAsType(source, R.id.fragment_base_list_layout, "field 'layout'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_base_list_recyclerView, "field 'recyclerView'", SCRecyclerView.class);
    target.noResultLayout = Utils.findRequiredViewAsType(source, R.id.fragment_option_noresult, "field 'noResultLayout'", LinearLayout.class);
    target.noResultText = Utils.findRequiredViewAsType(source, R.id.fragment_option_noresult_text, "field 'noResultText'", TextView.class);
    target.fragmentBaseListHeadLinebreaklayout = Utils.findRequiredViewAsType(source, R.id.fragment_base_list_head_linebreaklayout, "field 'fragmentBaseListHeadLinebreaklayout'", TagsView.class);
    // This view stays a plain View, so it gets no type check.
    target.public_list_line_id = Utils.findRequiredView(source, R.id.public_list_line_id, "field 'public_list_line_id'");
  }

  @Override
  public void unbind() {
    BaseListFragment target = this.target;
    // A null target means the bindings were already released, so a repeated call fails loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the fragment from holding views of a destroyed hierarchy.
    target.layout = null;
    target.recyclerView = null;
    target.noResultLayout = null;
    target.noResultText = null;
    target.fragmentBaseListHeadLinebreaklayout = null;
    target.public_list_line_id = null;
  }
}
