/*
 * Base for dialogs that inflate the subclass layout, bind it with ButterKnife and then run
 * initView and loadData. A SCRecyclerView passed to setupRecyclerView reports refresh and
 * load-more to loadingListener, which sets the matching flag and calls loadData. responseCallback
 * gives each reply to onResponse2 or onError2 and then ends whichever of the two is in progress.
 * dialogGravity picks the style in onCreate and the window width and placement in onStart, and
 * EventBus registration, opted into through isEventBusRegistered, is undone in onDestroy.
 */
package com.dalsato.story.base;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.ButterKnife;

import com.dalsato.story.R;
import com.dalsato.story.network.ApiClient;
import com.dalsato.story.network.ReaderParams;
import com.dalsato.story.ui.view.screcyclerview.MyContentLinearLayoutManager;
import com.dalsato.story.ui.view.screcyclerview.SCRecyclerView;

import java.lang.reflect.Field;

public abstract class BaseDialogFragment extends DialogFragment implements BaseView {
    protected SCRecyclerView recyclerView;
    protected Activity activity;
    /**
     * 80 is Android's Gravity.BOTTOM, so a dialog built with the no-arg constructor opens as a
     * full-width bottom sheet.
     */
    protected int dialogGravity = 80;
    protected int themeResId;
    protected long lastUpdateTime;
    protected boolean isRefreshing;
    protected boolean isLoadingMore;
    protected boolean isEventBusRegistered = false;
    protected ApiClient networkClient;
    protected ReaderParams requestParams;
    /**
     * Each callback raises its flag before calling loadData, so responseCallback can tell which
     * indicator the reply must end.
     */
    protected SCRecyclerView.LoadingListener loadingListener = new SCRecyclerView.LoadingListener() {
        @Override
        public void onRefresh() {
            isRefreshing = true;
            loadData();
        }

        @Override
        public void onLoadMore() {
            isLoadingMore = true;
            loadData();
        }
    };

    protected ApiClient.ResponseCallback responseCallback = new ApiClient.ResponseCallback() {
        @Override
        public void onResponse(String body) {
            // The subclass sees the body before the indicator ends. At most one indicator is ended
            // per reply, and refresh is checked first.
            BaseDialogFragment.this.onResponse2(body);
            if (isRefreshing && recyclerView != null) {
                recyclerView.refreshComplete();
                isRefreshing = false;
            } else if (isLoadingMore && recyclerView != null) {
                recyclerView.loadMoreComplete();
                isLoadingMore = false;
            }

        }

        @Override
        public void onErrorResponse(String msg) {
            BaseDialogFragment.this.onError2(msg);
            if (isRefreshing && recyclerView != null) {
                recyclerView.refreshComplete();
                isRefreshing = false;
            } else if (isLoadingMore && recyclerView != null) {
                recyclerView.loadMoreComplete();
                isLoadingMore = false;
            }

        }
    };

    protected BaseDialogFragment() {
    }

    /**
     * The Activity is stored when passed here. The no-arg constructor leaves it null, and then
     * onViewCreated takes the host Activity instead.
     */
    protected BaseDialogFragment(int gravity, Activity context) {
        this.dialogGravity = gravity;
        this.activity = context;
    }

    protected BaseDialogFragment(int gravity, Activity context, int resId) {
        this.dialogGravity = gravity;
        this.activity = context;
        this.themeResId = resId;
    }

    /**
     * commitAllowingStateLoss lets the dialog be added after the host has saved its state, but
     * that addition is not kept on restore. If a private field cannot be found or set, the stack
     * trace is printed and the transaction is still committed.
     */
    public void show2(FragmentManager manager, String tag) {
        // Set the dialog's private shown-state flags before adding it to the transaction
        try {
            Field dismissed = DialogFragment.class.getDeclaredField("mDismissed");
            dismissed.setAccessible(true);
            dismissed.set(this, false);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        try {
            Field shownByMe = DialogFragment.class.getDeclaredField("mShownByMe");
            shownByMe.setAccessible(true);
            shownByMe.set(this, true);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = this.getDialog().getWindow();
        if (null != window) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // Width -1 is MATCH_PARENT and -2 is WRAP_CONTENT; 17 is Gravity.CENTER and 85 is
            // BOTTOM | RIGHT. Center and bottom-right dialogs fill the width only when
            // isFullScreen returns true, and any other gravity leaves the attributes unchanged.
            if (this.dialogGravity == 80) {
                layoutParams.width = -1;
                layoutParams.gravity = 80;
            } else if (this.dialogGravity == 17) {
                if (isFullScreen()) {
                    layoutParams.width = -1;
                } else {
                    layoutParams.width = -2;
                }

                layoutParams.gravity = 17;
            } else if (this.dialogGravity == 85) {
                if (isFullScreen()) {
                    layoutParams.width = -1;
                } else {
                    layoutParams.width = -2;
                }

                layoutParams.gravity = 85;
            }

            window.setAttributes(layoutParams);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A theme passed to the constructor wins over the gravity default. Style 2 is
        // STYLE_NO_FRAME, and a gravity not listed here with no theme keeps the default style.
        if (this.themeResId != 0) {
            this.setStyle(2, this.themeResId);
        } else if (this.dialogGravity == 80) {
            this.setStyle(2, R.style.BottomDialogFragment);
        } else if (this.dialogGravity == 17) {
            this.setStyle(2, R.style.TranslateDialogFragment);
        } else if (this.dialogGravity == 85) {
            this.setStyle(2, R.style.TranslateDialogFragment);
        }

    }

    @Override
    public void onError2(String msg) {
    }

    protected boolean isFullScreen() {
        return false;
    }

    @Override
    public void share() {
        // requestParams and networkClient are assigned together in onViewCreated, so this check
        // also covers networkClient. The reply goes through responseCallback like any load.
        if (requestParams != null) {
            networkClient.sendRequest(activity, "/novel/share-novel", requestParams.build(), responseCallback);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(this.getLayoutId(), container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Any Throwable from initView or loadData is logged. A failure in initView also skips
        // loadData.
        try {
            // When the Activity is missing or finishing, the client and params stay null and share
            // does nothing.
            if (activity == null) {
                activity = getActivity();
            }
            if (activity != null && !activity.isFinishing()) {
                networkClient = ApiClient.getInstance();
                requestParams = new ReaderParams(activity);
            }

            // Checking isRegistered first skips a second registration when the view is recreated,
            // which EventBus would reject with an exception.
            if (isEventBusRegistered && !org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
                org.greenrobot.eventbus.EventBus.getDefault().register(this);
            }

            this.initView();
            this.loadData();
        } catch (Throwable e) {
            Log.e("BaseDialogFragment", "initView failed", e);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (requestParams != null) {
            requestParams.release();
        }

        // The isRegistered check skips unregistering a fragment that never registered.
        if (isEventBusRegistered && org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        }

    }

    protected void setupRecyclerView(SCRecyclerView widget, int popType, int gridNum) {
        recyclerView = widget;
        // gridNum 0 gives a one-column linear layout; any other value, e.g. 3, gives a grid with
        // that many spans. popType sets the orientation of either one. The widget is kept so
        // responseCallback can end its indicators.
        if (gridNum == 0) {
            MyContentLinearLayoutManager popLayoutManager = new MyContentLinearLayoutManager(activity);
            popLayoutManager.setOrientation(popType);
            widget.setLayoutManager(popLayoutManager);
        } else {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, gridNum);
            gridLayoutManager.setOrientation(popType);
            widget.setLayoutManager(gridLayoutManager);
        }

        widget.setLoadingListener(loadingListener);
    }
}
