/*
 * Shows chapter-purchase options in a RecyclerView, with one row per PurchaseItem. A row is a
 * preset, which shows a label and a discount, or a manual row, marked by a null actual_cost, which
 * shows a plus/minus stepper around an editable count. The generic bindItem override casts each
 * holder and item and passes them to the typed bindItem. In manual rows the stepper buttons, field
 * taps and typed edits all end by writing item.etNum through the text watcher and reporting the
 * row through the RangeChangeListener passed to the constructor.
 */
package com.dalsato.story.ui.bookadapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;

import com.dalsato.story.R;
import com.dalsato.story.base.BaseRecyclerAdapter;
import com.dalsato.story.base.BaseViewHolder;
import com.dalsato.story.model.PurchaseItem;
import com.dalsato.story.ui.utils.DrawableFactory;
import com.dalsato.story.ui.utils.ImageUtils;
import com.dalsato.story.ui.utils.KeyboardUtils;
import com.dalsato.story.ui.utils.SpannableTextBuilder;
import com.dalsato.story.ui.view.screcyclerview.RangeChangeListener;
import com.dalsato.story.utils.ResourceUtils;

import java.util.List;

public class NewChatperPurchaseAdapter extends BaseRecyclerAdapter
{

    /**
     * The listener is passed to the base class and is used later by the manual row's field click
     * and text watcher.
     */
    public NewChatperPurchaseAdapter(FragmentActivity context, List<PurchaseItem> datas, RangeChangeListener<PurchaseItem> listener)
    {
        super(datas, context, listener);
    }

    @Override
    public BaseViewHolder newViewHolder() {
        return inflateViewHolder();
    }

    @Override
    public void bindItem(BaseViewHolder holder, Object item, int position) {
        bindItem((NewChatperPurchaseAdapter.ViewHolder) holder, (PurchaseItem) item, position);
    }

    /**
     * The fields are filled by NewChatperPurchaseAdapter$ViewHolder_ViewBinding from the
     * item_new_chapter_purchase layout.
     */
    public class ViewHolder extends BaseViewHolder
    {
        @BindView(R.id.item_tv_num_new_chapter_purchase)
        TextView itemTvNumNewChapterPurchase;
        @BindView(R.id.item_et_manualnum_new_chapter_purchase)
        EditText itemEtManualnumNewChapterPurchase;
        @BindView(R.id.item_tv_chapter_tag_new_chapter_purchase)
        TextView itemTvChapterTagNewChapterPurchase;
        @BindView(R.id.item_add_new_chapter_purchase)
        ConstraintLayout itemAddNewChapterPurchase;
        @BindView(R.id.item_minus_new_chapter_purchase)
        FrameLayout itemMinusNewChapterPurchase;
        @BindView(R.id.item_constraint_manual_new_chapter_purchase)
        ConstraintLayout itemConstraintManualNewChapterPurchase;
        @BindView(R.id.item_constraint_new_chapter_purchase)
        ConstraintLayout itemConstraintNewChapterPurchase;
        @BindView(R.id.item_view_minus_new_chapter_purchase)
        View itemViewMinueNewChapterPurchase;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public void bindItem(ViewHolder holder, PurchaseItem item, int position)
    {
        // The row whose position equals the inherited viewType field gets a main-color stroke with
        // a light main-color fill. Every other row gets a gray stroke and fill, so re-binding a
        // row resets its highlight.
        if (viewType == position)
        {
            holder.itemConstraintNewChapterPurchase.setBackground(DrawableFactory.createRoundedStrokeFill(context,4,1,ContextCompat.getColor(context, R.color.main_color),ContextCompat.getColor(context,R.color.main_color_f0e5)));
        } else
        {
            holder.itemConstraintNewChapterPurchase.setBackground(DrawableFactory.createRoundedStrokeFill(context,4,1,ContextCompat.getColor(context, R.color.gray_e5),ContextCompat.getColor(context,R.color.gray_fc)));
        }
        // A null actual_cost selects the manual row. Any non-null value selects the preset row.
        if (item.actual_cost == null)
        {
            //手动
            String etTag = ResourceUtils.getString(context,R.string.BookInfoActivity_down_title_chapter);
            // Long tag strings are cut to 4 characters plus a dot, so a 6-character string shows
            // as its first 4 characters followed by ".".
            if (etTag.length() > 4)
            {
                etTag = etTag.substring(0,4);
                etTag += ".";
            }
            holder.itemTvChapterTagNewChapterPurchase.setText(etTag);
            holder.itemConstraintNewChapterPurchase.setPadding(0,0,0,0);
            // Keeps this holder out of RecyclerView recycling, so the views, click listeners and
            // text watcher attached below are not reused for another item.
            holder.setIsRecyclable(false);
            holder.itemEtManualnumNewChapterPurchase.setText(String.valueOf(item.etNum));
            holder.itemMinusNewChapterPurchase.setBackground(DrawableFactory.createCornerRadiiDp(context,4,0,0,4,
                    ContextCompat.getColor(context,R.color.white_f5)));
            holder.itemAddNewChapterPurchase.setBackground(DrawableFactory.createCornerRadiiDp(context,0,4,4,0,
                    ContextCompat.getColor(context,R.color.white_f5)));
            holder.itemConstraintManualNewChapterPurchase.setVisibility(View.VISIBLE);
            holder.itemTvNumNewChapterPurchase.setVisibility(View.GONE);
            // The plus button increments the number shown in the field rather than etNum directly.
            // The setText call runs the text watcher, which updates etNum.
            holder.itemAddNewChapterPurchase.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    String s = holder.itemEtManualnumNewChapterPurchase.getText().toString();
                    // Tapping does nothing once the field reads exactly "99999". An empty field
                    // counts as 0, so the first tap shows 1.
                    if (s.equals("99999"))
                    {
                        return;
                    }
                    if (s.equals(""))
                    {
                        s = "0";
                    }
                    int num = Integer.parseInt(s);
                    holder.itemEtManualnumNewChapterPurchase.setText(String.valueOf(num + 1));
                    // By this point the text watcher has already stored the new value, so going
                    // from 1 to 2 sets etNum to 2 and turns the minus divider black.
                    if (item.etNum > 1)
                    {
                        holder.itemViewMinueNewChapterPurchase.setBackgroundColor(ContextCompat.getColor(context, R.color.black));
                    }
                }
            }
            );
            holder.itemMinusNewChapterPurchase.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    String s = holder.itemEtManualnumNewChapterPurchase.getText().toString();
                    // Decrements only when the value is above 1, which keeps the stepper's minimum
                    // at 1. When the result reaches 1, the divider returns to gray_6c.
                    if (!s.equals("") && Integer.parseInt(s) > 1)
                    {
                        int num = Integer.parseInt(s) - 1;
                        holder.itemEtManualnumNewChapterPurchase.setText(String.valueOf(num));
                        if (num == 1)
                        {
                            holder.itemViewMinueNewChapterPurchase.setBackgroundColor(ContextCompat.getColor(context, R.color.gray_6c));
                        }
                    }
                }
            }
            );
            // Tapping the field focuses it, opens the keyboard and reports this row to the
            // listener with start 0, its position and its item.
            holder.itemEtManualnumNewChapterPurchase.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    KeyboardUtils.focusAndShowKeyboard(holder.itemEtManualnumNewChapterPurchase);
                    listener.onRangeInserted(0, position,item);
                }
            });
            holder.itemEtManualnumNewChapterPurchase.addTextChangedListener(new TextWatcher()
            {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after)
                {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count)
                {
                }

                @Override
                public void afterTextChanged(Editable s)
                {
                    // Text that starts with a nonzero digit is parsed into etNum. Text that starts
                    // with '0', such as "05", is replaced by "1". That replacement re-enters this
                    // watcher, takes the first branch and sets etNum to 1. Empty text leaves etNum
                    // unchanged.
                    if (!(s.toString().equals("")) && s.toString().charAt(0) != '0')
                    {
                        item.etNum = Integer.parseInt(s.toString());
                    } else if (!(s.toString().equals("")) && s.toString().charAt(0) == '0')
                    {
                        holder.itemEtManualnumNewChapterPurchase.setText("1");
                        item.etNum = Integer.parseInt("1");
                    }
                    // Runs after every change, including empty text. For input starting with '0'
                    // the listener fires twice: once from the nested "1" update and once here.
                    listener.onRangeInserted(0, position,item);
                }
            });
        } else
        {
            //非手动
            holder.itemConstraintManualNewChapterPurchase.setVisibility(View.GONE);
            holder.itemTvNumNewChapterPurchase.setVisibility(View.VISIBLE);
            // For a label of length 5, the span runs from index 5 to the end, so the separating
            // space and the discount are drawn in the main color.
            String s1 = item.getLabel() + " " + item.getDiscount();
            new SpannableTextBuilder(context, s1, holder.itemTvNumNewChapterPurchase)
                    .setTextColorAndStyle(ContextCompat.getColor(context, R.color.main_color), item.getLabel().length(), s1.length(), 0)
                    .apply();
            // Preset rows get 10dp of horizontal padding, while the manual branch sets the padding
            // to 0.
            int paddingPx = ImageUtils.dpToPx(context, 10.0F);
            holder.itemConstraintNewChapterPurchase.setPadding(paddingPx,0,paddingPx,0);
        }
    }

    public ViewHolder inflateViewHolder() {
        // Every holder uses the item_new_chapter_purchase layout, whose views are bound by
        // NewChatperPurchaseAdapter$ViewHolder_ViewBinding.
        return new ViewHolder(inflateView(R.layout.item_new_chapter_purchase, true));
    }

}
