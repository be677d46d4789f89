/*
 * Re-exports the generated styleable arrays of the custom views under one class, so code outside R
 * reaches them through AppResources.Styleable.
 */
package com.dalsato.story;

/**
 * Attribute arrays of the project's custom views (res/values/attrs.xml), read by index.
 */
public final class AppResources {

    /**
     * Each field holds the same array object as its R.styleable entry, so the generated index
     * constants still apply to it unchanged.
     */
    public static final class Styleable {
        public static final int[] RoundImageView = R.styleable.RoundImageView;
        public static final int[] DrawableTextView = R.styleable.DrawableTextView;
        public static final int[] LineBreakLayout = R.styleable.LineBreakLayout;
        public static final int[] PayPsdInputView = R.styleable.PayPsdInputView;
        public static final int[] RadioButton = R.styleable.RadioButton;
        public static final int[] RingProgressView = R.styleable.RingProgressView;
        public static final int[] ConvenientBanner = R.styleable.ConvenientBanner;
    }
}
