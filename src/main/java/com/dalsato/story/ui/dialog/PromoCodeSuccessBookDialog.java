/*
 * Shows a full-screen dialog for a promo code that granted a book, and records that book as
 * collected. The caller assigns the static receiveBean before the view is built. initView reads
 * it, fills the title, name, description and cover, then saves the book, posts two EventBus events
 * and calls ShelfSyncManager to add it to the shelf. Both buttons only dismiss the dialog.
 */
package com.dalsato.story.ui.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.dalsato.story.R;
import com.dalsato.story.base.BaseDialogFragment;
import com.dalsato.story.event.BookFlagEvent;
import com.dalsato.story.event.BookListEvent;
import com.dalsato.story.event.ShelfChangeEvent;
import com.dalsato.story.model.Book;
import com.dalsato.story.model.PromoCodeReceiveBean;
import com.dalsato.story.ui.utils.ImageLoader;
import com.dalsato.story.ui.utils.ShelfSyncManager;
import com.dalsato.story.ui.view.RoundImageView;
import com.dalsato.story.utils.BookDbHelper;

import org.greenrobot.eventbus.EventBus;

public class PromoCodeSuccessBookDialog extends BaseDialogFragment {

    @BindView(R.id.promo_code_success_book_close)
    View closeView;
    @BindView(R.id.promo_code_success_book_finish)
    View finishView;

    @BindView(R.id.promo_code_success_book_title)
    TextView titleView;
    @BindView(R.id.promo_code_success_book_image)
    RoundImageView bookImageView;
    @BindView(R.id.promo_code_success_book_name)
    TextView bookNameTv;
    @BindView(R.id.promo_code_success_book_desc)
    TextView bookDescTv;

    /**
     * Static, so every instance shares it and it outlives the dialog; whatever was assigned last
     * is what initView shows. When null, only the click listeners are set and nothing is saved.
     */
    public static PromoCodeReceiveBean receiveBean;

    public PromoCodeSuccessBookDialog() {
    }

    public PromoCodeSuccessBookDialog(int gravity, Activity context, int screenW) {
        super(gravity, context, screenW);
    }

    private void onCloseClicked(View view) {
        dismissAllowingStateLoss();
    }

    private void onFinishClicked(View view) {
        dismissAllowingStateLoss();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_promo_code_success_book;
    }

    @Override
    public void initView() {
        // Both buttons close the dialog in the same way, and neither undoes the shelf changes
        // already made in initView.
        closeView.setOnClickListener(view -> onCloseClicked(view));
        finishView.setOnClickListener(view -> onFinishClicked(view));
        if (receiveBean != null) {
            titleView.setText(receiveBean.title);
            // A bean without a book still shows its title, but the book views keep their layout
            // contents and no shelf state is touched.
            if (receiveBean.book != null) {
                bookNameTv.setText(receiveBean.book.name);
                bookDescTv.setText(receiveBean.book.description);
                ImageLoader.loadImage(activity, receiveBean.book.cover, bookImageView);
                // The received book is put on the shelf right away
                receiveBean.book.is_collect = 1;
                BookDbHelper.save(receiveBean.book, Book.class);
                // Posted only after the local save.
                EventBus.getDefault().post(new ShelfChangeEvent(1, new BookListEvent(receiveBean.book, 1)));
                EventBus.getDefault().post(new BookFlagEvent(receiveBean.book, true));
                ShelfSyncManager.addToShelf(activity, 1,
                        String.valueOf(receiveBean.book.book_id), true, false, null);
            }
        }
    }

    @Override
    protected boolean isFullScreen() {
        return true;
    }

    /**
     * Left empty because the dialog takes everything from receiveBean and fetches nothing.
     */
    @Override
    public void loadData() {

    }

    @Override
    public void onResponse2(String response) {

    }
}
