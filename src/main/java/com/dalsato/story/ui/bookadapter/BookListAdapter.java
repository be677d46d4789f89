/*
 * Shows each string of the list as one text row in the theme's primary text colour.
 */
package com.dalsato.story.ui.bookadapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalsato.story.R;
import com.dalsato.story.base.BaseListAdapter;
import com.dalsato.story.ui.utils.ThemeColors;

import java.util.List;

/**
 * The points an account deletion gives up, one line each (DalsatoUserOutActivity).
 */
public class BookListAdapter extends BaseListAdapter<String> {

    public BookListAdapter(Activity activity, List<String> list) {
        super(activity, list);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_userout_list;
    }

    @Override
    public View getItemView(int position, String item, View view, ViewGroup parent) {
        TextView text = view.findViewById(R.id.item_userout_list_text);
        text.setText(item);
        // Setting the colour on every bind keeps reused rows in whatever colour ThemeColors
        // returns at bind time.
        text.setTextColor(ThemeColors.getPrimaryTextColor(activity));
        return view;
    }
}
