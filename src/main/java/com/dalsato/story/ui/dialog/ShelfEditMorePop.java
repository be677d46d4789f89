/*
 * A small popup under the shelf's more button with two entries that works in two modes. With a
 * ShelfFragment, the first entry signals the listener to enter edit mode and the second opens the
 * history screen (option 26). Without one, the texts and icons switch to choose and delete, and
 * both entries signal the listener. Any click dismisses the popup.
 */
package com.dalsato.story.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalsato.story.R;
import com.dalsato.story.base.BasePopupWindow;
import com.dalsato.story.ui.activity.DalsatoBaseOptionActivity;
import com.dalsato.story.ui.analytics.AnalyticsTracker;
import com.dalsato.story.ui.fragment.ShelfFragment;
import com.dalsato.story.ui.utils.ImageUtils;
import com.dalsato.story.ui.view.screcyclerview.RangeChangeListener;
import com.dalsato.story.utils.ResourceUtils;
import com.dalsato.story.utils.ThemeUtils;

public class ShelfEditMorePop extends BasePopupWindow {
    /**
     * Used only as a signal: the first argument is 0 for the first entry and -1 for the second
     * entry in history mode.
     */
    private RangeChangeListener listener;
    private ShelfFragment shelfFragment;
    @BindView(R.id.dialog_shelf_edit_more_edit)
    View dialog_shelf_edit_more_edit;
    @BindView(R.id.dialog_shelf_edit_more_edit_img)
    ImageView dialog_shelf_edit_more_edit_img;
    @BindView(R.id.dialog_shelf_edit_more_edit_text)
    TextView dialog_shelf_edit_more_edit_t;
    @BindView(R.id.dialog_shelf_edit_more_his_text)
    TextView dialog_shelf_edit_more_his_text;
    @BindView(R.id.dialog_shelf_edit_more_his_img)
    ImageView dialog_shelf_edit_more_his_img;
    @BindView(R.id.dialog_shelf_edit_more_bg)
    ImageView dialog_shelf_edit_more_bg;
    /**
     * Passed to the history screen as the "Extra" intent value.
     */
    private boolean editable;

    public ShelfEditMorePop(ShelfFragment shelfFragment, boolean editable, Activity activity,
                            RangeChangeListener listener) {
        this.listener = listener;
        this.shelfFragment = shelfFragment;
        this.editable = editable;
        // Size is fixed at 130 × 85dp before initView(activity) is called.
        setWidth(ImageUtils.dpToPx(activity, 130.0F));
        setHeight(ImageUtils.dpToPx(activity, 85.0F));
        initView(activity);
    }

    @OnClick({R.id.dialog_shelf_edit_more_edit, R.id.dialog_shelf_edit_more_his})
    public void onCommentClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_shelf_edit_more_edit:
                // Sent in both modes. In history mode this entry reads as "choose".
                listener.onRangeInserted(0, 0, null);
                break;
            case R.id.dialog_shelf_edit_more_his:
                if (shelfFragment != null) {
                    activity.startActivity(new Intent(activity, DalsatoBaseOptionActivity.class)
                            .putExtra("title", ResourceUtils.getString(activity, R.string.ShelfFragment_edit_1))
                            .putExtra("Extra", editable)
                            .putExtra("OPTION", 26));
                    AnalyticsTracker.logEvent(activity, "library_history_click");
                } else {
                    listener.onRangeInserted(-1, 0, null);
                }
                break;
            default:
                break;
        }
        // Runs after every branch, including clicks on an unknown view.
        dismiss();
    }

    @Override
    public void loadData() {

    }

    @Override
    public void initView() {
        ((LinearLayout.LayoutParams) dialog_shelf_edit_more_edit.getLayoutParams()).topMargin = ImageUtils.dpToPx(activity, 85.0F) * 43 / 340;
        // Without a shelf fragment the popup serves the reading history: choose and delete
        if (shelfFragment == null) {
            dialog_shelf_edit_more_his_text.setText(ResourceUtils.getString(activity, R.string.string_3_3_add_6));
            dialog_shelf_edit_more_edit_t.setText(ResourceUtils.getString(activity, R.string.string_3_3_add_1));
            dialog_shelf_edit_more_edit_img.setImageResource(R.mipmap.ic_his_choose);
            dialog_shelf_edit_more_his_img.setImageResource(R.mipmap.ic_his_delete);
        } else {
            // Only a non-null, empty item list greys out and disables the edit entry. A null list
            // leaves it active.
            if (shelfFragment.items != null && shelfFragment.items.isEmpty()) {
                dialog_shelf_edit_more_edit.setClickable(false);
                dialog_shelf_edit_more_edit_t.setTextColor(ContextCompat.getColor(activity, R.color.gray_9A9999));
            }
        }
        if (ThemeUtils.isNightMode(activity)) {
            dialog_shelf_edit_more_bg.setImageResource(R.mipmap.ic_shelf_edit_b);
            // -1 as an ARGB int is opaque white, so both icons are tinted white on the dark
            // night-mode background.
            dialog_shelf_edit_more_his_img.setColorFilter(-1);
            dialog_shelf_edit_more_edit_img.setColorFilter(-1);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_shelf_edit_more;
    }

    @Override
    public void share() {

    }

    @Override
    public void onResponse2(String title) {

    }

}
