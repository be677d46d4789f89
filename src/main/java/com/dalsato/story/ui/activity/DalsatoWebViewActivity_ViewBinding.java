/*
 * Finds the web view screen's back image and WebView in a root view and assigns them to the
 * activity, then nulls both on unbind; a second unbind throws.
 */
package com.dalsato.story.ui.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalsato.story.R;

public class DalsatoWebViewActivity_ViewBinding implements Unbinder {
  private DalsatoWebViewActivity target;

  public DalsatoWebViewActivity_ViewBinding(DalsatoWebViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DalsatoWebViewActivity_ViewBinding(DalsatoWebViewActivity target, View source) {
    this.target = target;

    target.backImg = Utils.findRequiredViewAsType(source, R.id.public_sns_topbar_back_img, "field 'backImg'", ImageView.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.activity_webview, "field 'mWebView'", WebView.class);
  }

  @Override
  public void unbind() {
    DalsatoWebViewActivity target = this.target;
    // A null target means the bindings are already cleared, so a repeated unbind fails here rather
    // than silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backImg = null;
    target.mWebView = null;
  }
}
