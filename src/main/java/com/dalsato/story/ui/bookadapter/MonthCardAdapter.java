/*
 * Supplies the pages of a banner of purchasable cards built from PayBeen.ItemsBean items. Binding
 * sizes each card from the screen width and tints it from the item's background colour. It fills a
 * nested detail list through a new MonthCardInfoAdapter and reports buy clicks to the
 * RangeChangeListener given to the constructor. The isCompact flag switches between a narrower
 * card with a fixed-height list and a wider card with a wrapping list and extra spacing.
 */
package com.dalsato.story.ui.bookadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.dalsato.story.R;
import com.dalsato.story.base.BaseViewHolder;
import com.dalsato.story.model.PayBeen;
import com.dalsato.story.ui.utils.DrawableFactory;
import com.dalsato.story.ui.utils.ImageUtils;
import com.dalsato.story.ui.utils.ThemeColors;
import com.dalsato.story.ui.view.SizeAnmotionTextview;
import com.dalsato.story.ui.view.screcyclerview.RangeChangeListener;
import com.dalsato.story.utils.ScreenUtils;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class MonthCardAdapter extends BannerAdapter<PayBeen.ItemsBean, MonthCardAdapter.ViewHolder> {

    private final FragmentActivity activity;
    /**
     * Read once in the constructor, so card widths follow the screen width at creation time.
     */
    private final int screenWidth;
    private RangeChangeListener<PayBeen.ItemsBean> clickListener;
    public int position;
    private boolean isCompact;

    public MonthCardAdapter(boolean isCompact, FragmentActivity activity, List<PayBeen.ItemsBean> datas, RangeChangeListener<PayBeen.ItemsBean> clickListener) {
        super(datas);
        this.activity = activity;
        this.isCompact = isCompact;
        screenWidth = ScreenUtils.getInstance(activity).getScreenWidth();
        this.clickListener = clickListener;
    }

    @Override
    public ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_monthcard, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindView(ViewHolder holder, PayBeen.ItemsBean data, int position, int size) {
        bindHolder(holder, data, position, size);
    }

    public void bindHolder(ViewHolder holder, PayBeen.ItemsBean item, int position, int size) {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) holder.itemMonthcardLayout.getLayoutParams();
        // Normal cards take 65% of the screen width, rounded, so 1080px gives 702px. Compact cards
        // take the screen width less 30dp, so 1080px with 30dp as 90px gives 990px.
        layoutParams.width = !isCompact ? (int) Math.round(screenWidth * 0.65) : screenWidth - ImageUtils.dpToPx(activity, 30);
        holder.itemMonthcardLayout.setLayoutParams(layoutParams);
        // The card background uses the item colour with alpha 25 of 255, about 10% opacity. The
        // title strip, rounded only on its top corners, and the buy button use the colour
        // unchanged.
        holder.itemMonthcardLayout.setBackground(DrawableFactory.createRoundedWithColor(activity, 12,
                ColorUtils.setAlphaComponent(ThemeColors.parseColorOrDefault(item.getBg_color()), 25)));

        holder.itemMonthcardTvTitle.setBackground(DrawableFactory.createCornerRadiiDp(activity, 12, 12, 0, 0,
                ThemeColors.parseColorOrDefault(item.getBg_color())));

        holder.itemMonthcardTvBuy.setBackground(DrawableFactory.createRoundedWithColor(activity, 25,
                ThemeColors.parseColorOrDefault(item.getBg_color())));

        // Compact cards get 10dp above the buy button and 15dp horizontal, 8dp vertical padding on
        // the title.
        if (isCompact) {
            layoutParams = (ConstraintLayout.LayoutParams) holder.itemMonthcardTvBuy.getLayoutParams();
            layoutParams.topMargin = ImageUtils.dpToPx(activity, 10);
            holder.itemMonthcardTvTitle.setPadding(ImageUtils.dpToPx(activity, 15),
                    ImageUtils.dpToPx(activity, 8), ImageUtils.dpToPx(activity, 15),
                    ImageUtils.dpToPx(activity, 8));
        }

        layoutParams = (ConstraintLayout.LayoutParams) holder.itemMonthcardRecycler.getLayoutParams();
        // A normal card's list is fixed to the height of four 40dp rows, 160dp; compact lists wrap
        // their content.
        layoutParams.height = !isCompact ? ImageUtils.dpToPx(activity, 40) * 4 : ConstraintLayout.LayoutParams.WRAP_CONTENT;
        holder.itemMonthcardRecycler.setLayoutParams(layoutParams);

        // A new inner adapter and layout manager are set on every bind, so a recycled card shows
        // only the bound item's details.
        MonthCardInfoAdapter monthCardInfoAdapter = new MonthCardInfoAdapter(isCompact, activity, item.getDetail());
        holder.itemMonthcardRecycler.setLayoutManager(new LinearLayoutManager(activity));
        holder.itemMonthcardRecycler.setAdapter(monthCardInfoAdapter);
        holder.itemMonthcardTvTitle.setText(item.getTitle());
        // isPurchased equal to 1 labels the button with a fixed text and dims the whole card to
        // half opacity; any other value shows the item's price.
        if (item.isPurchased == 1) {
            holder.itemMonthcardTvBuy.setMyText(activity, "Purchased");
            holder.itemView.setAlpha(0.5f);
        } else {
            holder.itemMonthcardTvBuy.setMyText(activity, item.getFat_price());
        }
        holder.itemMonthcardTvBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The buy click is passed on as onRangeInserted with 0 as the first argument, then
                // the position this card was bound at, then the item.
                clickListener.onRangeInserted(0, position, item);
            }
        });
    }

    public class ViewHolder extends BaseViewHolder {
        @BindView(R.id.item_monthcard_tv_title)
        TextView itemMonthcardTvTitle;
        @BindView(R.id.item_monthcard_tv_buy)
        SizeAnmotionTextview itemMonthcardTvBuy;
        @BindView(R.id.item_monthcard_layout)
        ConstraintLayout itemMonthcardLayout;
        @BindView(R.id.item_monthcard_recycler)
        RecyclerView itemMonthcardRecycler;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
