/*
 * Renders PayBeen.ItemsBean offers as week-card rows whose width is the screen width minus a
 * margin. The selected row, where the inherited viewType equals the position, gets a stronger
 * border and a full-width divider. bindItem picks a dark or light palette from isVip, two
 * night-mode sources and isLimited, then fills price, title, flag, corner tag and note. In limited
 * mode row clicks are ignored and only the price view takes clicks through onDetailClick;
 * otherwise the whole row selects through onItemClick. Both paths update viewType, notify the
 * listener and rebind all rows.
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

public class RechargeWeekCardAdapter extends BaseRecyclerAdapter<PayBeen.ItemsBean, RechargeWeekCardAdapter.ViewHolder> {
    private OnRechargeListener rechargeListener;
    /**
     * Set at construction; it disables row selection, forces the light palette and restyles the
     * price view as a red pill.
     */
    private boolean isLimited;
    /**
     * Public and not set by any constructor; when true the dark palette follows
     * DalsatoApplication's night mode rather than ThemeUtils for the context, taking effect on the
     * next bind.
     */
    public boolean isVip;
    /**
     * Pixel width for the content layout and the selected divider; unselected dividers are
     * innerSpacing shorter.
     */
    private final int itemWidth;

    /**
     * Both spacing values are resolved once here from the dp_12 and dp_10 resources and reused in
     * every bind.
     */
    private final int innerSpacing;
    private final int basePadding;

    /**
     * Uses the narrower, non-full-screen margin.
     */
    public RechargeWeekCardAdapter(boolean isLimited, List<PayBeen.ItemsBean> mDatas, Activity activity) {
        this(isLimited, mDatas, activity, false);
    }

    public RechargeWeekCardAdapter(boolean isLimited, List<PayBeen.ItemsBean> mDatas, Activity activity, boolean isFullScreen) {
        super(mDatas, activity);
        this.isLimited = isLimited;
        // Example on a 1080 px screen: if dp_32 resolves to 96 px, itemWidth is 984; otherwise,
        // with dp_22 at 66 px, it is 1014.
        if (isFullScreen) {
            itemWidth = ScreenUtils.getInstance(activity).getScreenWidth() - DalsatoApplication.instance.getResources2().getDimensionPixelSize(R.dimen.dp_32);
        } else {
            this.itemWidth = ScreenUtils.getInstance(activity).getScreenWidth() - DalsatoApplication.instance.getResources2().getDimensionPixelSize(R.dimen.dp_22);
        }
        innerSpacing = DalsatoApplication.instance.getResources2().getDimensionPixelSize(R.dimen.dp_12);
        basePadding = DalsatoApplication.instance.getResources2().getDimensionPixelSize(R.dimen.dp_10);
    }

    @Override
    public void bindItem(ViewHolder holder, PayBeen.ItemsBean item, int position) {
        ViewGroup.LayoutParams contentParams = holder.contentLayout.getLayoutParams();
        contentParams.width = itemWidth;
        holder.contentLayout.setLayoutParams(contentParams);
        // The divider's params are read here but written only in the branches below, each of which
        // sets its own width.
        ViewGroup.LayoutParams lineParams = holder.line.getLayoutParams();

        holder.itemPayGoldDetailDetail.setMyText(context, item.getFat_price());
        holder.itemPayGoldDetailArticle.setText(item.getTitle());
        // Both branches apply the same padding, so the flag only toggles tv2's text and
        // visibility; with basePadding 30 px the padding is 24, 45, 24, 60 px (left, top, right,
        // bottom).
        if (!TextUtils.isEmpty(item.getFlag())) {
            holder.item_pay_money_linear.setPadding((int)(basePadding * 0.8f), (int)(basePadding * 1.5f), (int)(basePadding * 0.8f), (int)(basePadding * 2f));
            holder.item_pay_gold_tv2.setText(item.getFlag());
            holder.item_pay_gold_tv2.setVisibility(View.VISIBLE);
        } else {
            holder.item_pay_money_linear.setPadding((int)(basePadding * 0.8f), (int)(basePadding * 1.5f), (int)(basePadding * 0.8f), (int)(basePadding * 2f));
            holder.item_pay_gold_tv2.setVisibility(View.GONE);
        }

        // The dark palette needs night mode from the source that matches isVip, and isLimited
        // false. Example: isVip true with app night mode on uses it even if ThemeUtils reports day
        // for the context; limited rows always fall to the light palette.
        if (((isVip && DalsatoApplication.instance.isNightMode()) || (!isVip && ThemeUtils.isNightMode(context))) && !isLimited) {
            holder.itemPayGoldHeadLayout.setBackground(DrawableFactory.createCustomCorners(ImageUtils.dpToPx(context, 8), 0, ImageUtils.dpToPx(context, 8), 0, ContextCompat.getColor(context, R.color.recharge_gold_top_tag_bg_color)));
            if (viewType == position) {
                holder.contentLayout.setBackground(DrawableFactory.createRoundedStrokeFill(context, 6, 1, Color.parseColor("#824A36"), Color.parseColor("#302523")));
                // The selected divider spans the full itemWidth, while an unselected one is
                // innerSpacing shorter, e.g. 984 against 948 px when innerSpacing is 36.
                lineParams.width = itemWidth;
                holder.line.setLayoutParams(lineParams);
                holder.line.setBackground(DrawableFactory.createRoundedWithColor(context, 0, ContextCompat.getColor(context, R.color.main_recharge_dark_border_color)));
                holder.item_pay_gold_tv2.setBackground(DrawableFactory.createRoundedStrokeFill(context, 30, 1, ContextCompat.getColor(context, R.color.main_recharge_dark_border_color), ContextCompat.getColor(context, R.color.transparent)));
            } else {
                holder.contentLayout.setBackground(DrawableFactory.createRoundedStrokeFill(context, 6, 1, Color.parseColor("#4E433A"), Color.parseColor("#36302C")));
                lineParams.width = itemWidth - innerSpacing;
                holder.line.setLayoutParams(lineParams);
                holder.line.setBackgroundColor(ThemeColors.getLineColor(context));
                holder.item_pay_gold_tv2.setBackground(DrawableFactory.createRoundedStrokeFill(context, 30, 1, ContextCompat.getColor(context, R.color.main_recharge_dark_flag_color), ContextCompat.getColor(context, R.color.transparent)));
            }
            // Both dark rows share these light text colours regardless of selection.
            holder.itemPayGoldDetailArticle.setTextColor(Color.parseColor("#E2E1DC"));
            holder.itemPayGoldDetailDetail.setTextColor(Color.parseColor("#E2E1DC"));
        } else {
            holder.itemPayGoldHeadLayout.setBackground(DrawableFactory.createCustomCorners(ImageUtils.dpToPx(context, 8), 0, ImageUtils.dpToPx(context, 8), 0, ContextCompat.getColor(context, R.color.main_color)));
            // Under isLimited this test is always false, so every limited row takes the unselected
            // branch and shows no highlight.
            if (viewType == position && !isLimited) {
                holder.item_pay_gold_tv2.setBackground(DrawableFactory.createRoundedStrokeFill(context,
                        30, 1, ContextCompat.getColor(context, R.color.main_color),
                        ContextCompat.getColor(context, R.color.main_color_f0e5)));
                holder.contentLayout.setBackground(DrawableFactory.createRoundedStrokeFill(context,
                        6, 1, Color.parseColor("#FD8972"),
                        Color.parseColor("#FFEEEE")));
                lineParams.width = itemWidth;
                holder.line.setLayoutParams(lineParams);
                holder.line.setBackground(DrawableFactory.createRoundedWithColor(context, 0,
                        ContextCompat.getColor(context, R.color.main_color)));
            } else {
                holder.contentLayout.setBackground(DrawableFactory.createRoundedStrokeFill(context,
                        6, 1, Color.parseColor("#F1DFD2"), Color.parseColor("#FFF5EE")));
                lineParams.width = itemWidth - innerSpacing;
                holder.line.setLayoutParams(lineParams);
                holder.item_pay_gold_tv2.setBackground(DrawableFactory.createRoundedStrokeFill(context, 30, 1,
                        ContextCompat.getColor(context, R.color.main_color),
                        ContextCompat.getColor(context, R.color.transparent)));

                holder.line.setBackgroundColor(ThemeColors.getLineColor(context));
                // Limited rows turn the price view into a red pill two thirds of itemWidth wide
                // (984 gives 656 px) with vertical padding innerSpacing / 3 by integer division
                // (36 gives 12 px).
                if (isLimited) {
                    holder.itemPayGoldDetailDetail.setBackground(DrawableFactory.createRoundedWithColor(context, 30, ContextCompat.getColor(context, R.color.red)));
                    ViewGroup.LayoutParams removeAdsParams = holder.itemPayGoldDetailDetail.getLayoutParams();
                    removeAdsParams.width = itemWidth * 2 / 3;
                    holder.itemPayGoldDetailDetail.setLayoutParams(removeAdsParams);
                    holder.itemPayGoldDetailDetail.setPadding(0, innerSpacing / 3, 0, innerSpacing / 3);
                    // Only position 0 receives a 13dp right padding on the outer frame.
                    if (position == 0) {
                        holder.item_pay_layout.setPadding(0, 0, ImageUtils.dpToPx(context, 13), 0);
                    }
                }
            }
            // Light-palette text colours apply to selected and unselected rows alike.
            holder.itemPayGoldDetailDetail.setTextColor(Color.parseColor("#666666"));
            holder.itemPayGoldDetailArticle.setTextColor(Color.parseColor("#333333"));
        }
        // Only the first tag is shown, its text capped at two thirds of itemWidth; INVISIBLE keeps
        // the header's space when there is no tag.
        if (item.getTag() != null && !item.getTag().isEmpty()) {
            holder.itemPayGoldHeadLayout.setVisibility(View.VISIBLE);
            holder.itemPayGoldTv.setText(item.getTag().get(0).getTab());
            holder.itemPayGoldTv.setMaxWidth(itemWidth * 2 / 3);
        } else {
            holder.itemPayGoldHeadLayout.setVisibility(View.INVISIBLE);
        }
        // The note is cleared explicitly when empty, so a reused holder never keeps an earlier
        // row's note.
        if (!TextUtils.isEmpty(item.getNote())) {
            holder.itemPayGoldDetailDate.setText(item.getNote());
        } else {
            holder.itemPayGoldDetailDate.setText("");
        }
        // The row listener is set in every mode, but onItemClick ignores it when isLimited.
        holder.itemView.setOnClickListener(view -> {
            onItemClick(position, view);
        });
        // The price view becomes the click target only for limited rows.
        if (isLimited) {
            holder.itemPayGoldDetailDetail.setOnClickListener(view -> {
                onDetailClick(position, view);
            });
        }

    }

    /**
     * Ignored in limited mode or without a listener; here viewType is updated before the listener
     * is called, then all rows rebind to move the highlight.
     */
    private void onItemClick(int position, View view) {
        if (isLimited || rechargeListener == null) {
            return;
        }
        viewType = position;
        rechargeListener.onRecharge(position);
        notifyDataSetChanged();
    }

    /**
     * Same steps as onItemClick without the isLimited check, so it is the only path that changes
     * the selection for limited rows; since limited rows draw no highlight, the change there
     * reaches only the listener.
     */
    private void onDetailClick(int position, View view) {
        if (rechargeListener == null) {
            return;
        }
        viewType = position;
        rechargeListener.onRecharge(position);
        notifyDataSetChanged();
    }

    public interface OnRechargeListener {
        void onRecharge(int position);
    }

    public void setOnRechargeListener(OnRechargeListener onRechargeListener) {
        rechargeListener = onRechargeListener;
    }


    /**
     * Fields are package-private so RechargeWeekCardAdapter$ViewHolder_ViewBinding can assign and
     * clear them.
     */
    public static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.item_pay_layout)
        FrameLayout item_pay_layout;
        @BindView(R.id.item_pay_gold_linear)
        LinearLayout contentLayout;
        @BindView(R.id.item_pay_gold_detail_article)
        TextView itemPayGoldDetailArticle;

        @BindView(R.id.item_pay_gold_detail_date)
        TextView itemPayGoldDetailDate;
        @BindView(R.id.item_pay_gold_tv2)
        TextView item_pay_gold_tv2;

        @BindView(R.id.item_pay_gold_detail_detail)
        SizeAnmotionTextview itemPayGoldDetailDetail;

        @BindView(R.id.item_pay_gold_tv)
        TextView itemPayGoldTv;
        @BindView(R.id.item_pay_gold_head_layout)
        LinearLayout itemPayGoldHeadLayout;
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


    @Override
    public ViewHolder newViewHolder() {
        // Each new holder inflates item_pay_week_card; all per-row styling happens later in
        // bindItem.
        View itemView = inflateView(R.layout.item_pay_week_card);
        ViewHolder holder = new ViewHolder(itemView);
        return holder;
    }

}
