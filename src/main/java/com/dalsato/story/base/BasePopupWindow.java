/*
 * Base popup that inflates a subclass layout, binds its views, loads data and dims the activity
 * while shown. After construction a subclass calls initView(activity), which sets up gson, params
 * and networkClient, inflates and binds getLayoutId(), runs the subclass's initView() and then
 * loadData(). A list registered through setupRecyclerView drives paging: loadingListener sets
 * refreshing or loadingMore and reloads, and responseListener passes the result to onResponse2 or
 * onError2, then stops the matching indicator. The show methods set a background alpha, and both
 * dismiss() and the dismiss listener restore it to 1.0.
 */
package com.dalsato.story.base;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.dalsato.story.network.ApiClient;
import com.dalsato.story.network.ReaderParams;
import com.dalsato.story.ui.view.screcyclerview.MyContentLinearLayoutManager;
import com.dalsato.story.ui.view.screcyclerview.RangeChangeListener;
import com.dalsato.story.ui.view.screcyclerview.SCRecyclerView;
import com.dalsato.story.utils.ScreenUtils;

public abstract class BasePopupWindow extends PopupWindow implements BaseView
{
    protected Gson gson;
    protected View rootView;
    protected boolean loadingMore;
    protected Activity activity;
    protected boolean refreshing;
    protected ReaderParams params;
    protected ApiClient networkClient;
    /**
     * Next page to load; it is reset to 1 on refresh and incremented only after a successful
     * response. Example: a refresh runs with page 1 and its response sets 2, the following
     * load-more runs with 2 and sets 3, and a failed load-more leaves it at 3.
     */
    protected int page = 1;
    /**
     * Forwards range callbacks to the onItemInserted and onItemRemoved hooks, which do nothing by
     * default. BaseRecyclerAdapter reports an item click as onRangeInserted and a long click as
     * onRangeRemoved, passing 0, the clicked position as itemCount and the item, or null, as tag.
     */
    protected RangeChangeListener adapterListener = new RangeChangeListener()
    {

        @Override
        public void onRangeInserted(int positionStart, int itemCount, Object tag)
        {
            BasePopupWindow.this.onItemInserted(positionStart, itemCount, tag);
        }

        @Override
        public void onRangeRemoved(int positionStart, int itemCount, Object tag)
        {
            BasePopupWindow.this.onItemRemoved(positionStart, itemCount, tag);
        }
    };
    /**
     * Refresh is checked before load-more, so one response completes only one indicator; a
     * loadingMore flag set during a refresh waits for the next response. Neither flag is cleared
     * while no list is registered.
     */
    protected ApiClient.ResponseCallback responseListener = new ApiClient.ResponseCallback()
    {
        @Override
        public void onResponse(String response)
        {
            onResponse2(response);

            page++;

            if (refreshing && recyclerView != null)
            {
                recyclerView.refreshComplete();
                refreshing = false;
            }
            else
            {
                if (loadingMore && recyclerView != null)
                {
                    recyclerView.loadMoreComplete();
                    loadingMore = false;
                }
            }
        }


        @Override
        public void onErrorResponse(String error)
        {
            onError2(error);

            if (refreshing && recyclerView != null)
            {
                recyclerView.refreshComplete();
                refreshing = false;
            }
            else
            {
                if (loadingMore && recyclerView != null)
                {
                    recyclerView.loadMoreComplete();
                    loadingMore = false;
                }
            }
        }
    };
    /**
     * The flags set here tell responseListener which indicator to stop when loadData() answers.
     */
    protected SCRecyclerView.LoadingListener loadingListener = new SCRecyclerView.LoadingListener()
    {
        @Override
        public void onRefresh()
        {
            refreshing = true;
            page = 1;
            loadData();
        }


        @Override
        public void onLoadMore()
        {
            loadingMore = true;
            loadData();
        }
    };
    protected int width;
    protected int height;
    /**
     * Set only by setupRecyclerView; it stays null for popups without a list, hence the null
     * checks in responseListener.
     */
    private SCRecyclerView recyclerView;


    public BasePopupWindow()
    {
        super();
    }

    public BasePopupWindow(int width, int height)
    {
        super(width, height);
        this.width = width;
        this.height = height;
    }


    /**
     * A spanCount of 0 gives a linear list; any other value gives a grid with that many spans
     * across the orientation. Both layout managers are built from the activity field, so this must
     * run after initView(activity) has set it.
     */
    protected void setupRecyclerView(SCRecyclerView recyclerView, int orientation, int spanCount)
    {
        this.recyclerView = recyclerView;
        if (spanCount == 0)//线性列表
        {
            MyContentLinearLayoutManager layoutManager = new MyContentLinearLayoutManager(activity);
            //设置RecyclerView 布局
            layoutManager.setOrientation(orientation);
            //设置布局管理器
            recyclerView.setLayoutManager(layoutManager);
        }
        else//网格列表
        {
            GridLayoutManager layoutManager = new GridLayoutManager(activity, spanCount);
            //设置RecyclerView 布局
            layoutManager.setOrientation(orientation);
            //设置布局管理器
            recyclerView.setLayoutManager(layoutManager);
        }
        recyclerView.setLoadingListener(loadingListener);
    }


    /**
     * Views are set and bound before the subclass's initView() uses them, and loadData() runs
     * last, once params and networkClient exist. Any Throwable along the way, including from the
     * subclass hooks, is only logged, which can leave the popup partly set up.
     */
    protected void initView(final Activity activity)
    {
        try
        {
            gson = ApiClient.getGson();

            this.activity = activity;
            params = new ReaderParams(activity);
            networkClient = ApiClient.getInstance();

            rootView = LayoutInflater.from(activity).inflate(getLayoutId(), null);

            setOnDismissListener(new OnDismissListener()
            {
                @Override
                public void onDismiss()
                {
                    ScreenUtils.getInstance(activity).setBackgroundAlpha(1.0f, activity);
                }
            });


            setContentView(rootView);
            ButterKnife.bind(this, rootView);

            initView();


            loadData();
        }
        catch (Throwable e)
        {
            Log.e("BasePopupWindow", "initView failed", e);
        }

    }


    @Override
    public void onError2(String error)
    {

    }


    protected void onItemRemoved(int positionStart, int itemCount, Object tag)
    {

    }


    protected void onItemInserted(int positionStart, int itemCount, Object tag)
    {

    }

    @Override
    public void showAsDropDown(View anchor)
    {
        super.showAsDropDown(anchor);
        //background dimmed
        ScreenUtils.getInstance(activity).setBackgroundAlpha(0.4f, activity);
    }


    /**
     * Calls the superclass with zero offsets and gravity value 1, bypassing this class's
     * overrides, so the background is left undimmed.
     */
    public void showDropDownWithGravity(View anchor)
    {
        super.showAsDropDown(anchor, 0, 0, 1);
        this.setOutsideTouchable(true);
        ScreenUtils.getInstance(activity).setBackgroundAlpha(1.0f, activity);
    }


    /**
     * Bypasses the 0.4 override and dims to 0.6 instead.
     */
    public void showDropDownDimmed(View anchor)
    {
        super.showAsDropDown(anchor);
        this.setOutsideTouchable(true);
        ScreenUtils.getInstance(activity).setBackgroundAlpha(0.6f, activity);
    }


    public void showDropDownWithOffset(View anchor, int xOff, int yOff, int gravity)
    {
        super.showAsDropDown(anchor, xOff, yOff, gravity);
        this.setOutsideTouchable(true);
        ScreenUtils.getInstance(activity).setBackgroundAlpha(1.0f, activity);
    }


    @Override
    public void showAsDropDown(View anchor, int xOff, int yOff)
    {
        super.showAsDropDown(anchor, xOff, yOff);
        //background dimmed
        ScreenUtils.getInstance(activity).setBackgroundAlpha(0.4f, activity);
    }


    @Override
    public void showAsDropDown(View anchor, int xOff, int yOff, int gravity)
    {
        super.showAsDropDown(anchor, xOff, yOff, gravity);
        //background dimmed
        ScreenUtils.getInstance(activity).setBackgroundAlpha(0.4f, activity);
    }


    @Override
    public void showAtLocation(View parent, int gravity, int x, int y)
    {
        super.showAtLocation(parent, gravity, x, y);
        //background dimmed
        ScreenUtils.getInstance(activity).setBackgroundAlpha(0.4f, activity);
    }


    /**
     * Returns screen coordinates {x, y} for popupView. The popup is measured without constraints
     * to get its natural size, and x right-aligns it to the screen edge.
     */
    protected static int[] calculatePopupPosition(Activity activity, View anchorView, View popupView)
    {
        int[] position = new int[2];
        int[] anchorPos = new int[2];
        anchorView.getLocationOnScreen(anchorPos);
        int anchorHeight = anchorView.getHeight();
        int screenWidth = com.dalsato.story.utils.ScreenUtils.getInstance(activity).getScreenWidth();
        int screenHeight = com.dalsato.story.utils.ScreenUtils.getInstance(activity).getScreenHeight();
        popupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int popupHeight = popupView.getMeasuredHeight();
        int popupWidth = popupView.getMeasuredWidth();

        // not enough room below the anchor: place the popup above it
        final boolean atBottom = screenHeight - anchorPos[1] - anchorHeight < popupHeight;

        // Example: a screen height of 2000 with an anchor top of 1800 and a height of 100 leaves
        // 100 pixels, so a 300-pixel popup gets y = 1500. An anchor top of 500 gives y = 600. A
        // screen width of 1080 and a popup width of 400 give x = 680.
        if (atBottom)
        {
            position[0] = screenWidth - popupWidth;
            position[1] = anchorPos[1] - popupHeight;
        }
        else
        {
            position[0] = screenWidth - popupWidth;
            position[1] = anchorPos[1] + anchorHeight;
        }
        return position;
    }


    /**
     * Restores full opacity also when the popup is closed from code.
     */
    @Override
    public void dismiss()
    {
        super.dismiss();
        ScreenUtils.getInstance(activity).setBackgroundAlpha(1.0f, activity);
    }


}
