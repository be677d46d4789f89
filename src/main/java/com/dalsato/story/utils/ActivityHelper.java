/*
 * Unwraps a context through successive base contexts until an Activity appears. A context that is
 * not a ContextWrapper, such as the end of the chain, yields null.
 */
package com.dalsato.story.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

public class ActivityHelper {

    /**
     * The activity context wraps, or null when it wraps none.
     */
    public static Activity getActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
