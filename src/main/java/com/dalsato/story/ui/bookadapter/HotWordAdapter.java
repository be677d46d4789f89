/*
 * Shows each hot word as a text chip in the theme's text colour, on a rounded background in the
 * theme's search colour.
 */
package com.dalsato.story.ui.bookadapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalsato.story.R;
import com.dalsato.story.base.BaseListAdapter;
import com.dalsato.story.ui.utils.DrawableFactory;
import com.dalsato.story.ui.utils.ThemeColors;

import java.util.List;

/**
 * Hot search words as rounded chips of the search grid. Taps are handled by the grid's item
 * click listener.
 */
public class HotWordAdapter extends BaseListAdapter<String> {

    public HotWordAdapter(Activity activity, List<String> words) {
        super(activity, words);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_hot_word;
    }

    @Override
    public View getItemView(int position, String item, View view, ViewGroup parent) {
        TextView word = view.findViewById(R.id.item_hot_word_text);
        word.setText(item);
        word.setTextColor(ThemeColors.getPrimaryTextColor(activity));
        // Each bind builds a new rounded drawable from the search colour current at that moment,
        // so no two chips share a background drawable.
        word.setBackground(DrawableFactory.createRoundedWithColor(activity, 15, ThemeColors.getSearchBackgroundColor(activity)));
        return view;
    }
}
