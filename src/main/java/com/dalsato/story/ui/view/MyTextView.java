/*
 * A text view with two helpers that turn a plain string into styled text, using span ranges taken
 * from the string itself.
 */
package com.dalsato.story.ui.view;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.dalsato.story.R;
import com.dalsato.story.ui.utils.ClickableLinkSpan;
import com.dalsato.story.ui.utils.ImageUtils;

public class MyTextView extends AppCompatTextView {
    public MyTextView(Context context) {
        this(context, null);
    }

    public MyTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public MyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Enlarges only the character at index type to size dp, converted to pixels; type must be
     * below the string length. Null or empty input leaves the current text unchanged.
     */
    public void setMyText(Activity ctx, String str,int size,int type){
        if (TextUtils.isEmpty(str)){
            return;
        }
        SpannableStringBuilder spannableString = new SpannableStringBuilder(str);
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(ImageUtils.dpToPx(ctx,size));
        spannableString.setSpan(sizeSpan,type,type+1,Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        this.setText(spannableString);
    }

    public void setMyText(Activity ctx, String str, int textSizeType) {
        if (str == null) {
            return;
        }
        // The string is split on the "###" marker, and text with fewer than two parts is shown as
        // it is.
        String[] temp = str.split("###");
        if (temp.length < 2) {
            this.setText(str);
            return;
        }
        SpannableStringBuilder spannableString = null;
        StringBuilder text = new StringBuilder();
        // Type 1 needs exactly three parts and shows them joined, with the middle part at 18 dp;
        // for "Pay ###30### coins" the span covers "30" at indexes 4 to 6.
        if (textSizeType == 1 && temp.length == 3) {
            text.append(temp[0]).append(temp[1]).append(temp[2]);
            spannableString = new SpannableStringBuilder(text.toString());
            spannableString.setSpan(new AbsoluteSizeSpan(ImageUtils.dpToPx(ctx, textSizeType == 1 ? 18 : 30)), temp[0].length(), temp[0].length() + temp[1].length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        } else if (textSizeType == 2 || textSizeType == 3) {
            text.append(temp[0]).append(temp[1]);
            spannableString = new SpannableStringBuilder(text.toString());
            ForegroundColorSpan color = null;
            if (textSizeType == 2) {
                color = new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.main_color));
                spannableString.setSpan(new ClickableLinkSpan(ctx, 6, false), temp[0].length(), text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                color = new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.red));
            }
            spannableString.setSpan(color, temp[0].length(), text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            // Any other type or part count shows the parts joined with the markers removed and no
            // styling.
            for (String s : temp) {
                text.append(s);
            }
            str = text.toString();
        }
        if (spannableString != null) {
            // LinkMovementMethod lets taps reach the clickable span added for type 2.
            this.setMovementMethod(LinkMovementMethod.getInstance());
            this.setText(spannableString);
        } else {
            this.setText(str);
        }
    }
}
