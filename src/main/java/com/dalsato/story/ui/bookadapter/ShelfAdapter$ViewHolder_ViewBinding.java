/*
 * Binds the child views of one shelf grid cell into the fields of ShelfAdapter.ViewHolder, and
 * clears them again. The constructor looks up each view by id inside the given root view and
 * stores it on the holder. unbind() drops the holder's references. It works only once per binding:
 * a second call finds the stored target already null and throws.
 */
package com.dalsato.story.ui.bookadapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalsato.story.R;

public class ShelfAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder being filled. unbind() sets it to null, which is how a second unbind() call is
     * detected.
     */
    private ShelfAdapter.ViewHolder target;

    @UiThread
    public ShelfAdapter$ViewHolder_ViewBinding(ShelfAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the quoted field if the id is missing from the
        // layout or the view has a different type. A layout change that drops or retypes one of
        // these ids therefore breaks holder creation immediately.
        target.shadowLayout = Utils.findRequiredViewAsType(source, R.id.item_shelf_shadow_layout, "field 'shadowLayout'", FrameLayout.class);
        target.itemCover = Utils.findRequiredViewAsType(source, R.id.item_shelf_img, "field 'itemCover'", ImageView.class);
        target.itemStatusMark = Utils.findRequiredViewAsType(source, R.id.item_shelf_status_mark, "field 'itemStatusMark'", TextView.class);
        target.itemReadProgressBg = Utils.findRequiredViewAsType(source, R.id.item_shelf_read_progress_bg, "field 'itemReadProgressBg'", ImageView.class);
        target.itemReadProgress = Utils.findRequiredViewAsType(source, R.id.item_shelf_read_progress, "field 'itemReadProgress'", TextView.class);
        // The read mark and the check container are stored as plain View, so no type check is made
        // for them.
        target.itemIsReadMark = Utils.findRequiredView(source, R.id.item_shelf_is_read_mark, "field 'itemIsReadMark'");
        target.itemName = Utils.findRequiredViewAsType(source, R.id.item_shelf_name, "field 'itemName'", TextView.class);
        target.itemCheckContainer = Utils.findRequiredView(source, R.id.item_shelf_check_container, "field 'itemCheckContainer'");
        target.itemCheck = Utils.findRequiredViewAsType(source, R.id.item_shelf_check, "field 'itemCheck'", CheckBox.class);
        target.itemAddLayout = Utils.findRequiredViewAsType(source, R.id.item_shelf_add_layout, "field 'itemAddLayout'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShelfAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.shadowLayout = null;
        target.itemCover = null;
        target.itemStatusMark = null;
        target.itemReadProgressBg = null;
        target.itemReadProgress = null;
        target.itemIsReadMark = null;
        target.itemName = null;
        target.itemCheckContainer = null;
        target.itemCheck = null;
        target.itemAddLayout = null;
    }
}
