/*
 * Shows the month-card purchase screen on top of the shared Google Pay activity. loadData sizes
 * and shows a skeleton placeholder, then requests the card center. onResponse2 parses the reply
 * into monthCard, hands the items to the banner adapter, fills the user header and hides the
 * skeleton 500 ms later. Swiping the banner re-pads its inner RecyclerView for first, middle and
 * last cards, and every selection shows or hides the pay bar and method list depending on whether
 * that item is purchased. The first selection's update is deferred 600 ms; later selections cancel
 * it and apply at once.
 */
package com.dalsato.story.ui.activity;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalsato.story.R;
import com.dalsato.story.model.MonthCardBean;
import com.dalsato.story.model.PayBeen;
import com.dalsato.story.network.ReaderParams;
import com.dalsato.story.network.ApiClient;
import com.dalsato.story.payment.GooglePayActivity;
import com.dalsato.story.ui.bookadapter.MonthCardAdapter;
import com.dalsato.story.ui.utils.ThemeColors;
import com.dalsato.story.ui.utils.ImageUtils;
import com.dalsato.story.ui.utils.LoginManager;
import com.dalsato.story.ui.utils.ImageLoader;
import com.dalsato.story.ui.utils.DrawableFactory;
import com.dalsato.story.ui.view.DrawableTextView;
import com.dalsato.story.ui.view.RoundImageView;
import com.dalsato.story.ui.view.SkeletonView;
import com.dalsato.story.ui.view.screcyclerview.RangeChangeListener;
import com.dalsato.story.utils.ScreenUtils;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnPageChangeListener;

import java.util.ArrayList;
import java.util.List;

public class DalsatoMonthCardInfoActivity extends GooglePayActivity {

    @BindView(R.id.activity_monthcard_iv_head)
    RoundImageView activityMonthcardIvHead;
    @BindView(R.id.activity_monthcard_tv_name)
    TextView activityMonthcardTvName;
    @BindView(R.id.activity_monthcard_tv_total)
    DrawableTextView activityMonthcardTvTotal;
    @BindView(R.id.activity_monthcard_tv_total_title)
    TextView activityMonthcardTvTotalTitle;
    @BindView(R.id.activity_monthcard_constraint_monthcard_userinfo)
    ConstraintLayout activityMonthcardConstraintMonthcardUserinfo;
    @BindView(R.id.activity_monthcard_banner)
    Banner activityMonthcardBanner;
    @BindView(R.id.activity_monthcard_tv_title2)
    TextView activityMonthcardTvTitle2;
    @BindView(R.id.activity_monthcard_iv_icon)
    ImageView activityMonthcardIvIcon;
    @BindView(R.id.activity_monthcard_instructions)
    LinearLayout activitymonthcardInstructions;
    @BindView(R.id.activity_monthcard_layout)
    FrameLayout activityMonthcardLayout;
    @BindView(R.id.activity_monthcard_linear)
    LinearLayout activityMonthcardLinear;
    @BindView(R.id.activity_monthcard_linear_layout)
    LinearLayout activityMonthcardLinearLayout;

    private int screenWidth;
    private SkeletonView.Builder skeletonBuilder;
    private List<View> skeletonViews;

    /**
     * Registers bottomLayout as the only placeholder view; loadData hands this list to the
     * skeleton builder.
     */
    private void initTopBar2() {
        skeletonViews = new ArrayList<>();
        skeletonViews.add(bottomLayout);
    }

    /**
     * True until the first selectItemAt call, which is the only one whose pay-bar update is
     * deferred.
     */
    private boolean firstLoad = true;
    /**
     * The deferred update posted on bottomLayout, kept so a later selection can cancel it with
     * removeCallbacks.
     */
    private Runnable pendingPayBarUpdate;

    @Override
    public int getLayoutId() {
        showTopBar = true;
        return R.layout.activity_monthcard_info;
    }

    /**
     * Reaches the RecyclerView inside ViewPager2 as its first child and turns off clipping to
     * padding, so neighbouring cards draw in the padded area. This is the first-page layout: 15 dp
     * on the left and 26.8% of the screen on the right, e.g. round(1080 × 0.268) = 289 px on a
     * 1080 px screen.
     */
    private void setBannerPadding(Banner banner) {
        RecyclerView recyclerView = (RecyclerView) banner.getViewPager2().getChildAt(0);
        if (recyclerView != null) {
            recyclerView.setClipToPadding(false);
            recyclerView.setPadding(ImageUtils.dpToPx(hostActivity, 15.0F), banner.getPaddingTop(), (int) Math.round(screenWidth * 0.268), banner.getPaddingBottom());
        }
    }

    @Override
    public void initView() {
        super.initView();
        activitymonthcardInstructions.setPadding(0, 0, 0, ImageUtils.dpToPx(hostActivity, 80.0F));
        initTopBar2();
        initViews();
        activityMonthcardTvTotalTitle.getPaint().setFakeBoldText(true);
        // screenWidth must be known before setBannerPadding and the page listener use it below.
        screenWidth = ScreenUtils.getInstance(hostActivity).getScreenWidth();
        activityMonthcardConstraintMonthcardUserinfo.setBackground(DrawableFactory.createRoundedWithColor(
                hostActivity, 8, ThemeColors.getCardColor(hostActivity)));
        // When the adapter reports an inserted item, that position is selected without auto-pay
        // and not as a page change; thirdPartyOff is true only when monthCard.getThirdOn() is 0.
        // monthCard is read here, so this relies on it being set first, as onResponse2 does before
        // calling setItems.
        monthCardAdapter = new MonthCardAdapter(false, this, goldItems, new RangeChangeListener<PayBeen.ItemsBean>() {
            @Override
            public void onRangeInserted(int type, int position, PayBeen.ItemsBean bean) {
                selectItemAt(position, false, monthCard.getThirdOn() == 0, false);
            }

            @Override
            public void onRangeRemoved(int type, int position, PayBeen.ItemsBean bean) {

            }
        });
        // Applied before the adapter is attached, so the initial page already has the same padding
        // that onPageSelected gives position 0.
        setBannerPadding(activityMonthcardBanner);
        activityMonthcardBanner.setAdapter(monthCardAdapter);
        activityMonthcardBanner.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Pads the RecyclerView per position. The last page moves the wide padding to the
                // left, position 0 keeps it on the right, and middle pages split it. On a 1080 px
                // screen: last = 292 px left and 15 dp right; first = 15 dp left and 289 px right;
                // middle = 15 dp + 146 px left and 146 px right. With a single item, position 0 is
                // also the last, so the last-page branch wins.
                RecyclerView recyclerView = (RecyclerView) activityMonthcardBanner.getViewPager2().getChildAt(0);
                if (position == goldItems.size() - 1) {
                    if (recyclerView != null) {
                        recyclerView.setPadding((int) Math.round(screenWidth * 0.27), activityMonthcardBanner.getPaddingTop(), ImageUtils.dpToPx(hostActivity, 15.0F), activityMonthcardBanner.getPaddingBottom());
                    }
                } else if (position == 0) {
                    if (recyclerView != null) {
                        recyclerView.setPadding(ImageUtils.dpToPx(hostActivity, 15.0F), activityMonthcardBanner.getPaddingTop(), (int) Math.round(screenWidth * 0.268), activityMonthcardBanner.getPaddingBottom());
                    }
                } else {
                    if (recyclerView != null) {
                        recyclerView.setPadding(ImageUtils.dpToPx(hostActivity, 15.0F) + (int) Math.round(screenWidth * 0.135), activityMonthcardBanner.getPaddingTop(), (int) Math.round(screenWidth * 0.135), activityMonthcardBanner.getPaddingBottom());
                    }
                }
                // Marks the selection as coming from a page change, with auto-pay and
                // thirdPartyOff both false.
                selectItemAt(position, false, false, true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Lets the superclass select the item, then updates pay-bar visibility. The first call posts
     * the update on bottomLayout to run 600 ms later. Every later call cancels that pending update
     * if it has not run yet and applies the new position immediately, so a quick swipe is not
     * overwritten by the stale first position.
     */
    @Override
    public void selectItemAt(int position, boolean autoPay, boolean thirdPartyOff, boolean fromPageChange) {
        super.selectItemAt(position, autoPay, thirdPartyOff, fromPageChange);
        if (firstLoad) {
            firstLoad = false;
            pendingPayBarUpdate = () -> showPageDelayed(position);
            bottomLayout.postDelayed(pendingPayBarUpdate, 600);
        } else {
            bottomLayout.removeCallbacks(pendingPayBarUpdate);
            onChannelClick(position);
        }

    }

    private void showPageDelayed(int position) {
        onChannelClick(position);
    }

    /**
     * Hides the pay bar and payment methods when the item at position has isPurchased == 1; an
     * out-of-range position, or any other value, shows both.
     */
    private void onChannelClick(int position) {
        if (position >= 0
                && position < goldItems.size()
                && goldItems.get(position).isPurchased == 1) {
            bottomLayout.setVisibility(View.GONE);
            methodLayout.setVisibility(View.GONE);
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
            methodLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void loadData() {
        // Inflated with the frame as parent for its layout params, but not attached to it.
        View fakeView = LayoutInflater.from(hostActivity).
                inflate(R.layout.skeleton_activity_monthcard, activityMonthcardLayout, false);
        onRestoreClick(fakeView);
        // Shows the skeleton over activityMonthcardLinear before the request goes out; onResponse2
        // hides it through delay(500).
        skeletonBuilder = SkeletonView.Builder.with(hostActivity)
                .rootView(activityMonthcardLinear)
                .realRootView(activityMonthcardLinearLayout)
                .placeholderViews(skeletonViews)
                .skeletonView(fakeView)
                .show();
        requestParams = new ReaderParams(hostActivity);
        ApiClient.getInstance().sendRequest(hostActivity, "/pay/card-center", requestParams.build(), networkCallback);
    }

    /**
     * Sizes the two skeleton cards: width is 65% of the screen, height is four 50 dp rows plus 100
     * dp. On a 1080 px screen at density 3, width = (int)(1080 × 0.65) = 702 px and height = 4 ×
     * 150 + 300 = 900 px. The second card copies the first's size.
     */
    private void onRestoreClick(View fakeView) {
        View fakeView1 = fakeView.findViewById(R.id.skeleton_monthcard_item1);
        View fakeView2 = fakeView.findViewById(R.id.skeleton_monthcard_item2);
        ConstraintLayout.LayoutParams params1 = (ConstraintLayout.LayoutParams) fakeView1.getLayoutParams();
        params1.width = (int) (ScreenUtils.getInstance(hostActivity).getScreenWidth() * 0.65);
        params1.height = (ImageUtils.dpToPx(hostActivity, 50.0F) * 4) + ImageUtils.dpToPxApp(100.0F);
        fakeView1.setLayoutParams(params1);
        ConstraintLayout.LayoutParams params2 = (ConstraintLayout.LayoutParams) fakeView2.getLayoutParams();
        params2.width = params1.width;
        params2.height = params1.height;
        fakeView2.setLayoutParams(params2);
    }

    /**
     * Tapping either the avatar or the name goes through the same login check.
     */
    @OnClick({R.id.activity_monthcard_iv_head, R.id.activity_monthcard_tv_name})
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.activity_monthcard_iv_head:
            case R.id.activity_monthcard_tv_name:
                LoginManager.ensureLoggedIn(hostActivity);
                break;
        }
    }

    @Override
    public void onResponse2(String json) {
        // An empty reply skips parsing but still falls through to hide the skeleton.
        if (!TextUtils.isEmpty(json)) {
            // Assigned before setItems so the adapter's insert callback, which reads getThirdOn(),
            // sees this reply.
            monthCard = ApiClient.getGson().fromJson(json, MonthCardBean.class);
            super.onResponse2(json);
            setItems(monthCard.getItems(), monthCardAdapter.position, false, null);
            DalsatoRechargeActivity.renderTipsText(hostActivity, monthCard.getAbout(), activitymonthcardInstructions, activityMonthcardTvTitle2);
            MonthCardBean.UserBean userBean = monthCard.getUser();
            // Without user data the header keeps its current contents; the skeleton is still
            // hidden before returning.
            if (userBean == null) {
                // 延迟隐藏骨架屏
                skeletonBuilder.delay(500);
                return;
            }
            activityMonthcardTvTotalTitle.setText(userBean.getReceive().getDesc());
            ImageLoader.loadImageWithPlaceholder(
                    hostActivity,
                    userBean.getAvatar(),
                    activityMonthcardIvHead,
                    R.mipmap.icon_def_head
            );
            ImageLoader.loadImageWithPlaceholder(
                    hostActivity,
                    userBean.getReceive().getIcon(),
                    activityMonthcardIvIcon,
                    R.mipmap.icon_currency
            );
            // An empty nickname leaves whatever the name view already shows.
            if (!userBean.getNickname().isEmpty()) {
                activityMonthcardTvName.setText(userBean.getNickname());
            }
            // Appending an empty string turns the count into text, so the CharSequence overload of
            // setText is used.
            activityMonthcardTvTotal.setText(userBean.getReceive().getNum() + "");
        }
        // 延迟隐藏骨架屏
        skeletonBuilder.delay(500);
    }

    /**
     * Re-creates the rounded card background from the current theme colour and rebinds the banner
     * items, so both pick up the current colours.
     */
    @Override
    public void onFinished() {
        activityMonthcardConstraintMonthcardUserinfo.setBackground(DrawableFactory.createRoundedWithColor(
                hostActivity, 8, ThemeColors.getCardColor(hostActivity)));
        monthCardAdapter.notifyDataSetChanged();
    }
}
