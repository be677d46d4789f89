/*
 * Connects DalsatoUserOutActivity's view fields to the views in its layout and sends clicks on
 * four of them to onViewClicked. The constructor looks each id up under a root view, which is the
 * window's decor view by default, and stores every clickable view it wires. unbind reverses this
 * by clearing the fields and removing those listeners. It may run only once.
 */
package com.dalsato.story.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalsato.story.R;
import com.dalsato.story.ui.view.SizeAnmotionTextview;

public class DalsatoUserOutActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; that null is how a second unbind is detected.
   */
  private DalsatoUserOutActivity target;

  /**
   * The clickable views are kept here only so unbind can detach their listeners.
   */
  private View viewUseroutApply;

  private View viewUseroutApplyOut;

  private View viewUseroutText;

  private View viewUseroutImgLayout;

  public DalsatoUserOutActivity_ViewBinding(DalsatoUserOutActivity target) {
    // Uses the decor view as the search root, so the activity's content must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  public DalsatoUserOutActivity_ViewBinding(DalsatoUserOutActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view has a different type; the quoted
    // description only names the field in that error.
    target.layout = Utils.findRequiredViewAsType(source, R.id.activity_user_out_layout, "field 'layout'", FrameLayout.class);
    target.backImg = Utils.findRequiredViewAsType(source, R.id.public_sns_topbar_back_img, "field 'backImg'", ImageView.class);
    target.activityUseroutLayout = Utils.findRequiredViewAsType(source, R.id.activity_userout_layout, "field 'activityUseroutLayout'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.activity_user_out_title, "field 'title'", TextView.class);
    target.activity_userout_notice = Utils.findRequiredViewAsType(source, R.id.activity_userout_notice, "field 'activity_userout_notice'", TextView.class);
    target.item_list_taskcenter_out_list = Utils.findRequiredViewAsType(source, R.id.item_list_taskcenter_out_list, "field 'item_list_taskcenter_out_list'", ListView.class);
    target.activityUseroutImg = Utils.findRequiredViewAsType(source, R.id.activity_userout_img, "field 'activityUseroutImg'", ImageView.class);
    target.activity_userout_icon = Utils.findRequiredViewAsType(source, R.id.activity_userout_icon, "field 'activity_userout_icon'", ImageView.class);
    // Clickable views are fetched untyped first so the same reference can be cast into the field
    // and also receive the listener.
    view = Utils.findRequiredView(source, R.id.activity_userout_text, "field 'activity_userout_text' and method 'onViewClicked'");
    target.activity_userout_text = Utils.castView(view, R.id.activity_userout_text, "field 'activity_userout_text'", SizeAnmotionTextview.class);
    viewUseroutText = view;
    // The debouncing listener drops a click that follows another debounced click before its reset
    // has run, then forwards to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_userout_apply, "field 'activityUseroutApply' and method 'onViewClicked'");
    target.activityUseroutApply = Utils.castView(view, R.id.activity_userout_apply, "field 'activityUseroutApply'", TextView.class);
    viewUseroutApply = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_userout_apply_out, "field 'activity_userout_apply_out' and method 'onViewClicked'");
    target.activity_userout_apply_out = Utils.castView(view, R.id.activity_userout_apply_out, "field 'activity_userout_apply_out'", TextView.class);
    viewUseroutApplyOut = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Bound as a plain View with no listener.
    target.activity_userout_lay = Utils.findRequiredView(source, R.id.activity_userout_lay, "field 'activity_userout_lay'");
    view = Utils.findRequiredView(source, R.id.activity_userout_img_layout, "field 'activity_userout_img_layout' and method 'onViewClicked'");
    // Stored without a cast because the field is declared as View.
    target.activity_userout_img_layout = view;
    viewUseroutImgLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    DalsatoUserOutActivity target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releasing the field references lets the activity stop holding views after unbinding.
    target.layout = null;
    target.backImg = null;
    target.activityUseroutLayout = null;
    target.title = null;
    target.activity_userout_notice = null;
    target.item_list_taskcenter_out_list = null;
    target.activityUseroutImg = null;
    target.activity_userout_icon = null;
    target.activity_userout_text = null;
    target.activityUseroutApply = null;
    target.activity_userout_apply_out = null;
    target.activity_userout_lay = null;
    target.activity_userout_img_layout = null;

    // Listeners are detached so the views stop calling back into the activity.
    viewUseroutText.setOnClickListener(null);
    viewUseroutText = null;
    viewUseroutApply.setOnClickListener(null);
    viewUseroutApply = null;
    viewUseroutApplyOut.setOnClickListener(null);
    viewUseroutApplyOut = null;
    viewUseroutImgLayout.setOnClickListener(null);
    viewUseroutImgLayout = null;
  }
}
