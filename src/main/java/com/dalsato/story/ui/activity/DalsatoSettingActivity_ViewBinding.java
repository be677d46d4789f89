/*
 * Looks up DalsatoSettingActivity's views by id under a root view, stores them in the activity's
 * fields, and sends clicks on eight of them to the activity's getEvent method through debounced
 * listeners. Every lookup is required, so Butterknife's Utils throws if an id is missing from the
 * inflated layout or the view has an unexpected type. The construction step therefore needs the
 * activity's content view to exist already. Each clicked view is also kept in a private field so
 * that unbind, which may run only once, can detach its listener after nulling every activity
 * field.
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
import com.suke.widget.SwitchButton;

public class DalsatoSettingActivity_ViewBinding implements Unbinder {
  /**
   * Stays non-null from construction until the first unbind; unbind uses null here to detect a
   * second call.
   */
  private DalsatoSettingActivity target;

  /**
   * These eight fields hold the views that receive a click listener, so unbind can remove each
   * listener again; none of them is read anywhere else.
   */
  private View darkModeLayoutView;

  private View logoutLayoutView;

  private View notifyLayoutView;

  private View backupsLayoutView;

  private View clearCacheLayoutView;

  private View supportLayoutView;

  private View languageLayoutView;

  private View logoutView;

  /**
   * Uses the window's decor view as the search root, so ids anywhere in the activity's window are
   * found; setContentView must already have run.
   */
  public DalsatoSettingActivity_ViewBinding(DalsatoSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every assignment below writes directly into a field of the activity, so those fields must be
   * visible to this class and must not be private.
   */
  public DalsatoSettingActivity_ViewBinding(final DalsatoSettingActivity target, View source) {
    this.target = target;

    // For each clickable view, the steps are: find it untyped, cast it into its field, remember it
    // for unbind, then attach the listener.
    View view;
    target.layout = Utils.findRequiredViewAsType(source, R.id.activity_settings_layout, "field 'layout'", LinearLayout.class);
    target.backImg = Utils.findRequiredViewAsType(source, R.id.public_sns_topbar_back_img, "field 'backImg'", ImageView.class);
    target.autoLayout = Utils.findRequiredViewAsType(source, R.id.activity_settings_auto_male_layout, "field 'autoLayout'", RelativeLayout.class);
    target.autoTv = Utils.findRequiredViewAsType(source, R.id.activity_settings_auto_male_title, "field 'autoTv'", TextView.class);
    target.autoSwitchBtn = Utils.findRequiredViewAsType(source, R.id.activity_settings_auto, "field 'autoSwitchBtn'", SwitchButton.class);
    // The description names both the field and getEvent, so a missing view is reported against
    // both bindings.
    view = Utils.findRequiredView(source, R.id.activity_settings_dark_mode_layout, "field 'darkModeLayout' and method 'getEvent'");
    target.darkModeLayout = Utils.castView(view, R.id.activity_settings_dark_mode_layout, "field 'darkModeLayout'", RelativeLayout.class);
    darkModeLayoutView = view;
    // Butterknife's debouncing listener ignores a click that arrives before the previous debounced
    // click has been released on the main thread, so a fast double tap calls getEvent only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All eight clickable views share this one handler, and only the View passed in tells
        // getEvent which one was tapped.
        target.getEvent(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_settings_logout_layout, "field 'logoutLayout' and method 'getEvent'");
    target.logoutLayout = Utils.castView(view, R.id.activity_settings_logout_layout, "field 'logoutLayout'", RelativeLayout.class);
    logoutLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.getEvent(v);
      }
    });
    // This layout, like the night mode layout, is bound for its field only and gets no click
    // listener, so taps on it are not routed to getEvent.
    target.testLayout = Utils.findRequiredViewAsType(source, R.id.activity_settings_test_layout, "field 'testLayout'", RelativeLayout.class);
    target.darkModeTv = Utils.findRequiredViewAsType(source, R.id.activity_settings_dark_mode_title, "field 'darkModeTv'", TextView.class);
    target.darkModeText = Utils.findRequiredViewAsType(source, R.id.activity_settings_dark_mode_text, "field 'darkModeText'", TextView.class);
    target.darkModeImg = Utils.findRequiredViewAsType(source, R.id.activity_settings_dark_mode_img, "field 'darkModeImg'", ImageView.class);
    target.nightModeLayout = Utils.findRequiredViewAsType(source, R.id.activity_settings_night_mode_layout, "field 'nightModeLayout'", RelativeLayout.class);
    target.nightModeTv = Utils.findRequiredViewAsType(source, R.id.activity_settings_night_mode_title, "field 'nightModeTv'", TextView.class);
    target.nightSwitchBtn = Utils.findRequiredViewAsType(source, R.id.activity_settings_night_mode_SwitchButton, "field 'nightSwitchBtn'", SwitchButton.class);
    view = Utils.findRequiredView(source, R.id.activity_settings_switch_notify_layout, "field 'notifyLayout' and method 'getEvent'");
    target.notifyLayout = Utils.castView(view, R.id.activity_settings_switch_notify_layout, "field 'notifyLayout'", LinearLayout.class);
    notifyLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.getEvent(v);
      }
    });
    target.notifyTv = Utils.findRequiredViewAsType(source, R.id.activity_settings_switch_notify_title, "field 'notifyTv'", TextView.class);
    target.notifyImg = Utils.findRequiredViewAsType(source, R.id.activity_settings_switch_notify_img, "field 'notifyImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.activity_settings_backups_layout, "field 'backupsLayout' and method 'getEvent'");
    target.backupsLayout = Utils.castView(view, R.id.activity_settings_backups_layout, "field 'backupsLayout'", RelativeLayout.class);
    backupsLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.getEvent(v);
      }
    });
    target.backupsTv = Utils.findRequiredViewAsType(source, R.id.activity_settings_backups_title, "field 'backupsTv'", TextView.class);
    target.backupsImg = Utils.findRequiredViewAsType(source, R.id.activity_settings_backups_img, "field 'backupsImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.activity_settings_clear_cache_layout, "field 'clearCacheLayout' and method 'getEvent'");
    target.clearCacheLayout = Utils.castView(view, R.id.activity_settings_clear_cache_layout, "field 'clearCacheLayout'", RelativeLayout.class);
    clearCacheLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.getEvent(v);
      }
    });
    target.clearCacheTv = Utils.findRequiredViewAsType(source, R.id.activity_settings_clear_cache_title, "field 'clearCacheTv'", TextView.class);
    target.clearCacheImg = Utils.findRequiredViewAsType(source, R.id.activity_settings_clear_cache_img, "field 'clearCacheImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.activity_settings_support_layout, "field 'supportLayout' and method 'getEvent'");
    target.supportLayout = Utils.castView(view, R.id.activity_settings_support_layout, "field 'supportLayout'", RelativeLayout.class);
    supportLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.getEvent(v);
      }
    });
    target.supportTv = Utils.findRequiredViewAsType(source, R.id.activity_settings_support_title, "field 'supportTv'", TextView.class);
    target.supportImg = Utils.findRequiredViewAsType(source, R.id.activity_settings_support_img, "field 'supportImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.activity_settings_language_layout, "field 'languageLayout' and method 'getEvent'");
    target.languageLayout = Utils.castView(view, R.id.activity_settings_language_layout, "field 'languageLayout'", RelativeLayout.class);
    languageLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.getEvent(v);
      }
    });
    target.languageTv = Utils.findRequiredViewAsType(source, R.id.activity_settings_language_title, "field 'languageTv'", TextView.class);
    target.logoutTv = Utils.findRequiredViewAsType(source, R.id.activity_settings_logout_title, "field 'logoutTv'", TextView.class);
    target.testTv = Utils.findRequiredViewAsType(source, R.id.activity_settings_test_title, "field 'testTv'", TextView.class);
    target.languageImg = Utils.findRequiredViewAsType(source, R.id.activity_settings_language_img, "field 'languageImg'", ImageView.class);
    target.logoutImg = Utils.findRequiredViewAsType(source, R.id.activity_settings_logout_img, "field 'logoutImg'", ImageView.class);
    target.testImg = Utils.findRequiredViewAsType(source, R.id.activity_settings_test_img, "field 'testImg'", ImageView.class);
    // This view is separate from logoutLayout, yet it is routed to the same getEvent, so a tap on
    // either one reaches the handler.
    view = Utils.findRequiredView(source, R.id.activity_settings_logout, "field 'mActivitySettingsLogout' and method 'getEvent'");
    target.mActivitySettingsLogout = Utils.castView(view, R.id.activity_settings_logout, "field 'mActivitySettingsLogout'", TextView.class);
    logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.getEvent(v);
      }
    });
    // listFilteringNull drops null entries, but both lookups are required and throw rather than
    // return null, so the list always holds two views: the clear-cache line first, then the
    // support line.
    target.lines = Utils.listFilteringNull(
        Utils.findRequiredView(source, R.id.activity_settings_clear_cache_line, "field 'lines'"), 
        Utils.findRequiredView(source, R.id.activity_settings_support_line, "field 'lines'"));
  }

  @Override
  public void unbind() {
    DalsatoSettingActivity target = this.target;
    // A second call finds target already null and throws instead of touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before any field is reset, so if the rest of unbind fails, a repeat
    // call still throws instead of running twice.
    this.target = null;

    // After this point the activity's view fields are null, and any later use of them by the
    // activity would throw a NullPointerException.
    target.layout = null;
    target.backImg = null;
    target.autoLayout = null;
    target.autoTv = null;
    target.autoSwitchBtn = null;
    target.darkModeLayout = null;
    target.logoutLayout = null;
    target.testLayout = null;
    target.darkModeTv = null;
    target.darkModeText = null;
    target.darkModeImg = null;
    target.nightModeLayout = null;
    target.nightModeTv = null;
    target.nightSwitchBtn = null;
    target.notifyLayout = null;
    target.notifyTv = null;
    target.notifyImg = null;
    target.backupsLayout = null;
    target.backupsTv = null;
    target.backupsImg = null;
    target.clearCacheLayout = null;
    target.clearCacheTv = null;
    target.clearCacheImg = null;
    target.supportLayout = null;
    target.supportTv = null;
    target.supportImg = null;
    target.languageLayout = null;
    target.languageTv = null;
    target.logoutTv = null;
    target.testTv = null;
    target.languageImg = null;
    target.logoutImg = null;
    target.testImg = null;
    target.mActivitySettingsLogout = null;
    target.lines = null;

    // Each anonymous listener holds the activity, so removing it drops the last link from the view
    // tree back to the target through these bindings.
    darkModeLayoutView.setOnClickListener(null);
    darkModeLayoutView = null;
    logoutLayoutView.setOnClickListener(null);
    logoutLayoutView = null;
    notifyLayoutView.setOnClickListener(null);
    notifyLayoutView = null;
    backupsLayoutView.setOnClickListener(null);
    backupsLayoutView = null;
    clearCacheLayoutView.setOnClickListener(null);
    clearCacheLayoutView = null;
    supportLayoutView.setOnClickListener(null);
    supportLayoutView = null;
    languageLayoutView.setOnClickListener(null);
    languageLayoutView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;
  }
}
