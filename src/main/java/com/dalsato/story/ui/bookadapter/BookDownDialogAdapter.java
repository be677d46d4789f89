/*
 * Renders Downoption entries as rows of a list-based download dialog. For each row, getItemView
 * binds a fresh ViewHolder onto convertView with ButterKnife. It then sets the loading spinner,
 * the label, the optional tag badge and the downloaded marker from the item's fields.
 * getItemLayoutId supplies item_dialog_downadapter, the layout whose ids the holder expects.
 */
package com.dalsato.story.ui.bookadapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.dalsato.story.R;
import com.dalsato.story.base.BaseListAdapter;
import com.dalsato.story.model.Downoption;
import com.dalsato.story.ui.utils.DrawableFactory;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.List;

public class BookDownDialogAdapter extends BaseListAdapter<Downoption> {


    public BookDownDialogAdapter(Activity activity, List<Downoption> mData) {
        super(activity, mData);
    }

    @Override
    public View getItemView(int position, Downoption item, View convertView, ViewGroup parent) {
        // A new holder is bound on every call instead of being cached on the view, so each call
        // repeats the id lookups. convertView must contain all four ids or binding fails.
        ViewHolder holder = new ViewHolder(convertView);

        if (item.isDowning){
            holder.loadingIndicatorView.setVisibility(View.VISIBLE);
        }else {
            holder.loadingIndicatorView.setVisibility(View.GONE);
        }
        holder.textViews.get(0).setText(item.label);
        // The tag badge gets a rounded main_color background, with radius argument 5, on every
        // bind, even when it is hidden just after.
        holder.textViews.get(1).setBackground(DrawableFactory.createRoundedWithColor(activity,5,ContextCompat.getColor(activity, R.color.main_color)));
        if (!TextUtils.isEmpty(item.tag)){
            holder.textViews.get(1).setVisibility(View.VISIBLE);
            holder.textViews.get(1).setText(item.tag);
        }else {
            holder.textViews.get(1).setVisibility(View.GONE);
        }
        if (item.isdown == true){
            holder.textViews.get(2).setVisibility(View.VISIBLE);
            holder.textViews.get(0).setTextColor(ContextCompat.getColor(activity, R.color.gray_a9));
        }else {
            holder.textViews.get(2).setVisibility(View.GONE);
        }



        // The same convertView that was passed in is returned, now filled with this item's values.
        return convertView;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_dialog_downadapter;
    }

    public class ViewHolder {
        @BindViews({R.id.item_dialog_down_adapter_label, R.id.item_dialog_down_adapter_tag,R.id.item_dialog_down_adapter_downed})
        List<TextView> textViews;

        @BindView(R.id.item_dialog_down_adapter_RotationLoadingView)
        AVLoadingIndicatorView loadingIndicatorView;

        ViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
        }
    }

}
