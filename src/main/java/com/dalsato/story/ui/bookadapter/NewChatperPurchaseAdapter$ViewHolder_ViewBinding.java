/*
 * Looks up each view of a chapter-purchase row by its resource id and stores it in the matching
 * field of NewChatperPurchaseAdapter.ViewHolder. The constructor fills all eight fields from the
 * source view. unbind later sets them back to null and drops the holder reference, so the binding
 * can be released only once.
 */
package com.dalsato.story.ui.bookadapter;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalsato.story.R;

public class NewChatperPurchaseAdapter$ViewHolder_ViewBinding implements Unbinder
{
    private NewChatperPurchaseAdapter.ViewHolder target;

    /**
     * Runs with the inflated row as source. A missing id or a view of the wrong type makes Utils
     * throw, and the quoted field name appears in that error message.
     */
    public NewChatperPurchaseAdapter$ViewHolder_ViewBinding(NewChatperPurchaseAdapter.ViewHolder target, View source)
    {
        this.target = target;

        target.itemTvNumNewChapterPurchase = Utils.findRequiredViewAsType(source, R.id.item_tv_num_new_chapter_purchase, "field 'itemTvNumNewChapterPurchase'", TextView.class);
        target.itemEtManualnumNewChapterPurchase = Utils.findRequiredViewAsType(source, R.id.item_et_manualnum_new_chapter_purchase, "field 'itemEtManualnumNewChapterPurchase'", EditText.class);
        target.itemTvChapterTagNewChapterPurchase = Utils.findRequiredViewAsType(source, R.id.item_tv_chapter_tag_new_chapter_purchase, "field 'itemTvChapterTagNewChapterPurchase'", TextView.class);
        target.itemAddNewChapterPurchase = Utils.findRequiredViewAsType(source, R.id.item_add_new_chapter_purchase, "field 'itemAddNewChapterPurchase'", ConstraintLayout.class);
        target.itemMinusNewChapterPurchase = Utils.findRequiredViewAsType(source, R.id.item_minus_new_chapter_purchase, "field 'itemMinusNewChapterPurchase'", FrameLayout.class);
        target.itemConstraintManualNewChapterPurchase = Utils.findRequiredViewAsType(source, R.id.item_constraint_manual_new_chapter_purchase, "field 'itemConstraintManualNewChapterPurchase'", ConstraintLayout.class);
        target.itemConstraintNewChapterPurchase = Utils.findRequiredViewAsType(source, R.id.item_constraint_new_chapter_purchase, "field 'itemConstraintNewChapterPurchase'", ConstraintLayout.class);
        // This divider is held as a plain View, so findRequiredView is used without a type check
        // or cast.
        target.itemViewMinueNewChapterPurchase = Utils.findRequiredView(source, R.id.item_view_minus_new_chapter_purchase, "field 'itemViewMinueNewChapterPurchase'");
    }

    @Override
    public void unbind()
    {
        // A local copy is taken so the field can be cleared before the holder's views are nulled.
        NewChatperPurchaseAdapter.ViewHolder target = this.target;
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first means any later unbind call hits the null check above and throws
        // IllegalStateException.
        this.target = null;

        target.itemTvNumNewChapterPurchase = null;
        target.itemEtManualnumNewChapterPurchase = null;
        target.itemTvChapterTagNewChapterPurchase = null;
        target.itemAddNewChapterPurchase = null;
        target.itemMinusNewChapterPurchase = null;
        target.itemConstraintManualNewChapterPurchase = null;
        target.itemConstraintNewChapterPurchase = null;
        target.itemViewMinueNewChapterPurchase = null;
    }
}
