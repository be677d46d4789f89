/*
 * Holds the battery indicator and three text views of the reading page's status row. ButterKnife
 * fills the fields from the item view when the constructor runs.
 */
package com.dalsato.story.ui.read.readviewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.dalsato.story.R;
import com.dalsato.story.ui.view.BatteryView;

import java.util.List;

public class ViewHolderReadBattery {
    @BindView(R.id.book_battery)
    public BatteryView batteryView;

    /**
     * The list keeps the order of the ids: time, name, schedule.
     */
    @BindViews({R.id.book_battery_time,
            R.id.book_battery_name,
            R.id.book_battery_schedule})
    public List<TextView> textViews;

    public ViewHolderReadBattery(View itemView) {
        ButterKnife.bind(this, itemView);
    }
}
