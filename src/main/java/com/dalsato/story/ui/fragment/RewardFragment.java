/*
 * Bottom dialog for giving a gift to the book bookId. loadData requests the options, and
 * onResponse2 shows the first balance entry, fills or hides the marquee, refills gifts, keeps or
 * resets the chosen gift and rebuilds the pager through buildPages. Each page is a four-column
 * grid over a slice of gifts, and all page adapters mark the same chosen gift, so picking on one
 * page clears the mark on the others. The send button posts chosen and, on success, runs loadData
 * again to refresh the balance and the list.
 */
package com.dalsato.story.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalsato.story.R;
import com.dalsato.story.base.BaseDialogFragment;
import com.dalsato.story.model.Announce;
import com.dalsato.story.model.GiftListBean;
import com.dalsato.story.model.RewardBuyBeen;
import com.dalsato.story.model.RewardDateBean;
import com.dalsato.story.network.ApiClient;
import com.dalsato.story.network.ReaderParams;
import com.dalsato.story.settings.AppConfig;
import com.dalsato.story.ui.activity.DalsatoRechargeActivity;
import com.dalsato.story.ui.bookadapter.GridPagerAdapter;
import com.dalsato.story.ui.utils.ImageLoader;
import com.dalsato.story.ui.utils.LoginManager;
import com.dalsato.story.ui.utils.TipUtils;
import com.dalsato.story.ui.view.MarqueeTextView;
import com.dalsato.story.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Gift dialog of a novel: the gifts from /reward/gift-option in pages of eight, the coin balance
 * and a marquee of recent gifts. The button sends the chosen gift (/reward/gift-send); a balance
 * too low leads to the recharge page.
 */
public class RewardFragment extends BaseDialogFragment {

    /**
     * Gifts per pager page; with four columns that is two rows, e.g. 19 gifts give pages of 8, 8
     * and 3.
     */
    private static final int PAGE_SIZE = 8;

    @BindView(R.id.fragment_reward_mqTV)
    MarqueeTextView fragmentRewardMqTV;
    @BindView(R.id.fragment_reward_Indicator)
    LinearLayout fragmentRewardIndicator;
    @BindView(R.id.fragment_reward_viewpager)
    ViewPager fragmentRewardViewpager;
    @BindView(R.id.dialog_month_yue_money)
    TextView dialog_month_yue_money;
    @BindView(R.id.fragment_reward_mqlayout)
    RelativeLayout fragment_reward_mqlayout;
    @BindView(R.id.dialog_month_ticket_btn)
    TextView dialog_month_ticket_btn;
    @BindView(R.id.fragment_reward)
    View fragment_reward;
    @BindView(R.id.fragment_reward_layout)
    View fragment_reward_layout;

    private long bookId;
    private final List<GiftListBean> gifts = new ArrayList<>();
    /**
     * The selected gift; GiftAdapter compares it by identity, so it must be an element of gifts
     * and never a stale copy.
     */
    private GiftListBean chosen;
    /**
     * One adapter per page, kept so a selection change can redraw every page.
     */
    private final List<BaseAdapter> pageAdapters = new ArrayList<>();

    /**
     * Android re-creates dialog fragments through this constructor, which leaves bookId at 0.
     */
    public RewardFragment() {
    }

    /**
     * Passes Gravity.BOTTOM and the host activity to the base dialog and records the book to
     * reward.
     */
    public RewardFragment(long bookId, Activity activity) {
        super(Gravity.BOTTOM, activity);
        this.bookId = bookId;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_reward;
    }

    @Override
    public void initView() {
        // dismissAllowingStateLoss avoids the exception a plain dismiss throws once the host's
        // state is saved.
        fragment_reward.setOnClickListener(v -> dismissAllowingStateLoss());
        fragmentRewardViewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Lights the dot whose index equals the new page and dims the rest; buildPages
                // makes one dot per page.
                for (int i = 0; i < fragmentRewardIndicator.getChildCount(); i++) {
                    ((ImageView) fragmentRewardIndicator.getChildAt(i)).setImageResource(i == position
                            ? R.mipmap.banner_indicator_focused : R.mipmap.banner_indicator);
                }
            }
        });
    }

    @Override
    public void loadData() {
        ReaderParams params = new ReaderParams(activity);
        params.put("book_id", bookId);
        networkClient.sendRequest(activity, "/reward/gift-option", params.build(), responseCallback);
    }

    @Override
    public void onResponse2(String response) {
        RewardDateBean data = ApiClient.getGson().fromJson(response, RewardDateBean.class);
        // getView() is null once the dialog's view is gone, e.g. dismissed before the reply came,
        // and then the bound views must not be touched.
        if (data == null || getView() == null) {
            return;
        }
        if (data.user != null && data.user.asset_items != null && !data.user.asset_items.isEmpty()) {
            // Only the first asset item is shown as the balance, followed by the currency unit.
            dialog_month_yue_money.setText(data.user.asset_items.get(0).value + " " + AppConfig.getCurrencyUnit(activity));
        }
        if (data.broadcast_list != null && !data.broadcast_list.isEmpty()) {
            // Each broadcast string is wrapped in an Announce with just its title for the marquee.
            List<Announce> announces = new ArrayList<>();
            for (String text : data.broadcast_list) {
                Announce announce = new Announce();
                announce.title = text;
                announces.add(announce);
            }
            fragment_reward_mqlayout.setVisibility(View.VISIBLE);
            fragmentRewardMqTV.fillAnnouncements(announces, ContextCompat.getColor(activity, R.color.main_color), Gravity.CENTER_VERTICAL);
        } else {
            fragment_reward_mqlayout.setVisibility(View.GONE);
        }
        gifts.clear();
        if (data.gift_option != null) {
            gifts.addAll(data.gift_option);
        }
        // Keeps the selection across reloads by matching gift_id against the fresh objects; if
        // that gift is gone or nothing was chosen, the first gift is taken, and with no gifts
        // chosen stays null.
        GiftListBean previous = chosen;
        chosen = null;
        if (previous != null) {
            for (GiftListBean gift : gifts) {
                if (Objects.equals(gift.gift_id, previous.gift_id)) {
                    chosen = gift;
                    break;
                }
            }
        }
        if (chosen == null && !gifts.isEmpty()) {
            chosen = gifts.get(0);
        }
        buildPages();
    }

    private void buildPages() {
        List<GridView> pages = new ArrayList<>();
        pageAdapters.clear();
        fragmentRewardIndicator.removeAllViews();
        for (int start = 0; start < gifts.size(); start += PAGE_SIZE) {
            // subList is a view backed by gifts, so these grids depend on the list as filled now;
            // onResponse2 rebuilds every page right after refilling it.
            List<GiftListBean> pageGifts = gifts.subList(start, Math.min(start + PAGE_SIZE, gifts.size()));
            GridView grid = new GridView(activity);
            grid.setNumColumns(4);
            BaseAdapter adapter = new GiftAdapter(pageGifts);
            grid.setAdapter(adapter);
            // Picks from this page's slice by grid position, then redraws all pages so the mark
            // moves off a gift on another page.
            grid.setOnItemClickListener((parent, view, position, id) -> {
                chosen = pageGifts.get(position);
                for (BaseAdapter pageAdapter : pageAdapters) {
                    pageAdapter.notifyDataSetChanged();
                }
            });
            pageAdapters.add(adapter);
            pages.add(grid);
            ImageView dot = new ImageView(activity);
            // Only the first dot starts focused, matching the first page shown.
            dot.setImageResource(pages.size() == 1 ? R.mipmap.banner_indicator_focused : R.mipmap.banner_indicator);
            fragmentRewardIndicator.addView(dot);
        }
        // Dots show only for two or more pages: 8 gifts give one page and no dots, and 0 gifts
        // give no pages at all.
        fragmentRewardIndicator.setVisibility(pages.size() > 1 ? View.VISIBLE : View.GONE);
        fragmentRewardViewpager.setAdapter(new GridPagerAdapter(pages));
    }

    @OnClick(R.id.dialog_month_ticket_btn)
    public void onClick(View view) {
        // Nothing is sent with no gift chosen (e.g. an empty list) or when ensureLoggedIn returns
        // false.
        if (chosen == null || !LoginManager.ensureLoggedIn(activity)) {
            return;
        }
        ReaderParams params = new ReaderParams(activity);
        params.put("book_id", bookId);
        params.put("gift_id", chosen.gift_id);
        networkClient.sendRequest(activity, "/reward/gift-send", params.build(), new ApiClient.ResponseCallback() {
            @Override
            public void onResponse(String response) {
                RewardBuyBeen result = ApiClient.getGson().fromJson(response, RewardBuyBeen.class);
                // Status 1 counts as sent and triggers loadData to show the new balance; any other
                // result, including no parsed result, opens recharge only when recharge is
                // enabled.
                if (result != null && result.status == 1) {
                    TipUtils.showSuccessTip(activity, ResourceUtils.getString(activity, R.string.reward_send_success));
                    loadData();
                } else if (AppConfig.isRechargeEnabled()) {
                    startActivity(new Intent(activity, DalsatoRechargeActivity.class));
                }
            }

            @Override
            public void onErrorResponse(String error) {
            }
        });
    }

    private class GiftAdapter extends BaseAdapter {
        private final List<GiftListBean> pageGifts;

        GiftAdapter(List<GiftListBean> pageGifts) {
            this.pageGifts = pageGifts;
        }

        @Override
        public int getCount() {
            return pageGifts.size();
        }

        @Override
        public Object getItem(int position) {
            return pageGifts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            if (view == null) {
                view = LayoutInflater.from(activity).inflate(R.layout.item_reward_gift, parent, false);
            }
            GiftListBean gift = pageGifts.get(position);
            ImageLoader.loadImage(activity, gift.icon, (ImageView) view.findViewById(R.id.item_reward_gift_img));
            ((TextView) view.findViewById(R.id.item_reward_gift_title)).setText(gift.title);
            ((TextView) view.findViewById(R.id.item_reward_gift_price)).setText(gift.gift_price + " " + AppConfig.getCurrencyUnit(activity));
            // Identity check against chosen, which onResponse2 and the grid click set only to an
            // element of gifts or to null.
            view.setSelected(gift == chosen);
            return view;
        }
    }
}
