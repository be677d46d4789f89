/*
 * Binds the image viewer's pager and two title texts to the activity and sends back clicks to
 * getEvent through a debouncing listener. The back view is kept in a field only so unbind can
 * detach that listener, and unbind then clears all fields and refuses a second call.
 */
package com.dalsato.story.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalsato.story.R;

public class DalsatoLookBigImageActivity_ViewBinding implements Unbinder {
  private DalsatoLookBigImageActivity target;

  private View backView;

  public DalsatoLookBigImageActivity_ViewBinding(DalsatoLookBigImageActivity target) {
    // Searches from the window's decor view, so the ids must be in the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  public DalsatoLookBigImageActivity_ViewBinding(final DalsatoLookBigImageActivity target, View source) {
    this.target = target;

    View view;
    target.activity_lookbigimage_ViewPager2 = Utils.findRequiredViewAsType(source, R.id.activity_lookbigimage_ViewPager2, "field 'activity_lookbigimage_ViewPager2'", ViewPager2.class);
    target.activityLookbigimageTitle1 = Utils.findRequiredViewAsType(source, R.id.activity_lookbigimage_title1, "field 'activityLookbigimageTitle1'", TextView.class);
    target.activityLookbigimageTitle2 = Utils.findRequiredViewAsType(source, R.id.activity_lookbigimage_title2, "field 'activityLookbigimageTitle2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.activity_lookbigimage_back, "method 'getEvent'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.getEvent(v);
      }
    });
  }

  @Override
  public void unbind() {
    DalsatoLookBigImageActivity target = this.target;
    // target is cleared right after this check, so any later unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.activity_lookbigimage_ViewPager2 = null;
    target.activityLookbigimageTitle1 = null;
    target.activityLookbigimageTitle2 = null;

    // Removing the listener stops back clicks from reaching the activity after unbind.
    backView.setOnClickListener(null);
    backView = null;
  }
}
