/*
 * Connects the login activity's fields and click handling to its layout and undoes this in unbind.
 * The constructor looks up five single views, routes eight clickable views to getEvent through
 * debouncing listeners, and fills the two view lists in a fixed order that the activity indexes by
 * position. Each clickable view is kept in its own field so unbind can remove its listener, and
 * unbind throws if it is called twice.
 */
package com.dalsato.story.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalsato.story.R;

public class DalsatoLoginActivity_ViewBinding implements Unbinder {
  private DalsatoLoginActivity target;

  /**
   * Each of these fields holds one clickable view, kept only so unbind can detach its listener.
   */
  private View googleLoginView;

  private View facebookLoginView;

  private View thirdLoginView;

  private View closeView;

  private View deviceLoginView;

  private View contractView;

  private View contract2View;

  private View contract3View;

  public DalsatoLoginActivity_ViewBinding(DalsatoLoginActivity target) {
    // Uses the window's decor view as the search root, so every id must exist in the activity's
    // content.
    this(target, target.getWindow().getDecorView());
  }

  public DalsatoLoginActivity_ViewBinding(final DalsatoLoginActivity target, View source) {
    this.target = target;

    // Reused for each clickable view before that view is stored in its own field.
    View view;
    // findRequiredViewAsType throws, quoting the field name, if the id is missing or the view has
    // another type.
    target.layout = Utils.findRequiredViewAsType(source, R.id.activity_login_layout, "field 'layout'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.activity_login_title, "field 'title'", TextView.class);
    target.closeImg = Utils.findRequiredViewAsType(source, R.id.public_close_img, "field 'closeImg'", ImageView.class);
    target.closeTv = Utils.findRequiredViewAsType(source, R.id.activity_login_back_tv, "field 'closeTv'", TextView.class);
    target.activity_login_agree = Utils.findRequiredViewAsType(source, R.id.activity_login_agree, "field 'activity_login_agree'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fragment_login_google_login, "method 'getEvent'");
    googleLoginView = view;
    // DebouncingOnClickListener drops a click that arrives right after another, so a quick double
    // tap runs getEvent once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.getEvent(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_login_facebook_login, "method 'getEvent'");
    facebookLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.getEvent(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_login_third_login, "method 'getEvent'");
    thirdLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.getEvent(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.public_close, "method 'getEvent'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.getEvent(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_login_device_login, "method 'getEvent'");
    deviceLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.getEvent(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_login_contract, "method 'getEvent'");
    contractView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.getEvent(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_login_contract2, "method 'getEvent'");
    contract2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.getEvent(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_login_contract3, "method 'getEvent'");
    contract3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.getEvent(v);
      }
    });
    // Required lookups never yield null, so the list always holds all four views in the order
    // google, facebook, third, device, which the activity relies on.
    target.relativeLayoutList = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.fragment_login_google_login, "field 'relativeLayoutList'", RelativeLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.fragment_login_facebook_login, "field 'relativeLayoutList'", RelativeLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.fragment_login_third_login, "field 'relativeLayoutList'", RelativeLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.fragment_login_device_login, "field 'relativeLayoutList'", RelativeLayout.class));
    // The three contract texts are also bound as clickable views above; this list is only used for
    // recoloring.
    target.loginTexts = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.login_app_name, "field 'loginTexts'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.login_app_name_info, "field 'loginTexts'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.activity_login_contract, "field 'loginTexts'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.activity_login_contract2, "field 'loginTexts'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.activity_login_contract3, "field 'loginTexts'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.activity_login_google_tv, "field 'loginTexts'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.activity_login_facebook_tv, "field 'loginTexts'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.fragment_login_third_login_name, "field 'loginTexts'", TextView.class));
  }

  @Override
  public void unbind() {
    DalsatoLoginActivity target = this.target;
    // target is cleared right after this check, so a second call always throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout = null;
    target.title = null;
    target.closeImg = null;
    target.closeTv = null;
    target.activity_login_agree = null;
    target.relativeLayoutList = null;
    target.loginTexts = null;

    // Listeners are removed before the references are dropped so the views no longer call into the
    // activity.
    googleLoginView.setOnClickListener(null);
    googleLoginView = null;
    facebookLoginView.setOnClickListener(null);
    facebookLoginView = null;
    thirdLoginView.setOnClickListener(null);
    thirdLoginView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    deviceLoginView.setOnClickListener(null);
    deviceLoginView = null;
    contractView.setOnClickListener(null);
    contractView = null;
    contract2View.setOnClickListener(null);
    contract2View = null;
    contract3View.setOnClickListener(null);
    contract3View = null;
  }
}
