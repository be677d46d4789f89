/*
 * Connects the feedback-post screen's views to its activity. The two-argument constructor looks up
 * each view by id under a root view, casts it to the field's type and stores it on the activity.
 * For seven of those views it also attaches a debounced listener that forwards clicks to the
 * activity's single onClick handler. unbind may run only once after construction: it nulls every
 * bound field and detaches those seven listeners through the references kept here.
 */
package com.dalsato.story.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalsato.story.R;
import com.dalsato.story.ui.view.GridViewForScrollView;

/**
 * Binds the views of DalsatoFeedBackPostActivity into its fields and sends clicks on seven of them
 * to target.onClick. The clickable views are also kept here so unbind can detach their listeners.
 */
public class DalsatoFeedBackPostActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled. unbind sets this to null, which is how a second unbind
     * is detected.
     */
    private DalsatoFeedBackPostActivity target;

    /**
     * Each clickable view is kept here because unbind nulls the activity's fields before it
     * detaches the listeners.
     */
    private View editPhotoNumberView;

    private View feedbackSpinnerView;

    /**
     * This is the only reference to the top-bar back view, since the activity has no field for it.
     * unbind needs it to remove that view's listener.
     */
    private View topbarBackView;

    private View topbarRightOtherView;

    private View dialogBackfaceListLayoutView;

    private View feedBackSubmitView;

    private View feedbackContentView;

    public DalsatoFeedBackPostActivity_ViewBinding(DalsatoFeedBackPostActivity target) {
        // Uses the window's decor view as the root, so lookups search the whole activity layout.
        // Each lookup below is required, so an id missing from the layout makes construction
        // throw.
        this(target, target.getWindow().getDecorView());
    }

    public DalsatoFeedBackPostActivity_ViewBinding(final DalsatoFeedBackPostActivity target, View source) {
        this.target = target;

        View view;
        // The description string goes into the exception message if the id is absent or the view
        // has a different type.
        target.layout = Utils.findRequiredViewAsType(source, R.id.activity_post_feed_back_layout, "field 'layout'", FrameLayout.class);
        // A clickable view is fetched as a plain View first. The same reference can then be cast
        // into the field and also saved for unbind.
        view = Utils.findRequiredView(source, R.id.dialog_backface_list_LAYOUT, "field 'dialog_backface_list_LAYOUT' and method 'onClick'");
        target.dialog_backface_list_LAYOUT = Utils.castView(view, R.id.dialog_backface_list_LAYOUT, "field 'dialog_backface_list_LAYOUT'", FrameLayout.class);
        dialogBackfaceListLayoutView = view;
        // DebouncingOnClickListener drops repeat clicks that arrive before the main thread runs
        // the re-enable it posts. A fast double tap therefore reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All seven listeners call the same method, and the activity tells them apart by
                // v, the clicked view.
                target.onClick(v);
            }
        });
        target.backImg = Utils.findRequiredViewAsType(source, R.id.public_sns_topbar_back_img, "field 'backImg'", ImageView.class);
        target.contentLayout = Utils.findRequiredViewAsType(source, R.id.activity_feedback_content_layout, "field 'contentLayout'", FrameLayout.class);
        // This text field also gets a click listener, so a tap on it reaches onClick.
        view = Utils.findRequiredView(source, R.id.activity_feedback_content, "field 'activityFeedbackContent' and method 'onClick'");
        target.activityFeedbackContent = Utils.castView(view, R.id.activity_feedback_content, "field 'activityFeedbackContent'", EditText.class);
        feedbackContentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.percentage = Utils.findRequiredViewAsType(source, R.id.activity_feedback_percentage, "field 'percentage'", TextView.class);
        target.activityFeedbackPhoto = Utils.findRequiredViewAsType(source, R.id.activity_feedback_photo, "field 'activityFeedbackPhoto'", GridViewForScrollView.class);
        target.activityEditPhotoNumberLayout = Utils.findRequiredViewAsType(source, R.id.activity_edit_photoNumber_layout, "field 'activityEditPhotoNumberLayout'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.activity_edit_photoNumber, "field 'activityEditPhotoNumber' and method 'onClick'");
        target.activityEditPhotoNumber = Utils.castView(view, R.id.activity_edit_photoNumber, "field 'activityEditPhotoNumber'", EditText.class);
        editPhotoNumberView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_feedback_spinner, "field 'activity_feedback_spinner' and method 'onClick'");
        target.activity_feedback_spinner = Utils.castView(view, R.id.activity_feedback_spinner, "field 'activity_feedback_spinner'", RelativeLayout.class);
        feedbackSpinnerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.activity_feedback_spinner_text = Utils.findRequiredViewAsType(source, R.id.activity_feedback_spinner_text, "field 'activity_feedback_spinner_text'", TextView.class);
        target.activity_feedback_spinner_icon = Utils.findRequiredViewAsType(source, R.id.activity_feedback_spinner_icon, "field 'activity_feedback_spinner_icon'", ImageView.class);
        target.activity_feedback_list = Utils.findRequiredViewAsType(source, R.id.activity_feedback_list, "field 'activity_feedback_list'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.public_sns_topbar_right_other, "field 'public_sns_topbar_right_other' and method 'onClick'");
        // Stored as a plain View with no cast, so this field accepts whatever view type the layout
        // uses for this id.
        target.public_sns_topbar_right_other = view;
        topbarRightOtherView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.public_sns_topbar_right_tv = Utils.findRequiredViewAsType(source, R.id.public_sns_topbar_right_tv, "field 'public_sns_topbar_right_tv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.activity_feed_back_submit, "field 'activity_feed_back_submit' and method 'onClick'");
        target.activity_feed_back_submit = Utils.castView(view, R.id.activity_feed_back_submit, "field 'activity_feed_back_submit'", TextView.class);
        feedBackSubmitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.dialog_backface_list = Utils.findRequiredViewAsType(source, R.id.dialog_backface_list, "field 'dialog_backface_list'", ListView.class);
        // Bound only for its click: the activity gets no field for it, and the description names
        // only the method.
        view = Utils.findRequiredView(source, R.id.public_sns_topbar_back, "method 'onClick'");
        topbarBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // Copied into a local so the activity can still be reached for clearing after this.target
        // is nulled just below.
        DalsatoFeedBackPostActivity target = this.target;
        // A second call throws here and does not repeat the clearing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping these references keeps the activity from holding views of a torn-down layout.
        // The activity must not use these fields after unbind.
        target.layout = null;
        target.dialog_backface_list_LAYOUT = null;
        target.backImg = null;
        target.contentLayout = null;
        target.activityFeedbackContent = null;
        target.percentage = null;
        target.activityFeedbackPhoto = null;
        target.activityEditPhotoNumberLayout = null;
        target.activityEditPhotoNumber = null;
        target.activity_feedback_spinner = null;
        target.activity_feedback_spinner_text = null;
        target.activity_feedback_spinner_icon = null;
        target.activity_feedback_list = null;
        target.public_sns_topbar_right_other = null;
        target.public_sns_topbar_right_tv = null;
        target.activity_feed_back_submit = null;
        target.dialog_backface_list = null;

        // Listeners are removed through the saved views because the activity's fields were just
        // nulled, and the back view never had one. Each anonymous listener captures target, so
        // detaching it means the views no longer lead back to the activity.
        dialogBackfaceListLayoutView.setOnClickListener(null);
        dialogBackfaceListLayoutView = null;
        feedbackContentView.setOnClickListener(null);
        feedbackContentView = null;
        editPhotoNumberView.setOnClickListener(null);
        editPhotoNumberView = null;
        feedbackSpinnerView.setOnClickListener(null);
        feedbackSpinnerView = null;
        topbarRightOtherView.setOnClickListener(null);
        topbarRightOtherView = null;
        feedBackSubmitView.setOnClickListener(null);
        feedBackSubmitView = null;
        topbarBackView.setOnClickListener(null);
        topbarBackView = null;
    }
}
