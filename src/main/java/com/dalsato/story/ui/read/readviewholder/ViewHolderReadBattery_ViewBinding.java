/*
 * Binds a ViewHolderReadBattery's battery view and its list of three text views, and clears both
 * on unbind(). A second unbind() throws an IllegalStateException.
 */
package com.dalsato.story.ui.read.readviewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalsato.story.R;
import com.dalsato.story.ui.view.BatteryView;

public class ViewHolderReadBattery_ViewBinding implements Unbinder {
    private ViewHolderReadBattery target;

    public ViewHolderReadBattery_ViewBinding(ViewHolderReadBattery target, View source) {
        this.target = target;

        target.batteryView = Utils.findRequiredViewAsType(source, R.id.book_battery, "field 'batteryView'", BatteryView.class);
        // Each of the three lookups is required and throws if missing. Because of that, the null
        // filter never removes anything, and the list always holds three views in id order.
        target.textViews = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.book_battery_time, "field 'textViews'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.book_battery_name, "field 'textViews'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.book_battery_schedule, "field 'textViews'", TextView.class));
    }

    @Override
    public void unbind() {
        ViewHolderReadBattery target = this.target;
        // After the first call target is null, so a repeated unbind fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.batteryView = null;
        target.textViews = null;
    }
}
