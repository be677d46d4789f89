/*
 * Callback for ad events reported by position and name, and for view readiness.
 */
package com.dalsato.story.ui.ad;

import android.view.View;

public interface AdClickListener {
     void onEvent(int positon, String name);
     void onViewReady(View view);
}
