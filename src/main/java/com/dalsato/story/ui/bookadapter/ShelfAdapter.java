/*
 * Shows the shelf as a grid of book or comic covers and drives the shelf's multi-select edit mode.
 * This adapter keeps no selection state of its own: the edit-mode flag and the set of selected
 * items belong to the ShelfFragment. It reads them on every bind, changes them on taps, and then
 * asks the fragment to refresh. A null entry in the data list is drawn as an add tile. Taps and
 * selection starts are reported to the RangeChangeListener with an action code. The select-all
 * text and delete button passed in from outside are kept in step with the selection count.
 */
package com.dalsato.story.ui.bookadapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.dalsato.story.R;
import com.dalsato.story.base.BaseRecyclerAdapter;
import com.dalsato.story.base.BaseViewHolder;
import com.dalsato.story.event.StateEvent;
import com.dalsato.story.model.Book;
import com.dalsato.story.model.Comic;
import com.dalsato.story.ui.fragment.ShelfFragment;
import com.dalsato.story.ui.utils.DrawableFactory;
import com.dalsato.story.ui.utils.ImageLoader;
import com.dalsato.story.ui.utils.ImageUtils;
import com.dalsato.story.ui.utils.ThemeColors;
import com.dalsato.story.ui.view.screcyclerview.RangeChangeListener;
import com.dalsato.story.utils.ResourceUtils;
import com.dalsato.story.utils.ScreenUtils;
import com.sxu.shadowdrawable.ShadowDrawable;

import org.greenrobot.eventbus.EventBus;

import java.text.NumberFormat;
import java.util.List;

public class ShelfAdapter extends BaseRecyclerAdapter<Object, ShelfAdapter.ViewHolder> {

    /**
     * Receives cover taps (code 1), add-tile taps (code 2) and the switch into selection through
     * selectItem (code -1).
     */
    private final RangeChangeListener<Object> listener3;
    //显示类型
    private final int mode;
    //宽高
    private final int itemWidth;
    private final int itemHeight;
    private final int coverWidth;
    private final int coverHeight;


    /**
     * These views belong to the surrounding screen; refreshToolbar() rewrites their text, color
     * and clickability.
     */
    private final TextView selectAllText;
    private final TextView deleteButton;
    /**
     * Owns inEditMode and selectedItems, the selection state this adapter reads and writes
     * throughout.
     */
    private final ShelfFragment fragment;

    public ShelfAdapter(ShelfFragment shelfFragment, Activity activity, List<Object> dataList,
                        int mode, @NonNull RangeChangeListener<Object> optional,
                        TextView selectAllText, TextView deleteButton) {
        super(dataList, activity, 1);
        this.selectAllText = selectAllText;
        this.fragment = shelfFragment;
        this.mode = mode;
        this.deleteButton = deleteButton;
        this.listener3 = optional;
        // Lays out three columns across the screen width minus 40dp. Covers take off 46dp instead,
        // so they come out a few pixels narrower than their frame. Example: on a 1080px screen
        // where 40dp is 120px and 46dp is 138px, items are 320x426px and covers are 314x418px. The
        // 4/3 factor uses integer division, so 1280/3 becomes 426.
        itemWidth = (ScreenUtils.getInstance(activity).getScreenWidth() - ImageUtils.dpToPx(activity, 40.0F)) / 3;
        itemHeight = itemWidth * 4 / 3;
        coverWidth = (ScreenUtils.getInstance(activity).getScreenWidth() - ImageUtils.dpToPx(activity, 46.0F)) / 3;
        coverHeight = coverWidth * 4 / 3;
    }

    /**
     * 设置选择模式
     */
    public void setSelectMode(boolean enable) {
        // Does nothing when the flag already matches. Repeated calls therefore neither refresh the
        // list nor post a second StateEvent.
        if (fragment.inEditMode != enable) {
            fragment.inEditMode = enable;
            fragment.refreshList();
            EventBus.getDefault().post(new StateEvent(-1, enable));
            refreshToolbar();
        }
    }

    @Override
    public void bindItem(@NonNull ViewHolder holder, Object item, int position) {
        ViewGroup.LayoutParams params;
        //ShadowDrawable
        params = holder.shadowLayout.getLayoutParams();
        params.width = itemWidth;
        params.height = itemHeight;
        holder.shadowLayout.setLayoutParams(params);

        ShadowDrawable.setShadowDrawable(holder.shadowLayout,
                ImageUtils.dpToPx(context, 6.0F), ContextCompat.getColor(context, R.color.black_alpha_20),
                ImageUtils.dpToPx(context, 1.0F), ImageUtils.dpToPx(context, 1.0F),
                ImageUtils.dpToPx(context, 1.0F));
        holder.shadowLayout.setVisibility(View.VISIBLE);
        //Item内容
        String imageUrl = "";
        String bookName = "";
        boolean isRead = false;
        boolean isRecommend = false;
        boolean isUpdate = false;
        String viewStatus = "";
        if (item != null) {
            holder.itemAddLayout.setVisibility(View.GONE);
            holder.itemCover.setVisibility(View.VISIBLE);
            params = holder.itemCover.getLayoutParams();
            params.width = coverWidth;
            params.height = coverHeight;
            holder.itemCover.setLayoutParams(params);
            params = holder.itemCheckContainer.getLayoutParams();
            params.width = coverWidth;
            params.height = coverHeight;
            holder.itemCheckContainer.setLayoutParams(params);
            // The status badge may take at most three quarters of the cover width, e.g. 235px of a
            // 314px cover.
            holder.itemStatusMark.setMaxWidth(coverWidth * 3 / 4);
            // In edit mode the progress strip is hidden and the check overlay is shown over the
            // cover. The check state comes from the fragment's selection set, so recycled holders
            // show the right state.
            if (fragment.inEditMode) {
                holder.itemReadProgress.setVisibility(View.GONE);
                holder.itemReadProgressBg.setVisibility(View.GONE);
                holder.itemCheckContainer.setVisibility(View.VISIBLE);
                holder.itemCheckContainer.setOnClickListener(v -> toggleItemChecked(item, holder, v));
                if (fragment.selectedItems.contains(item)) {
                    //选中
                    holder.itemCheck.setChecked(true);
                    holder.itemCheckContainer.setBackground(null);
                } else {
                    //未选中
                    holder.itemCheck.setChecked(false);
                    // Unselected items are dimmed with a half-transparent overlay; selected ones
                    // show the cover undimmed.
                    holder.itemCheckContainer.setBackgroundColor(ThemeColors.getHalfTransparentColor(context));
                }
            } else {
                holder.itemCheckContainer.setVisibility(View.INVISIBLE);
                holder.itemCover.setOnClickListener(v -> onCoverClick(position, item, v));
                holder.itemCover.setOnLongClickListener(v -> onCoverLongClick(item, position, v));
            }
            holder.itemName.setVisibility(View.VISIBLE);
            holder.itemName.setTextColor(ThemeColors.getPrimaryTextColor(context));
            // Mode 1 reads Book fields and mode 2 reads Comic fields; any other mode leaves the
            // defaults above.
            int type = mode;
            if (type == 1) {
                if (item instanceof Book) {
                    Book book = (Book) item;
                    imageUrl = book.cover;
                    bookName = book.getName();
                    isRead = book.is_read == 1;
                    isRecommend = book.isRecommend;
                    isUpdate = book.is_update == 1;
                    // Progress text is computed only when the chapter count is non-zero and the
                    // current position is below it. The display order plus one is divided by the
                    // total: display order 4 of 10 chapters gives 5/10, shown as 50%.
                    if (book.total_chapter != 0
                            && book.current_chapter_displayOrder < book.total_chapter) {
                        viewStatus = formatPercent(
                                book.current_chapter_displayOrder + 1,
                                book.total_chapter);
                    }
                }
            } else if (type == 2) {
                if (item instanceof Comic) {
                    Comic comic = (Comic) item;
                    imageUrl = comic.vertical_cover;
                    bookName = comic.getName();
                    isRead = comic.is_read == 1;
                    isRecommend = comic.isRecommend;
                    isUpdate = comic.is_update == 1;
                    if (comic.total_chapter != 0
                            && comic.current_display_order < comic.total_chapter) {
                        viewStatus = formatPercent(
                                comic.current_display_order + 1,
                                comic.total_chapter);
                    }
                }
            }
            //内容赋值
            ImageLoader.loadImage(context, imageUrl, holder.itemCover);
            if (!TextUtils.isEmpty(bookName)) {
                holder.itemName.setText(bookName);
            } else {
                holder.itemName.setText("");
            }
            // The is-read mark shows when is_read is not 1. The progress strip shows only when
            // is_read is 1, edit mode is off and formatPercent returned non-empty text.
            holder.itemIsReadMark.setVisibility(isRead ? View.GONE : View.VISIBLE);
            if (!fragment.inEditMode && isRead && !TextUtils.isEmpty(viewStatus)) {
                holder.itemReadProgress.setVisibility(View.VISIBLE);
                holder.itemReadProgressBg.setVisibility(View.VISIBLE);
                holder.itemReadProgress.setText(viewStatus);
                params = holder.itemReadProgressBg.getLayoutParams();
                params.width = coverWidth;
                // The strip is a fifth of the cover height: 418 * 0.2 = 83.6, truncated to 83px.
                params.height = (int) (coverHeight * 0.2F);
                holder.itemReadProgressBg.setLayoutParams(params);
            } else {
                holder.itemReadProgressBg.setVisibility(View.GONE);
                holder.itemReadProgress.setVisibility(View.GONE);
            }
            // The recommendation badge wins over the update badge when both flags are set; each
            // uses its own color pair.
            if (isRecommend) {
                holder.itemStatusMark.setVisibility(View.VISIBLE);
                holder.itemStatusMark.setText(ResourceUtils.getString(context, R.string.audio_info_recommend));
                holder.itemStatusMark.setBackground(
                        DrawableFactory.createGradientCorners(context,
                                ContextCompat.getColor(context, R.color.main_color),
                                ContextCompat.getColor(context, R.color.main_color_alpha_75),
                                5,
                                0, 15, 0, 0));
            } else if (isUpdate) {
                holder.itemStatusMark.setVisibility(View.VISIBLE);
                holder.itemStatusMark.setText(ResourceUtils.getString(context, R.string.noverfragment_update));
                holder.itemStatusMark.setBackground(
                        DrawableFactory.createGradientCorners(context,
                                ContextCompat.getColor(context, R.color.red),
                                ContextCompat.getColor(context, R.color.red_color_alpha_75),
                                5,
                                0, 15, 0, 0));
            } else {
                holder.itemStatusMark.setVisibility(View.GONE);
            }
        } else {
            // A null item outside edit mode shows only the add tile, sized like a cover. Its
            // shadow frame is hidden when the data list is empty.
            if (!fragment.inEditMode) {
                holder.itemStatusMark.setVisibility(View.GONE);
                holder.itemIsReadMark.setVisibility(View.GONE);
                holder.itemReadProgressBg.setVisibility(View.GONE);
                holder.itemReadProgress.setVisibility(View.GONE);
                holder.itemName.setVisibility(View.INVISIBLE);
                holder.itemCover.setVisibility(View.INVISIBLE);
                holder.itemCheckContainer.setVisibility(View.INVISIBLE);
                holder.itemAddLayout.setVisibility(View.VISIBLE);
                if (!data.isEmpty()) {
                    holder.shadowLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.shadowLayout.setVisibility(View.GONE);
                }
                holder.itemAddLayout.setBackgroundColor(ThemeColors.getBackgroundColor(context));
                holder.itemCheckContainer.setBackgroundColor(ThemeColors.getHalfTransparentColor(context));
                params = holder.itemAddLayout.getLayoutParams();
                params.width = coverWidth;
                params.height = coverHeight;
                holder.itemAddLayout.setLayoutParams(params);
                holder.itemAddLayout.setOnClickListener(v -> onAddClick(position, v));
            } else {
                holder.shadowLayout.setVisibility(View.GONE);
                holder.itemIsReadMark.setVisibility(View.GONE);
                holder.itemName.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 书籍勾选改变对事件
     */
    private void toggleItemChecked(@NonNull Object book, ViewHolder holder, View v) {
        // Flips the item's membership in the fragment's selection and updates only this holder's
        // check box and overlay, without refreshing the list. refreshToolbar() then updates the
        // labels to the new count.
        if (!fragment.selectedItems.contains(book)) {
            //选中
            fragment.selectedItems.add(book);
            holder.itemCheck.setChecked(true);
            holder.itemCheckContainer.setBackground(null);
        } else {
            //未选中
            fragment.selectedItems.remove(book);
            holder.itemCheck.setChecked(false);
            holder.itemCheckContainer.setBackgroundColor(ThemeColors.getHalfTransparentColor(context));
        }
        refreshToolbar();
    }

    private void onCoverClick(int position, Object item, View v) {
        listener3.onRangeInserted(1, position, item);
    }

    private boolean onCoverLongClick(Object item, int position, View v) {
        selectItem(item, position, mode);
        // Returning true consumes the long press, so Android does not also deliver a click for it.
        return true;
    }

    private void onAddClick(int position, View v) {
        listener3.onRangeInserted(2, position, null);
    }

    /**
     * Ignored unless thatMode equals this adapter's mode, so a request for the other shelf type
     * has no effect. Otherwise the selection is replaced by the single item (left empty when the
     * item is null), edit mode is switched on, and code -1 is reported. setSelectMode(true)
     * refreshes the list only if edit mode was off before.
     */
    public void selectItem(@Nullable Object item, int position, int thatMode) {
        if (mode == thatMode) {
            //选择项
            fragment.selectedItems.clear();
            if (item != null) {
                fragment.selectedItems.add(item);
            }
            //选择模式
            setSelectMode(true);
            listener3.onRangeInserted(-1, position, item);
        }
    }


    @NonNull
    @Override
    public ViewHolder newViewHolder() {
        return createHolder();
    }

    /**
     * Fields are package-private because ShelfAdapter$ViewHolder_ViewBinding assigns them
     * directly, looking each one up by the id in its annotation.
     */
    public static class ViewHolder extends BaseViewHolder {

        @BindView(R.id.item_shelf_shadow_layout)
        FrameLayout shadowLayout;
        @BindView(R.id.item_shelf_img)
        ImageView itemCover;
        @BindView(R.id.item_shelf_status_mark)
        TextView itemStatusMark;
        @BindView(R.id.item_shelf_read_progress_bg)
        ImageView itemReadProgressBg;
        @BindView(R.id.item_shelf_read_progress)
        TextView itemReadProgress;
        @BindView(R.id.item_shelf_is_read_mark)
        View itemIsReadMark;
        @BindView(R.id.item_shelf_name)
        TextView itemName;
        @BindView(R.id.item_shelf_check_container)
        View itemCheckContainer;
        @BindView(R.id.item_shelf_check)
        CheckBox itemCheck;
        @BindView(R.id.item_shelf_add_layout)
        RelativeLayout itemAddLayout;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public ViewHolder createHolder() {
        return new ViewHolder(inflateView(R.layout.item_shelf));
    }


    /**
     * 全选与全不选
     */
    public void toggleSelectAll() {
        // Compares only the counts. When the selection is as large as the data list, it is
        // emptied; otherwise every item is added. With 3 of 5 selected a tap selects all 5; with 5
        // of 5 selected it clears them.
        boolean chosenAll = fragment.selectedItems.size() == data.size();
        fragment.selectedItems.clear();
        if (!chosenAll) {
            fragment.selectedItems.addAll(data);
        }
        fragment.refreshList();
        refreshToolbar();
    }

    /**
     * 刷新toolbar上的按钮
     */
    public void refreshToolbar() {
        // The select-all label switches to its cancel form when the count equals the data size.
        // This also happens for an empty list with nothing selected.
        int number = fragment.selectedItems.size();
        if (number == data.size()) {
            selectAllText.setText(ResourceUtils.getString(context, R.string.app_cancel_select_all));
        } else {
            selectAllText.setText(ResourceUtils.getString(context, R.string.app_allchoose));
        }
        //删除按钮
        if (number == 0) {
            // With nothing selected, the delete button is not clickable, uses the hint color and
            // shows a count of 0. Otherwise it shows the count in the main color.
            deleteButton.setClickable(false);
            deleteButton.setTextColor(ThemeColors.getHintColor(context));
            deleteButton.setText(String.format(
                    ResourceUtils.getString(context, R.string.app_delete_plural), 0));
        } else {
            deleteButton.setClickable(true);
            deleteButton.setText(String.format(
                    ResourceUtils.getString(context, R.string.app_delete_plural), number));
            deleteButton.setTextColor(ContextCompat.getColor(context, R.color.main_color));
        }
    }

    public String formatPercent(int num1, int num2) {
        // Uses the default locale's percent format, whose maximum fraction digits stay at zero, so
        // results are whole percents: 5/10 gives 50%. A ratio that rounds to 0%, such as 1/300,
        // returns an empty string, which bindItem treats as no progress. Callers pass a non-zero
        // num2.
        NumberFormat format = NumberFormat.getPercentInstance();
        double percent = num1 * 1.0 / (num2 * 1.0);
        format.setMinimumFractionDigits(0);
        String result = format.format(percent);
        if (result.equals("0%")) {
            result = "";
        }
        return result;
    }

}
