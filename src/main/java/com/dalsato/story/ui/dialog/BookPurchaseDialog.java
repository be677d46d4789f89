/*
 * Runs a bottom-sheet dialog for buying book or comic chapters. loadBuyOptions fetches the
 * purchase options and the user's balance from the server, fills the option grid, and sets up the
 * auto-buy toggle and the main buy button. Each option the user selects goes through
 * updateBuyButton, which sets buyCount and buyState (-1 not logged in, 0 balance too low, 1 can
 * buy). The buy button then branches on buyState to login, recharge or buyChapter. A custom
 * chapter count is priced by a discount request sent one second after input; on a successful
 * purchase, chapters lose their preview flag in the local database, events are posted on EventBus,
 * the callback is told, and the dialog closes.
 */
package com.dalsato.story.ui.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalsato.story.R;
import com.dalsato.story.base.DalsatoApplication;
import com.dalsato.story.event.ChapterDataEvent;
import com.dalsato.story.event.ChapterEvent;
import com.dalsato.story.event.FlagHolder;
import com.dalsato.story.model.BookChapter;
import com.dalsato.story.model.ComicChapter;
import com.dalsato.story.model.Downoption;
import com.dalsato.story.model.NewChapterPurchaseBean;
import com.dalsato.story.model.PurchaseDialogBean;
import com.dalsato.story.model.PurchaseItem;
import com.dalsato.story.network.ApiClient;
import com.dalsato.story.network.ReaderParams;
import com.dalsato.story.settings.AppConfig;
import com.dalsato.story.ui.activity.DalsatoRechargeActivity;
import com.dalsato.story.ui.activity.DalsatoSettingActivity;
import com.dalsato.story.ui.analytics.AnalyticsTracker;
import com.dalsato.story.ui.bookadapter.NewChatperPurchaseAdapter;
import com.dalsato.story.ui.read.manager.ReaderLauncher;
import com.dalsato.story.ui.read.activity.ReadActivity;
import com.dalsato.story.ui.utils.DrawableFactory;
import com.dalsato.story.ui.utils.ImageUtils;
import com.dalsato.story.ui.utils.KeyboardUtils;
import com.dalsato.story.ui.utils.LoginNavigator;
import com.dalsato.story.ui.utils.SpannableTextBuilder;
import com.dalsato.story.ui.utils.ThemeColors;
import com.dalsato.story.ui.utils.TipUtils;
import com.dalsato.story.ui.view.SpacingItemDecoration;
import com.dalsato.story.ui.view.screcyclerview.RangeChangeListener;
import com.dalsato.story.utils.BookDbHelper;
import com.dalsato.story.utils.LoginUtils;
import com.dalsato.story.utils.PrefsUtils;
import com.dalsato.story.utils.ResourceUtils;
import com.dalsato.story.utils.ScreenUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The response handler in loadBuyOptions uses views and the adapter created in onCreate, so the
 * dialog should be shown before that response arrives; call setChapterTitle before show.
 */
public class BookPurchaseDialog extends Dialog {
    /**
     * The views are bound by ButterKnife in onCreate and stay null until then.
     */
    @BindView(R.id.dialog_tv_autopurchase_new_chapter)
    TextView dialogTvAutopurchaseNewChapter;
    @BindView(R.id.dialog_tv_title_new_purchase)
    TextView dialogTvNewPurchaseTitle;
    @BindView(R.id.dialog_tv_chaptername_new_purchase)
    TextView dialogTvNewPurchaseChaptername;
    @BindView(R.id.dialog_rv_new_chapter_type)
    RecyclerView dialogRvNewChapterType;
    @BindView(R.id.dialog_tv_currency_new_chapter)
    TextView dialogTvCurrencyNewChapter;
    @BindView(R.id.dialog_tv_discount_new_chapter)
    TextView dialogTvDiscountNewChapter;
    @BindView(R.id.tv_purchase_new_chapter)
    TextView tvPurchaseNewChapter;
    @BindView(R.id.dialog_tv_need_new_chapter)
    TextView dialogTvNeedNewChapter;
    @BindView(R.id.dialog_constraint_new_chapter)
    ConstraintLayout dialogConstraintNewChapter;
    @BindView(R.id.dialog_constraint_currency_new_chapter)
    ConstraintLayout dialogConstraintCurrencyNewChapter;

    /**
     * 1：小说 2：漫画
     */
    private final int type;

    /**
     * 章节名字
     */
    private String chapterTitle;

    /**
     * Copy of type, set in loadBuyOptions and passed to the recharge screen as novel_type.
     */
    private int novelType;

    /**
     * 自动购买
     */
    private boolean autoBuy;

    /**
     * Shared with the adapter, which renders it directly. When a book is opened for reading, a
     * blank item is inserted before the last option, and the code reads the item at size()-2 as
     * the custom-count entry.
     */
    private List<PurchaseItem> purchaseItems;
    private NewChatperPurchaseAdapter adapter;
    private final FragmentActivity activity;

    /**
     * 当前已是下载状态
     */
    private boolean isDownloading;
    /**
     * Fixed at construction. It hides the auto-buy toggle, keeps selections from changing buyCount
     * for books, and picks the success tip and the events sent after purchase.
     */
    private final boolean isDownload;

    /**
     * Balance from the last buy-index response, compared against an option's total price in
     * updateBuyButton.
     */
    private long remainCurrency;
    /**
     * -1 means not logged in, 0 means the balance is below the price, 1 means the purchase can go
     * ahead; only updateBuyButton sets it.
     */
    private int buyState;
    /**
     * Number of chapters the buy button purchases. It is preset from the download option and
     * otherwise set by each selection.
     */
    private int buyCount;

    /**
     * May be null. It is called after a successful book download purchase and after any comic
     * purchase.
     */
    private final PublicPurchaseDialog.PurchaseCallback purchaseCallback;
    /**
     * 是否触摸外部可取消
     */
    private final boolean cancelableOnTouchOutside;

    private boolean dismissed;
    /**
     * Set in loadBuyOptions; used by the discount request, the recharge intent and the analytics
     * events.
     */
    private long bookId;
    private String chapterId;

    /**
     * Uses the BottomDialog style; the activity is kept for resources, network requests and
     * starting other screens.
     */
    public BookPurchaseDialog(FragmentActivity context, int type, boolean isDownload, PublicPurchaseDialog.PurchaseCallback callback, boolean cancelableOnTouchOutside) {
        super(context, R.style.BottomDialog);
        this.activity = context;
        this.type = type;
        this.isDownload = isDownload;
        this.purchaseCallback = callback;
        this.cancelableOnTouchOutside = cancelableOnTouchOutside;
    }

    /**
     * Read only once, in onCreate, so a call made after the dialog is first shown does not update
     * the view.
     */
    public void setChapterTitle(String chapterTitle) {
        this.chapterTitle = chapterTitle;
    }

    /**
     * The close icon is wired through ButterKnife and closes via dismissDialog.
     */
    @OnClick({R.id.dialog_iv_close_new_purchase})
    public void onclick(View view) {
        if (view.getId() == R.id.dialog_iv_close_new_purchase) {
            dismissDialog();
        }
    }

    /**
     * Most recently scheduled discount message; kept so a newer input can cancel it.
     */
    private Message pendingMessage;
    /**
     * Bound to the looper of the thread that builds the dialog. When a delayed message fires, it
     * copies the typed count into buy_num and requests the discount for it.
     */
    Handler discountHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // obj is the custom-count PurchaseItem set in onRangeInserted, so etNum here is the
            // value typed at firing time, not at scheduling time.
            PurchaseItem purchaseItem = (PurchaseItem) msg.obj;
            purchaseItem.setBuy_num(purchaseItem.etNum);
            requestDiscount(purchaseItem);
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.BOTTOM);
        setContentView(R.layout.dialog_new_chapter_purchase);
        setCanceledOnTouchOutside(cancelableOnTouchOutside);
        ButterKnife.bind(this);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // For comics the window is non-touch-modal and watches outside touches, so touches outside
        // the dialog reach the window behind it.
        if (type == 2) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        }
        // Stretches the bottom sheet to the full screen width.
        lp.width = ScreenUtils.getInstance(getContext()).getScreenWidth();
        getWindow().setAttributes(lp);
        // The auto-buy toggle is not offered for download purchases or when recharge is turned
        // off.
        if (isDownload || !AppConfig.isRechargeEnabled()) {
            dialogTvAutopurchaseNewChapter.setVisibility(View.GONE);
        }
        // Local default shown until the server's auto_sub value arrives in loadBuyOptions.
        autoBuy = PrefsUtils.getBoolean(getContext(), "AUTOBUY", true);
        updateAutoBuyIcon(autoBuy);
        dialogTvNewPurchaseChaptername.setText(chapterTitle);
        purchaseItems = new ArrayList<>();
        // Only the two top corners are rounded, 20 dp each, to fit a sheet anchored at the bottom.
        dialogConstraintNewChapter.setBackground(DrawableFactory.createCornerRadiiDp(activity, 20, 20, 0, 0, ThemeColors.getCardColor(activity)));
        int textColor = ThemeColors.getPrimaryTextColor(activity);
        for (TextView text : new TextView[]{dialogTvNewPurchaseTitle, dialogTvDiscountNewChapter, dialogTvCurrencyNewChapter, dialogTvAutopurchaseNewChapter}) {
            text.setTextColor(textColor);
        }
        tvPurchaseNewChapter.setBackground(DrawableFactory.createRoundedWithColor(activity, 26, ContextCompat.getColor(activity, R.color.main_color)));
        dialogConstraintCurrencyNewChapter.setBackground(DrawableFactory.createRoundedStrokeColor(activity, 0, 2, ContextCompat.getColor(activity, R.color.white_f5)));
        dialogRvNewChapterType.addItemDecoration(new SpacingItemDecoration(ImageUtils.dpToPx(activity, 12.0F)));
        // Two-column vertical grid of purchase options.
        dialogRvNewChapterType.setLayoutManager(new GridLayoutManager(activity, 2, GridLayoutManager.VERTICAL, false));
        // The adapter calls onRangeInserted with the selected item and the view type to use;
        // removal needs no handling here.
        adapter = new NewChatperPurchaseAdapter(activity, purchaseItems, new RangeChangeListener<PurchaseItem>() {
            @Override
            public void onRangeInserted(int position, int viewType, PurchaseItem data) {
                // RecyclerView throws IllegalStateException if notifyDataSetChanged runs while it
                // computes layout, so in that case the update is posted to run afterwards.
                if (dialogRvNewChapterType.isComputingLayout()) {
                    dialogRvNewChapterType.post(new Runnable() {
                        @Override
                        public void run() {
                            if (adapter.viewType != viewType) {
                                adapter.viewType = viewType;
                                adapter.notifyDataSetChanged();
                            }
                        }
                    });
                } else {
                    if (adapter.viewType != viewType) {
                        adapter.viewType = viewType;
                        adapter.notifyDataSetChanged();
                    }
                }
                // A non-null actual_cost marks a preset option, so the keyboard is hidden from the
                // custom-count EditText in the child at index size()-2.
                if (data.actual_cost != null) {
                    KeyboardUtils.hideKeyboard(activity, (EditText) dialogRvNewChapterType.getChildAt(purchaseItems.size() - 2).findViewById(R.id.item_et_manualnum_new_chapter_purchase));
                }
                // For the custom count, the label falls back to a plain price caption until the
                // server's discount response arrives.
                if (data.actual_cost == null) {
                    dialogTvDiscountNewChapter.setText(ResourceUtils.getString(activity, R.string.BookPurchaseDialog_Price) + ":");
                    /**
                     * 自定义买多少章，动态计算折扣
                     * 使用 Handler 延时 1 秒后再处理折扣计算
                     */
                    if (pendingMessage != null) {
                        // Debounce: a scheduled message due within 1000 ms is removed before a new
                        // one is queued. For example, input at t=0 schedules t=1000; more input at
                        // t=300 finds 700 ms left, removes it and schedules t=1300.
                        long remainingTime = pendingMessage.getWhen() - SystemClock.uptimeMillis();
                        if (remainingTime < 1000) {
                            discountHandler.removeMessages(pendingMessage.what, pendingMessage.obj);
                        }
                    }
                    // A fresh Message holds the same item object, so the handler reads whatever
                    // count is in it when it fires.
                    pendingMessage = Message.obtain();
                    pendingMessage.obj = data;
                    discountHandler.sendMessageDelayed(pendingMessage, 1000);
                } else {
                    // Preset options carry their own label and cost, so they update the price and
                    // the button at once, with no request.
                    showPriceLabel(data.getPrice_label());
                    updateBuyButton(data);
                }
            }

            @Override
            public void onRangeRemoved(int position, int viewType, PurchaseItem data) {

            }
        });
        dialogRvNewChapterType.setAdapter(adapter);
    }

    /**
     * 计算折扣
     */
    private void requestDiscount(PurchaseItem data) {
        // Sends book_id, chapter_id and the typed count; the result is applied to the item passed
        // in.
        ReaderParams params = new ReaderParams(activity);
        params.put("book_id", bookId);
        params.put("chapter_id", chapterId);
        params.put("num", data.getEtNum());
        ApiClient.getInstance().sendRequest(activity, "/book-tag/computed-discount", params.build(),
                new ApiClient.ResponseCallback() {
                    @Override
                    public void onResponse(String response) {
                        NewChapterPurchaseBean chapterDiscountBean = ApiClient.getGson().fromJson(response, NewChapterPurchaseBean.class);
                        // The response is checked against the current custom item. If the user
                        // changed the count meanwhile (server num "5", field now 8), a new request
                        // is made for 8 and this result is dropped.
                        PurchaseItem purchaseItem = purchaseItems.get(purchaseItems.size() - 2);
                        if (!chapterDiscountBean.getNum().equals(String.valueOf(purchaseItem.etNum))) {
                            //数量已变化，按当前数量重新计算
                            requestDiscount(purchaseItem);
                        } else {
                            showPriceLabel(chapterDiscountBean.getLabel());
                            // total_price arrives as a string; a non-numeric value throws
                            // NumberFormatException.
                            data.setTotal_price(Float.parseFloat(chapterDiscountBean.getTotal_price()));
                            updateBuyButton(data);
                        }
                    }

                    // Errors are ignored, so the label and button keep their earlier state.
                    @Override
                    public void onErrorResponse(String error) {
                    }
                });
    }

    /**
     * Colours the price part of a server label in the main colour. price_label must be non-null.
     */
    private void showPriceLabel(String price_label) {
        // star is taken from the raw label, before the '#' markers and escaped newlines are
        // removed.
        int star = price_label.lastIndexOf("#");
        // The label carries literal backslash-n sequences, which become real line breaks here.
        String priceText = price_label.replace("#", "").replace("\\n", "\n");
        SpannableTextBuilder discountSpan = new SpannableTextBuilder(activity, priceText, dialogTvDiscountNewChapter);
        int color = androidx.core.content.ContextCompat.getColor(activity, R.color.main_color);
        // The highlight starts just after the first ':'. It ends 4 characters before star, or 5
        // when the text contains '('. For star 20 the span ends at 16, or 15 with a '('.
        int start = priceText.indexOf(":") + 1;
        int end = priceText.contains("(") ? star - 5 : star - 4;
        discountSpan.setTextColor(color, start, end).apply();
    }

    private void updateAutoBuyIcon(boolean enable) {
        // The checked icon means auto-buy is on; the other icon means it is off.
        Drawable left = !enable ? androidx.core.content.ContextCompat.getDrawable(activity, R.mipmap.icon_book_info_added) : androidx.core.content.ContextCompat.getDrawable(activity, R.mipmap.book_checked);
        int side = ImageUtils.dpToPx(activity, 16.0F);
        // setCompoundDrawables uses the drawable's bounds as given, so they must be set to 16 dp
        // first.
        left.setBounds(0, 0, (int) side, (int) side);
        dialogTvAutopurchaseNewChapter.setCompoundDrawables(left, null, null, null);
    }

    /**
     * Requests buy-index for the book or comic, then builds the option list and wires the toggle
     * and buy button. Both buttons do nothing until a successful response. On error the dialog
     * closes.
     */
    public void loadBuyOptions(final long id, final String chapterId, final boolean isDown, Downoption opt, final String chapterName) {
        ReaderParams params = new ReaderParams(activity);
        String urlPath = "";
        if (this.type == 1) {
            params.put("book_id", id);
            urlPath = "/chapter/buy-index";
        } else if (this.type == 2) {
            params.put("comic_id", id);
            urlPath = "/comic-chapter/buy-index";
        }
        novelType = this.type;
        bookId = id;
        this.chapterId = chapterId;
        // Only book downloads send a chapter count; the count also presets buyCount, since
        // updateBuyButton leaves it unchanged for downloads.
        if (isDown) {
            if (novelType != 2) {
                if (opt != null) {
                    params.put("num", opt.down_num + "");
                    buyCount = opt.down_num;
                }
            }
            params.put("page_from", "down");
        } else {
            params.put("page_from", "read");
        }
        params.put("chapter_id", chapterId);
        ApiClient.getInstance().sendRequest(activity, urlPath, params.build(),
                new ApiClient.ResponseCallback() {
                    @Override
                    public void onResponse(String response) {
                        PurchaseDialogBean purchaseBean = ApiClient.getGson().fromJson(response, PurchaseDialogBean.class);
                        PurchaseDialogBean.BaseInfoBean baseInfoBean = purchaseBean.getBase_info();
                        // The balance stored here decides buyState for each option selected later.
                        remainCurrency = baseInfoBean.getRemain();
                        int autoSub = baseInfoBean.getAuto_sub();
                        // The code needs at least one option; items.get(0) below throws on an
                        // empty list.
                        List<PurchaseItem> items = purchaseBean.getBuy_option();
                        if (type != 2) {
                            if (!isDown) {
                                purchaseItems.addAll(items);
                                // Options [A, B, C] become [A, B, blank, C], so the custom-count
                                // item sits at size()-2 as the adapter and discount code expect.
                                purchaseItems.add(purchaseItems.size() - 1, new PurchaseItem());
                            } else {
                                // A book download offers only the first option, so the grid is
                                // hidden and the title shows the chapter name.
                                purchaseItems.add(items.get(0));
                                dialogRvNewChapterType.setVisibility(View.GONE);
                            }
                        } else {
                            purchaseItems.addAll(items);
                        }
                        dialogTvCurrencyNewChapter.setText(baseInfoBean.getGold_silver());
                        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) dialogRvNewChapterType.getLayoutParams();
                        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        dialogRvNewChapterType.setLayoutParams(layoutParams);
                        adapter.notifyDataSetChanged();
                        // The first option's label and cost set the initial price and button
                        // state.
                        showPriceLabel(items.get(0).getPrice_label());
                        if (isDown) {
                            if (type != 2) {
                                dialogTvNewPurchaseTitle.setText(chapterName);
                            } else {
                                dialogRvNewChapterType.setVisibility(View.GONE);
                                dialogTvNewPurchaseTitle.setText(purchaseItems.get(0).getLabel());
                            }
                        }
                        if (!purchaseItems.isEmpty()) {
                            updateBuyButton(purchaseItems.get(0));
                        }
                        // The server's auto_sub wins over the local preference; the preference is
                        // rewritten only when they differ.
                        final boolean isOpen = autoSub == 1;
                        if (autoBuy != isOpen) {
                            autoBuy = autoSub == 1;
                            updateAutoBuyIcon(autoBuy);
                            PrefsUtils.putBoolean(activity, "AUTOBUY", autoBuy);
                        }
                        // The icon and preference flip first, before the server sync. On success,
                        // while reading a book with buyState 1, a FlagHolder(true) event is
                        // posted.
                        dialogTvAutopurchaseNewChapter.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                updateAutoBuyIcon(!autoBuy);
                                PrefsUtils.putBoolean(activity, "AUTOBUY", !autoBuy);
                                autoBuy = !autoBuy;
                                DalsatoSettingActivity.fetchAutoBuyState(activity, (success) -> onAutoBuyResult(success));
                            }

                            private void onAutoBuyResult(boolean success) {
                                if (success && type == 1 && buyState == 1 && DalsatoApplication.instance.getCurrentActivity() instanceof ReadActivity) {
                                    EventBus.getDefault().post(new FlagHolder(true));
                                }
                            }
                        });
                        tvPurchaseNewChapter.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Not logged in: go to login. Download purchases also close the
                                // dialog.
                                if (buyState == -1) {
                                    new LoginNavigator().startLogin(activity);
                                    if (isDown) {
                                        dismissDialog();
                                    }
                                } else if (buyState == 0) {
                                    //去充值
                                    if (AppConfig.isRechargeEnabled()) {
                                        // Recharge opens only when enabled, passing the download
                                        // flag, the book id and the type so that screen knows the
                                        // source.
                                        activity.startActivity(new Intent(activity, DalsatoRechargeActivity.class).putExtra("isdown", isDown).putExtra("novel_id", bookId).putExtra("novel_type", novelType));
                                        Map<String, Object> params = new HashMap<>();
                                        params.put("source", "book_purchase_dialog");
                                        AnalyticsTracker.logEvent(activity, "recharge_page_show", params);
                                    }
                                    if (isDown) {
                                        dismissDialog();
                                    }
                                } else if (buyState == 1) {
                                    // Buys buyCount chapters starting at the captured chapter, and
                                    // logs a single or a multi purchase depending on the count.
                                    buyChapter(id, chapterId, buyCount);
                                    if (buyCount == 1) {
                                        Map<String, Object> params = new HashMap<>();
                                        params.put("chapter_id", chapterId);
                                        params.put("book_id", bookId);
                                        AnalyticsTracker.logEvent(activity, "book_chapter_single_buy", params);
                                    } else {
                                        Map<String, Object> params = new HashMap<>();
                                        params.put("chapter_id", chapterId);
                                        params.put("book_id", bookId);
                                        params.put("buy_chapter_count", buyCount);
                                        AnalyticsTracker.logEvent(activity, "book_chapter_multi_buy", params);
                                    }
                                }
                            }
                        });

                    }

                    @Override
                    public void onErrorResponse(String error) {
                        dismissDialog();
                    }
                });
    }

    /**
     * Changes how purchaseSuc in buyChapter treats book chapters bought for download.
     */
    public void setDownloading(boolean downloading) {
        isDownloading = downloading;
    }

    /**
     * First chapter taken from ReaderLauncher during a purchase. It is never reset, so it stays
     * across later purchases in this dialog.
     */
    private BookChapter firstBoughtChapter;

    /**
     * Delegates the purchase to ReaderLauncher in the current foreground activity. The success
     * callback updates the local chapters, posts events and always ends by closing the dialog.
     */
    public void buyChapter(final long id, final String chapterId, final int downNum) {
        ReaderParams params = new ReaderParams(activity);
        String urlPath = "";
        if (this.type == 1) {
            params.put("book_id", id);
            urlPath = "/chapter/buy";
        } else if (this.type == 2) {
            params.put("comic_id", id);
            urlPath = "/comic-chapter/buy";
        }
        ReaderLauncher.getInstance().purchaseChapter(DalsatoApplication.instance.getCurrentActivity(), urlPath, id, chapterId, downNum,
                new ReaderLauncher.PurchaseCallback() {
                    @Override
                    public void purchaseSuc(long chapterIds[]) {
                        // A null id array skips all updates, tips and events, but the dialog still
                        // closes.
                        if (null != chapterIds) {
                            if (type == 1) {
                                for (long boughtId : chapterIds) {
                                    // While reading, or while a download is already running,
                                    // chapters come from ReaderLauncher's loaded list: the preview
                                    // flag is cleared and the cached path is dropped.
                                    if (isDownloading || !isDownload) {
                                        BookChapter bookChapter = ReaderLauncher.getInstance().getChapter(boughtId);
                                        if (bookChapter != null) {
                                            bookChapter.setIs_preview(0);
                                            bookChapter.chapter_path = null;
                                            if (firstBoughtChapter == null) {
                                                firstBoughtChapter = bookChapter;
                                            }
                                        }
                                        BookDbHelper.save(firstBoughtChapter, BookChapter.class);
                                    } else {
                                        // For a download purchase before downloading starts, the
                                        // stored database record is updated directly.
                                        BookChapter bookChapter = BookDbHelper.getBookChapter(boughtId);
                                        if (bookChapter != null) {
                                            bookChapter.is_preview = 0;
                                            bookChapter.chapter_path = null;
                                            BookDbHelper.save(bookChapter, BookChapter.class);
                                        }
                                    }
                                }
                                // Download purchases report to the callback, and post a
                                // ChapterEvent only if downloading is already running. Reading
                                // purchases always post the first bought chapter.
                                if (isDownload) {
                                    TipUtils.showSuccessTip(activity, ResourceUtils.getString(activity, R.string.ReadActivity_buysuccessyidown));
                                    if (purchaseCallback != null) {
                                        purchaseCallback.onPurchased(chapterIds, downNum);
                                    }
                                    if (isDownloading && firstBoughtChapter != null) {
                                        EventBus.getDefault().post(new ChapterEvent(firstBoughtChapter));
                                    }
                                } else {
                                    TipUtils.showSuccessTip(activity, ResourceUtils.getString(activity, R.string.ReadActivity_buysuccess));
                                    if (firstBoughtChapter != null) {
                                        EventBus.getDefault().post(new ChapterEvent(firstBoughtChapter));
                                    }
                                }
                                if (downNum == 1) {
                                    Map<String, Object> params = new HashMap<>();
                                    // Success analytics use the dialog's chapterId field, not the
                                    // id passed to buyChapter.
                                    params.put("chapter_id", BookPurchaseDialog.this.chapterId);
                                    params.put("book_id", bookId);
                                    AnalyticsTracker.logEvent(activity, "book_chapter_single_buy_success", params);
                                } else {
                                    Map<String, Object> params = new HashMap<>();
                                    params.put("chapter_id", BookPurchaseDialog.this.chapterId);
                                    params.put("book_id", bookId);
                                    params.put("buy_chapter_count", downNum);
                                    AnalyticsTracker.logEvent(activity, "book_chapter_multi_buy_success", params);
                                }
                            } else {
                                // Any type other than 1 arrives here, but only comics (type 2)
                                // have their stored chapters marked as no longer preview.
                                for (long cId : chapterIds) {
                                    if (type == 2) {
                                        ComicChapter comicChapter = BookDbHelper.getComicChapter(cId);
                                        if (comicChapter != null) {
                                            comicChapter.is_preview = 0;
                                            BookDbHelper.save(comicChapter, ComicChapter.class);
                                        }
                                    }
                                }
                                TipUtils.showSuccessTipRes(activity, R.string.ReadActivity_buysuccess);
                                // ChapterDataEvent carries the type, the count and all bought ids
                                // for listeners elsewhere.
                                EventBus.getDefault().post(new ChapterDataEvent(type, downNum, chapterIds));
                                if (purchaseCallback != null) {
                                    purchaseCallback.onPurchased(chapterIds, downNum);
                                }
                                if (downNum == 1) {
                                    Map<String, Object> params = new HashMap<>();
                                    params.put("chapter_id", BookPurchaseDialog.this.chapterId);
                                    params.put("book_id", bookId);
                                    AnalyticsTracker.logEvent(activity, "book_chapter_single_buy_success", params);
                                } else {
                                    Map<String, Object> params = new HashMap<>();
                                    params.put("chapter_id", BookPurchaseDialog.this.chapterId);
                                    params.put("book_id", bookId);
                                    params.put("buy_chapter_count", downNum);
                                    AnalyticsTracker.logEvent(activity, "book_chapter_multi_buy_success", params);
                                }
                            }
                        }
                        // Runs after every success callback, even when no ids came back.
                        dismissDialog();
                    }
                });
    }

    /**
     * Every close inside the dialog goes through here, so dismissed is set before the window is
     * dismissed.
     */
    public void dismissDialog() {
        dismissed = true;
        this.dismiss();
    }

    /**
     * Recomputes buyCount and the button text for the selected option.
     */
    private void updateBuyButton(PurchaseItem data) {
        if (type != 2) {
            if (!isDownload) {
                // For book reading, the custom item (null actual_cost) buys the typed count and
                // presets buy buy_num. Book downloads keep the count from loadBuyOptions.
                buyCount = data.actual_cost == null ? data.getEtNum() : data.getBuy_num();
            }
        } else {
            buyCount = data.getBuy_num();
        }
        if (!LoginUtils.isLoggedIn(activity)) {
            tvPurchaseNewChapter.setText(ResourceUtils.getString(activity, R.string.ReadActivity_login_buy));
            buyState = -1;
        } else {
            // The long balance is compared with a float price: balance 100 against price 120 gives
            // state 0 (recharge), against 80 gives state 1 (buy).
            if (remainCurrency < data.getTotal_price()) {
                tvPurchaseNewChapter.setText(ResourceUtils.getString(activity, R.string.ReadActivity_chongzhibuy));
                buyState = 0;
            } else {
                tvPurchaseNewChapter.setText(ResourceUtils.getString(activity, R.string.ReadActivity_buy));
                buyState = 1;
            }
        }
    }
}
