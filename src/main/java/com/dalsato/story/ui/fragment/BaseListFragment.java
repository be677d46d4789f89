/*
 * Shows a paged list of books or comics, choosing the server endpoint from productType and
 * listType. initView stores that endpoint in cacheKey and builds the optional header. loadData
 * turns pageIndex plus mode-specific values into a request. onResponse2 parses the reply by
 * listType and fills bookList, which the adapter shares. Filter rows, tag taps, channel tabs and
 * IndexFlagEvent refreshes change queryParams, tagId or productType, then reload from page 1.
 * initView must run before the first loadData, because cacheKey, queryParams and headHolder are
 * created there.
 */
package com.dalsato.story.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalsato.story.R;
import com.dalsato.story.base.BaseActivity;
import com.dalsato.story.event.IndexFlagEvent;
import com.dalsato.story.model.BaseBookComic;
import com.dalsato.story.model.BaseStoreMemberCenterBean;
import com.dalsato.story.model.BookIdsBean;
import com.dalsato.story.model.CategoryItem;
import com.dalsato.story.model.OptionItem;
import com.dalsato.story.model.OptionTagItem;
import com.dalsato.story.model.SearchBox;
import com.dalsato.story.model.StoreChannel;
import com.dalsato.story.model.StoreMoreBean;
import com.dalsato.story.network.ApiClient;
import com.dalsato.story.network.ReaderParams;
import com.dalsato.story.settings.AppConfig;
import com.dalsato.story.ui.activity.DalsatoBaseOptionActivity;
import com.dalsato.story.ui.activity.DalsatoBookInfoActivity;
import com.dalsato.story.ui.activity.DalsatoVipRechargeActivity;
import com.dalsato.story.ui.analytics.AnalyticsTracker;
import com.dalsato.story.ui.bookadapter.MemberPrivilegeAdapter;
import com.dalsato.story.ui.bookadapter.PublicStoreListAdapter;
import com.dalsato.story.ui.utils.DrawableFactory;
import com.dalsato.story.ui.utils.ImageUtils;
import com.dalsato.story.ui.utils.ThemeColors;
import com.dalsato.story.ui.view.MyRadioButton;
import com.dalsato.story.ui.view.SearchSelectTypeTextView;
import com.dalsato.story.ui.view.TagsView;
import com.dalsato.story.ui.view.banner.ConvenientBanner;
import com.dalsato.story.ui.view.screcyclerview.RangeChangeListener;
import com.dalsato.story.ui.view.screcyclerview.SCRecyclerView;
import com.dalsato.story.utils.ResourceUtils;
import com.dalsato.story.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseListFragment extends com.dalsato.story.base.BaseListFragment<Object> {

    /**
     * Passed to the adapter when initView creates it.
     */
    private boolean showIndex;
    /**
     * Only read in listType 8, where true selects the free-time endpoint and false the recommend
     * endpoint, both when choosing cacheKey and when parsing the response.
     */
    private boolean freeTime;
    /**
     * Sent as recommend_id in listType 8 requests when non-null, and parsed to an int for the
     * detail screen, with empty mapped to 0.
     */
    private String recommendId;
    private OptionTagItem tagData;
    /**
     * productType 1 selects book endpoints and 2 comic endpoints; channel tabs can change it after
     * creation. categoryId is sent as cat once and forwarded to the detail screen.
     */
    private int productType, listType, categoryId;
    @BindView(R.id.public_list_line_id)
    View public_list_line_id;
    @BindView(R.id.fragment_option_noresult)
    LinearLayout noResultLayout;
    @BindView(R.id.fragment_option_noresult_text)
    TextView noResultText;
    @BindView(R.id.fragment_base_list_recyclerView)
    SCRecyclerView recyclerView;
    @BindView(R.id.fragment_base_list_layout)
    LinearLayout layout;
    @BindView(R.id.fragment_base_list_head_linebreaklayout)
    TagsView fragmentBaseListHeadLinebreaklayout;
    private LinearLayout headerView;
    private List<OptionTagItem.SearchBoxBean> tagList;
    /**
     * Handles taps on the tag strip in listType 5. The tapped tag moves to the front of tagList,
     * so tagList.get(0) is always the active tag whose title onResponse2 shows. tagId switches to
     * it, the strip is rebuilt and the list reloads from page 1. Removal events are ignored.
     */
    private RangeChangeListener<OptionTagItem.SearchBoxBean> tagClickListener = new RangeChangeListener<OptionTagItem.SearchBoxBean>() {
        @Override
        public void onRangeInserted(int i, int i1, OptionTagItem.SearchBoxBean o) {
            tagList.remove(o);
            tagList.add(0, o);
            tagId = String.valueOf(o.getTag_id());
            fragmentBaseListHeadLinebreaklayout.setBookInfoTagsAdapter(activity, tagList, tagClickListener);
            pageIndex = 1;
            loadData();
        }

        @Override
        public void onRangeRemoved(int i, int i1, OptionTagItem.SearchBoxBean o) {

        }
    };

    private PublicStoreListAdapter adapter;
    private List<BaseBookComic> bookList;
    private String tagId;
    private List<SearchSelectTypeTextView> channelTabs;
    /**
     * When true, the next page-1 category or member response clears the filter rows and builds
     * them again from its search_box. It is set by theme changes and channel tab switches, and by
     * picking a channel_id filter in book mode.
     */
    private boolean needRebuildSearchBoxes = false;

    /**
     * Tag-list mode: tagId is sent as tag_id on every request until a tag tap replaces it.
     */
    public BaseListFragment(int productType, int listType, String tagId) {
        this.productType = productType;
        this.listType = listType;
        this.tagId = tagId;
    }

    /**
     * @param freeTime    true(免费模块列表：free) false（推荐列表：recommend）
     */
    public BaseListFragment(int productType, int listType, boolean freeTime, boolean showIndex, String id) {
        this.productType = productType;
        this.listType = listType;
        this.freeTime = freeTime;
        this.showIndex = showIndex;
        this.recommendId = id;
    }

    /**
     * Category or member list mode; categoryId is sent as cat on the first request only.
     */
    public BaseListFragment(int productType, int listType, int categoryId) {
        this.productType = productType;
        this.listType = listType;
        this.categoryId = categoryId;
    }

    public BaseListFragment() {
    }
    /**
     * Current filter choice per field name, mapped to the chosen value. It is created only in
     * header modes, filled from pre-checked labels and user picks, and copied into every listType
     * 7 and 101 request.
     */
    private Map<String, String> queryParams;
    /**
     * The last filter list built by addSearchBoxes, kept so applyTheme can rebuild the rows in new
     * colors.
     */
    private List<SearchBox> searchBoxes;
    @Override
    public int getLayoutId() {
        isEventBusRegistered = true;
        return R.layout.fragment_base_list_fragment;
    }

    @Override
    public void initView() {
        setupRecyclerView(recyclerView, 1, 0);
        bookList = new ArrayList<>();
        channelTabs = new ArrayList<>();
        // Each productType and listType pair sets its endpoint path in cacheKey. Most pairs also
        // inflate the shared header with its member section hidden. A pair that matches no case
        // leaves cacheKey null, and loadData then sends nothing. For example, productType 2 with
        // listType 8 and freeTime true gives /comic/free-time and no header.
        if (productType == 2) {
            switch (listType) {
                case 7:
                    headerView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.item_base_list_header, null);
                    headHolder = new ViewHolder(headerView);
                    headHolder.baoyueLayout.setVisibility(View.GONE);
                    cacheKey = "/comic/list";
                    queryParams = new HashMap<>();
                    break;
                case 8:
                    if (!freeTime) {//列表:recommend
                        cacheKey = "/comic/recommend";
                    } else { //免费模块列表：free
                        cacheKey = "/comic/free-time";
                    }
                    break;
                case 101://包月
                    headerView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.item_base_list_header, null);
                    headHolder = new ViewHolder(headerView);
                    headHolder.baoyueLayout.setVisibility(View.GONE);
                    cacheKey = "/comic/baoyue-list";
                    queryParams = new HashMap<>();
                    break;
            }
        } else if (productType == 1) {
            switch (listType) {
                case 5:
                    tagList = new ArrayList<>();
                    // Tag mode shows the tag strip and hides the filter rows, because the active
                    // tag alone selects the list.
                    fragmentBaseListHeadLinebreaklayout.setVisibility(View.VISIBLE);
                    public_list_line_id.setVisibility(View.VISIBLE);
                    cacheKey = "/book-tag/book-list";
                    headerView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.item_base_list_header, null);
                    headHolder = new ViewHolder(headerView);
                    headHolder.baoyueLayout.setVisibility(View.GONE);
                    headHolder.radioLayout.setVisibility(View.GONE);
                    queryParams = new HashMap<>();
                    break;
                case 101:
                    headerView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.item_base_list_header, null);
                    headHolder = new ViewHolder(headerView);
                    headHolder.baoyueLayout.setVisibility(View.GONE);
                    queryParams = new HashMap<>();
                    cacheKey = "/book/baoyue-index";
                    break;
                case 7:
                    headerView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.item_base_list_header, null);
                    headHolder = new ViewHolder(headerView);
                    headHolder.baoyueLayout.setVisibility(View.GONE);
                    cacheKey = "/book/category-index";
                    queryParams = new HashMap<>();
                    break;
                case 8:
                    headerView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.item_base_list_header, null);
                    headHolder = new ViewHolder(headerView);
                    headHolder.baoyueLayout.setVisibility(View.GONE);
                    queryParams = new HashMap<>();
                    if (!freeTime) {//列表:recommend
                        cacheKey = "/book/recommend";
                    } else { //免费模块列表：free
                        cacheKey = "/book/free-time";
                    }
                    break;
            }
        }

        // Category and member modes stretch the filter area to screen width. They add channel tabs
        // only when more than one product type is configured. Each tab starts selected when its
        // type equals productType. Type 1 gets the novel label and any other type the comic label.
        if (listType == 7 || listType == 101) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headHolder.radioLayout.getLayoutParams();
            params.width = ScreenUtils.getInstance(activity).getScreenWidth();
            headHolder.radioLayout.setLayoutParams(params);
            recyclerView.addHeaderView(headerView);
            if (AppConfig.getProductTypes(activity).size() > 1) {
                headHolder.sortLayout.setVisibility(View.VISIBLE);
                for (Integer pt : AppConfig.getProductTypes(activity)) {
                    addChannelTab(new StoreChannel(productType == pt, pt == 1 ? ResourceUtils.getString(activity, R.string.noverfragment_xiaoshuo) : ResourceUtils.getString(activity, R.string.noverfragment_manhua), pt));
                }
            }
        }else if (headerView != null) {
            recyclerView.addHeaderView(headerView);
        }
        // The adapter holds the same bookList instance, so each response edits that list and then
        // calls notifyDataSetChanged; item taps go to openBookInfo.
        adapter = new PublicStoreListAdapter(activity, productType, 4, bookList, true, showIndex, this::openBookInfo);
        // In category mode, the books on screen are logged each time scrolling comes to rest.
        if (listType == 7) {
            adapter.isCategoryList = true;
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        trackVisibleBooks(recyclerView);
                    }
                }
            });
        }
        recyclerView.setAdapter(adapter, true);
        noResultText.setText(ResourceUtils.getString(activity, R.string.app_noresult));
    }

    private void openBookInfo(long bookId) {
        Intent intent = new Intent();
        intent.setClass(activity, DalsatoBookInfoActivity.class);
        intent.putExtra("book_id", bookId);
        // An empty or null recommendId is sent as 0; any other value must parse as an int.
        intent.putExtra("recommend_id", TextUtils.isEmpty(recommendId) ? 0 : Integer.parseInt(recommendId));
        intent.putExtra("cat", categoryId);
        intent.putExtra("current_page", pageIndex);
        intent.putExtra("is_need_load", true);
        intent.putExtra("is_list", true);
        // The detail screen gets the id and cover of every loaded entry whose book_id is nonzero,
        // together with the current page; entries with book_id 0, such as comics, are left out.
        if (bookList != null && !bookList.isEmpty()) {
            ArrayList<BookIdsBean> bookIdLists = new ArrayList<>();
            for (BaseBookComic bookComic : bookList) {
                if (bookComic.book_id != 0) {
                    BookIdsBean bean = new BookIdsBean(bookComic.book_id, bookComic.cover);
                    bookIdLists.add(bean);
                }
            }
            intent.putParcelableArrayListExtra("book_ids", bookIdLists);
        }
        activity.startActivity(intent);
    }

    /**
     * 记录当前可见区域的书的展示埋点
     */
    private void trackVisibleBooks(RecyclerView recyclerView) {
        // Returns quietly for a missing list or a non-linear layout manager, and when nothing is
        // visible (position -1).
        if (recyclerView == null) return;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (!(layoutManager instanceof LinearLayoutManager)) return;
        
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
        int firstVisible = linearLayoutManager.findFirstVisibleItemPosition();
        int lastVisible = linearLayoutManager.findLastVisibleItemPosition();
        
        // 边界检查
        if (lastVisible < firstVisible || firstVisible < 0) return;
        
        // Logs one show event per visible book, keyed by book_id when it is positive, otherwise by
        // comic_id; entries with neither positive are skipped. For example, visible positions 2 to
        // 5 map to bookList indices 0 to 3. Any exception is printed and swallowed, so tracking
        // never interrupts scrolling.
        try {
            // 遍历可见的item，记录对应的书籍
            for (int i = firstVisible; i <= lastVisible; i++) {
                // 检查该位置是否有可见的 view
                if (linearLayoutManager.findViewByPosition(i) != null) {
                    // 检查索引范围
                    int bookIndex = i - 2; // 0 is the refresh row, 1 the filter header
                    if (bookList != null && bookIndex >= 0 && bookIndex < bookList.size()) {
                        BaseBookComic book = bookList.get(bookIndex);
                        if (book != null) {
                            if (book.book_id > 0) {
                                Map<String, Object> params = new HashMap<>();
                                params.put("book_id", book.book_id);
                                AnalyticsTracker.logEvent2(activity, "category_result_book_show", params);
                            } else if (book.comic_id > 0) {
                                Map<String, Object> params = new HashMap<>();
                                params.put("comic_id", book.comic_id);
                                AnalyticsTracker.logEvent2(activity, "category_result_book_show", params);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Created only in header modes; the category and member branch of onResponse2, applyTheme and
     * addChannelTab all use it after initView has set it.
     */
    private ViewHolder headHolder;

    @Override
    public void loadData() {
        // A null cacheKey means initView matched no case for this product and list type.
        if (cacheKey == null)
            return;
        requestParams = new ReaderParams(activity);
        // Callers reset pageIndex to 1 before calling here to restart the list; the same call with
        // a higher pageIndex fetches later pages.
        requestParams.put("page_num", "" + pageIndex);
        switch (listType) {
            case 5:
                // tagId comes from the constructor at first and from the tapped tag afterwards.
                requestParams.put("tag_id", tagId);
                break;
            case 8:
                if(recommendId!= null){
                    requestParams.put("recommend_id", ""+recommendId);
                }
                break;
            case 7:
            case 101:
                // Every current filter choice is sent, so a change in one row keeps the others.
                for (Map.Entry<String, String> e : queryParams.entrySet()) {
                    requestParams.put(e.getKey(), e.getValue());
                }
                // cat is added only while pageSize is 0, and pageSize then becomes 1. After the
                // first call it is sent only if queryParams holds it. Example: categoryId 12 gives
                // cat=12 on the first request and no cat on the next page.
                if(pageSize==0){
                    requestParams.put("cat", categoryId);
                    pageSize = 1;
                }
                break;
        }
        // The request goes to the endpoint path in cacheKey with the parameters built above.
        ApiClient.getInstance().sendRequest(activity, cacheKey, requestParams.build(), responseCallback);
    }

    @Override
    public void onResponse2(String response) {
        // Category and member replies carry a paged list plus search_box filter definitions.
        if (listType == 101 || listType == 7) {
            CategoryItem categoryItem = gson.fromJson(response, CategoryItem.class);
            // On page 1 the filter rows are built if none exist yet or a rebuild is pending. The
            // list is replaced, and the end-of-list marker and load-more are reset.
            if(pageIndex == 1){
                if(needRebuildSearchBoxes || headHolder.radioLayout.getChildCount() == 0){
                    if (needRebuildSearchBoxes) {
                        headHolder.radioLayout.removeAllViews();
                    }
                    addSearchBoxes(headHolder.radioLayout, categoryItem.search_box);
                }
                adapter.lastItemPosition = -1;
                recyclerView.setLoadingMoreEnabled(true);
                bookList.clear();
                bookList.addAll(categoryItem.list.list);
            }else if(pageIndex <= categoryItem.list.current_page && !categoryItem.list.list.isEmpty()){
                bookList.addAll(categoryItem.list.list);
            }
            if(bookList.isEmpty()) {
                if (!headHolder.baoyueHeadNoResult.isShown())
                    headHolder.baoyueHeadNoResult.setVisibility(View.VISIBLE);
            } else {
                // On the last page, load-more stops and the adapter learns the index of the final
                // book, e.g. 40 books gives 39.
                if (categoryItem.list.current_page >= categoryItem.list.total_page){
                    recyclerView.setLoadingMoreEnabled(false);
                    adapter.lastItemPosition = bookList.size() - 1;
                }
                if(headHolder.baoyueHeadNoResult.isShown())
                    headHolder.baoyueHeadNoResult.setVisibility(View.GONE);
            }
            adapter.setProductType(productType);
            adapter.notifyDataSetChanged();
        } else if (listType == 8) {
            // Free-time replies parse as OptionItem. Recommend replies parse as StoreMoreBean,
            // whose list field is an OptionItem.
            if (freeTime) {
                OptionItem item = gson.fromJson(response, OptionItem.class);
                showOptionItems(item);
            } else {
                StoreMoreBean item = ApiClient.getGson().fromJson(response, StoreMoreBean.class);
                showOptionItems(item.list);
            }
        } else if (listType == 5) {
            // tagList is filled only from the first reply with a non-empty search_box, so later
            // replies cannot undo the tap order. The active tag's title goes to the host's top
            // bar, which requires the host activity to be DalsatoBaseOptionActivity.
            tagData = gson.fromJson(response, OptionTagItem.class);
            if (tagList.isEmpty() && tagData.getSearch_box() != null && !tagData.getSearch_box().isEmpty()) {
                tagList.addAll(tagData.getSearch_box());
                fragmentBaseListHeadLinebreaklayout.setBookInfoTagsAdapter(activity, tagList, tagClickListener);
            }
            if (!tagList.isEmpty()) {
                ((DalsatoBaseOptionActivity) activity).public_sns_topbar_title.setText(tagList.get(0).getTitle());
                OptionItem optionItem = new OptionItem();
                optionItem.setList(tagData.getList().getList());
                showOptionItems(optionItem);
            }
        } else {
            // Any other list type expects an OptionItem reply.
            OptionItem optionItem = gson.fromJson(response, OptionItem.class);
            showOptionItems(optionItem);
        }
    }

    public void applyTheme() {
        // Repaints the fragment in the current theme colors. In category and member modes the
        // filter rows are rebuilt, with each label's checked flag first reset from queryParams so
        // the user's picks survive. needRebuildSearchBoxes makes the next page-1 reply rebuild
        // them too. Tabs, header lines, banner and adapters are refreshed as well.
        layout.setBackgroundColor(ThemeColors.getCardColor(activity));
        if (headerView != null)
            headerView.setBackgroundColor(ThemeColors.getCardColor(activity));
        if (listType == 101 || listType == 7) {
            needRebuildSearchBoxes = true;
            if(searchBoxes != null && !searchBoxes.isEmpty() && headHolder != null){
                if(headHolder.radioLayout.getChildCount() > 0){
                    syncCheckedWithQuery(searchBoxes);
                    headHolder.radioLayout.removeAllViews();
                    addSearchBoxes(headHolder.radioLayout,searchBoxes);
                }
            }
            if (channelTabs != null && !channelTabs.isEmpty()) {
                for (SearchSelectTypeTextView tab : channelTabs) {
                    updateTabStyle(tab, tab.selectType == productType);
                }
            }
        }
        if (headHolder != null) {
            headHolder.mActivityBaoyueNickname.setTextColor(ThemeColors.getPrimaryTextColor(activity));
            headHolder.memberBgLine.setBackgroundColor(ThemeColors.getBackgroundColor(activity));
            headHolder.openVipLine.setBackgroundColor(ThemeColors.getLineColor(activity));
            headHolder.convenientBanner.refresh();
            if (headHolder.privilegeAdapter != null) {
                headHolder.privilegeAdapter.notifyDataSetChanged();
            }
        }
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    /**
     * Header views for the list modes, bound by the generated binding class. Its constructor also
     * sets up the privilege grid and the confirm button.
     */
    public class ViewHolder {
        @BindView(R.id.fragment_base_list_head_linearLayout)
        LinearLayout radioLayout;
        @BindView(R.id.fragment_base_list_head_baoyue_layout)
        LinearLayout baoyueLayout;
        @BindView(R.id.fragment_option_noresult)
        LinearLayout baoyueHeadNoResult;
        @BindView(R.id.activity_baoyue_banner_male)
        ConvenientBanner convenientBanner;
        @BindView(R.id.activity_baoyue_nickname)
        TextView mActivityBaoyueNickname;
        @BindView(R.id.activity_baoyue_desc)
        TextView mActivityBaoyueDesc;
        @BindView(R.id.activity_baoyue_ok)
        TextView vipHeadConfirm;
        @BindView(R.id.public_list_line_id)
        View openVipLine;
        @BindView(R.id.activity_baoyue_member_gridView)
        GridView vipHeadGridView;
        @BindView(R.id.activity_baoyue_member_bg_line)
        View memberBgLine;
        /**
         * Backing list of privilegeAdapter, so changes to it show after the adapter is notified.
         */
        private List<BaseStoreMemberCenterBean.MemberPrivilege> memberPrivileges;
        private MemberPrivilegeAdapter privilegeAdapter;
        @BindViews({R.id.activity_baoyue_circle_img, R.id.activity_baoyue_vip_image})
        List<ImageView> vipHeadImage;
        @BindView(R.id.activity_sort_select_type)
        LinearLayout sortLayout;

        private ViewHolder(View view) {
            ButterKnife.bind(this, view);
            if (memberPrivileges == null)
                memberPrivileges = new ArrayList<>();
            if (privilegeAdapter == null)
                privilegeAdapter = new MemberPrivilegeAdapter(activity, memberPrivileges);
            // Looks up the no-result image by id directly and passes it to adjustImageSize.
            BaseActivity.adjustImageSize(activity, (ImageView) view.findViewById(R.id.fragment_option_noresult_img));
            vipHeadConfirm.setBackground(DrawableFactory.createGradient(Color.parseColor("#FEE6BA"),Color.parseColor("#F9D490"), ImageUtils.dpToPx(activity, 40),0));
            vipHeadGridView.setAdapter(privilegeAdapter);
            // Taps do nothing when VIP is disabled or the list is empty. Action "vip" opens
            // recharge and logs the source privilege_vip. Action "library" opens the option screen
            // in mode 101 with the same product type. Any other action does nothing.
            vipHeadGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (!AppConfig.isVipEnabled()) { return;}
                    if (memberPrivileges.size() > 0) {
                        if (memberPrivileges.get(position).getAction().equals("vip")) {
                            Intent intent = new Intent();
                            intent.setClass(activity, DalsatoVipRechargeActivity.class);
                            startActivity(intent);
                            Map<String, Object> params = new HashMap<>();
                            params.put("source", "privilege_vip");
                            AnalyticsTracker.logEvent2(activity, "recharge_page_show", params);
                        } else if (memberPrivileges.get(position).getAction().equals("library")) {
                            Intent intent = new Intent();
                            intent.setClass(activity, DalsatoBaseOptionActivity.class);
                            intent.putExtra("productType", productType);
                            intent.putExtra("OPTION", 101);
                            intent.putExtra("title", ResourceUtils.getString(activity, R.string.BaoyueActivity_baoyueshuku));
                            startActivity(intent);
                        }
                    }
                }
            });
        }

        @OnClick(R.id.activity_baoyue_ok)
        public void getEvent(View view) {
            if (!AppConfig.isVipEnabled()) { return;}
            Intent intent = new Intent();
            String source = "baoyue_btn";
            intent.setClass(activity, DalsatoVipRechargeActivity.class);
            startActivity(intent);
            Map<String, Object> params = new HashMap<>();
            params.put("source", source);
            AnalyticsTracker.logEvent2(activity, "recharge_page_show", params);
        }
    }

    /**
     * Builds one row per SearchBox, a horizontally scrolling radio group with one button per
     * label. rawIndex numbers rows from 1. A label with checked 1 is selected, stored in
     * queryParams and scrolled into view. In category mode each label shown is logged once per
     * build. For example, three boxes give rows with raw 1, 2 and 3.
     */
    private void addSearchBoxes(LinearLayout linearLayout, List<SearchBox> list) {
        searchBoxes = list;
        int rawIndex = 0;
        for (final SearchBox searchBox : list) {
            rawIndex++;
            LinearLayout view = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.serach_head, null, false);
            final HorizontalScrollView horizontalScrollView = (HorizontalScrollView) view.findViewById(R.id.item_library_horizontalScrollView);

            RadioGroup linearLayout1 = (RadioGroup) view.findViewById(R.id.srach_head_RadioGroup);
            View line = view.findViewById(R.id.public_list_line_id);
            line.setBackgroundColor(ThemeColors.getLineColor(activity));
            // ids restart per group so that the checked id is the label's index
            int n = 0;
            for (int index = 0; index < searchBox.list.size(); index++) {
                final SearchBox.SearchBoxLabe searchBoxLab = searchBox.list.get(index);
                final MyRadioButton radioButton = (MyRadioButton) LayoutInflater.from(activity).inflate(R.layout.item_radiobutton, null, false);
                // The id equals the label's index within its row, which onSearchBoxChecked relies
                // on to find both the button and the label.
                radioButton.setId(n);
                radioButton.setfield(searchBox.field);
                radioButton.setRaw(rawIndex);
                radioButton.setBackgroundResource(R.drawable.selector_search_box_item);

                RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(-2, ImageUtils.dpToPx(activity, 20));
                // Every button gets a 14dp left margin, and only the last one also gets a 14dp
                // right margin to pad the end of the row.
                if (index == searchBox.list.size() - 1)
                    layoutParams.rightMargin = ImageUtils.dpToPx(activity, 14);
                layoutParams.leftMargin = ImageUtils.dpToPx(activity, 14);
                radioButton.setText(searchBoxLab.getDisplay());
                linearLayout1.addView(radioButton, layoutParams);
                if (searchBoxLab.checked == 1) {
                    queryParams.put(searchBox.field, searchBoxLab.value);
                    radioButton.setChecked(true);
                    // Posted so the scroll runs after layout, when the button's left position is
                    // known.
                    horizontalScrollView.post(()-> scrollToButton(horizontalScrollView, radioButton));
                }
                n++;

                if (listType == 7) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("name", searchBoxLab.display);
                    AnalyticsTracker.logEvent2(activity, "category_item_show", params);
                }
            }
            // Each row's listener captures its own SearchBox, so a pick updates only that box's
            // field.
            linearLayout1.setOnCheckedChangeListener((group, checkedId) -> {
                onSearchBoxChecked(searchBox, group, checkedId);
            });
            linearLayout.addView(view);
        }
    }

    /**
     * For each box that has a value in queryParams, marks the matching label checked and all other
     * labels unchecked. Boxes without a value keep their flags.
     */
    private void syncCheckedWithQuery(List<SearchBox> list) {
        for (SearchBox box : list) {
            String current = queryParams.get(box.field);
            if (current == null) continue;
            for (SearchBox.SearchBoxLabe labe : box.list) {
                labe.checked = current.equals(labe.value) ? 1 : 0;
            }
        }
    }

    private void scrollToButton(HorizontalScrollView horizontalScrollView, MyRadioButton radioButton) {
        // Scrolls so the button's left edge sits at mid-screen; e.g. left 900px on a 1080px screen
        // scrolls to 360. HorizontalScrollView clamps results outside its range.
        horizontalScrollView.scrollTo((radioButton.getLeft() - (ScreenUtils.getInstance(activity).getScreenWidth() >> 1)), 0);
    }

    private void onSearchBoxChecked(SearchBox searchBox, RadioGroup group, int index) {
        // Because ids equal label indexes, checkedId is both the child position and the label
        // index.
        MyRadioButton button = (MyRadioButton) group.getChildAt(index);
        // A channel_id pick in book mode schedules a filter rebuild on the next page-1 reply; any
        // other pick clears a pending rebuild.
        needRebuildSearchBoxes = productType == 1 && button.getField().equals("channel_id");
        queryParams.put(searchBox.field, searchBox.list.get(index).value);
        pageIndex = 1;
        loadData();

        if (listType == 7) {
            Map<String, Object> params = new HashMap<>();
            params.put("name", searchBox.list.get(index).display);
            AnalyticsTracker.logEvent2(activity, "category_item_click", params);
        }
    }

    /**
     * Creates a rounded channel tab, adds it to the header's sort row and to channelTabs for later
     * restyling. It requires headHolder to exist.
     */
    public void addChannelTab(StoreChannel channel) {
        final int tabMarginTop = ImageUtils.dpToPx(activity, 4);
        final int tabMarginLeft = ImageUtils.dpToPx(activity, 15);
        final SearchSelectTypeTextView tv = new SearchSelectTypeTextView(activity, channel.isSelect, channel.content_type);
        tv.setText(channel.channel_name);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        tv.setLines(1);
        tv.selected = channel.isSelect;
        tv.selectType = channel.content_type;
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(tabMarginLeft, tabMarginTop, tabMarginLeft, tabMarginTop);
        updateTabStyle(tv, channel.isSelect);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.rightMargin = ImageUtils.dpToPx(activity, 10F);
        lp.gravity = Gravity.CENTER_VERTICAL;
        headHolder.sortLayout.addView(tv, lp);
        tv.setOnClickListener(view -> onChannelTabClick(tv, view));
        channelTabs.add(tv);
    }

    private void onChannelTabClick(SearchSelectTypeTextView tab, View view) {
        // Tapping the tab that is already active does nothing. Otherwise productType switches, and
        // category mode (7) picks the category endpoint, any other mode the member endpoint.
        // Filters are cleared and marked for rebuild, and the list reloads from page 1. A type
        // other than 1 or 2 keeps the old cacheKey.
        if (tab.selectType != productType) {
            productType = tab.selectType;
            for (SearchSelectTypeTextView tv : channelTabs) {
                updateTabStyle(tv, tv.selectType == tab.selectType);
            }
            switch (productType) {
                case 1:
                    if (listType == 7) {
                        cacheKey = "/book/category-index";
                    } else {
                        cacheKey = "/book/baoyue-index";
                    }
                    break;
                case 2:
                    if (listType == 7) {
                        cacheKey = "/comic/list";
                    } else {
                        cacheKey = "/comic/baoyue-list";
                    }
                    break;
            }
            needRebuildSearchBoxes = true;
            pageIndex = 1;
            if (queryParams != null)
                queryParams.clear();
            loadData();
        }
    }

    /**
     * Selected tabs get white text on a main_color pill, and others gray text on a
     * separator-colored pill; both pills use a 20dp corner radius.
     */
    private void updateTabStyle(SearchSelectTypeTextView tab, boolean isSelected) {
        if (tab == null) return;
        if (isSelected) {
            tab.setTextColor(ContextCompat.getColor(activity, R.color.white));
            GradientDrawable shape = new GradientDrawable();
            shape.setCornerRadius(ImageUtils.dpToPx(activity, 20));
            shape.setColor(ContextCompat.getColor(activity, R.color.main_color));
            tab.setBackground(shape);
        } else {
            tab.setTextColor(ContextCompat.getColor(activity, R.color.gray_9));
            GradientDrawable shape = new GradientDrawable();
            shape.setCornerRadius(ImageUtils.dpToPx(activity, 20));
            shape.setColor(ThemeColors.getSeparatorColor(activity));
            tab.setBackground(shape);
        }
    }

    /**
     * Shared by every OptionItem mode. Page 1 clears the list first. A page is appended only when
     * it is not past total_page and not empty. An empty result shows the no-result view. Reaching
     * total_page stops load-more; e.g. current_page 3 of 3 with 25 books sets lastItemPosition to
     * 24.
     */
    private void showOptionItems(OptionItem optionItem) {
        if (pageIndex == 1)
            bookList.clear();
        if (optionItem.current_page <= optionItem.total_page && !optionItem.list.isEmpty()) {
            if (pageIndex == 1) {
                adapter.lastItemPosition = -1;
                recyclerView.setLoadingMoreEnabled(true);
            }
            bookList.addAll(optionItem.list);
        }
        if (bookList.isEmpty()) {
            if (!noResultLayout.isShown())
                noResultLayout.setVisibility(View.VISIBLE);
        } else {
            if (optionItem.current_page >= optionItem.total_page) {
                adapter.lastItemPosition = bookList.size() - 1;
                recyclerView.setLoadingMoreEnabled(false);
            }
            if (noResultLayout.isShown())
                noResultLayout.setVisibility(View.GONE);
        }
        adapter.setProductType(productType);
        adapter.notifyDataSetChanged();
    }

    /**
     * Reloads the list from page 1 for index events 1 and 2.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(IndexFlagEvent event) {
        if (event.index == 1 || event.index == 2) {
            pageIndex = 1;
            loadData();
        }
    }
}
