/*
 * Lays out tag chips in a fixed number of horizontal rows inside a horizontal scroll view, so all
 * rows scroll sideways together. The constructor reads the row count and row height from styled
 * attributes and builds one row layout per row in a vertical container. setBookInfoTagsAdapter
 * then clears every row, gives each row its share of tags, and inflates and styles a chip for each
 * tag. Chip clicks go to the listener. Finally, rows that get no tags are hidden.
 */
package com.dalsato.story.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalsato.story.AppResources;
import com.dalsato.story.R;
import com.dalsato.story.model.OptionTagItem;
import com.dalsato.story.ui.utils.DrawableFactory;
import com.dalsato.story.ui.utils.ImageUtils;
import com.dalsato.story.ui.view.screcyclerview.RangeChangeListener;
import com.dalsato.story.utils.ThemeUtils;

import java.util.ArrayList;
import java.util.List;

public class TagsView extends HorizontalScrollView {
    private LayoutInflater inflater;

    private List<OptionTagItem.SearchBoxBean> tags;

    /**
     * Read before initRows, which creates exactly this many rows. Changing it later does not add
     * or remove rows.
     */
    private int rowCount = 3;
    private int itemCount;
    private List<LinearLayout> rows;
    private LinearLayout container;

    private int horizontalSpacing;
    private int verticalSpacing;
    private int rowHeight;

    private RangeChangeListener listener;

    private Context context;

    public TagsView(Context context) {
        this(context, null);
    }

    public TagsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagsView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public TagsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Attributes are read by raw index from the ConvenientBanner styleable as plain integers,
        // so rowHeight is used as pixels. Its default is 40 dp converted to pixels.
        TypedArray a = context.obtainStyledAttributes(attrs, AppResources.Styleable.ConvenientBanner);
        rowCount = a.getInteger(3, 3);
        horizontalSpacing = a.getInteger(0, 0);
        verticalSpacing = a.getInteger(1, 0);
        rowHeight = a.getInteger(2, ImageUtils.dpToPx(context, 40.0f));
        this.context = context;
        a.recycle();

        initRows(context);
    }

    private void initRows(Context context) {
        inflater = LayoutInflater.from(context);
        rows = new ArrayList<>();
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);

        for (int i = 0; i < rowCount; i++) {
            LinearLayout rowLayout = new LinearLayout(context);
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);
            rows.add(rowLayout);
            LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, rowHeight);
            container.addView(rowLayout, rowParams);
        }

        // The container is the scroll view's only child, since HorizontalScrollView accepts just
        // one.
        addView(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * tags must be non-null. Each call rebuilds all rows from scratch, and bindTag styles with the
     * constructor's context rather than this argument.
     */
    public void setBookInfoTagsAdapter(FragmentActivity context, List<OptionTagItem.SearchBoxBean> tags, RangeChangeListener rangeChangeListener) {
        this.tags = tags;
        this.listener = rangeChangeListener;

        // Returns to the left edge so a new tag list starts from its beginning.
        scrollTo(0, 0);
        if (!rows.isEmpty()) {
            // Only the first chip placed gets the highlight. Row 0 is filled first and starts with
            // index 0, so that chip is tags[0].
            boolean isFirstTag = true;
            for (int i = 0; i < rowCount; i++) {
                LinearLayout rowLayout = rows.get(i);
                rowLayout.removeAllViews();

                List<OptionTagItem.SearchBoxBean> rowTags = getTagsForRow(i);
                for (OptionTagItem.SearchBoxBean bean : rowTags) {
                    View view = inflater.inflate(R.layout.item_book_info_tags, null, false);
                    ViewHolder holder = new ViewHolder(view);

                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);

                    bindTag(holder, bean, isFirstTag);

                    view.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The click reports the tag through onRangeInserted with both
                            // positions 0; the bean is the only payload.
                            rangeChangeListener.onRangeInserted(0, 0, bean);
                        }
                    });

                    rowLayout.addView(view, layoutParams);
                    isFirstTag = false;
                }
            }

            updateRowVisibility();
        }
    }

    /**
     * Rows beyond the tag count are hidden; no tags hide the whole container.
     */
    private void updateRowVisibility() {
        container.setVisibility(tags.size() == 0 ? View.GONE : View.VISIBLE);
        for (int i = 0; i < rows.size(); i++) {
            // With 2 tags and three rows, rows 0 and 1 stay visible and row 2 is hidden.
            rows.get(i).setVisibility(i < tags.size() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The stride is the row count. With 7 tags and three rows, row 0 gets indexes 0, 3 and 6,
     * row 1 gets 1 and 4, and row 2 gets 2 and 5.
     */
    private List<OptionTagItem.SearchBoxBean> getTagsForRow(int row) {
        List<OptionTagItem.SearchBoxBean> rowTags = new ArrayList<>();
        // Scans the whole list for each row, so filling all rows costs rows times tags.
        for (int i = 0; i < tags.size(); i++) {
            if (row <= i && (i - row) % rowCount == 0) {
                rowTags.add(tags.get(i));
            }
        }
        return rowTags;
    }

    /**
     * The first chip gets the main color fill in both themes. In night mode the other chips get a
     * black_49 fill, and every chip gets white text. In day mode the other chips get gray_ce fill
     * with gray_8c text.
     */
    public void bindTag(ViewHolder holder, OptionTagItem.SearchBoxBean bean, boolean isFirstTag) {
        holder.itemTvTagBookInfo.setText(bean.getTitle());
        if (ThemeUtils.isNightMode(context)) {
            if (isFirstTag) {
                holder.itemTvTagBookInfo.setBackground(DrawableFactory.createRoundedWithColor(context, 15, ContextCompat.getColor(context, R.color.main_color)));
            } else {
                holder.itemTvTagBookInfo.setBackground(DrawableFactory.createRoundedWithColor(context, 15, ContextCompat.getColor(context, R.color.black_49)));
            }
            holder.itemTvTagBookInfo.setTextColor(ContextCompat.getColor(context, R.color.white));
        } else {
            if (isFirstTag) {
                holder.itemTvTagBookInfo.setBackground(DrawableFactory.createRoundedWithColor(context, 15, ContextCompat.getColor(context, R.color.main_color)));
                holder.itemTvTagBookInfo.setTextColor(ContextCompat.getColor(context, R.color.white));
            } else {
                holder.itemTvTagBookInfo.setBackground(DrawableFactory.createRoundedWithColor(context, 15, ContextCompat.getColor(context, R.color.gray_ce)));
                holder.itemTvTagBookInfo.setTextColor(ContextCompat.getColor(context, R.color.gray_8c));
            }
        }
    }


    /**
     * ButterKnife.bind runs TagsView$ViewHolder_ViewBinding, which fills both fields or throws if
     * the item layout lacks either id.
     */
    public class ViewHolder {
        @BindView(R.id.item_tv_tag_book_info)
        TextView itemTvTagBookInfo;
        @BindView(R.id.item_constraint_book_info_tags)
        RelativeLayout itemConstraintBookInfoTags;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
