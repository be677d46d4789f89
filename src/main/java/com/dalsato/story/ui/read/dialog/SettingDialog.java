/*
 * A bottom reading-settings panel for brightness, font size, line spacing, page-turn mode,
 * background swatch and auto-read. Each change is saved to the ReadConfig singleton and pushed at
 * once into the hosting ReadActivity's page loader and vertical adapter. onCreate binds the views
 * and captures the loader and adapter; every show() then repaints all controls from the stored
 * settings through applyTheme. Click handlers keep one order: save the value, refresh the reader,
 * then repaint the dialog's own controls. Local copies of font size, margin, mode and style decide
 * which step a click means and skip changes that alter nothing.
 */
package com.dalsato.story.ui.read.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalsato.story.R;
import com.dalsato.story.base.DalsatoApplication;
import com.dalsato.story.ui.analytics.AnalyticsTracker;
import com.dalsato.story.ui.read.manager.ReadConfig;
import com.dalsato.story.ui.read.activity.ReadActivity;
import com.dalsato.story.ui.read.adapter.ReadBookVerAdapter;
import com.dalsato.story.ui.read.animation.HorizontalPageAnimation;
import com.dalsato.story.ui.read.helper.DisplayUtils;
import com.dalsato.story.ui.read.helper.ScreenBrightness;
import com.dalsato.story.ui.read.page.BasePageLoader;
import com.dalsato.story.ui.read.page.PageMode;
import com.dalsato.story.ui.read.page.PageStyle;
import com.dalsato.story.ui.utils.DrawableFactory;
import com.dalsato.story.ui.utils.ThemeColors;
import com.dalsato.story.ui.view.seekBar.DragSeekBar;
import com.dalsato.story.utils.ScreenUtils;

import java.util.List;

public class SettingDialog extends Dialog {

    @BindViews({R.id.dialog_read_setting_white_bg, R.id.dialog_read_setting_green_bg,
            R.id.dialog_read_setting_yellow_bg, R.id.dialog_read_setting_black_bg})
    List<FrameLayout> dialogReadSettingBgLayoutList;


    @BindViews({R.id.dialog_read_setting_bright_layout,
            R.id.dialog_read_setting_font_line_spacing_layout,
            R.id.dialog_read_setting_bg_style_layout,
            R.id.dialog_read_setting_auto_read_layout})
    List<ConstraintLayout> dialogReadSettingConstraintLayoutList;

    @BindViews({R.id.dialog_read_setting_font_layout, R.id.dialog_read_setting_line_spacing_layout})
    List<ConstraintLayout> dialogReadSettingFontLineSpacingList;

    @BindViews({R.id.dialog_read_setting_bright_low, R.id.dialog_read_setting_bright_high, R.id.dialog_read_setting_auto_read_image})
    List<ImageView> dialogReadSettingImages;
    @BindViews({R.id.dialog_read_setting_margin_big_image, R.id.dialog_read_setting_margin_small_image})
    List<ImageView> dialogReadSettingMarginImage;
    @BindViews({R.id.dialog_read_setting_margin_big, R.id.dialog_read_setting_margin_small})
    List<FrameLayout> dialogReadSettingMarginLayout;

    @BindViews({R.id.dialog_read_setting_style_simulation_title, R.id.dialog_read_setting_style_slide_title,
            R.id.dialog_read_setting_style_scroll_title, R.id.dialog_read_setting_style_cover_title})
    List<TextView> dialogReadSettingStyleTextList;
    @BindViews({R.id.dialog_read_setting_style_simulation_line, R.id.dialog_read_setting_style_slide_line,
            R.id.dialog_read_setting_style_scroll_line, R.id.dialog_read_setting_style_cover_line})
    List<View> dialogReadSettingStyleLineList;
    @BindViews({R.id.dialog_read_setting_font_subtract, R.id.dialog_read_setting_font_add})
    List<TextView> dialogReadSettingFontTextList;
    @BindView(R.id.dialog_read_setting_layout)
    LinearLayoutCompat dialogReadSettingLayout;
    @BindView(R.id.dialog_read_setting_bright_seekBar)
    DragSeekBar seekBar;
    @BindView(R.id.dialog_read_setting_auto_read_text)
    TextView dialogReadSettingAutoText;

    /**
     * The constructor context must be a ReadActivity, because the cast there throws otherwise; the
     * dialog reads and writes several of that activity's fields directly.
     */
    private final ReadActivity activity;
    /**
     * Taken from the activity once in onCreate, so these are the objects the activity held when
     * the dialog was first shown.
     */
    private BasePageLoader pageManager;
    private ReadBookVerAdapter readBookAdapter;
    private ReadConfig settingManager;

    private PageMode pageMode;
    private PageStyle pageStyle;

    /**
     * Font size in the units given to DisplayUtils.dpToPx. When it starts inside
     * minFontSize..maxFontSize (12..32), the clicks keep it there.
     */
    private int fontSize;
    private int maxFontSize;
    private int minFontSize;

    /**
     * Expected to be 0.5, 1 or 2; any other value gets no step from the margin buttons.
     */
    private float readMargin;
    /**
     * Given to AutoReadTimer when auto-read starts outside scroll mode. Call setProgressBar before
     * that click, or null is passed.
     */
    private ProgressBar progressBar;


    public SettingDialog(Context context) {
        super(context, R.style.setting_dialog);
        this.activity = (ReadActivity) context;
    }

    public void setProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Makes the window full width and anchors it at the bottom; the null check skips this when
        // the dialog has no window.
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.gravity = Gravity.BOTTOM;
            window.setAttributes(layoutParams);
        }

        //设置布局
        setContentView(R.layout.dialog_setting);
        //绑定黄油刀
        ButterKnife.bind(this);

        //初始化字体大小
        minFontSize = 12;
        // Limits for the font buttons; updateFontButtons dims a button once its limit is reached.
        maxFontSize = 32;

        //初始化数据
        settingManager = ReadConfig.getInstance();
        pageStyle = settingManager.getPageStyle();
        pageManager = activity.pageController;
        readBookAdapter = activity.adapter;

        //绑定监听器
        bindSeekBarListener();
    }

    @Override
    public void show() {
        // On the first call, super.show() runs onCreate, so the views are bound before applyTheme
        // uses them.
        super.show();
        //设置主题
        applyTheme();
    }
    /**
     * 设置主题
     */
    private void applyTheme() {
        //设置布局大小
        ViewGroup.LayoutParams layoutParams = dialogReadSettingLayout.getLayoutParams();
        // The screen width is read again on every show, so the panel follows any width change
        // between openings.
        layoutParams.width = ScreenUtils.getInstance(activity).getScreenWidth();
        dialogReadSettingLayout.setLayoutParams(layoutParams);
        //设置布局背景
        dialogReadSettingLayout.setBackground(DrawableFactory.createCornerRadiiDp(activity, 8, 8, 0, 0, ContextCompat.getColor(activity, DalsatoApplication.instance.isNightMode() ? R.color.black_1c : R.color.white_fa)));
        for (ConstraintLayout constraintLayout : dialogReadSettingConstraintLayoutList) {
            constraintLayout.setBackground(DrawableFactory.createRoundedWithColor(activity, 20, ContextCompat.getColor(activity, DalsatoApplication.instance.isNightMode() ? R.color.black_2c : R.color.white_f5)));
        }

        for (ConstraintLayout constraintLayout : dialogReadSettingFontLineSpacingList) {
            constraintLayout.setBackground(DrawableFactory.createRoundedWithColor(activity, 20, ContextCompat.getColor(activity, DalsatoApplication.instance.isNightMode() ? R.color.gray_46 : R.color.white)));
        }
        // icon tint
        for (ImageView imageView : dialogReadSettingImages) {
            ThemeColors.setTint(imageView, ContextCompat.getColor(activity, DalsatoApplication.instance.isNightMode() ? R.color.gray_46 : R.color.black_3));
        }
        //seekBar
        applySeekBarColors();
        //字体颜色
        dialogReadSettingAutoText.setTextColor(ContextCompat.getColor(activity, DalsatoApplication.instance.isNightMode() ? R.color.gray_7f : R.color.black_3));

        //设置 SeekBar 进度
        setSeekBarProgress(settingManager.getBrightness());

        //设置字体
        fontSize = settingManager.getFontSize();

        // fontSize is reloaded from settings on each show, replacing whatever the dialog held from
        // an earlier opening.
        updateFontButtons(fontSize);

        //设置间距
        readMargin = settingManager.getReadMargin();
        // isInit true only repaints the margin buttons; it does not save the value or refresh the
        // reader again.
        applyReadMargin(readMargin, true);

        //设置翻页样式
        pageMode = settingManager.getPageMode();
        selectPageModeTabs(pageMode);

        //夜间模式
        if (DalsatoApplication.instance.isNightMode()) {
            for (FrameLayout frameLayout : dialogReadSettingBgLayoutList) {
                frameLayout.setAlpha(0.7f);
            }
            applyPageStyle(PageStyle.NIGHT, true);
        } else {
            for (FrameLayout frameLayout : dialogReadSettingBgLayoutList) {
                frameLayout.setAlpha(1f);
            }
            applyPageStyle(pageStyle, true);
        }
    }

    /**
     * 绑定 SeekBar 事件监听器
     */
    private void bindSeekBarListener() {
        //亮度调节监听
        seekBar.setDragProgressListener(new DragSeekBar.DragProgressListener() {
            @Override
            public void onDragStart() {
            }

            @Override
            public void onDragProgress(int progress) {
                //设置亮度
                setBrightness(progress);
            }

            @Override
            public void onDragEnd() {
            }
        });
    }

    @OnClick({
            R.id.dialog_read_setting_yellow_bg, R.id.dialog_read_setting_font_subtract,
            R.id.dialog_read_setting_font_add, R.id.dialog_read_setting_white_bg,
            R.id.dialog_read_setting_margin_big, R.id.dialog_read_setting_margin_small,
            R.id.dialog_read_setting_style_simulation, R.id.dialog_read_setting_style_cover,
            R.id.dialog_read_setting_style_slide, R.id.dialog_read_setting_style_scroll,
            R.id.dialog_read_setting_auto_read_layout,
            R.id.dialog_read_setting_green_bg, R.id.dialog_read_setting_black_bg
    })
    public void onClick(View view) {
        // Cases are matched by view id; an id in the @OnClick list without a case falls out of the
        // switch and does nothing.
        switch (view.getId()) {

            case R.id.dialog_read_setting_yellow_bg:
                setPageStyle(PageStyle.BG_0);
                break;
            case R.id.dialog_read_setting_green_bg:
                setPageStyle(PageStyle.BG_1);
                break;
            case R.id.dialog_read_setting_white_bg:
                setPageStyle(PageStyle.BG_4);
                break;
            case R.id.dialog_read_setting_black_bg:
                setPageStyle(PageStyle.BG_7);
                break;

            case R.id.dialog_read_setting_margin_big:
                // The big button lowers the value, 2 to 1 and 1 to 0.5, and returns at 0.5; the
                // small button raises it the other way. Example: readMargin 2, tap big,
                // applyReadMargin(1f, false) saves 1 and refreshes the loader and the adapter.
                if (readMargin == 0.5f) return;
                else if (readMargin == 2f) applyReadMargin(1f, false);
                else if (readMargin == 1f) applyReadMargin(0.5f, false);
                break;
            case R.id.dialog_read_setting_margin_small:
                if (readMargin == 2f) return;
                else if (readMargin == 0.5f) applyReadMargin(1f, false);
                else if (readMargin == 1f) applyReadMargin(2f, false);
                break;

            case R.id.dialog_read_setting_font_subtract:
                if (fontSize > minFontSize) {
                    // The pre-decrement updates the field before the call, so the field and the
                    // stored size stay equal. Example: 13 becomes 12, and the subtract button then
                    // dims; at 12 nothing happens.
                    setFontSize(--fontSize);
                }
                break;
            case R.id.dialog_read_setting_font_add:
                if (fontSize < maxFontSize) {
                    setFontSize(++fontSize);
                }
                break;

            case R.id.dialog_read_setting_style_cover:
                setPageMode(PageMode.COVER);
                break;
            case R.id.dialog_read_setting_style_slide:
                setPageMode(PageMode.SLIDE);
                break;
            case R.id.dialog_read_setting_style_simulation:
                setPageMode(PageMode.SIMULATION);
                break;
            case R.id.dialog_read_setting_style_scroll:
                setPageMode(PageMode.SCROLL);
                break;
            case R.id.dialog_read_setting_auto_read_layout:
                // A tap while the timer already runs returns before dismiss, so the panel stays
                // open.
                if (AutoReadTimer.getInstance().isRunning()) {
                    return;
                }
                // In paged modes, each timer timeout is posted to the UI thread, where it asks the
                // current page animation to turn one page automatically.
                if (settingManager.getPageMode() != PageMode.SCROLL) {
                    AutoReadTimer.getInstance().setProgressBar(progressBar);
                    AutoReadTimer.getInstance().setSpeedLevel(settingManager.getAutoSpeed());
                    AutoReadTimer.getInstance().start(new AutoReadTimer.AutoReadListener() {
                        @Override
                        public void onTimeout() {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // If the current animation is not a HorizontalPageAnimation the cast
                                    // fails and that tick is dropped silently.
                                    try {
                                        ((HorizontalPageAnimation) activity.mPvPage.animation).startAutoTurn(true);
                                    } catch (Exception e) {
                                    }
                                }
                            });
                        }
                    });
                } else {
                    // Scroll mode starts the timer with no listener and drives scrolling through
                    // the adapter's handler instead. Removing any pending message 0 first leaves
                    // one message queued, sent after 10 ms.
                    AutoReadTimer.getInstance().start(null);
                    activity.adapter.scrollHandler.removeMessages(0);
                    activity.adapter.scrollHandler.sendEmptyMessageDelayed(0, 10);
                }
                // Closes the panel only after auto-read has been started, in either branch.
                dismiss();
                break;
        }
    }

    /**************************************************************/
   /*
    I.调整亮度
    * */
    /**
     * 设置 SeekBar 进度
     */
    public void setSeekBarProgress(float progress) {
        // The cast truncates, so a stored brightness of 45.7 shows as 45.
        seekBar.setProgress((int) progress);
    }

    /**
     * 设置亮度
     */
    public void setBrightness(int brightness) {
        //记录进度
        settingManager.setBrightness(brightness);
        //取消跟随系统
        settingManager.setAutoBrightness(false);
        //设置当前 Activity 的亮度
        ScreenBrightness.setWindowBrightness(activity, brightness);
    }

    /**************************************************************/
    /*
    II.调整字号大小
    * */
    /**
     * 设置字体大小
     */
    private void setFontSize(int fontSize) {
        settingManager.setFontSize(fontSize);
        // The loader receives pixels while ReadConfig keeps the unconverted size. The adapter call
        // passes only the size, with zero colors and a zero margin.
        pageManager.setTextSizeAndRefresh(DisplayUtils.dpToPx(fontSize));
        readBookAdapter.applyStyle(pageMode == PageMode.SCROLL, 0, 0, DisplayUtils.dpToPx(fontSize), 0f);
        updateFontButtons(fontSize);
    }

    /**
     * 更新文字按钮颜色
     */
    private void updateFontButtons(int fontSize) {
        int fontColorId = DalsatoApplication.instance.isNightMode() ? R.color.gray_7f : R.color.black_3;
        // Uses <= and >= instead of ==, so a stored size outside 12..32 still dims the button for
        // the direction that is blocked.
        if (fontSize <= minFontSize) {
            dialogReadSettingFontTextList.get(0).setTextColor(ThemeColors.withAlpha(0.5f, ContextCompat.getColor(activity, fontColorId)));
        } else {
            dialogReadSettingFontTextList.get(0).setTextColor(ContextCompat.getColor(activity, fontColorId));
        }
        if (fontSize >= maxFontSize) {
            dialogReadSettingFontTextList.get(1).setTextColor(ThemeColors.withAlpha(0.5f, ContextCompat.getColor(activity, fontColorId)));
        } else {
            dialogReadSettingFontTextList.get(1).setTextColor(ContextCompat.getColor(activity, fontColorId));
        }
    }


    /**************************************************************/
    /*
    III.调整行间距
    * */
    /**
     * 设置间距
     */
    private void applyReadMargin(float margin, boolean isInit) {
        readMargin = margin;
        int fontColorId = DalsatoApplication.instance.isNightMode() ? R.color.gray_7f : R.color.black_3;
        // Dims the button that can no longer step: the big one at 0.5, the small one at 2. Any
        // value other than 0.5 or 1 is painted like 2.
        if (margin == 0.5f) {
            applyMarginColors(ThemeColors.withAlpha(0.5f, ContextCompat.getColor(activity, fontColorId)), ContextCompat.getColor(activity, fontColorId));
        } else if (margin == 1f) {
            applyMarginColors(ContextCompat.getColor(activity, fontColorId), ContextCompat.getColor(activity, fontColorId));
        } else {
            applyMarginColors(ContextCompat.getColor(activity, fontColorId), ThemeColors.withAlpha(0.5f, ContextCompat.getColor(activity, fontColorId)));
        }
        // Only clicks save and refresh the reader; the repaint from applyTheme passes true and
        // skips this.
        if (!isInit) {
            settingManager.setReadMargin(margin);
            //重新设置文章指定的行间距
            pageManager.setTextScaleAndRefresh(margin);
            //重新计算行间距
            readBookAdapter.applyStyle(pageMode == PageMode.SCROLL, 0, 0, 0, margin);
        }
    }

    /**
     * 应用间距颜色到 UI
     */
    private void applyMarginColors(int bigColor, int smallColor) {
        dialogReadSettingMarginLayout.get(0).setBackground(DrawableFactory.createRoundedStrokePx(activity, 20, 1, bigColor));
        dialogReadSettingMarginLayout.get(1).setBackground(DrawableFactory.createRoundedStrokePx(activity, 20, 1, smallColor));
        ThemeColors.setTint(dialogReadSettingMarginImage.get(0), bigColor);
        ThemeColors.setTint(dialogReadSettingMarginImage.get(1), smallColor);
    }


    /**************************************************************/
    /*
    IV.调整翻页效果
    * */
    /**
     * 设置翻页模式
     */
    public void setPageMode(PageMode pageMode) {
        // Choosing the mode already active does nothing, so repeated taps do not reload the
        // chapter.
        if (pageMode != this.pageMode) {
            //选中当前的点击项
            selectPageModeTabs(pageMode);
            //记录配置
            settingManager.setPageMode(pageMode);
            activity.pageMode = pageMode;
            //View切换
            if (pageMode == PageMode.SCROLL) {
                activity.pageViewLayout.setVisibility(View.INVISIBLE);
                activity.scRecyclerViewLayouts.get(0).setVisibility(View.VISIBLE);
                //设置适配器
                readBookAdapter.currentChapter = pageManager.currentChapter;
                // Before loadChapter, the adapter gets the loader's current chapter, so the scroll
                // view opens on the chapter being read.
                activity.loadChapter(pageManager.currentChapter, false, true, true);
            } else {
                // this.pageMode still holds the old mode here, so the views are swapped only when
                // leaving scroll. changePageMode gets the new and old modes and the adapter's
                // chapter, which is where reading stood in the scroll view.
                if (this.pageMode == PageMode.SCROLL) {
                    activity.scRecyclerViewLayouts.get(0).setVisibility(View.INVISIBLE);
                    activity.pageViewLayout.setVisibility(View.VISIBLE);
                }
                //重新计算当前页面
                pageManager.changePageMode(pageMode, this.pageMode, readBookAdapter.currentChapter);
            }

            // Updated only after the reader has switched, because both branches above need the
            // previous mode.
            this.pageMode = pageMode;
            if (pageMode != PageMode.SCROLL) {
                activity.showFirstReadGuide();
            } else {
                activity.showScrollFirstReadGuide();
            }
            // event
            switch (pageMode) {
                case SCROLL:
                    AnalyticsTracker.logEvent3(activity, "read_page_scroll_mode");
                    break;
                case SIMULATION:
                    AnalyticsTracker.logEvent3(activity, "read_page_flip_mode");
                    break;
                case COVER:
                    AnalyticsTracker.logEvent3(activity, "read_page_cover_mode");
                    break;
                case SLIDE:
                    AnalyticsTracker.logEvent3(activity, "read_page_slide_mode");
                    break;
            }
        }
    }

    /**
     * 选中翻页样式
     */
    private void selectPageModeTabs(PageMode pageMode) {
        // list order: simulation, slide, scroll, cover
        int selectedLine = 3;
        int thirdLine = 2;
        int secondLine = 1;
        int firstLine = 0;
        switch (pageMode) {
            case SCROLL:
                thirdLine = 3;
                selectedLine = 2;
                break;
            case SIMULATION:
                thirdLine = 3;
                selectedLine = 0;
                firstLine = 1;
                secondLine = 2;
                break;
            case COVER:
                break;
            case SLIDE:
                thirdLine = 3;
                selectedLine = 1;
                secondLine = 2;
                break;
            default:
                selectedLine = 0;
                thirdLine = 0;
                secondLine = 0;
                break;
        }
        applyPageModeTabs(selectedLine, firstLine, secondLine, thirdLine);
    }

    /**
     * 应用翻页模式到 UI
     */
    private void applyPageModeTabs(int selectedLine, int firstLine, int secondLine, int thirdLine) {
        int fontColorId = DalsatoApplication.instance.isNightMode() ? R.color.gray_7f : R.color.black_3;

        // The selected index is set first and the other three after it, so the four indices must
        // differ. A repeated index ends up hidden and in the plain color.
        dialogReadSettingStyleLineList.get(selectedLine).setVisibility(View.VISIBLE);
        dialogReadSettingStyleLineList.get(firstLine).setVisibility(View.GONE);
        dialogReadSettingStyleLineList.get(secondLine).setVisibility(View.GONE);
        dialogReadSettingStyleLineList.get(thirdLine).setVisibility(View.GONE);

        dialogReadSettingStyleTextList.get(selectedLine).setTextColor(ContextCompat.getColor(activity, R.color.main_color));
        dialogReadSettingStyleTextList.get(firstLine).setTextColor(ContextCompat.getColor(activity, fontColorId));
        dialogReadSettingStyleTextList.get(secondLine).setTextColor(ContextCompat.getColor(activity, fontColorId));
        dialogReadSettingStyleTextList.get(thirdLine).setTextColor(ContextCompat.getColor(activity, fontColorId));
    }


    /**************************************************************/
    /*
    V.调整翻页背景色
    * */
    /**
     * 设置背景风格
     */
    private void setPageStyle(PageStyle pageStyle) {
        if (this.pageStyle != pageStyle) {
            // The old swatch is unmarked before the new one is marked, because a set background
            // stays until it is cleared.
            applyPageStyle(this.pageStyle, false);
            applyPageStyle(pageStyle, true);
            //修改值
            this.pageStyle = pageStyle;
            //存储
            settingManager.setPageStyle(pageStyle);
            activity.toggleNightMode(true);
            //设置阅读界面的样式
            activity.applyPageStyleBackground(pageStyle);
            //设置分页样式
            pageManager.applyPageStyle(pageStyle);
            //设置适配器样式
            readBookAdapter.applyStyle(pageMode == PageMode.SCROLL, pageStyle.getBgColor(), pageStyle.getFontColor(), 0, 0f);
        } else if (DalsatoApplication.instance.isNightMode()) {
            applyPageStyle(pageStyle, true);
            //存储
            settingManager.setPageStyle(pageStyle);
            activity.toggleNightMode(true);
            //设置阅读界面的样式
            activity.applyPageStyleBackground(pageStyle);
            //设置分页样式
            pageManager.applyPageStyle(pageStyle);
            //设置适配器样式
            readBookAdapter.applyStyle(pageMode == PageMode.SCROLL, pageStyle.getBgColor(), pageStyle.getFontColor(), 0, 0f);
        }
        // Runs on every swatch tap, so all controls, including the night-dependent colors and the
        // swatch alpha, are repainted from the saved settings.
        applyTheme();
    }

    /**
     * 应用页面样式到 UI
     */
    private void applyPageStyle(PageStyle pageStyle, boolean isAdd) {
        // Maps each style to its index in the bound order white 0, green 1, yellow 2, black 3:
        // BG_4 to 0, BG_1 to 1, BG_0 to 2, BG_7 to 3. Any other style, NIGHT included, leaves the
        // swatches unchanged.
        switch (pageStyle) {
            case BG_0:
                applyBgSelection(2, isAdd);
                break;
            case BG_1:
                applyBgSelection(1, isAdd);
                break;
            case BG_4:
                applyBgSelection(0, isAdd);
                break;
            case BG_7:
                applyBgSelection(3, isAdd);
                break;
        }
    }

    /**
     * 应用背景选中状态
     */
    private void applyBgSelection(int index, boolean isAdd) {
        if (isAdd) {
            // The selected swatch gets the ring drawable; passing isAdd false clears the
            // background entirely.
            dialogReadSettingBgLayoutList.get(index).setBackground(ContextCompat.getDrawable(activity, R.drawable.shape_read_book_selected_bg));
        } else {
            dialogReadSettingBgLayoutList.get(index).setBackground(null);
        }
    }


    /**************************************************************/

    /**
     * SeekBar
     * 应用 SeekBar 到 UI
     */
    private void applySeekBarColors() {
        int btnColorId;
        int progressBarColorId;
        // Night mode uses a darker knob and track. The progress color is the track color at 30%
        // alpha, while the cache progress color uses it at full strength.
        if (DalsatoApplication.instance.isNightMode()) {
            btnColorId = R.color.gray_6f;
            progressBarColorId = R.color.gray_46;
        } else {
            btnColorId = R.color.white;
            progressBarColorId = R.color.gray_b5;
        }
        seekBar.setBtnColor(ContextCompat.getColor(activity, btnColorId));
        seekBar.setProgressBarColor(ThemeColors.withAlpha(0.3f, ContextCompat.getColor(activity, progressBarColorId)));
        seekBar.setCacheProgressBarColor(ContextCompat.getColor(activity, progressBarColorId));
    }

}
