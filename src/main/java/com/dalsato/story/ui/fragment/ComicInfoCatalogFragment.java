/*
 * Shows a comic's chapter catalog inside DalsatoComicInfoActivity. initView polls through the
 * handler until the host activity has a comic. bindComic then builds an adapter over the shared
 * chapters list, asks the comic for its catalog, and passes the loaded list to the callback. The
 * order row reverses that same list in place. One floating button jumps to the current chapter,
 * and the other alternates between jumping to the top and to the bottom. Scroll listeners use
 * skipScrollEvent so a programmatic scroll does not override the jump icon. The button layout's
 * top margin follows the app bar offset, and EventBus events update read, preview and download
 * state.
 */
package com.dalsato.story.ui.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.appbar.AppBarLayout;
import com.dalsato.story.R;
import com.dalsato.story.base.BaseListFragment;
import com.dalsato.story.event.ChapterDataEvent;
import com.dalsato.story.model.Comic;
import com.dalsato.story.model.ComicChapter;
import com.dalsato.story.model.GetComicCatalogList;
import com.dalsato.story.ui.activity.DalsatoComicInfoActivity;
import com.dalsato.story.ui.bookadapter.ComicChapterCatalogAdapter;
import com.dalsato.story.ui.utils.ImageUtils;
import com.dalsato.story.ui.view.comiclookview.SComicRecyclerView;
import com.dalsato.story.ui.view.screcyclerview.RecyclerViewScrollUtils;
import com.dalsato.story.ui.view.screcyclerview.SCRecyclerView;
import com.dalsato.story.utils.BookDbHelper;
import com.dalsato.story.utils.ResourceUtils;
import com.dalsato.story.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ComicInfoCatalogFragment extends BaseListFragment {

    @BindView(R.id.fragment_comic_info_catalog_top_layout)
    LinearLayout topLayout;

    @BindView(R.id.fragment_comicinfo_mulu_zhuangtai)
    TextView comicNewChapterText;

    @BindView(R.id.fragment_comicinfo_mulu_xu)
    TextView fragment_comicinfo_mulu_xu;
    @BindView(R.id.fragment_comicinfo_mulu_xu_img)
    ImageView fragment_comicinfo_mulu_xu_img;
    @BindView(R.id.fragment_comicinfo_mulu_layout)
    LinearLayout fragment_comicinfo_mulu_layout;
    @BindView(R.id.fragment_comicinfo_mulu_list)
    SCRecyclerView fragment_comicinfo_mulu_list;

    @BindView(R.id.fragment_comic_info_noResult)
    NestedScrollView noResultLayout;

    @BindView(R.id.fragment_comicinfo_mulu_dangqian)
    FrameLayout fragmentComicinfoMuluDangqian;

    @BindView(R.id.fragment_comicinfo_mulu_zhiding_img)
    ImageView fragmentComicinfoMuluZhidingImg;
    @BindView(R.id.fragment_comicinfo_mulu_zhiding)
    FrameLayout fragmentComicinfoMuluZhiding;
    @BindView(R.id.fragment_comicinfo_mulu_dangqian_layout)
    RelativeLayout fragmentComicinfoMuluDangqianLayout;
    @BindView(R.id.fragment_option_noresult_text)
    TextView fragmentOptionNoreSultText;

    /**
     * True while the jump button shows the go-to-top icon, which means the next tap scrolls to
     * position 0. It only changes in setGoToTopState, and only once the image view is bound.
     */
    private boolean showingGoToTop;
    /**
     * Set after every programmatic scroll so that the next onScrolled callback cannot flip the
     * icon. onScrolled clears it on every call, so each set suppresses exactly one callback.
     */
    private boolean skipScrollEvent;

    private List<ComicChapter> chapters;
    /**
     * Size of the last non-empty catalog. It is used as the scroll target for "bottom" and
     * compared with oldx in the custom scroll listener.
     */
    public int chapterCount;
    private Comic comic;


    //显示在漫画详情章节
    private ComicChapterCatalogAdapter catalogAdapter;
    /**
     * Starts false and flips on each tap of the order row, then is copied into the adapter. The
     * list is physically reversed on each tap, so the shown order follows the parity of taps.
     */
    private boolean ascending;

    public ComicInfoCatalogFragment() {
    }

    /**
     * Only this constructor sets the callback and app bar. With the no-arg one both stay null, so
     * onCatalogLoaded is skipped and setAppBarExpanded returns early.
     */
    public ComicInfoCatalogFragment(DalsatoComicInfoActivity.CatalogCallback catalogCallback, AppBarLayout appBarLayout) {
        this.catalogCallback = catalogCallback;
        this.appBarLayout = appBarLayout;
    }

    private DalsatoComicInfoActivity.CatalogCallback catalogCallback;
    private AppBarLayout appBarLayout;

    @Override
    public int getLayoutId() {
        // The inherited isEventBusRegistered flag is set alongside the layout id; the @Subscribe
        // methods below need the fragment on the EventBus.
        isEventBusRegistered = true;
        return R.layout.fragment_comicinfo_mulu;
    }

    /**
     * Both floating frames route here: dangqian scrolls to the current chapter, and zhiding
     * alternates between top and bottom.
     */
    @OnClick({R.id.fragment_comicinfo_mulu_dangqian, R.id.fragment_comicinfo_mulu_zhiding})
    public void getEvent(View view) {
        switch (view.getId()) {
            case R.id.fragment_comicinfo_mulu_dangqian:
                scrollToTarget(true, appBarLayout);
                break;
            case R.id.fragment_comicinfo_mulu_zhiding:
                scrollToTarget(false, appBarLayout);
                break;
        }
    }

    public RelativeLayout getCurrentLayout() {
        return this.fragmentComicinfoMuluDangqianLayout;
    }

    @Override
    public void initView() {
        //漫画无章节数据显示
        fragmentOptionNoreSultText.setText(R.string.app_no_catalog_bean);
        //设置当前选中章节背景和在顶端按钮背景
        fragmentComicinfoMuluDangqian.setBackground(ContextCompat.getDrawable(activity, R.drawable.shape_comic_mulu_dangqian));
        fragmentComicinfoMuluZhiding.setBackground(ContextCompat.getDrawable(activity, R.drawable.shape_comic_mulu_dangqian));
        setupRecyclerView(fragment_comicinfo_mulu_list, 1, 0);
        // This single list instance is later handed to the adapter, so every update mutates it in
        // place instead of replacing it.
        chapters = new ArrayList<>();

        fragment_comicinfo_mulu_list.setLoadingMoreEnabled(false);
        fragment_comicinfo_mulu_list.setPullRefreshEnabled(false);
        setNoResultVisible(false);

        fragment_comicinfo_mulu_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until a catalog has loaded.
                if (chapters.isEmpty()) return;
                ascending = !ascending;
                if (!ascending) {
                    fragment_comicinfo_mulu_xu.setText(ResourceUtils.getString(activity,R.string.fragment_comic_info_zhengxu));
                    fragment_comicinfo_mulu_xu_img.setImageResource(R.mipmap.positive_order);
                } else {
                    fragment_comicinfo_mulu_xu.setText(ResourceUtils.getString(activity,R.string.fragment_comic_info_daoxu));
                    fragment_comicinfo_mulu_xu_img.setImageResource(R.mipmap.reverse_order);
                }
                // Reversing the shared list is enough for the adapter to show the new order.
                // Positions are not cached; scrollToTarget recomputes them with indexOf.
                Collections.reverse(chapters);
                catalogAdapter.notifyDataSetChanged();
                catalogAdapter.ascending = ascending;

            }
        });

        // Set to true first because setGoToTopState returns early on an unchanged value; this
        // makes the call below actually install the go-to-bottom icon.
        showingGoToTop = true;
        setGoToTopState(false);

        fragment_comicinfo_mulu_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (!skipScrollEvent) {
                    // Moves of 8 px or less are ignored. Scrolling up (dy < 0) shows go-to-top and
                    // scrolling down shows go-to-bottom; for example, dy = -12 selects go-to-top.
                    if (Math.abs(dy) > 8) {
                        setGoToTopState(dy < 0);
                    }
                }
                skipScrollEvent = false;
            }
        });
        fragment_comicinfo_mulu_list.setScrollViewListener(new SComicRecyclerView.ScrollViewListener() {
            @Override
            public void onScrollChanged(int x, int y, int oldx, int oldy) {
                // An x of 0 forces the go-to-bottom icon, and an oldx equal to chapterCount forces
                // go-to-top. Both cases also suppress the following onScrolled.
                if (x == 0) {
                    skipScrollEvent = true;
                    setGoToTopState(false);
                } else if (oldx == chapterCount) {
                    skipScrollEvent = true;
                    setGoToTopState(true);
                }
            }
        });

        // Throws ClassCastException if the host activity is not DalsatoComicInfoActivity.
        comicInfoActivity = (DalsatoComicInfoActivity) activity;

        topLayoutParams = (RelativeLayout.LayoutParams) fragmentComicinfoMuluDangqianLayout.getLayoutParams();
        // Deferred until after layout so that the view pager's getTop returns a measured value.
        fragment_comicinfo_mulu_list.post(new Runnable() {
            @Override
            public void run() {
                updateTopMargin(comicInfoActivity.fragment_comicinfo_viewpage.getTop());
            }
        });
        loadCatalogWhenReady();
    }

    /**
     * Polls every 500 ms until the host activity has its comic, or the view is destroyed.
     */
    private void loadCatalogWhenReady() {
        if (comicInfoActivity.comic == null) {
            // Message 0 wakes the handler below after 500 ms, and the handler calls back into this
            // method until the comic exists.
            handler.sendEmptyMessageDelayed(0, 500);
        } else {
            bindComic(comicInfoActivity.comic, true);
        }
    }

    /**
     * 减少AppBar高度所需更新的Margin;
     */
    public int savedTopMargin;
    private DalsatoComicInfoActivity comicInfoActivity;

    public void updateTopMargin(int top) {
        RelativeLayout.LayoutParams params = topLayoutParams;
        // For example, a screen height of 1920 px, with 190 dp at density 3 equal to 570 px, and a
        // top of 600 give a margin of 1920 - 570 - 600 = 750.
        savedTopMargin = ScreenUtils.getInstance(activity).getScreenHeight() - ImageUtils.dpToPx(activity, 190.0F) - top;
        params.topMargin = savedTopMargin;
        setTopMargin(savedTopMargin);
    }

    private RelativeLayout.LayoutParams topLayoutParams;

    public void onAppBarOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // A value of 0 means updateTopMargin has not run yet. verticalOffset is 0 or negative as
        // the bar collapses, so the layout moves down by the collapsed amount; a saved margin of
        // 750 with an offset of -200 gives 950.
        if(savedTopMargin!=0){
            setTopMargin(savedTopMargin - verticalOffset);
        }
    }

    /**
     * Created without an explicit Looper, so it runs on the thread that constructs the fragment.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (comicInfoActivity.comic != null) {
                bindComic(comicInfoActivity.comic, true);
                return true;
            }
            // The comic is still missing, so this schedules another check 500 ms later.
            loadCatalogWhenReady();
            return false;
        }
    });

    @Override
    public void onDestroyView() {
        // Drops pending polls so that bindComic cannot run after the views are unbound.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    public void refreshList() {
        catalogAdapter.notifyDataSetChanged();
    }

    /**
     * 更新章节显示状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(ChapterDataEvent event) {
        // Only events with startIndex 2 are handled. With flag set, read and preview state is
        // merged from the database by chapter_id, the time is updated and the list scrolls to the
        // current chapter. Without flag, is_preview is cleared for each listed id.
        if (event.startIndex == 2) {
            if (event.flag) {
                // Needs comic to be bound already, because its id selects the stored chapters.
                List<ComicChapter> chapters = BookDbHelper.getComicChapters(comic.comic_id);
                if (!chapters.isEmpty()) {
                    for (ComicChapter temp : chapters) {
                        for (ComicChapter chapter : this.chapters) {
                            if (temp.chapter_id == chapter.chapter_id) {
                                chapter.IsRead = temp.IsRead;
                                chapter.is_preview = temp.is_preview;
                                chapter.current_read_img_order = temp.current_read_img_order;
                                break;
                            }
                        }
                    }
                }
                catalogAdapter.updateTime(event.time);
            } else {
                for (long id : event.ids) {
                    for (ComicChapter chapter : chapters) {
                        if (id == chapter.chapter_id) {
                            chapter.is_preview = 0;
                            break;
                        }
                    }
                }
            }
            catalogAdapter.notifyDataSetChanged();
            if (event.flag)
                scrollToTarget(true, appBarLayout);
        }
    }

    /**
     * 更新漫画下载章节
     *
     * @param comicTemp 获取下载章节数量
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnComicDown(Comic comicTemp) {
        // Only updates for the same comic with a non-zero down_chapters count are applied.
        if (comicTemp.comic_id == comic.comic_id && comicTemp.down_chapters != 0) {
            comic.down_chapters = comicTemp.down_chapters;
        }
    }

    /**
     * With isSwich set, this rebuilds the adapter and reloads the catalog. Otherwise it only hands
     * the new comic to the existing adapter, which must already exist. A null comic is stored but
     * triggers nothing.
     */
    public void bindComic(Comic comic, boolean isSwich) {
        this.comic = comic;
        if (isSwich && comic != null) {
            comicNewChapterText.setText(comic.getFlag() == null?"":comic.getFlag());
            catalogAdapter = new ComicChapterCatalogAdapter(chapters, activity, comic, comic.getCurrent_chapter_id());
            fragment_comicinfo_mulu_list.setAdapter(catalogAdapter);
            comic.GetCOMIC_catalog(activity, new GetComicCatalogList() {
                @Override
                public void getComicCatalogList(List<ComicChapter> result) {
                    // An empty or null result shows the no-result view, keeps the old chapters and
                    // skips the callback.
                    if(result ==null || result.isEmpty()) {
                        setNoResultVisible(true);
                        return;
                    }
                    // Clearing and refilling the list keeps the instance that the adapter holds.
                    chapters.clear();
                    chapters.addAll(result);
                    if (chapters != null && !chapters.isEmpty()) {
                        setNoResultVisible(false);
                        chapterCount = chapters.size();
                        catalogAdapter.notifyDataSetChanged();
                    }
                    if (catalogCallback != null) catalogCallback.onCatalogLoaded(chapters);
                }
            });
        } else if (!isSwich && comic != null) {
            catalogAdapter.comic = comic;
        }
    }

    @Override
    public void onResponse2(String data) {

    }

    @Override
    public void loadData() {

    }

    /**
     * 目录滚动事件逻辑处理
     *
     * @param isCurrent 是否点击按钮是当前按钮
     */
    public void scrollToTarget(boolean isCurrent, AppBarLayout appBar) {
        if (catalogAdapter == null || chapters==null ||chapters.isEmpty() ) return;
        if (isCurrent) {
            // indexOf compares with equals, so the probe built from current_chapter_id is found
            // only if ComicChapter equality matches on that id. A result of -1 aborts the scroll.
            int position = chapters.indexOf(new ComicChapter(comic.current_chapter_id));
            if (position == -1) return;
            RecyclerViewScrollUtils.scrollToPositionAligned(layoutManager, fragment_comicinfo_mulu_list, position + 1);

            int first = layoutManager.findFirstVisibleItemPosition();
            int last = layoutManager.findLastVisibleItemPosition();

            if (appBar != null) {
                // The visible range is read after the scroll. If the target is below it, the app
                // bar collapses; if it is above it, the app bar expands.
                if (position > last) {
                    setAppBarExpanded(appBar, false);
                } else if (position < first - 1) {
                    setAppBarExpanded(appBar, true);
                }
            }

            // When the current chapter is the first or the last one, the icon is set to point the
            // other way.
            if (position == 0) {
                setGoToTopState(false);
            } else if (position == chapterCount - 1) {
                setGoToTopState(true);
            }
        } else {
            // In one tap, the list jumps to the end the icon points at, the app bar is expanded or
            // collapsed to match, and the icon is flipped.
            if (showingGoToTop) {
                fragment_comicinfo_mulu_list.scrollToPosition(0);
                setAppBarExpanded(appBar, true);
            } else {
                fragment_comicinfo_mulu_list.scrollToPosition(chapterCount);
                setAppBarExpanded(appBar, false);
            }
            setGoToTopState(!showingGoToTop);
        }
        // Marks the programmatic scroll so that the next onScrolled call does not change the icon.
        skipScrollEvent = true;
    }

    /**
     * 修改AppBar展开状态
     */
    private void setAppBarExpanded(AppBarLayout appBarLayout, boolean requestExpand) {
        if (appBarLayout == null) return;
        CoordinatorLayout.LayoutParams p = (CoordinatorLayout.LayoutParams)appBarLayout.getLayoutParams();
        CoordinatorLayout.Behavior behavior = p.getBehavior();

        // The offset is only changed through AppBarLayout.Behavior. The margin is adjusted to
        // match: a collapsed bar adds its own height to savedTopMargin.
        if(behavior instanceof AppBarLayout.Behavior){
            AppBarLayout.Behavior b = (AppBarLayout.Behavior)behavior;
            if(requestExpand && b.getTopAndBottomOffset() < 0) {
                b.setTopAndBottomOffset(0);
                setTopMargin(savedTopMargin);
            }else if(!requestExpand && b.getTopAndBottomOffset() >=0){
                b.setTopAndBottomOffset(-appBarLayout.getHeight());
                setTopMargin(savedTopMargin + appBarLayout.getHeight());
            }
        }
    }

    private void setTopMargin(int margin){
        // The view field is null after unbind, so calls made after that are ignored.
        if(fragmentComicinfoMuluDangqianLayout != null){
            topLayoutParams.topMargin = margin;
            fragmentComicinfoMuluDangqianLayout.setLayoutParams(topLayoutParams);
        }
    }

    /**
     * 设置按钮显示状态
     *
     * @param goToTop
     */
    private void setGoToTopState(boolean goToTop) {
        // An unchanged state is a no-op, so repeated scroll events do not reload the image
        // resource.
        if (goToTop == showingGoToTop) return;
        if (fragmentComicinfoMuluZhidingImg != null) {
            if (goToTop) {
                fragmentComicinfoMuluZhidingImg.setImageResource(R.mipmap.comicdetail_gototop);
            } else {
                fragmentComicinfoMuluZhidingImg.setImageResource(R.mipmap.comicdetail_gotobottom);
            }
            showingGoToTop = goToTop;
        }
    }

    private void setNoResultVisible(boolean isVisible) {
        if (isVisible) {
            topLayout.setVisibility(View.GONE);
            fragment_comicinfo_mulu_list.setVisibility(View.GONE);
            noResultLayout.setVisibility(View.VISIBLE);
            fragmentComicinfoMuluDangqianLayout.setVisibility(View.GONE);
        } else {
            noResultLayout.setVisibility(View.GONE);
            topLayout.setVisibility(View.VISIBLE);
            fragmentComicinfoMuluDangqianLayout.setVisibility(View.VISIBLE);
            if (fragment_comicinfo_mulu_list.getVisibility() == View.GONE) {
                fragment_comicinfo_mulu_list.setVisibility(View.VISIBLE);
            }
        }
    }
}
