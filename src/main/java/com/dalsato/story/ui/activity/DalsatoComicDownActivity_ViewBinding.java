/*
 * Looks up views inside a given root view and stores each one in a field of the activity, so the
 * activity can use them once the constructor returns. Three of these views also get a debounced
 * click listener that passes the clicked view to the activity's getEvent method. The binding keeps
 * those three views in its own fields so that unbind can detach their listeners after it nulls the
 * activity's fields.
 */
package com.dalsato.story.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalsato.story.R;

/**
 * Implements Unbinder so whoever creates it can release the bindings through that interface.
 */
public class DalsatoComicDownActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings were already released.
   */
  private DalsatoComicDownActivity activity;

  /**
   * Kept only so unbind can remove this view's click listener; downloadView and catalogLayoutView
   * serve the same purpose.
   */
  private View selectAllView;

  private View downloadView;

  private View catalogLayoutView;

  /**
   * Uses the window's decor view as the root, so every id must exist in the activity's window
   * hierarchy by the time this runs.
   */
  public DalsatoComicDownActivity_ViewBinding(DalsatoComicDownActivity activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  public DalsatoComicDownActivity_ViewBinding(final DalsatoComicDownActivity activity,
      View view) {
    this.activity = activity;

    // Each required lookup throws if the id is missing or the view has the wrong class; the quoted
    // text names the field in that error.
    activity.layout = Utils.findRequiredViewAsType(view, R.id.activity_comic_down_layout, "field 'layout'", FrameLayout.class);
    activity.backImg = Utils.findRequiredViewAsType(view, R.id.public_sns_topbar_back_img, "field 'backImg'", ImageView.class);
    activity.statusLayout = Utils.findRequiredViewAsType(view, R.id.fragment_comicinfo_mulu_zhuangtai_layout, "field 'statusLayout'", RelativeLayout.class);
    activity.activity_comicdown_choose_count = Utils.findRequiredViewAsType(view, R.id.activity_comicdown_choose_count, "field 'activity_comicdown_choose_count'", TextView.class);
    activity.fragment_comicinfo_mulu_zhuangtai = Utils.findRequiredViewAsType(view, R.id.fragment_comicinfo_mulu_zhuangtai, "field 'fragment_comicinfo_mulu_zhuangtai'", TextView.class);
    // findRequiredView and castView are used instead of a single lookup because the untyped View
    // is also needed for the listener and for selectAllView.
    View target = Utils.findRequiredView(view, R.id.activity_comicdown_quanxuan, "field 'activity_comicdown_quanxuan' and method 'getEvent'");
    activity.activity_comicdown_quanxuan = Utils.castView(target, R.id.activity_comicdown_quanxuan, "field 'activity_comicdown_quanxuan'", TextView.class);
    selectAllView = target;
    // The debouncing listener ignores a click that comes too soon after the previous one, so a
    // quick double tap calls getEvent only once.
    target.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All three listeners call the same getEvent with the clicked view, so getEvent has to
        // tell the sources apart by v.
        activity.getEvent(v);
      }
    });
    target = Utils.findRequiredView(view, R.id.activity_comicdown_down, "field 'activity_comicdown_down' and method 'getEvent'");
    activity.activity_comicdown_down = Utils.castView(target, R.id.activity_comicdown_down, "field 'activity_comicdown_down'", TextView.class);
    downloadView = target;
    target.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.getEvent(v);
      }
    });
    activity.activity_comicdown_gridview = Utils.findRequiredViewAsType(view, R.id.activity_comicdown_gridview, "field 'activity_comicdown_gridview'", GridView.class);
    activity.fragment_bookshelf_noresult = Utils.findRequiredViewAsType(view, R.id.fragment_bookshelf_noresult, "field 'fragment_bookshelf_noresult'", LinearLayout.class);
    target = Utils.findRequiredView(view, R.id.fragment_comicinfo_mulu_layout, "field 'fragment_comicinfo_mulu_layout' and method 'getEvent'");
    activity.fragment_comicinfo_mulu_layout = Utils.castView(target, R.id.fragment_comicinfo_mulu_layout, "field 'fragment_comicinfo_mulu_layout'", RelativeLayout.class);
    catalogLayoutView = target;
    target.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.getEvent(v);
      }
    });
    activity.fragment_comicinfo_mulu_xu = Utils.findRequiredViewAsType(view, R.id.fragment_comicinfo_mulu_xu, "field 'fragment_comicinfo_mulu_xu'", TextView.class);
    activity.fragment_comicinfo_mulu_xu_img = Utils.findRequiredViewAsType(view, R.id.fragment_comicinfo_mulu_xu_img, "field 'fragment_comicinfo_mulu_xu_img'", ImageView.class);
  }

  @Override
  public void unbind() {
    DalsatoComicDownActivity activity = this.activity;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the fields, so a second call fails the check above and throws.
    this.activity = null;

    activity.layout = null;
    activity.backImg = null;
    activity.statusLayout = null;
    activity.activity_comicdown_choose_count = null;
    activity.fragment_comicinfo_mulu_zhuangtai = null;
    activity.activity_comicdown_quanxuan = null;
    activity.activity_comicdown_down = null;
    activity.activity_comicdown_gridview = null;
    activity.fragment_bookshelf_noresult = null;
    activity.fragment_comicinfo_mulu_layout = null;
    activity.fragment_comicinfo_mulu_xu = null;
    activity.fragment_comicinfo_mulu_xu_img = null;

    // Removing the listeners drops the anonymous classes' reference to the activity, so these
    // views no longer keep it reachable.
    selectAllView.setOnClickListener(null);
    selectAllView = null;
    downloadView.setOnClickListener(null);
    downloadView = null;
    catalogLayoutView.setOnClickListener(null);
    catalogLayoutView = null;
  }
}
