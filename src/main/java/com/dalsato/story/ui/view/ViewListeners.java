/*
 * Groups four single-method callback interfaces with identical onViewAction(View) signatures, so
 * one lambda fits any of them.
 */
package com.dalsato.story.ui.view;

import android.view.View;

public class ViewListeners {

    public static interface OnViewAction{
        void onViewAction(View v);
    }

    public static interface OnViewEvent{
        void onViewAction(View v);
    }

    public static interface OnViewNotify{
        void onViewAction(View v);
    }

    public static interface OnViewSignal{

        void onViewAction(View v);
    }
}
