/*
 * Starts the login screen from the given context; it holds no state, so every instance behaves
 * identically.
 */
package com.dalsato.story.ui.utils;

import android.content.Context;
import android.content.Intent;

import com.dalsato.story.ui.activity.DalsatoLoginActivity;

public class LoginNavigator {
    public void startLogin(Context context) {
        context.startActivity(new Intent(context, DalsatoLoginActivity.class));
    }
}
