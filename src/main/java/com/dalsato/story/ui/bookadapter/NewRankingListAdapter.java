/*
 * Displays a ranked list of BaseBookComic items, where each row is either a book entry or an ad
 * slot depending on ad_type. Holders come from the item_ranking layout through inflateViewHolder.
 * The typed bindItem fills in the cover, name, tag text, rank number and heat text for books, and
 * lets the item fill the ad container for ads. Taps on book rows go to the OnItemClickListener
 * given to the constructor, along with the row position and item.
 */
package com.dalsato.story.ui.bookadapter;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.dalsato.story.R;
import com.dalsato.story.base.BaseRecyclerAdapter;
import com.dalsato.story.base.BaseViewHolder;
import com.dalsato.story.model.BaseBookComic;
import com.dalsato.story.model.BaseTag;
import com.dalsato.story.ui.utils.ImageLoader;
import com.dalsato.story.ui.utils.ThemeColors;

import java.util.List;

public class NewRankingListAdapter extends BaseRecyclerAdapter
{

    /**
     * Stored from the constructor and not read by the code in this class.
     */
    private int rankingType;

    private OnItemClickListener itemClickListener;

    public NewRankingListAdapter(Activity activity, List<BaseBookComic> data, int rankingType, OnItemClickListener itemClickListener)
    {
        super(data, activity);
        this.rankingType = rankingType;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public BaseViewHolder newViewHolder()
    {
        return inflateViewHolder();
    }

    @Override
    public void bindItem(BaseViewHolder holder, Object item, int position)
    {
        bindItem((ViewHolder) holder, (BaseBookComic) item, position);
    }

    public class ViewHolder extends BaseViewHolder
    {
        @BindView(R.id.item_fenleipaihang_img)
        ImageView imageView;

        @BindView(R.id.item_fenleipaihang_name)
        TextView name;

        @BindView(R.id.item_fenleipaihang_tag)
        TextView item_fenleipaihang_tag;

        @BindView(R.id.item_fenleipaihang_righttop_paihang)
        TextView item_fenleipaihang_righttop_paihang;

        @BindView(R.id.item_fenleipaihang_hot)
        TextView item_fenleipaihang_hot;

        @BindView(R.id.item_layout)
        RelativeLayout item_layout;

        @BindView(R.id.list_ad_view_layout)
        FrameLayout listAdLayout;

        public ViewHolder(View itemView)
        {
            super(itemView);
        }
    }

    public ViewHolder inflateViewHolder()
    {
        return new ViewHolder(inflateView(R.layout.item_ranking));
    }

    public void bindItem(ViewHolder holder, BaseBookComic item, int position)
    {
        // A null item leaves the holder exactly as its previous binding left it.
        if (item == null)
        {
            return;
        }
        // An ad_type of 0 marks a book row, and any other value marks an ad row. Both branches set
        // both visibilities, because a holder may move between book and ad items.
        if (item.ad_type == 0)
        {
            holder.listAdLayout.setVisibility(View.GONE);
            holder.item_layout.setVisibility(View.VISIBLE);
            // The click listener captures this bind's position and item, and the next bind of the
            // holder replaces it.
            holder.item_layout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    itemClickListener.onItemClick(position, item);
                }
            });
            ImageLoader.loadImage(context, item.getCover(), holder.imageView);
            holder.name.setText(item.getName());
            // The name color is reapplied on every bind from ThemeColors, so rows follow the
            // current theme color.
            holder.name.setTextColor(ThemeColors.getPrimaryTextColor(context));
            StringBuilder sb = new StringBuilder();
            // The tag text is always set, and is empty when the tag list is null. Each non-empty tab is
            // wrapped in font tags and followed by "&nbsp&nbsp", then the whole string is parsed
            // as HTML.
            if (item.tag != null)
            {
                for (BaseTag tag : item.tag)
                {
                    if (!TextUtils.isEmpty(tag.getTab()))
                    {
                        sb.append("<font>");
                        sb.append(tag.getTab());
                        sb.append("</font>");
                        sb.append("&nbsp&nbsp");
                    }
                }
            }
            // An empty builder yields empty text, which clears the tag line left by an earlier
            // item.
            holder.item_fenleipaihang_tag.setText(Html.fromHtml(sb.toString()));
            // Concatenating with "" turns the numeric display_no into its decimal text.
            holder.item_fenleipaihang_righttop_paihang.setText("" + item.display_no);
            // Ranks below 4 are shown in red, so 3 is red and 4 is gray_be.
            if (item.display_no < 4)
            {
                holder.item_fenleipaihang_righttop_paihang.setTextColor(ContextCompat.getColor(context,R.color.red));
            } else
            {
                holder.item_fenleipaihang_righttop_paihang.setTextColor(ContextCompat.getColor(context,R.color.gray_be));
            }
            // The heat text is cleared when heat_number is empty.
            if (!TextUtils.isEmpty(item.heat_number))
            {
                holder.item_fenleipaihang_hot.setText(item.heat_number);
            } else
            {
                holder.item_fenleipaihang_hot.setText("");
            }
        } else
        {
            holder.item_layout.setVisibility(View.GONE);
            holder.listAdLayout.setVisibility(View.VISIBLE);
            // The item fills the ad container itself, and the book views stay hidden.
            item.setAd(context, holder.listAdLayout, 4);
        }
    }

    /**
     * Receives the tapped row's position and its BaseBookComic. It is called only for book rows,
     * because ad rows get no click listener here.
     */
    public interface OnItemClickListener
    {
        void onItemClick(int position, BaseBookComic book);
    }
}
