/*
 * Connects the read-settings dialog to its layout. The constructor finds each view by resource id
 * under the source view and stores typed views and ordered view lists in the dialog's fields. It
 * gives thirteen clickable layouts a debouncing listener that forwards the clicked view to
 * target.onClick, which must tell them apart by id. unbind undoes all of this once: it nulls the
 * dialog's fields, detaches every listener and drops its own references, and a second call throws
 * IllegalStateException.
 */
package com.dalsato.story.ui.read.dialog;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalsato.story.R;
import com.dalsato.story.ui.view.seekBar.DragSeekBar;

//设置对话框的视图
//对应的点击事件
public class SettingDialog_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null value here marks the binding as released.
     */
    private SettingDialog target;

    /**
     * References to the clickable views are kept only so unbind can remove their listeners.
     */
    private View autoReadLayout;
    private View fontSubtractLayout;
    private View fontAddLayout;
    private View marginBigLayout;
    private View marginSmallLayout;
    private View styleSimulationLayout;
    private View styleSlideLayout;
    private View styleScrollLayout;
    private View styleCoverLayout;
    private View whiteBgLayout;
    private View greenBgLayout;
    private View yellowBgLayout;
    private View blackBgLayout;

    /**
     * Uses the dialog window's decor view as the search root, so every id looked up below must be
     * inside the dialog's content.
     */
    public SettingDialog_ViewBinding(SettingDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * target is final so the anonymous click listeners below can capture it.
     */
    public SettingDialog_ViewBinding(final SettingDialog target, View source) {
        this.target = target;

        // Each required lookup throws if the id is absent or the view is not of the given class;
        // the quoted text names the field or method in that error.
        target.dialogReadSettingLayout = Utils.findRequiredViewAsType(source, R.id.dialog_read_setting_layout, "field 'dialogReadSettingLayout'", LinearLayoutCompat.class);

        //设置亮度的进度条和，布局
        target.seekBar = Utils.findRequiredViewAsType(source, R.id.dialog_read_setting_bright_seekBar, "field 'seekBar'", DragSeekBar.class);
        target.dialogReadSettingAutoText = Utils.findRequiredViewAsType(source, R.id.dialog_read_setting_auto_read_text, "field 'dialogReadSettingAutoText'", TextView.class);

        //各个布局的点击事件
        autoReadLayout = Utils.findRequiredView(source, R.id.dialog_read_setting_auto_read_layout, "method 'onClick'");
        // DebouncingOnClickListener drops further clicks on any view using it until a re-enable
        // posted to the main thread has run, so a quick double tap reaches onClick once.
        autoReadLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Font subtract and add are also bound as TextViews in dialogReadSettingFontTextList, with
        // subtract at index 0 and add at index 1.
        fontSubtractLayout = Utils.findRequiredView(source, R.id.dialog_read_setting_font_subtract, "method 'onClick'");
        fontSubtractLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Like every click handler here, this one only forwards the view; any per-button behaviour
        // lives in SettingDialog.onClick.
        fontAddLayout = Utils.findRequiredView(source, R.id.dialog_read_setting_font_add, "method 'onClick'");
        fontAddLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The margin views also fill dialogReadSettingMarginLayout as FrameLayouts, with big at
        // index 0 and small at index 1.
        marginBigLayout = Utils.findRequiredView(source, R.id.dialog_read_setting_margin_big, "method 'onClick'");
        marginBigLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        marginSmallLayout = Utils.findRequiredView(source, R.id.dialog_read_setting_margin_small, "method 'onClick'");
        marginSmallLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The four style views are clickable here; their titles and lines are bound in lists below
        // in this same order.
        styleSimulationLayout = Utils.findRequiredView(source, R.id.dialog_read_setting_style_simulation, "method 'onClick'");
        styleSimulationLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        styleSlideLayout = Utils.findRequiredView(source, R.id.dialog_read_setting_style_slide, "method 'onClick'");
        styleSlideLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        styleScrollLayout = Utils.findRequiredView(source, R.id.dialog_read_setting_style_scroll, "method 'onClick'");
        styleScrollLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        styleCoverLayout = Utils.findRequiredView(source, R.id.dialog_read_setting_style_cover, "method 'onClick'");
        styleCoverLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The background choices are clickable here and also form dialogReadSettingBgLayoutList as
        // FrameLayouts in the order white, green, yellow, black.
        whiteBgLayout = Utils.findRequiredView(source, R.id.dialog_read_setting_white_bg, "method 'onClick'");
        whiteBgLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        greenBgLayout = Utils.findRequiredView(source, R.id.dialog_read_setting_green_bg, "method 'onClick'");
        greenBgLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        yellowBgLayout = Utils.findRequiredView(source, R.id.dialog_read_setting_yellow_bg, "method 'onClick'");
        yellowBgLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        blackBgLayout = Utils.findRequiredView(source, R.id.dialog_read_setting_black_bg, "method 'onClick'");
        blackBgLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // listFilteringNull keeps argument order and drops nulls; since every lookup here is
        // required and throws when missing, each list has all its elements. The order here is
        // bright, font and line spacing, background style, auto read.
        target.dialogReadSettingConstraintLayoutList = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.dialog_read_setting_bright_layout, "field 'dialogReadSettingConstraintLayoutList'", ConstraintLayout.class), Utils.findRequiredViewAsType(source, R.id.dialog_read_setting_font_line_spacing_layout, "field 'dialogReadSettingConstraintLayoutList'", ConstraintLayout.class), Utils.findRequiredViewAsType(source, R.id.dialog_read_setting_bg_style_layout, "field 'dialogReadSettingConstraintLayoutList'", ConstraintLayout.class), Utils.findRequiredViewAsType(source, R.id.dialog_read_setting_auto_read_layout, "field 'dialogReadSettingConstraintLayoutList'", ConstraintLayout.class));
        // Index 0 is the font row and index 1 the line spacing row.
        target.dialogReadSettingFontLineSpacingList = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.dialog_read_setting_font_layout, "field 'dialogReadSettingFontLineSpacingList'", ConstraintLayout.class), Utils.findRequiredViewAsType(source, R.id.dialog_read_setting_line_spacing_layout, "field 'dialogReadSettingFontLineSpacingList'", ConstraintLayout.class));
        // Index 0 and 1 are the low and high brightness icons, and index 2 is the auto-read icon.
        target.dialogReadSettingImages = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.dialog_read_setting_bright_low, "field 'dialogReadSettingImages'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.dialog_read_setting_bright_high, "field 'dialogReadSettingImages'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.dialog_read_setting_auto_read_image, "field 'dialogReadSettingImages'", ImageView.class));
        // Same views as the font click handlers above; this lookup also requires them to be
        // TextViews.
        target.dialogReadSettingFontTextList = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.dialog_read_setting_font_subtract, "field 'dialogReadSettingFontTextList'", TextView.class), Utils.findRequiredViewAsType(source, R.id.dialog_read_setting_font_add, "field 'dialogReadSettingFontTextList'", TextView.class));
        // Same views as the margin click handlers; the layout must declare them as FrameLayouts or
        // binding throws.
        target.dialogReadSettingMarginLayout = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.dialog_read_setting_margin_big, "field 'dialogReadSettingMarginLayout'", FrameLayout.class), Utils.findRequiredViewAsType(source, R.id.dialog_read_setting_margin_small, "field 'dialogReadSettingMarginLayout'", FrameLayout.class));
        // Margin images follow the margin layouts' order, big then small, so index i pairs an
        // image with its layout.
        target.dialogReadSettingMarginImage = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.dialog_read_setting_margin_big_image, "field 'dialogReadSettingMarginImage'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.dialog_read_setting_margin_small_image, "field 'dialogReadSettingMarginImage'", ImageView.class));
        // Indexes 0 to 3 match white, green, yellow and black, the same views that have click
        // handlers above.
        target.dialogReadSettingBgLayoutList = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.dialog_read_setting_white_bg, "field 'dialogReadSettingBgLayoutList'", FrameLayout.class), Utils.findRequiredViewAsType(source, R.id.dialog_read_setting_green_bg, "field 'dialogReadSettingBgLayoutList'", FrameLayout.class), Utils.findRequiredViewAsType(source, R.id.dialog_read_setting_yellow_bg, "field 'dialogReadSettingBgLayoutList'", FrameLayout.class), Utils.findRequiredViewAsType(source, R.id.dialog_read_setting_black_bg, "field 'dialogReadSettingBgLayoutList'", FrameLayout.class));
        // Titles in the order simulation, slide, scroll, cover, matching
        // dialogReadSettingStyleLineList index for index.
        target.dialogReadSettingStyleTextList = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.dialog_read_setting_style_simulation_title, "field 'dialogReadSettingStyleTextList'", TextView.class), Utils.findRequiredViewAsType(source, R.id.dialog_read_setting_style_slide_title, "field 'dialogReadSettingStyleTextList'", TextView.class), Utils.findRequiredViewAsType(source, R.id.dialog_read_setting_style_scroll_title, "field 'dialogReadSettingStyleTextList'", TextView.class), Utils.findRequiredViewAsType(source, R.id.dialog_read_setting_style_cover_title, "field 'dialogReadSettingStyleTextList'", TextView.class));
        // Lines are looked up without a class check, so the list holds plain Views in the style
        // order above.
        target.dialogReadSettingStyleLineList = Utils.listFilteringNull(Utils.findRequiredView(source, R.id.dialog_read_setting_style_simulation_line, "field 'dialogReadSettingStyleLineList'"), Utils.findRequiredView(source, R.id.dialog_read_setting_style_slide_line, "field 'dialogReadSettingStyleLineList'"), Utils.findRequiredView(source, R.id.dialog_read_setting_style_scroll_line, "field 'dialogReadSettingStyleLineList'"), Utils.findRequiredView(source, R.id.dialog_read_setting_style_cover_line, "field 'dialogReadSettingStyleLineList'"));
    }

    @Override
    public void unbind() {
        // Copying to a local and nulling the field first makes a repeated unbind fail fast instead
        // of touching released views.
        SettingDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        // Clearing the dialog's fields keeps it from holding views after unbinding.
        target.dialogReadSettingLayout = null;
        target.seekBar = null;
        target.dialogReadSettingAutoText = null;
        target.dialogReadSettingConstraintLayoutList = null;
        target.dialogReadSettingFontLineSpacingList = null;
        target.dialogReadSettingImages = null;
        target.dialogReadSettingFontTextList = null;
        target.dialogReadSettingMarginLayout = null;
        target.dialogReadSettingMarginImage = null;
        target.dialogReadSettingBgLayoutList = null;
        target.dialogReadSettingStyleTextList = null;
        target.dialogReadSettingStyleLineList = null;
        // Each listener is removed before the reference is dropped, so the views no longer keep
        // the anonymous listeners, which capture target.
        autoReadLayout.setOnClickListener(null);
        autoReadLayout = null;
        fontSubtractLayout.setOnClickListener(null);
        fontSubtractLayout = null;
        fontAddLayout.setOnClickListener(null);
        fontAddLayout = null;
        marginBigLayout.setOnClickListener(null);
        marginBigLayout = null;
        marginSmallLayout.setOnClickListener(null);
        marginSmallLayout = null;
        styleSimulationLayout.setOnClickListener(null);
        styleSimulationLayout = null;
        styleSlideLayout.setOnClickListener(null);
        styleSlideLayout = null;
        styleScrollLayout.setOnClickListener(null);
        styleScrollLayout = null;
        styleCoverLayout.setOnClickListener(null);
        styleCoverLayout = null;
        whiteBgLayout.setOnClickListener(null);
        whiteBgLayout = null;
        greenBgLayout.setOnClickListener(null);
        greenBgLayout = null;
        yellowBgLayout.setOnClickListener(null);
        yellowBgLayout = null;
        blackBgLayout.setOnClickListener(null);
        blackBgLayout = null;
    }
}
