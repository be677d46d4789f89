/*
 * Shows the notification settings screen. Each onStart shows in the status label whether
 * notifications are enabled at system level, and hides the per-type list when they are off;
 * tapping the label opens the system notification settings. loadData requests the user's push
 * state, and onResponse2 parses its "list" array into PushManager entries appended to the list the
 * adapter displays. onFinished re-applies the current theme to the window, status bar and views.
 */
package com.dalsato.story.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.dalsato.story.R;
import com.dalsato.story.base.BaseActivity;
import com.dalsato.story.base.DalsatoApplication;
import com.dalsato.story.ui.bookadapter.NotifyManagerAdapter;
import com.dalsato.story.ui.push.NotificationPermissionUtils;
import com.dalsato.story.ui.push.PushManager;
import com.dalsato.story.ui.utils.ThemeColors;
import com.dalsato.story.ui.utils.StatusBarUtils;
import com.dalsato.story.utils.ResourceUtils;
import com.dalsato.story.utils.ThemeUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class DalsatoNotifyManagerActivity extends BaseActivity {
    @BindView(R.id.activity_notify_list)
    ListView listView;
    @BindView(R.id.activity_notify_auto)
    TextView activitySettingsAuto;
    @BindView(R.id.public_sns_topbar_back_img)
    ImageView backImg;
    @BindView(R.id.activity_notify_cation_manager_layout)
    LinearLayout layout;
    @BindView(R.id.activity_switch_container_layout)
    LinearLayout switchContainer;
    @BindView(R.id.activity_switch_container_title)
    TextView title;


    private NotifyManagerAdapter adapter;
    /**
     * The same list is handed to the adapter in initView; onResponse2 appends to it and then
     * notifies the adapter.
     */
    private List<PushManager> pushManagers;

    @Override
    public int getLayoutId() {
        hideTitle = true;
        showTopBar = true;
        titleResId = R.string.SettingsActivity_notify;
        return R.layout.activity_notifycationmanager;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Checked in onStart rather than once, so returning from the system settings screen
        // refreshes the label and the list's visibility.
        if (!NotificationPermissionUtils.isNotificationEnabled(hostActivity)) {
            activitySettingsAuto.setText(ResourceUtils.getString(hostActivity, R.string.SettingsActivity_notify_set_close));
            listView.setVisibility(View.GONE);
        } else {
            activitySettingsAuto.setText(ResourceUtils.getString(hostActivity, R.string.SettingsActivity_notify_set_open));
            listView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initView() {
        pushManagers = new ArrayList<>();
        adapter = new NotifyManagerAdapter(hostActivity, pushManagers);
        listView.setAdapter(adapter);
    }

    //跳到系统的设置界面
    @OnClick(R.id.activity_notify_auto)
    public void onViewClicked() {
        // Opens settings from the application's current activity rather than hostActivity.
        NotificationPermissionUtils.openNotificationSettings(DalsatoApplication.instance.getCurrentActivity());
    }

    @Override
    public void loadData() {
        apiClient.sendRequest(hostActivity, "/user/push-state", requestParams.build(), networkCallback);
    }

    @Override
    public void onResponse2(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // getString throws JSONException when "list" is absent; the catch below then leaves
            // the list unchanged.
            String listData = jsonObject.getString("list");
            Type type = new TypeToken<List<PushManager>>() {
            }.getType();
            List<PushManager> list = gson.fromJson(listData, type);
            // A null or empty list leaves the adapter untouched. A non-empty one is appended, so a
            // repeated response adds its entries again rather than replacing them.
            if (list != null && list.size() > 0) {
                pushManagers.addAll(list);
                adapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFinished() {
        // Sets the theme and the status-bar style for day or night mode first. It then recolours
        // the background, top bar, back icon, switch row, titles and list from ThemeColors, and
        // redraws the list rows.
        hostActivity.setTheme(ThemeUtils.getThemeResId(this));
        StatusBarUtils.applyStatusBarStyle(hostActivity,!ThemeUtils.isNightMode(hostActivity));
        layout.setBackgroundColor(ThemeColors.getBackgroundColor(hostActivity));
        topBarLayout.setBackgroundColor(ThemeColors.getCardColor(hostActivity));
        ThemeColors.setTint(backImg, ThemeColors.getPrimaryTextColor(hostActivity));
        switchContainer.setBackgroundColor(ThemeColors.getCardColor(hostActivity));
        titleView.setTextColor(ThemeColors.getPrimaryTextColor(hostActivity));
        title.setTextColor(ThemeColors.getPrimaryTextColor(hostActivity));
        listView.setBackgroundColor(ThemeColors.getCardColor(hostActivity));
        adapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNullRefresh() {}
}
