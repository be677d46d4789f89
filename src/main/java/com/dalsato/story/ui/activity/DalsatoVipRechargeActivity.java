/*
 * VIP subscription purchase screen built on the Google Play payment activity. initView sizes the
 * header image and exclusive banner from the screen width, then sets up the plan list and a scroll
 * listener. That listener fades the transparent top bar in over the first scrollThreshold pixels.
 * loadData fetches the VIP centre; onResponse2 fills the user header, plan items and tips from the
 * reply, and turns ads on or off from the VIP status. topBarDark is shared between the scroll
 * handler and onFinished, so a theme pass keeps the status-bar font matching the current scroll
 * position.
 */
package com.dalsato.story.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.dalsato.story.R;
import com.dalsato.story.model.VipPayBeen;
import com.dalsato.story.network.ApiClient;
import com.dalsato.story.network.ReaderParams;
import com.dalsato.story.payment.GooglePayActivity;
import com.dalsato.story.settings.AppConfig;
import com.dalsato.story.ui.bookadapter.RechargeVipAdapter;
import com.dalsato.story.ui.utils.ImageLoader;
import com.dalsato.story.ui.utils.ImageUtils;
import com.dalsato.story.ui.utils.StatusBarUtils;
import com.dalsato.story.ui.utils.ThemeColors;
import com.dalsato.story.utils.LoginUtils;
import com.dalsato.story.utils.ResourceUtils;
import com.dalsato.story.utils.ScreenUtils;
import com.dalsato.story.utils.ThemeUtils;
import com.sxu.shadowdrawable.ShadowDrawable;

import java.util.List;

public class DalsatoVipRechargeActivity extends GooglePayActivity {


    @BindViews({R.id.public_sns_topbar_right_img, R.id.activity_vip_recharge_head_img, R.id.activity_vip_recharge_head_user_img, R.id.activity_vip_recharge_head_user_vip_mark, R.id.activity_vip_recharge_exclusive_bg})
    List<ImageView> imageViews;

    @BindViews({R.id.activity_vip_recharge_head_user_name, R.id.activity_vip_recharge_head_user_desc, R.id.activity_vip_recharge_method_title, R.id.activity_vip_recharge_info_title})
    List<TextView> textViews;

    @BindViews({R.id.activity_vip_recharge_exclusive_title, R.id.activity_vip_recharge_exclusive_desc})
    List<TextView> exclusiveTvs;

    @BindViews({R.id.activity_vip_recharge_layout, R.id.activity_vip_recharge_head_layout})
    List<ConstraintLayout> layouts;

    @BindView(R.id.activity_vip_recharge_channel_layout)
    ConstraintLayout rechargeChannelLayout;
    @BindView(R.id.activity_vip_recharge_info_layout)
    LinearLayout infoLayout;
    @BindView(R.id.activity_vip_recharge_recyclerView)
    RecyclerView rechargeRecyclerView;
    @BindView(R.id.activity_vip_recharge_scrollview)
    NestedScrollView scrollView;
    @BindView(R.id.activity_vip_recharge_exclusive_layout)
    View activity_vip_recharge_exclusive_layout;

    /**
     * The first scroll callback is ignored, so the top bar keeps its transparent start state.
     */
    private boolean firstScroll = true;
    /**
     * Scroll distance in pixels over which the top bar goes from transparent to opaque; set to
     * 20dp in initView.
     */
    private int scrollThreshold = 0;//滑多大距离为顶部颜色
    /**
     * Records whether the status bar currently uses dark icons in day mode, so they are switched
     * only when the threshold is crossed.
     */
    private boolean topBarDark = false;//滑动到顶部颜色板块后，顶部栏是否为深色


    @Override
    public int getLayoutId() {
        fullScreen = true;
        hideTitle = true;
        showTopBar = true;
        isVipRecharge = true;
        return R.layout.activity_vip_recharge;
    }


    @Override
    public void initView() {
        super.initView();

        // The bar starts transparent with white text over the header image; updateTopBarAlpha
        // takes over once scrolling begins.
        topbarLayout.setBackgroundColor(Color.TRANSPARENT);
        titleView.setTextColor(Color.WHITE);
        topbarRightText.setTextColor(Color.WHITE);
        ((FrameLayout.LayoutParams) topbarLayout.getLayoutParams()).topMargin=AppConfig.cachedStatusBarHeight;

        scrollThreshold = ImageUtils.dpToPx(hostActivity, 20.0f);

        int screenWidth = ScreenUtils.getInstance(hostActivity).getScreenWidth();

        // The header image keeps a 374:173 aspect ratio. For example, a 1080px-wide screen gives
        // 1080*173/374 = 499px.
        ConstraintLayout.LayoutParams clp = (ConstraintLayout.LayoutParams) imageViews.get(1).getLayoutParams();
        clp.height = screenWidth * 173 / 374;
        imageViews.get(1).setLayoutParams(clp);

        // The banner spans the screen minus 40dp at a 673:84 ratio. For example, with 1080px width
        // and 40dp at 120px, this gives 960*84/673 = 119px.
        activity_vip_recharge_exclusive_layout.getLayoutParams().height = (screenWidth - ImageUtils.dpToPx(hostActivity, 40.0f)) * 84 / 673;
        ConstraintLayout.LayoutParams headParams = (ConstraintLayout.LayoutParams) layouts.get(1).getLayoutParams();
        // Pulls the user card up so it overlaps the bottom 60dp of the header image. With a 499px
        // image and 60dp at 180px, the margin is 319px.
        headParams.topMargin = (clp.height - ImageUtils.dpToPx(hostActivity, 60.0f));
        layouts.get(1).setLayoutParams(headParams);

        ShadowDrawable.setShadowDrawable(layouts.get(1), ThemeColors.getCardColor(hostActivity), ImageUtils.dpToPx(hostActivity, 10.0f), ContextCompat.getColor(hostActivity, R.color.black_alpha_20), ImageUtils.dpToPx(hostActivity, 2.0f), 0, 0);

        rechargeRecyclerView.setLayoutManager(new LinearLayoutManager(hostActivity));

        // The adapter wraps goldItems, which setItems fills later in onResponse2.
        vipAdapter = new RechargeVipAdapter(goldItems, hostActivity, screenWidth);
        rechargeRecyclerView.setAdapter(vipAdapter);

        // Must come after vipAdapter is created, because it registers the selection listener on
        // it.
        initTopBar2();

        ThemeColors.setTint(backImage, ContextCompat.getColor(hostActivity, R.color.white));


        initViews();
    }


    @Override
    @OnClick({ R.id.activity_vip_recharge_exclusive_layout})
    public void onClick(View view) {
        // Clicks within 400ms of the last accepted one are dropped; lastActionTime records only
        // the accepted click.
        long nowTime = System.currentTimeMillis();
        if (nowTime - lastActionTime > 400) {//防连点
            lastActionTime = nowTime;
        } else {
            return;
        }

        int viewId = view.getId();

        switch (viewId) {


            case R.id.activity_vip_recharge_exclusive_layout:
                // Opens the VIP library for the first configured product type; get(0) requires
                // that list to be non-empty.
                int productType = AppConfig.getProductTypes(hostActivity).get(0);
                Intent libraryIntent = new Intent();
                libraryIntent.setClass(hostActivity, DalsatoBaseOptionActivity.class);
                libraryIntent.putExtra("productType", productType);
                libraryIntent.putExtra("OPTION", 101);
                libraryIntent.putExtra("title", ResourceUtils.getString(hostActivity, R.string.BaoyueActivity_baoyueshuku));
                startActivity(libraryIntent);
                break;
        }
    }

    private void initTopBar2() {
        vipAdapter.setOnRechargeListener(new RechargeVipAdapter.OnRechargeSelectListener() {
            @Override
            public void onRecharge(int position) {
                // A tapped plan is forwarded to selectItemAt with all three flags false.
                selectItemAt(position, false,false,false);
            }
        });

        // The cast selects View.OnScrollChangeListener, so the lambda receives the raw scroll
        // offsets.
        scrollView.setOnScrollChangeListener((View.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) ->
                updateTopBarAlpha(v, scrollX, scrollY, oldScrollX, oldScrollY));
    }

    private void updateTopBarAlpha(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        if (firstScroll) {
            firstScroll = false;
            return;
        }

        // Offsets beyond the threshold are clamped, so the alpha below tops out at 255. In day
        // mode, crossing the threshold switches the status-bar icons to dark, and scrolling back
        // switches them to light; each switch happens once per crossing.
        if (scrollY >= scrollThreshold) {
            scrollY = scrollThreshold;
            if (!ThemeUtils.isNightMode(hostActivity) && !topBarDark) {
                StatusBarUtils.setStatusBarDarkFont(true, hostActivity);
                topBarDark = true;
            }
        } else if (!ThemeUtils.isNightMode(hostActivity) && topBarDark) {
            StatusBarUtils.setStatusBarDarkFont(false, hostActivity);
            topBarDark = false;
        }

        // Alpha grows linearly with scroll. For example, with a 60px threshold, scrollY 30 gives
        // 255*30/60 = 127, and scrollY 90 is clamped to 60, giving 255.
        int alphaToShow = scrollY != 0 ? 255 * scrollY / scrollThreshold : 0;
        // Night mode fades in a black bar and keeps the text white with the same alpha. Day mode
        // fades in a white bar with black text. At alpha 0, both modes restore the opaque white
        // colour resource.
        if (ThemeUtils.isNightMode(hostActivity)) {
            topbarLayout.setBackgroundColor(Color.argb(alphaToShow, 0, 0, 0));

            if (alphaToShow == 0) {
                titleView.setTextColor(ContextCompat.getColor(hostActivity, R.color.white));
                topbarRightText.setTextColor(ContextCompat.getColor(hostActivity, R.color.white));
                ThemeColors.setTint(backImage, ContextCompat.getColor(hostActivity, R.color.white));
            } else {
                titleView.setTextColor(Color.argb(alphaToShow, 0xff, 0xff, 0xff));
                topbarRightText.setTextColor(Color.argb(alphaToShow, 0xff, 0xff, 0xff));
                ThemeColors.setTint(backImage, Color.argb(alphaToShow, 0xff, 0xff, 0xff));
            }
        } else {
            topbarLayout.setBackgroundColor(Color.argb(alphaToShow, 255, 255, 255));

            if (alphaToShow == 0) {
                titleView.setTextColor(ContextCompat.getColor(hostActivity, R.color.white));
                topbarRightText.setTextColor(ContextCompat.getColor(hostActivity, R.color.white));
                ThemeColors.setTint(backImage, ContextCompat.getColor(hostActivity, R.color.white));
            } else {
                titleView.setTextColor(Color.argb(alphaToShow, 0, 0, 0));
                topbarRightText.setTextColor(Color.argb(alphaToShow, 0, 0, 0));
                ThemeColors.setTint(backImage, Color.argb(alphaToShow, 0, 0, 0));
            }
        }
    }

    @Override
    public void loadData() {
        // Fresh params for every load, so earlier request state is not carried over.
        requestParams = new ReaderParams(hostActivity);
        ApiClient.getInstance().sendRequest(hostActivity, "/pay/baoyue-center", requestParams.build(), networkCallback);
    }

    @Override
    public void onResponse2(String response) {
        // The payment base class handles the reply first; the VIP-specific parsing and list update
        // follow.
        super.onResponse2(response);
        vipPay = parseVipInfo(response);
        setItems(vipPay.getList(),vipAdapter.viewType,false,null);
        // The about section is added into infoLayout under the fourth text view; parseVipInfo
        // clears infoLayout first, so repeated loads do not stack entries.
        DalsatoRechargeActivity.renderTipsText(hostActivity, vipPay.getAbout(), infoLayout,textViews.get(3));
    }

    private VipPayBeen parseVipInfo(String response) {
        infoLayout.removeAllViews();
        VipPayBeen vipPayBeen = gson.fromJson(response, VipPayBeen.class);
        VipPayBeen.UserBean info = vipPayBeen.getUser();
        // Logged in: shows name, avatar and VIP mark. baoyue_status 0 means non-VIP, which enables
        // ads and shows vip_desc; any other value disables ads and shows the expiry date. Logged
        // out: enables ads and shows a placeholder head and name.
        if (LoginUtils.isLoggedIn(hostActivity)) {
            textViews.get(0).setText(info.getNickname());
            // A null or empty avatar URL falls back to the default head image.
            if (info.avatar != null && !info.getAvatar().isEmpty()) {
                ImageLoader.loadCircleAvatar(hostActivity, info.getAvatar(), imageViews.get(2));
            } else {
                imageViews.get(2).setImageResource(R.mipmap.icon_def_head);
            }
            if (info.getBaoyue_status() == 0) {
                AppConfig.DISABLE_ADS=false;
                imageViews.get(3).setImageResource(R.mipmap.icon_novip);
                textViews.get(1).setText(info.getVip_desc());
            } else {
                AppConfig.DISABLE_ADS=true;
                imageViews.get(3).setImageResource(R.mipmap.icon_isvip);
                textViews.get(1).setText(info.getExpiry_date());
            }
            exclusiveTvs.get(0).setText(info.vip_library);
            exclusiveTvs.get(1).setText(info.vip_library_desc);
        } else {
            AppConfig.DISABLE_ADS=false;
            imageViews.get(2).setImageResource(R.mipmap.icon_def_head);
            textViews.get(0).setText(ResourceUtils.getString(hostActivity, R.string.MineNewFragment_nologin));
            textViews.get(1).setText(info.getVip_desc());
        }
        return vipPayBeen;
    }

    @Override
    public void onFinished() {
        hostActivity.setTheme(ThemeUtils.getThemeResId(this));
        // Night mode always uses light status icons. Day mode passes topBarDark so the icons match
        // the current scroll position instead of resetting.
        if (ThemeUtils.isNightMode(hostActivity)) {
            StatusBarUtils.setLightStatusIcons(hostActivity);
        } else {
            StatusBarUtils.setTransparentStatusBarDarkFont(hostActivity, topBarDark);
        }

        layouts.get(0).setBackgroundColor(ThemeColors.getCardColor(hostActivity));
        rechargeChannelLayout.setBackgroundColor(ThemeColors.getBackgroundColor(hostActivity));
        ShadowDrawable.setShadowDrawable(layouts.get(1), ThemeColors.getCardColor(hostActivity), ImageUtils.dpToPx(hostActivity, 10.0f), ContextCompat.getColor(hostActivity, R.color.black_alpha_20), ImageUtils.dpToPx(hostActivity, 2.0f), 0, 0);
        // The payment-method card gets a lighter shadow in night mode, so it stays visible on dark
        // backgrounds.
        ShadowDrawable.setShadowDrawable(methodLayout, ThemeColors.getCardColor(hostActivity), ImageUtils.dpToPx(hostActivity, 10.0f), ThemeUtils.isNightMode(hostActivity) ? ContextCompat.getColor(hostActivity, R.color.white_alpha_50) : ContextCompat.getColor(hostActivity, R.color.black_alpha_20), ImageUtils.dpToPx(hostActivity, 2.0f), 0, 0);
        textViews.get(0).setTextColor(ThemeColors.getPrimaryTextColor(hostActivity));
        textViews.get(2).setTextColor(ThemeColors.getPrimaryTextColor(hostActivity));
        textViews.get(3).setTextColor(ThemeColors.getPrimaryTextColor(hostActivity));
        // Both adapters are refreshed so their rows rebind with the current theme colours.
        vipAdapter.notifyDataSetChanged();
        channelAdapter.notifyDataSetChanged();
    }


}
