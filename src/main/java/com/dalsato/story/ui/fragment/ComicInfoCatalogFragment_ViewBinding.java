/*
 * Connects ComicInfoCatalogFragment's @BindView fields to views found under a given root, and
 * routes clicks on the two floating frames to getEvent. The constructor performs all lookups once
 * and keeps the two clickable views. unbind nulls every field on the fragment and detaches the
 * listeners, and can be called only once.
 */
package com.dalsato.story.ui.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalsato.story.R;
import com.dalsato.story.ui.view.screcyclerview.SCRecyclerView;

public class ComicInfoCatalogFragment_ViewBinding implements Unbinder {
  private ComicInfoCatalogFragment target;

  /**
   * Both clickable views are kept so that unbind can remove their listeners after the fragment's
   * own fields are nulled.
   */
  private View dangqianView;
  private View zhidingView;

  public ComicInfoCatalogFragment_ViewBinding(ComicInfoCatalogFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has the wrong type; the quoted text
    // names the field in that error message.
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.fragment_comic_info_catalog_top_layout, "field 'topLayout'", LinearLayout.class);
    target.comicNewChapterText = Utils.findRequiredViewAsType(source, R.id.fragment_comicinfo_mulu_zhuangtai, "field 'comicNewChapterText'", TextView.class);
    target.fragment_comicinfo_mulu_xu = Utils.findRequiredViewAsType(source, R.id.fragment_comicinfo_mulu_xu, "field 'fragment_comicinfo_mulu_xu'", TextView.class);
    target.fragment_comicinfo_mulu_xu_img = Utils.findRequiredViewAsType(source, R.id.fragment_comicinfo_mulu_xu_img, "field 'fragment_comicinfo_mulu_xu_img'", ImageView.class);
    target.fragment_comicinfo_mulu_layout = Utils.findRequiredViewAsType(source, R.id.fragment_comicinfo_mulu_layout, "field 'fragment_comicinfo_mulu_layout'", LinearLayout.class);
    target.fragment_comicinfo_mulu_list = Utils.findRequiredViewAsType(source, R.id.fragment_comicinfo_mulu_list, "field 'fragment_comicinfo_mulu_list'", SCRecyclerView.class);
    target.noResultLayout = Utils.findRequiredViewAsType(source, R.id.fragment_comic_info_noResult, "field 'noResultLayout'", NestedScrollView.class);
    view = Utils.findRequiredView(source, R.id.fragment_comicinfo_mulu_dangqian, "field 'fragmentComicinfoMuluDangqian' and method 'getEvent'");
    target.fragmentComicinfoMuluDangqian = Utils.castView(view, R.id.fragment_comicinfo_mulu_dangqian, "field 'fragmentComicinfoMuluDangqian'", FrameLayout.class);
    dangqianView = view;
    // DebouncingOnClickListener ignores further clicks until its posted re-enable runs, so a rapid
    // double tap calls getEvent only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getEvent(p0);
      }
    });
    target.fragmentComicinfoMuluZhidingImg = Utils.findRequiredViewAsType(source, R.id.fragment_comicinfo_mulu_zhiding_img, "field 'fragmentComicinfoMuluZhidingImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.fragment_comicinfo_mulu_zhiding, "field 'fragmentComicinfoMuluZhiding' and method 'getEvent'");
    target.fragmentComicinfoMuluZhiding = Utils.castView(view, R.id.fragment_comicinfo_mulu_zhiding, "field 'fragmentComicinfoMuluZhiding'", FrameLayout.class);
    zhidingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getEvent(p0);
      }
    });
    target.fragmentComicinfoMuluDangqianLayout = Utils.findRequiredViewAsType(source, R.id.fragment_comicinfo_mulu_dangqian_layout, "field 'fragmentComicinfoMuluDangqianLayout'", RelativeLayout.class);
    target.fragmentOptionNoreSultText = Utils.findRequiredViewAsType(source, R.id.fragment_option_noresult_text, "field 'fragmentOptionNoreSultText'", TextView.class);
  }

  @Override
  public void unbind() {
    ComicInfoCatalogFragment target = this.target;
    // A second call throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topLayout = null;
    target.comicNewChapterText = null;
    target.fragment_comicinfo_mulu_xu = null;
    target.fragment_comicinfo_mulu_xu_img = null;
    target.fragment_comicinfo_mulu_layout = null;
    target.fragment_comicinfo_mulu_list = null;
    target.noResultLayout = null;
    target.fragmentComicinfoMuluDangqian = null;
    target.fragmentComicinfoMuluZhidingImg = null;
    target.fragmentComicinfoMuluZhiding = null;
    target.fragmentComicinfoMuluDangqianLayout = null;
    target.fragmentOptionNoreSultText = null;

    // Clearing the listeners stops them from calling into the fragment after the bindings are
    // gone.
    dangqianView.setOnClickListener(null);
    dangqianView = null;
    zhidingView.setOnClickListener(null);
    zhidingView = null;
  }
}
