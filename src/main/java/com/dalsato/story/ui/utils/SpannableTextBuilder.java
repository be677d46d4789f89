/*
 * Builds styled text for one TextView by layering spans onto a SpannableStringBuilder through
 * chainable setters, then applies it. It also measures how many lines a TextView's current text
 * wraps to. Each setter marks a [start, end) range with SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted
 * later at either edge does not take the style. Most setters only change the builder, so apply()
 * is needed to show the result, while setRelativeSize also sets the text itself. countLines
 * rebuilds a layout off-screen from the view's own paint, spacing and wrapping settings at a width
 * the caller gives.
 */
package com.dalsato.story.ui.utils;

import android.app.Activity;
import android.os.Build;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristics;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

/**
 * Spannable 编辑工具
 */
public class SpannableTextBuilder {
    public Activity activity;
    public TextView textView;
    public SpannableStringBuilder spannableText;

    public SpannableTextBuilder(Activity activity, String spannableText, TextView textView) {
        this.activity = activity;
        this.textView = textView;
        this.spannableText = new SpannableStringBuilder(spannableText);
    }

    public SpannableTextBuilder setAbsoluteTextSize(int px, int start, int end) {
        // The px argument goes through ImageUtils.dpToPx with the activity before it becomes the
        // span's absolute size.
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(ImageUtils.dpToPx(this.activity, px));
        this.spannableText.setSpan(sizeSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SpannableTextBuilder setTextColor(int color, int start, int end) {
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
        this.spannableText.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SpannableTextBuilder setTextColorAndStyle(int color, int start, int end, int style) {
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
        StyleSpan styleSpan = new StyleSpan(style);
        this.spannableText.setSpan(styleSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.spannableText.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SpannableTextBuilder setRelativeSizeAndStyle(float proportion, int style, int start, int end) {
        StyleSpan styleSpan = new StyleSpan(style);
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(proportion);
        this.spannableText.setSpan(styleSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.spannableText.setSpan(sizeSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SpannableTextBuilder setRelativeSize(float proportion, int start, int end) {
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(proportion);
        this.spannableText.setSpan(sizeSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // This setter pushes the text to the view at once, unlike the others; spans added after it
        // still need apply().
        this.textView.setText(this.spannableText);
        return this;
    }

    public SpannableTextBuilder setClickableLink(int textColor, String actionUrl, int start, int end) {
        ClickableLinkSpan clickSpan = new ClickableLinkSpan(this.activity, textColor, actionUrl);
        // LinkMovementMethod routes taps on the TextView to the clickable span; without it the
        // link does not respond.
        this.textView.setMovementMethod(LinkMovementMethod.getInstance());
        this.spannableText.setSpan(clickSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public void apply() {
        this.textView.setText(this.spannableText);
    }

    public static int countLines(TextView textView, int maxTextWidth) {
        // Compound padding, which is padding plus any compound drawables, is removed so the layout
        // width matches the text area. For example, maxTextWidth 1000 with 24 px on each side lays
        // out at 952.
        int maxTextBoxWidth = maxTextWidth - textView.getCompoundPaddingLeft() - textView.getCompoundPaddingRight();
        StaticLayout staticLayout;
        // StaticLayout.Builder exists from API 23; older versions fall back to the constructor.
        if (Build.VERSION.SDK_INT >= 23) {
            staticLayout = buildStaticLayout(textView, maxTextBoxWidth);
        } else {
            staticLayout = createStaticLayout(textView, maxTextBoxWidth);
        }
        // Capped at the view's max lines, so a view limited to 3 lines reports at most 3 even when
        // its text wraps to more.
        return Math.min(textView.getMaxLines(), staticLayout.getLineCount());
    }

    private static StaticLayout buildStaticLayout(TextView _textView, int _maxTextWidth) {
        // A max of -1 on the view means no limit and is mapped to Integer.MAX_VALUE so every line
        // is counted.
        StaticLayout.Builder builder = StaticLayout.Builder.obtain(_textView.getText(), 0,
                _textView.getText().length(), _textView.getPaint(), _maxTextWidth)
                .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .setTextDirection(TextDirectionHeuristics.FIRSTSTRONG_LTR)
                .setLineSpacing(_textView.getLineSpacingExtra(), _textView.getLineSpacingMultiplier())
                .setIncludePad(_textView.getIncludeFontPadding())
                .setBreakStrategy(_textView.getBreakStrategy())
                .setHyphenationFrequency(_textView.getHyphenationFrequency())
                .setMaxLines(_textView.getMaxLines() == -1 ? Integer.MAX_VALUE : _textView.getMaxLines());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setJustificationMode(_textView.getJustificationMode());
        }
        // Ellipsizing is copied only when the view has no key listener.
        if (_textView.getEllipsize() != null && _textView.getKeyListener() == null) {
            builder.setEllipsize(_textView.getEllipsize()).setEllipsizedWidth(_maxTextWidth);
        }
        return builder.build();
    }

    private static StaticLayout createStaticLayout(TextView _textView, int _maxTextWidth) {
        // The constructor takes the spacing multiplier before the extra, the reverse order of
        // Builder.setLineSpacing.
        StaticLayout staticLayout = new StaticLayout(_textView.getText(), 0,
                _textView.getText().length(), _textView.getPaint(), _maxTextWidth,
                Layout.Alignment.ALIGN_NORMAL, _textView.getLineSpacingMultiplier(),
                _textView.getLineSpacingExtra(), _textView.getIncludeFontPadding(),
                _textView.getEllipsize(), _maxTextWidth);

        return staticLayout;
    }

}
