/*
 * EditText limited to 200 characters that shows an error tip when the text reaches that length.
 * The constructor registers a watcher and installs a length filter that stops input past 200.
 * After each change the watcher checks the length and shows the message through the application's
 * current activity.
 */
package com.dalsato.story.ui.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.dalsato.story.R;
import com.dalsato.story.base.DalsatoApplication;
import com.dalsato.story.ui.utils.TipUtils;

/**
 * 默认200字长度的edittext
 */

public class EditTextMaxLength extends AppCompatEditText {

    public EditTextMaxLength(Context context) {
        this(context, null);
    }

    public EditTextMaxLength(Context context, AttributeSet attrs) {
        // Fields such as maxLengthWatcher are initialized when super returns, before the next
        // statement registers the watcher.
        super(context, attrs);
        // This call is what registers maxLengthWatcher.
        addTextChangedListener(maxLengthWatcher);
        InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(200) {

        };
        // setFilters replaces any filters set from XML, such as maxLength, so 200 is the only
        // limit.
        this.setFilters(new InputFilter[]{lengthFilter});
    }

    /**
     * 文字长度达到200时给出提示
     */
    TextWatcher maxLengthWatcher = new TextWatcher() {
                    @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Fires on every change that leaves exactly 200 characters, such as typing the 200th
            // or replacing one in a full field.
            if (s.length() == 200) {
                TipUtils.showErrorTipRes(DalsatoApplication.instance.getCurrentActivity(), R.string.app_comment_maxlength);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    // 注册传入的观察者
    @Override
    public void addTextChangedListener(TextWatcher watcher) {
        super.addTextChangedListener(watcher);
    }


}
