/*
 * Base TextWatcher whose before and after callbacks do nothing, so subclasses only implement
 * onTextChanged. Also declares a separate one-method interface with the same onTextChanged
 * signature.
 */
package com.dalsato.story.model;

import android.text.Editable;
import android.text.TextWatcher;

public abstract class MyTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    public interface TextWatcherInterface {
        void onTextChanged(CharSequence s, int start, int before, int count);
    }
}
