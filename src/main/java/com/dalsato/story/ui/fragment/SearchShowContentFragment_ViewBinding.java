/*
 * Butterknife view binding for SearchShowContentFragment: it assigns the tab container, tab strip,
 * divider line and pager from the inflated layout. unbind nulls them and refuses a second call.
 */
package com.dalsato.story.ui.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalsato.story.R;
import com.dalsato.story.ui.view.smart.SmartTabLayout;

public class SearchShowContentFragment_ViewBinding implements Unbinder {
  private SearchShowContentFragment target;

  public SearchShowContentFragment_ViewBinding(SearchShowContentFragment target, View source) {
    this.target = target;

    target.smartTabLayout = Utils.findRequiredViewAsType(source, R.id.fragment_search_show_content_smartTab_layout, "field 'smartTabLayout'", RelativeLayout.class);
    target.smartTab = Utils.findRequiredViewAsType(source, R.id.fragment_search_show_content_smartTab, "field 'smartTab'", SmartTabLayout.class);
    // The divider is bound as a plain View, so it is not type-checked.
    target.smartLine = Utils.findRequiredView(source, R.id.fragment_search_show_content_smartTab_line, "field 'smartLine'");
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.fragment_search_show_content_viewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    SearchShowContentFragment target = this.target;
    // Clearing target first makes any repeated unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.smartTabLayout = null;
    target.smartTab = null;
    target.smartLine = null;
    target.viewPager = null;
  }
}
