/*
 * Binds each cancellation-reason option to a row that shows its reason text and a selected or
 * unselected icon, with one chosen row tracked by position. Tapping a row passes that position and
 * option to the inherited listener through onRangeInserted, records the position as selected, then
 * redraws every row so only that row shows the cancel_pay_yes icon.
 */
package com.dalsato.story.ui.bookadapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalsato.story.R;
import com.dalsato.story.base.BaseListAdapter;
import com.dalsato.story.model.UserCancelPayModel;
import com.dalsato.story.ui.view.screcyclerview.RangeChangeListener;

import java.util.List;

/**用户自动支付取消原因
 */

public class CancelPayReasonAdapter extends BaseListAdapter<UserCancelPayModel.OptionsBean> {
    /**
     * As an int field this starts at 0, so the first row shows as selected before any tap.
     */
    public int selectedPosition;
    public CancelPayReasonAdapter(Activity activity, List<UserCancelPayModel.OptionsBean> listData, RangeChangeListener listener) {
        super(activity, listData, listener);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_user_cancel_pay_reason;
    }

    @Override
    public View getItemView(final int position, final UserCancelPayModel.OptionsBean item, View view, ViewGroup parent) {
        LinearLayout layout=(LinearLayout) view.findViewById(R.id.item_user_cancel_pay_reason_lay);
        ImageView imageView=(ImageView) view.findViewById(R.id.item_user_cancel_pay_reason_img);
        TextView text=(TextView) view.findViewById(R.id.item_user_cancel_pay_reason_reason);
        text.setText(item.getReason());

        // Rows are redrawn from selectedPosition alone, so a row that is scrolled away and back
        // keeps the right icon.
        imageView.setImageResource(position == selectedPosition ? R.mipmap.cancel_pay_yes : R.mipmap.cancel_pay_no);

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first argument is always 0; the listener gets the tapped position and item
                // before selectedPosition changes.
                itemListener.onRangeInserted(0,position,item);
                selectedPosition=position;
                // A full refresh is needed so the previously chosen row switches back to
                // cancel_pay_no.
                CancelPayReasonAdapter.this.notifyDataSetChanged();
            }
        });
        return view;
    }

}
