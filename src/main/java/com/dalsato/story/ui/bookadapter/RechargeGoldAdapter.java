/*
 * Lays out and styles a grid of gold recharge options, one card per PayBeen.ItemsBean, and reports
 * the chosen option through RechargeListener. The constructor derives a card width from the screen
 * width once. bindItem applies that width, fills in price, amount, unit, flag, tag and note, then
 * picks a visual style from night mode, VIP state, button mode and whether the row is the selected
 * one. The selected position lives in the inherited viewType field: a tap stores the position
 * there, tells the listener, and rebinds every row so the styling follows the new selection. In
 * button mode only the price view reacts to taps.
 */
package com.dalsato.story.ui.bookadapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.dalsato.story.R;
import com.dalsato.story.base.BaseRecyclerAdapter;
import com.dalsato.story.base.BaseViewHolder;
import com.dalsato.story.base.DalsatoApplication;
import com.dalsato.story.model.PayBeen;
import com.dalsato.story.ui.utils.DrawableFactory;
import com.dalsato.story.ui.utils.ImageUtils;
import com.dalsato.story.ui.utils.ThemeColors;
import com.dalsato.story.ui.view.SizeAnmotionTextview;
import com.dalsato.story.utils.ScreenUtils;
import com.dalsato.story.utils.ThemeUtils;

import java.util.List;

public class RechargeGoldAdapter extends BaseRecyclerAdapter<PayBeen.ItemsBean, RechargeGoldAdapter.ViewHolder> {

    /**
     * Card width in pixels, computed once in the constructor from the screen width. Every bind
     * reuses it for the card, divider, price pill and tag widths.
     */
    private final int itemWidth;
    private final int smallSpacing, tagPadding;
    private RechargeListener rechargeListener;

    /**
     * When true, rows act as buy buttons: the price view becomes a red pill and is the only tap
     * target, and the selected-card styles are never drawn.
     */
    private boolean rechargeButtonMode;
    /**
     * Chooses the night-mode source that bindItem checks: the application flag for VIP users, the
     * theme otherwise. It also picks the fill for unselected dark cards. It is read on every bind,
     * so a change shows only after a rebind.
     */
    public boolean isVipUser;
    // Flags at least this long are shown in the second, wider flag view
    private int maxFlagChars;

    public RechargeGoldAdapter(boolean rechargeButtonMode, List<PayBeen.ItemsBean> datas, Activity context) {
        this(rechargeButtonMode, datas, context, false);
    }

    public RechargeGoldAdapter(boolean rechargeButtonMode, List<PayBeen.ItemsBean> datas, Activity context, boolean isWide) {
        super(datas, context);
        this.rechargeButtonMode = rechargeButtonMode;
        if (isWide) {
            // Two cards share the screen width minus a side margin of 63 dp in button mode or 35
            // dp otherwise, and the wide layout takes a further dp_30 off each card. Example: on a
            // 1080 px screen at 3 px per dp, not in button mode, the width is (1080 - 105) / 2 =
            // 487 px.
            itemWidth = (ScreenUtils.getInstance(context).getScreenWidth() - ImageUtils.dpToPx(context, rechargeButtonMode ? 63 : 35)) / 2
                    - DalsatoApplication.instance.getResources2().getDimensionPixelSize(R.dimen.dp_30);
        } else {
            itemWidth = (ScreenUtils.getInstance(context).getScreenWidth() - ImageUtils.dpToPx(context, rechargeButtonMode ? 63 : 35)) / 2;
        }
        smallSpacing = DalsatoApplication.instance.getResources2().getDimensionPixelSize(R.dimen.dp_12);
        tagPadding = DalsatoApplication.instance.getResources2().getDimensionPixelSize(R.dimen.dp_10);
        // Integer division allowing two smallSpacing widths per character. With itemWidth 487 and
        // smallSpacing 36 px this gives 487 / 72 = 6, so a flag of 6 or more characters goes to
        // item_pay_gold_tv2_2.
        maxFlagChars = itemWidth / (smallSpacing * 2);
    }

    @Override
    public ViewHolder newViewHolder() {
        return new ViewHolder(inflateView(R.layout.item_pay_gold_detail2));
    }

    @Override
    public void bindItem(ViewHolder holder, final PayBeen.ItemsBean bean, final int position) {
        // The card width comes only from itemWidth and is written back on every bind.
        ViewGroup.LayoutParams contentLayout = holder.contentLayout.getLayoutParams();
        contentLayout.width = itemWidth;
        holder.contentLayout.setLayoutParams(contentLayout);
        // The divider's params are fetched here, but its width is set only in the style branches
        // below, and each branch writes it back.
        ViewGroup.LayoutParams line = holder.line.getLayoutParams();
        holder.itemPayGoldDetailDetail.setMyText(context, bean.getFat_price());
        holder.itemPayGoldDetailArticle.setText(bean.getGold_num());
        holder.item_pay_gold_detail_article2.setText(bean.getUnit());
        // A non-empty flag makes exactly one of the two flag views visible, and an empty flag
        // hides both. The long-flag case uses a smaller bottom padding on the money row: 0.5
        // instead of 2 times tagPadding. With tagPadding 30 px the paddings are 24, 45, 24, 15
        // versus 24, 45, 24, 60, because the int casts truncate the float products.
        if (!TextUtils.isEmpty(bean.getFlag())) {
            if (bean.getFlag().length() >= maxFlagChars) {
                holder.item_pay_money_linear.setPadding((int) (tagPadding * 0.8f),
                        (int) (tagPadding * 1.5f),
                        (int) (tagPadding * 0.8f),
                        (int) (tagPadding * 0.5f));
                holder.item_pay_gold_tv2_2.setText(bean.getFlag());
                holder.item_pay_gold_tv2.setVisibility(View.GONE);
                holder.item_pay_gold_tv2_2.setVisibility(View.VISIBLE);
            } else {
                holder.item_pay_money_linear.setPadding((int) (tagPadding * 0.8f),
                        (int) (tagPadding * 1.5f),
                        (int) (tagPadding * 0.8f),
                        (int) (tagPadding * 2));
                holder.item_pay_gold_tv2.setText(bean.getFlag());
                holder.item_pay_gold_tv2.setVisibility(View.VISIBLE);
                holder.item_pay_gold_tv2_2.setVisibility(View.GONE);
            }
        } else {
            holder.item_pay_money_linear.setPadding((int) (tagPadding * 0.8f),
                    (int) (tagPadding * 1.5f),
                    (int) (tagPadding * 0.8f),
                    (int) (tagPadding * 2));
            holder.item_pay_gold_tv2_2.setVisibility(View.GONE);
            holder.item_pay_gold_tv2.setVisibility(View.GONE);
        }
        // Dark styling applies only outside button mode. VIP users follow the application's night
        // flag and other users follow the theme's, so a VIP user in a night theme whose
        // application flag is off gets the light style.
        if (((isVipUser && DalsatoApplication.instance.isNightMode()) || (!isVipUser && ThemeUtils.isNightMode(context))) && !rechargeButtonMode) {
            holder.itemPayGoldHeadLayout.setBackground(DrawableFactory.createCustomCorners(ImageUtils.dpToPx(context, 8), 0,
                    ImageUtils.dpToPx(context, 8), 0, ContextCompat.getColor(context, R.color.recharge_gold_top_tag_bg_color)));
            // viewType holds the selected position, written by the tap handlers below. The
            // selected dark card gets a full-width divider and border-coloured flag outlines.
            // Unselected dark cards get a divider shortened by smallSpacing and flag-coloured
            // outlines.
            if (viewType == position) {
                holder.contentLayout.setBackground(DrawableFactory.createRoundedStrokeFill(context, 6, 1, ContextCompat.getColor(context,
                        R.color.main_recharge_dark_border_color), ContextCompat.getColor(context, R.color.recharge_gold_black_bg)));
                line.width = itemWidth;
                holder.line.setLayoutParams(line);
                holder.line.setBackground(DrawableFactory.createRoundedWithColor(context, 0, ContextCompat.getColor(context, R.color.main_recharge_dark_border_color)));
                holder.item_pay_gold_tv2.setBackground(DrawableFactory.createRoundedStrokeFill(context, 30, 1,
                        ContextCompat.getColor(context, R.color.main_recharge_dark_border_color), ContextCompat.getColor(context, R.color.transparent)));
                holder.item_pay_gold_tv2_2.setBackground(DrawableFactory.createRoundedStrokeFill(context, 30, 1,
                        ContextCompat.getColor(context, R.color.main_recharge_dark_border_color), ContextCompat.getColor(context, R.color.transparent)));
                holder.itemPayGoldDetailArticle.setTextColor(ContextCompat.getColor(context, R.color.white_dd));
                holder.item_pay_gold_tv2_2.setTextColor(ContextCompat.getColor(context, R.color.main_recharge_dark_flag_color));
                holder.itemPayGoldDetailDetail.setTextColor(ContextCompat.getColor(context, R.color.white_dd));
                holder.itemPayGoldDetailArticle.setTextColor(ContextCompat.getColor(context, R.color.white_dd));
                holder.item_pay_gold_detail_article2.setTextColor(ContextCompat.getColor(context, R.color.white_dd));
                holder.itemPayGoldDetailDate.setTextColor(ContextCompat.getColor(context, R.color.white_dd));
            } else {
                // Unselected cards use a fixed dark fill for VIP users and the theme's card colour
                // for everyone else.
                holder.contentLayout.setBackground(DrawableFactory.createRoundedStrokeFill(context, 6, 1,
                        ContextCompat.getColor(context, R.color.main_recharge_dark_unselected_border_color), isVipUser ? ContextCompat.getColor(context, R.color.recharge_gold_unselected_black_bg) : ThemeColors.getCardColor(context)));
                line.width = itemWidth - smallSpacing;
                holder.line.setLayoutParams(line);
                holder.line.setBackgroundColor(ThemeColors.getLineColor(context));
                holder.itemPayGoldDetailArticle.setTextColor(ContextCompat.getColor(context, R.color.white_dd));
                holder.item_pay_gold_tv2.setBackground(DrawableFactory.createRoundedStrokeFill(context, 30, 1,
                        ContextCompat.getColor(context, R.color.main_recharge_dark_flag_color), ContextCompat.getColor(context, R.color.transparent)));
                holder.item_pay_gold_tv2_2.setBackground(DrawableFactory.createRoundedStrokeFill(context, 30, 1,
                        ContextCompat.getColor(context, R.color.main_recharge_dark_flag_color), ContextCompat.getColor(context, R.color.transparent)));
                holder.itemPayGoldDetailArticle.setTextColor(ContextCompat.getColor(context, R.color.white_dd));
                holder.item_pay_gold_tv2_2.setTextColor(ContextCompat.getColor(context, R.color.main_recharge_dark_flag_color));
                holder.itemPayGoldDetailDetail.setTextColor(ContextCompat.getColor(context, R.color.white_dd));
                holder.itemPayGoldDetailArticle.setTextColor(ContextCompat.getColor(context, R.color.white_dd));
                holder.item_pay_gold_detail_article2.setTextColor(ContextCompat.getColor(context, R.color.white_dd));
                holder.itemPayGoldDetailDate.setTextColor(ContextCompat.getColor(context, R.color.white_dd));
            }
        } else {
            holder.itemPayGoldHeadLayout.setBackground(DrawableFactory.createCustomCorners(ImageUtils.dpToPx(context, 8), 0,
                    ImageUtils.dpToPx(context, 8), 0, ContextCompat.getColor(context, R.color.main_color)));
            // In button mode every row takes the unselected branch, because the selected style
            // requires rechargeButtonMode to be false.
            if (this.viewType == position && !rechargeButtonMode) {
                holder.item_pay_gold_tv2.setBackground(DrawableFactory.createRoundedStrokeFill(context, 30, 1,
                        ContextCompat.getColor(context, R.color.main_color), ContextCompat.getColor(context, R.color.main_color_f0e5)));
                holder.item_pay_gold_tv2_2.setBackground(DrawableFactory.createRoundedStrokeFill(context, 30, 1,
                        ContextCompat.getColor(context, R.color.main_color), ContextCompat.getColor(context, R.color.main_color_f0e5)));
                holder.contentLayout.setBackground(DrawableFactory.createRoundedStrokeFill(context, 6, 1, ContextCompat.getColor(context, R.color.main_color), ContextCompat.getColor(context, R.color.main_color_f0e5)));
                line.width = itemWidth;
                holder.line.setLayoutParams(line);
                holder.line.setBackground(DrawableFactory.createRoundedWithColor(context, 0, ContextCompat.getColor(context, R.color.main_color)));
            } else {
                holder.contentLayout.setBackground(DrawableFactory.createRoundedStrokeFill(context, 6, 1, ContextCompat.getColor(context, R.color.black_alpha_20), ContextCompat.getColor(context, R.color.white)));
                line.width = itemWidth - smallSpacing;
                holder.line.setLayoutParams(line);
                holder.item_pay_gold_tv2.setBackground(DrawableFactory.createRoundedStrokeFill(context, 30, 1,
                        ContextCompat.getColor(context, R.color.main_color), ContextCompat.getColor(context, R.color.transparent)));
                holder.item_pay_gold_tv2_2.setBackground(DrawableFactory.createRoundedStrokeFill(context, 30, 1,
                        ContextCompat.getColor(context, R.color.main_color), ContextCompat.getColor(context, R.color.transparent)));
                holder.line.setBackgroundColor(ThemeColors.getLineColor(context));
                // Turns the price view into a red rounded pill two thirds of the card wide, with
                // vertical padding of a third of smallSpacing.
                if (rechargeButtonMode) {
                    holder.itemPayGoldDetailDetail.setBackground(DrawableFactory.createRoundedWithColor(context, 30, ContextCompat.getColor(context, R.color.red)));
                    holder.itemPayGoldDetailDetail.setTextColor(Color.WHITE);
                    ViewGroup.LayoutParams detailLayoutParams = holder.itemPayGoldDetailDetail.getLayoutParams();
                    detailLayoutParams.width = itemWidth * 2 / 3;
                    holder.itemPayGoldDetailDetail.setLayoutParams(detailLayoutParams);
                    holder.itemPayGoldDetailDetail.setPadding(0, smallSpacing / 3, 0, smallSpacing / 3);
                    // Only the first row gets an extra 13 dp of right padding, and no other row
                    // has its padding set here.
                    if (position == 0) {
                        holder.item_pay_layout.setPadding(0, 0, ImageUtils.dpToPx(context, 13), 0);
                    }
                }
            }

            // These light-style text colours are set after either card style, so selected and
            // unselected light cards share them.
            holder.itemPayGoldDetailDetail.setTextColor(ContextCompat.getColor(context, R.color.gray_6c));
            holder.itemPayGoldDetailArticle.setTextColor(ContextCompat.getColor(context, R.color.black));
            holder.item_pay_gold_detail_article2.setTextColor(ContextCompat.getColor(context, R.color.black));
            holder.itemPayGoldDetailDate.setTextColor(ContextCompat.getColor(context, R.color.black));
        }

        // Only the first tag's tab text is shown, capped at two thirds of the card width. With no
        // tag the header is INVISIBLE rather than GONE, so it still takes its space in the layout.
        if (bean.getTag() != null && !bean.getTag().isEmpty()) {
            holder.itemPayGoldHeadLayout.setVisibility(View.VISIBLE);
            holder.itemPayGoldTv.setText(bean.getTag().get(0).getTab());
            holder.itemPayGoldTv.setMaxWidth(itemWidth * 2 / 3);
        } else {
            holder.itemPayGoldHeadLayout.setVisibility(View.INVISIBLE);
        }

        // This runs after the theme colours, so a note always shows in main_color whichever style
        // was chosen. An empty note clears any text left in this holder from an earlier bind.
        if (!TextUtils.isEmpty(bean.getNote())) {
            holder.itemPayGoldDetailDate.setText(bean.getNote());
            holder.itemPayGoldDetailDate.setTextColor(ContextCompat.getColor(context, R.color.main_color));
        } else {
            holder.itemPayGoldDetailDate.setText("");
        }

        // A tap does nothing when no listener is set, and the selection stays put. Otherwise the
        // tapped position is stored as selected before the listener runs. notifyDataSetChanged
        // then rebinds every row, moving the selected style.
        holder.itemView.setOnClickListener(view -> {
            if (!rechargeButtonMode) {
                if (rechargeListener != null) {
                    this.viewType = position;
                    rechargeListener.onRecharge(position);
                    notifyDataSetChanged();
                }
            }
        });
        // In button mode the tap target is the price view. The selection is updated the same way
        // as for a card tap, though button mode never draws a selected style.
        if (rechargeButtonMode) {
            holder.itemPayGoldDetailDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (rechargeListener != null) {
                        RechargeGoldAdapter.this.viewType = position;
                        rechargeListener.onRecharge(position);
                        notifyDataSetChanged();
                    }
                }
            });
        }

    }

    /**
     * Must be set before taps have any effect, because while the listener is null both tap
     * handlers ignore the tap.
     */
    public void setRechargeListener(RechargeListener rechargeListener) {
        this.rechargeListener = rechargeListener;
    }

    public interface RechargeListener {
        void onRecharge(int position);
    }

    /**
     * RechargeGoldAdapter$ViewHolder_ViewBinding fills these fields from the row view that is
     * passed to the constructor.
     */
    public static class ViewHolder extends BaseViewHolder {

        @BindView(R.id.item_pay_gold_detail_article)
        TextView itemPayGoldDetailArticle;
        @BindView(R.id.item_pay_gold_detail_article2)
        TextView item_pay_gold_detail_article2;
        @BindView(R.id.item_pay_gold_detail_date)
        TextView itemPayGoldDetailDate;
        @BindView(R.id.item_pay_gold_detail_detail)
        SizeAnmotionTextview itemPayGoldDetailDetail;
        @BindView(R.id.item_pay_gold_tv)
        TextView itemPayGoldTv;
        @BindView(R.id.item_pay_gold_tv2)
        TextView item_pay_gold_tv2;
        @BindView(R.id.item_pay_gold_tv2_2)
        TextView item_pay_gold_tv2_2;
        @BindView(R.id.item_pay_gold_head_layout)
        LinearLayout itemPayGoldHeadLayout;
        @BindView(R.id.item_pay_gold_linear)
        LinearLayout contentLayout;
        @BindView(R.id.item_pay_layout)
        FrameLayout item_pay_layout;
        @BindView(R.id.item_pay_money_linear)
        LinearLayout item_pay_money_linear;
        @BindView(R.id.item_pay_gold_detail_date_layout)
        View item_pay_gold_detail_date_layout;
        @BindView(R.id.public_list_line_id)
        View line;

        ViewHolder(View view) {
            super(view);
        }
    }
}
