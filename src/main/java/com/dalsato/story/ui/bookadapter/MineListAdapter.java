/*
 * Shows MineModel items as menu rows in one of two modes fixed at construction. In the normal mode
 * each row shows its icon, and a click hands the item to its own intentBannerTo and logs an
 * analytics event. In list mode the icon is hidden and clicks go to the ItemClickListener from
 * setListener. Each bind also picks the title and description colours, whether intoImage shows,
 * and the separator lines for the item.
 */
package com.dalsato.story.ui.bookadapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.BindViews;

import com.bumptech.glide.Glide;
import com.dalsato.story.R;
import com.dalsato.story.base.BaseRecyclerAdapter;
import com.dalsato.story.base.BaseViewHolder;
import com.dalsato.story.model.MineModel;
import com.dalsato.story.ui.analytics.AnalyticsTracker;
import com.dalsato.story.ui.utils.ImageUtils;
import com.dalsato.story.ui.utils.ThemeColors;
import com.dalsato.story.utils.ThemeUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MineListAdapter extends BaseRecyclerAdapter<MineModel, BaseViewHolder> {

    /**
     * Receives clicks only in list mode; onItemClick uses it without a null check, so it must be
     * set before a list-mode row is clicked.
     */
    private ItemClickListener listener2;
    private final boolean isListMode;
    private List<TextView> textViews;
    private int selectedPosition3;
    public View leaderView;
    public MineListAdapter(Activity context, List<MineModel> data, boolean isListMode) {
        super(data, context);
        this.isListMode = isListMode;
    }

    public void setListener(ItemClickListener listener) {
        this.listener2 = listener;
    }

    @Override
    public ViewHolder newViewHolder() {
        return new ViewHolder(inflateView(R.layout.item_minelist));
    }

    @Override
    public void bindItem(BaseViewHolder holder, MineModel item, int position) {
        ViewHolder h = (ViewHolder) holder;
        bindItem(h, item, position);
    }

    public void bindItem(ViewHolder holder, MineModel item, int position) {
        // A null item returns before any view is touched, so the row keeps whatever a previous
        // bind left.
        if(item == null){
            return;
        }
        if (!isListMode) {
            holder.icon.setVisibility(View.VISIBLE);
            // The remote icon and a non-zero local resource can both apply; the resource is set
            // right after the Glide request is started.
            if (item.getIcon() != null && item.getIcon() != null && !TextUtils.isEmpty(item.getIcon())) {
                Glide.with(context).load(item.getIcon()).into(holder.icon);
            }
            if (item.getIconResources() != 0) {
                holder.icon.setImageResource(item.getIconResources());
            }
        } else {
            holder.icon.setVisibility(View.GONE);
        }

        holder.title.setText(item.getTitle());
        // Night mode always uses the theme colour and ignores the server colour. A server colour
        // that is not valid falls back to the same default.
        if (!ThemeUtils.isNightMode(context) && item.getTitle_color() != null && !TextUtils.isEmpty(item.getTitle_color())) {
            holder.title.setTextColor(parseColorOrDefault(item.getTitle_color(), ThemeColors.getPrimaryTextColor(context)));
        } else {
            holder.title.setTextColor(ThemeColors.getPrimaryTextColor(context));
        }

        // Description text is written only for skip types other than 3, 4, 43 and 48; for those
        // the view keeps its previous text, so skip type 5 shows getSkip_content while 43 leaves
        // it unchanged.
        if (item.getSkip_type() != 43 && item.getSkip_type() != 4 && item.getSkip_type() != 48 && item.getSkip_type() != 4 && item.getSkip_type() != 3) {
            holder.desc.setText(item.getSkip_content());
        }
        // Same rule as the title: outside night mode a non-empty server colour is used, and
        // gray_b0 applies when it fails to parse and in night mode.
        if (!ThemeUtils.isNightMode(context) && item.getDesc_color() != null && !TextUtils.isEmpty(item.getDesc_color())) {
            holder.desc.setTextColor(parseColorOrDefault(item.getDesc_color(), ContextCompat.getColor(context, R.color.gray_b0)));
        } else {
            holder.desc.setTextColor(ContextCompat.getColor(context, R.color.gray_b0));
        }

        holder.itemSpaceList.get(0).setVisibility(item.isTopLine() ? View.VISIBLE : View.GONE);
        holder.itemSpaceList.get(1).setVisibility(item.isBottomLine() ? View.VISIBLE : View.GONE);
        // The last row's bottom line takes the background colour so it blends in, while other rows
        // get the line colour; with five items only position 4 takes the background colour.
        if (position == data.size() - 1) {
            holder.itemSpaceList.get(1).setBackgroundColor(ThemeColors.getBackgroundColor(context));
        } else {
            holder.itemSpaceList.get(1).setBackgroundColor(ThemeColors.getLineColor(context));
        }

        if (item.getIs_click() == 1 || "url".equals(item.getAction()) || item.getSkip_type() == 43) {
            holder.intoImage.setVisibility(View.VISIBLE);
            ThemeColors.setTint(holder.intoImage, ThemeColors.getPrimaryTextColor(context));
        } else {
            holder.intoImage.setVisibility(View.GONE);
        }

        // A new listener is set on each bind so the click always acts on the item currently bound
        // to this row.
        holder.linearLayout.setOnClickListener(view -> onItemClick(item, view));

    }

    private void onItemClick(MineModel item, View view) {
        if (!isListMode) {
            item.intentBannerTo(context);
            Map<String, Object> bundle = new HashMap<>();
            bundle.put("name", item.title);
            AnalyticsTracker.logEvent2(context, "profile_page_item_click", bundle);
        } else {
            listener2.onClickItem(item);
        }

    }

    /**
     * Color.parseColor throws IllegalArgumentException for strings it cannot read, so "#FF0000"
     * yields red while an unreadable value yields fallback; callers check for null and empty
     * first.
     */
    private static int parseColorOrDefault(String color, int fallback) {
        try {
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }

    public interface ItemClickListener {
        void onClickItem(MineModel bean);
    }

    public static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.layout)
        ViewGroup layout;
        @BindView(R.id.item_mine_top_layout)
        View linearLayout;
        @BindView(R.id.item_mine_icon)
        ImageView icon;
        @BindView(R.id.item_mine_title)
        TextView title;
        @BindView(R.id.item_mine_desc)
        TextView desc;
        @BindView(R.id.item_mine_into_image)
        ImageView intoImage;
        @BindViews({R.id.item_mine_top_space, R.id.item_mine_bottom_line})
        List<View> itemSpaceList;

        public ViewHolder(View view) {
            super(view);
        }
    }

    public void setTextViews(List<TextView> textViews) {
        this.textViews = textViews;
    }

    public void setSelectedPosition(int selectedPosition3) {
        this.selectedPosition3 = selectedPosition3;
    }

    /**
     * Builds leaderView from item_leader, using holder.layout for layout params without attaching
     * it. The image is flipped on both axes, the text is pinned to the parent top (0 is the parent
     * id, -1 clears a constraint), and the image sits 5dp below the text on the parent's left
     * edge.
     */
    private void addLeaderView(ViewHolder holder) {
        leaderView = LayoutInflater.from(context).inflate(R.layout.item_leader, holder.layout, false);
        TextView textView = leaderView.findViewById(R.id.item_tv_leader);
        ImageView imageView = leaderView.findViewById(R.id.item_iv_leader);
        imageView.setRotationY(180);
        imageView.setRotationX(180);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) textView.getLayoutParams();
        layoutParams.topToTop = 0;
        layoutParams.topToBottom = -1;
        textView.setLayoutParams(layoutParams);
        ConstraintLayout.LayoutParams imageLayoutParams = (ConstraintLayout.LayoutParams) imageView.getLayoutParams();
        imageLayoutParams.topToBottom = R.id.item_tv_leader;
        imageLayoutParams.leftToLeft = 0;
        imageLayoutParams.setMargins(0,ImageUtils.dpToPx(context,5),0,0);
        imageView.setLayoutParams(imageLayoutParams);
        textView.setText(R.string.leader_recharge);
        textView.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM);
    }
}
