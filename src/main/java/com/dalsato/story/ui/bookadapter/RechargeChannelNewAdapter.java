/*
 * Shows a list of payment channels as selectable rows. Each row has the channel icon, an optional
 * tag icon and a selected or unselected marker. Dark icons and an outlined background are used
 * when both the adapter's nightMode flag and the application's night mode are on. The base adapter
 * gets holders from newViewHolder and passes each item to bindItem, which casts it to the typed
 * overload. The row whose position equals viewType is drawn as selected, and a click passes the
 * row's position to the registered OnRechargeListener.
 */
package com.dalsato.story.ui.bookadapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.dalsato.story.R;
import com.dalsato.story.base.BaseRecyclerAdapter;
import com.dalsato.story.base.BaseViewHolder;
import com.dalsato.story.base.DalsatoApplication;
import com.dalsato.story.model.PayBeen;
import com.dalsato.story.ui.utils.DrawableFactory;
import com.dalsato.story.ui.utils.ImageLoader;

import java.util.List;

public class RechargeChannelNewAdapter extends BaseRecyclerAdapter {

    /**
     * Holds the list that was passed to the constructor, typed for callers.
     */
    public List<PayBeen.ItemsBean.PalChannelBean> payChannels;
    public OnRechargeListener rechargeListener;
    /**
     * Enables dark styling only together with the application's night mode; when it is false, rows
     * always get the day look.
     */
    public boolean nightMode;

    @Override
    public BaseViewHolder newViewHolder() {
        return createViewHolder();
    }

    @Override
    public void bindItem(BaseViewHolder holder, Object datas, int position) {
        bindItem((ViewHolder)holder, (PayBeen.ItemsBean.PalChannelBean)datas, position);
    }

    public RechargeChannelNewAdapter(List datas, Activity activity) {
        super(datas, activity);
        payChannels = datas;
    }

    public void bindItem(ViewHolder holder, PayBeen.ItemsBean.PalChannelBean channelBean, int position) {
        ImageLoader.loadImage(context, channelBean.getIcon(), holder.weixinPayIcon);
        // Sets the day markers first; in night mode the block further down overwrites them with
        // the dark images.
        if (position == viewType) {
            holder.itemView.setSelected(true);
            holder.weixinPaytypeImg.setImageResource(R.mipmap.pay_selected);
        } else {
            holder.itemView.setSelected(false);
            holder.weixinPaytypeImg.setImageResource(R.mipmap.pay_unselected);
        }
        //夜间模式
        if (nightMode && DalsatoApplication.instance.isNightMode()) {

            // In night mode the night tag icon wins and tag_icon is only a fallback. With neither
            // set, the tag view is hidden so a recycled row keeps no stale tag.
            if(!TextUtils.isEmpty(channelBean.pay_night_icon)){
                holder.tag_icon.setVisibility(View.VISIBLE);
                ImageLoader.loadImage(context,channelBean.pay_night_icon,holder.tag_icon);
            } else if(!TextUtils.isEmpty(channelBean.tag_icon)){
                holder.tag_icon.setVisibility(View.VISIBLE);
                ImageLoader.loadImage(context, channelBean.tag_icon, holder.tag_icon);
            } else {
                holder.tag_icon.setVisibility(View.GONE);
            }

            // Builds a rounded outline with a transparent fill and the dark unselected border
            // colour, used for every night-mode row whether selected or not.
            Drawable drawable = DrawableFactory.createFloatRoundedStroke(context, 21.5f, 0.5f,
                    ContextCompat.getColor(context, R.color.transparent),
                    ContextCompat.getColor(context, R.color.main_recharge_dark_unselected_border_color));

            holder.itemView.setBackground(drawable);

            if (position == viewType) {
                holder.itemView.setSelected(true);
                holder.weixinPaytypeImg.setImageResource(R.mipmap.pay_selected_dark);
            } else {
                holder.itemView.setSelected(false);
                holder.weixinPaytypeImg.setImageResource(R.mipmap.pay_unselected_dark);
            }
        } else {
            if(!TextUtils.isEmpty(channelBean.tag_icon)){
                holder.tag_icon.setVisibility(View.VISIBLE);
                ImageLoader.loadImage(context, channelBean.tag_icon, holder.tag_icon);
            } else {
                holder.tag_icon.setVisibility(View.GONE);
            }

            if (position == viewType) {
                holder.itemView.setSelected(true);
                holder.weixinPaytypeImg.setImageResource(R.mipmap.pay_selected);
            } else {
                holder.itemView.setSelected(false);
                holder.weixinPaytypeImg.setImageResource(R.mipmap.pay_unselected);
            }

            // The day background is reset on every bind, so a row recycled from night mode drops
            // its outline.
            holder.itemView.setBackgroundResource(R.drawable.item_pay_method_bg);
        }

        // The lambda captures the bound position, so a click reports the index the row had when it
        // was last bound.
        holder.itemView.setOnClickListener(v -> onItemClick(position, v));
    }

    private void onItemClick(int position, View v) {
        // Called without a null check, so setOnRechargeListener must run before a row can be
        // clicked.
        rechargeListener.onRecharge(position);
    }

    public ViewHolder createViewHolder() {
        return new ViewHolder(inflateView(R.layout.item_pay_method_new));
    }

    public static class ViewHolder extends BaseViewHolder {

        @BindView(R.id.weixin_pay_icon)
        ImageView weixinPayIcon;
        @BindView(R.id.tag_icon)
        ImageView tag_icon;
        @BindView(R.id.weixin_paytype_img)
        ImageView weixinPaytypeImg;
        @BindView(R.id.weixin_pay_layout)
        RelativeLayout weixinPayLayout;

        ViewHolder(View view) {
            super(view);
        }
    }

    public interface OnRechargeListener {

        void onRecharge(int position);
    }

    public void setOnRechargeListener(OnRechargeListener rechargeListener) {
        this.rechargeListener = rechargeListener;
    }
}
