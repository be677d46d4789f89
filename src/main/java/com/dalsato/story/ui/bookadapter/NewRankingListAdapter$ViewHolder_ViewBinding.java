/*
 * Connects the views of a ranking row to the fields of NewRankingListAdapter.ViewHolder by
 * resource id, and releases them on unbind. The constructor fills all seven fields, including the
 * ad container. unbind nulls them and forgets the holder, and a repeated unbind call throws
 * IllegalStateException.
 */
package com.dalsato.story.ui.bookadapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalsato.story.R;

public class NewRankingListAdapter$ViewHolder_ViewBinding implements Unbinder
{
    private NewRankingListAdapter.ViewHolder target;

    public NewRankingListAdapter$ViewHolder_ViewBinding(NewRankingListAdapter.ViewHolder target, View source)
    {
        this.target = target;

        // Utils throws if any id is missing from the source view or has a different view type. The
        // quoted field name is used in that error message.
        target.imageView = Utils.findRequiredViewAsType(source, R.id.item_fenleipaihang_img, "field 'imageView'", ImageView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.item_fenleipaihang_name, "field 'name'", TextView.class);
        target.item_fenleipaihang_tag = Utils.findRequiredViewAsType(source, R.id.item_fenleipaihang_tag, "field 'item_fenleipaihang_tag'", TextView.class);
        target.item_fenleipaihang_righttop_paihang = Utils.findRequiredViewAsType(source, R.id.item_fenleipaihang_righttop_paihang, "field 'item_fenleipaihang_righttop_paihang'", TextView.class);
        target.item_fenleipaihang_hot = Utils.findRequiredViewAsType(source, R.id.item_fenleipaihang_hot, "field 'item_fenleipaihang_hot'", TextView.class);
        target.item_layout = Utils.findRequiredViewAsType(source, R.id.item_layout, "field 'item_layout'", RelativeLayout.class);
        // The ad container is bound like the other views, so item_ranking must contain
        // list_ad_view_layout even for book rows.
        target.listAdLayout = Utils.findRequiredViewAsType(source, R.id.list_ad_view_layout, "field 'listAdLayout'", FrameLayout.class);
    }

    @Override
    public void unbind()
    {
        NewRankingListAdapter.ViewHolder target = this.target;
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Setting target to null before clearing the fields makes a second unbind fail at the
        // check above.
        this.target = null;

        target.imageView = null;
        target.name = null;
        target.item_fenleipaihang_tag = null;
        target.item_fenleipaihang_righttop_paihang = null;
        target.item_fenleipaihang_hot = null;
        target.item_layout = null;
        target.listAdLayout = null;
    }
}
