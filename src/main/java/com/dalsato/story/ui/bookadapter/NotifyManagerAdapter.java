/*
 * Binds each PushManager to a row with its title and a SwitchButton that is checked when status is
 * 1. The item's status is the shared state. updateState compares the switch with it and writes the
 * new value before the request to /user/update-push-state. The error callback then puts back the
 * old value and the old switch position.
 */
package com.dalsato.story.ui.bookadapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalsato.story.R;
import com.dalsato.story.base.BaseListAdapter;
import com.dalsato.story.network.ApiClient;
import com.dalsato.story.network.ReaderParams;
import com.dalsato.story.ui.push.PushManager;
import com.dalsato.story.ui.utils.ThemeColors;
import com.suke.widget.SwitchButton;

import java.util.List;

/**
 * One switch per push type. A toggle is sent to the server at once; when the server refuses, the
 * switch goes back.
 */
public class NotifyManagerAdapter extends BaseListAdapter<PushManager> {

    public NotifyManagerAdapter(Activity activity, List<PushManager> pushManagers) {
        super(activity, pushManagers);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_notify_manager;
    }

    @Override
    public View getItemView(int position, PushManager item, View view, ViewGroup parent) {
        TextView title = view.findViewById(R.id.item_notify_manager_title);
        SwitchButton switchButton = view.findViewById(R.id.item_notify_manager_switch);
        title.setText(item.title);
        title.setTextColor(ThemeColors.getPrimaryTextColor(activity));
        view.findViewById(R.id.public_list_line_id).setBackgroundColor(ThemeColors.getLineColor(activity));
        // Checked before the listener is set, so binding sends nothing.
        switchButton.setChecked(item.status == 1);
        switchButton.setOnCheckedChangeListener((button, isChecked) -> updateState(item, button, isChecked));
        return view;
    }

    private void updateState(PushManager item, SwitchButton button, boolean isChecked) {
        // Returns when the switch already matches status. For example, the rollback in
        // onErrorResponse sets status before setChecked, so the listener call it fires sends no
        // second request.
        if (isChecked == (item.status == 1)) {
            return;
        }
        // Status changes before the server answers, so a rebind during the request shows the new
        // state.
        item.status = isChecked ? 1 : 0;
        ReaderParams params = new ReaderParams(activity);
        params.put("type", item.type);
        params.put("status", item.status);
        ApiClient.getInstance().sendRequest(activity, "/user/update-push-state", params.build(), new ApiClient.ResponseCallback() {
            @Override
            public void onResponse(String response) {
            }

            @Override
            public void onErrorResponse(String error) {
                // For example, turning a switch on sets status 1; if the request fails, status
                // goes back to 0 and the switch is unchecked.
                item.status = isChecked ? 0 : 1;
                button.setChecked(!isChecked);
            }
        });
    }
}
