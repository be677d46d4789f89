/*
 * Lists share targets, each shown as an icon with a title at a width set by the caller, and
 * reports the tapped target's action string to a registered listener. setItemWidth must be called
 * before rows bind, because the width is copied into each row's layout params only at bind time.
 * The listener is read when the tap happens, so it can be set at any point before then. Taps with
 * no listener do nothing.
 */
package com.dalsato.story.ui.bookadapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.dalsato.story.R;
import com.dalsato.story.base.BaseRecyclerAdapter;
import com.dalsato.story.base.BaseViewHolder;
import com.dalsato.story.model.BannerBottomItem;

import java.util.List;

public class ShareOptionAdapter extends BaseRecyclerAdapter<BannerBottomItem, BaseViewHolder> {

    private OnShareListener shareListener;
    /**
     * Zero until setItemWidth is called; rows bound before then are given a width of 0.
     */
    private int itemWidth;

    public ShareOptionAdapter(List<BannerBottomItem> items, Activity context) {
        super(items, context);
    }

    @Override
    public void bindItem(BaseViewHolder baseViewHolder, BannerBottomItem item,
            int index) {
        bindItem((ShareOptionAdapter.ViewHolder) baseViewHolder, item, index);
    }

    public void setShareListener(OnShareListener shareListener) {
        this.shareListener = shareListener;
    }

    public void bindItem(ViewHolder holder, BannerBottomItem item, int position) {
        // A null item skips all updates, so a recycled row keeps showing what it held before.
        if (item != null) {
            // The cast requires the row's parent to give it LinearLayout params.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.linearLayout
                    .getLayoutParams();
            layoutParams.width = itemWidth;
            holder.linearLayout.setLayoutParams(layoutParams);
            holder.textView.setText(item.getTitle());
            holder.imageView.setImageResource(item.getShare_icon());
            // The listener sits on the whole row, so a tap anywhere on it counts.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (shareListener != null){
                        shareListener.onShare(item.getAction());
                    }
                }
            });
        }
    }

    @Override
    public ShareOptionAdapter.ViewHolder newViewHolder() {
        return new ShareOptionAdapter.ViewHolder(
                inflateView(R.layout.item_dialog_share));
    }

    public static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.item_share_layout)
        LinearLayout linearLayout;
        @BindView(R.id.item_share_image)
        ImageView imageView;
        @BindView(R.id.item_share_text)
        TextView textView;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public void setItemWidth(int itemWidth){
        this.itemWidth = itemWidth;
    }

    public interface OnShareListener{
        /**
         * Receives the action string of the tapped BannerBottomItem.
         */
        void onShare(String action);
    }
}
