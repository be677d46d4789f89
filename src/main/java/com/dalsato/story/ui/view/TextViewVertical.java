/*
 * Stacks Chinese text vertically by putting each character on its own line, and shows text
 * unchanged for other languages.
 */
package com.dalsato.story.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.dalsato.story.utils.ResourceUtils;

public class TextViewVertical extends AppCompatTextView {

    public TextViewVertical(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewVertical(Context context) {
        super(context);
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // Null or empty text is ignored, leaving the previous text on screen.
        if (text == null || "".contentEquals(text) || 0 == text.length()) {
            return;
        }
        if (!ResourceUtils.getLanguage(getContext()).equals("zh")) {
            super.setText(text, type);
            return;
        }
        int l = text.length();//主要是输入的字符
        StringBuffer fin = new StringBuffer();
        // Works per UTF-16 char and adds a newline after each, so "ab" becomes "a\nb\n", with a
        // trailing break.
        for (int i = 0; i < l; i++) {
            fin.append((text.toString()).subSequence(i, i + 1)).append("\n");
        }
        super.setText(fin, type);
    }
}
