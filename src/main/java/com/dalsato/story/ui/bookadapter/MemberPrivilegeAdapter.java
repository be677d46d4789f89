/*
 * Binds each privilege of a list to a row of item_member_privilege. The base list adapter supplies
 * the inflated view to getItemView, which loads the icon from its URL and sets the title in the
 * theme's primary text colour.
 */
package com.dalsato.story.ui.bookadapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalsato.story.R;
import com.dalsato.story.base.BaseListAdapter;
import com.dalsato.story.model.BaseStoreMemberCenterBean;
import com.dalsato.story.ui.utils.ImageLoader;
import com.dalsato.story.ui.utils.ThemeColors;

import java.util.List;

/**
 * VIP privileges of the member list header: an icon above its title. Taps are handled by the
 * grid's item click listener.
 */
public class MemberPrivilegeAdapter extends BaseListAdapter<BaseStoreMemberCenterBean.MemberPrivilege> {

    public MemberPrivilegeAdapter(Activity activity, List<BaseStoreMemberCenterBean.MemberPrivilege> privileges) {
        super(activity, privileges);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_member_privilege;
    }

    @Override
    public View getItemView(int position, BaseStoreMemberCenterBean.MemberPrivilege item, View view, ViewGroup parent) {
        // Views are looked up on every bind because no holder is cached, so each call searches the
        // row's view tree again.
        ImageView icon = view.findViewById(R.id.item_member_privilege_img);
        TextView title = view.findViewById(R.id.item_member_privilege_title);
        ImageLoader.loadImage(activity, item.icon, icon);
        title.setText(item.title);
        // The colour is set on each bind rather than in the layout, so rows take the colours
        // ThemeColors returns for this activity.
        title.setTextColor(ThemeColors.getPrimaryTextColor(activity));
        return view;
    }
}
