/*
 * A text view that holds a selected flag and a selection type, both set only by the first
 * constructor.
 */
package com.dalsato.story.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class SearchSelectTypeTextView extends AppCompatTextView {

    /**
     * A plain field, separate from the View's own selected state; other constructors leave it
     * false.
     */
    public boolean selected;

    /**
     * Left at 0 when the view is built by any constructor except the first.
     */
    public int selectType;

    public SearchSelectTypeTextView(Context context, boolean selected, int selectType) {
        super(context);
        this.selectType = selectType;
        this.selected = selected;
    }

    public SearchSelectTypeTextView(Context context) {
        super(context);
    }

    public SearchSelectTypeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchSelectTypeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
