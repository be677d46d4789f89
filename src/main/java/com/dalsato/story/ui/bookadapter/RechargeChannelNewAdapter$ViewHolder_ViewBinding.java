/*
 * Binds the four view fields of RechargeChannelNewAdapter.ViewHolder to their views by id when it
 * is built, and clears them in unbind. Utils.findRequiredViewAsType fails at construction if a
 * view is missing or has the wrong type.
 */
package com.dalsato.story.ui.bookadapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalsato.story.R;

public class RechargeChannelNewAdapter$ViewHolder_ViewBinding implements Unbinder {
    private RechargeChannelNewAdapter.ViewHolder target;

    public RechargeChannelNewAdapter$ViewHolder_ViewBinding(RechargeChannelNewAdapter.ViewHolder target,
                                                            View source) {
        this.target = target;

        target.weixinPayIcon = Utils.findRequiredViewAsType(source, R.id.weixin_pay_icon, "field 'weixinPayIcon'",
                ImageView.class);
        target.tag_icon = Utils.findRequiredViewAsType(source, R.id.tag_icon, "field 'tag_icon'",
                ImageView.class);
        target.weixinPaytypeImg = Utils.findRequiredViewAsType(source, R.id.weixin_paytype_img, "field 'weixinPaytypeImg'",
                ImageView.class);
        target.weixinPayLayout = Utils.findRequiredViewAsType(source, R.id.weixin_pay_layout, "field 'weixinPayLayout'",
                RelativeLayout.class);
    }

    @Override
    public void unbind() {
        RechargeChannelNewAdapter.ViewHolder target = this.target;
        // A binding can be undone only once; a second unbind finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Dropping the reference before clearing the fields is what makes any later unbind hit the
        // check above.
        this.target = null;

        target.weixinPayIcon = null;
        target.tag_icon = null;
        target.weixinPaytypeImg = null;
        target.weixinPayLayout = null;
    }
}
