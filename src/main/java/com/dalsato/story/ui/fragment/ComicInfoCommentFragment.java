/*
 * Displays a comic's details panel: a description with an expand toggle, one recommendation label
 * row, an ad slot or spacer, a link showing the comment count, and a comment preview list.
 * initView wires both RecyclerViews, then loadComicInfo either binds the host activity's data at
 * once or polls for it through commentHandler until it appears. bindComic fills every section and
 * sets comicInfo, which the click handlers and the dialog launcher need before they act. Theme
 * changes go through refreshTheme, and Comment events from EventBus remove matching rows from the
 * shared comments list.
 */
package com.dalsato.story.ui.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalsato.story.R;
import com.dalsato.story.base.BaseListFragment;
import com.dalsato.story.model.BaseBookComic;
import com.dalsato.story.model.BaseLabelBean;
import com.dalsato.story.model.Comment;
import com.dalsato.story.ui.activity.DalsatoComicInfoActivity;
import com.dalsato.story.ui.activity.DalsatoCommentActivity;
import com.dalsato.story.ui.ad.AdBean;
import com.dalsato.story.ui.bookadapter.CommentAdapter;
import com.dalsato.story.ui.bookadapter.PublicMainAdapter;
import com.dalsato.story.ui.dialog.BookInfoInputCommentDialogFragment;
import com.dalsato.story.ui.utils.ThemeColors;
import com.dalsato.story.ui.view.AutoTextView;
import com.dalsato.story.utils.ResourceUtils;
import com.dalsato.story.utils.ThemeUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Shows a comic's description, recommendation label, ad slot and a preview of its comments. The
 * data is read from fields of the host DalsatoComicInfoActivity, and loadData is left empty.
 */
public class ComicInfoCommentFragment extends BaseListFragment<Object> {
    @BindView(R.id.fragment_comic_info_title)
    TextView descBtnTitle;

    @BindView(R.id.fragment_comic_info_des_layout)
    View desLayout;

    @BindView(R.id.fragment_comic_info_des_tv)
    AutoTextView descTv;

    @BindView(R.id.fragment_comic_info_des_img)
    ImageView descBtn;

    @BindView(R.id.fragment_comic_comment_space)
    View space;

    @BindView(R.id.fragment_comic_info_comment_title)
    TextView commentTitle;

    @BindView(R.id.public_list_line_id)
    View commentLine;
    @BindView(R.id.activity_book_info_content_comment_container)
    RecyclerView commentRecyclerView;

    @BindView(R.id.fragment_comic_info_content_label_line)
    View likeLine;
    @BindView(R.id.activity_book_info_content_label_container)
    RecyclerView recommendRecyclerView;

    @BindView(R.id.list_ad_view_layout)
    FrameLayout list_ad_view_layout;
    @BindView(R.id.fragment_comic_info_add_comment_nums)
    TextView fragment_comic_info_add_comment_nums;
    @BindView(R.id.fragment_comic_info_add_comment)
    View fragment_comic_info_add_comment;

    /**
     * Holds at most one label, because bindComic clears it before adding. A null or empty incoming
     * label leaves it unchanged.
     */
    private final List<BaseLabelBean> labelList = new ArrayList<>();
    private PublicMainAdapter recommendAdapter;

    private CommentAdapter commentAdapter;

    private BaseBookComic comicInfo;

    /**
     * Shows the expand icon only when the text layout is complete and reports that the description
     * can expand; every other callback hides it. The icon variant follows night mode, matching
     * refreshTheme.
     */
    private final AutoTextView.AutoTextCallback descExpandListener = new AutoTextView.AutoTextCallback() {
        @Override
        public void onTextLayout(boolean canExpanded, boolean complete) {
            if (complete) {
                if (canExpanded) {
                    descBtn.setVisibility(View.VISIBLE);
                    if (ThemeUtils.isNightMode(activity)) {
                        descBtn.setImageResource(R.mipmap.icon_desc_open_black);
                    } else {
                        descBtn.setImageResource(R.mipmap.icon_desc_open_white);
                    }
                } else {
                    descBtn.setVisibility(View.GONE);
                }
            } else {
                descBtn.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Created in initView and handed to the adapter; addComments clears and refills this same list
     * object instead of replacing it, and onRefreshMine removes entries from it.
     */
    private List<Comment> comments;
    /**
     * Starts true and flips on each description tap; updateDescription passes its inverse to
     * setAutoText, so the first render passes false.
     */
    private boolean descExpanded = true;

    private BookInfoInputCommentDialogFragment commentDialog;
    private DalsatoComicInfoActivity comicInfoActivity;

    // Retries until the host activity has loaded the comic data
    Handler commentHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // While the host's comic is still null, loadComicInfo posts this message again 500 ms
            // later. Polling has no upper limit and stops once the comic exists or the view is destroyed.
            if (comicInfoActivity.baseBookComic != null) {
                bindComic(comicInfoActivity.baseBookComic, comicInfoActivity.commentList,
                        comicInfoActivity.labelBean, comicInfoActivity.listAd);
                return true;
            } else {
                loadComicInfo();
            }
            return false;
        }
    });

    @Override
    public int getLayoutId() {
        // Sets the inherited isEventBusRegistered flag as a side effect of layout lookup;
        // onRefreshMine is this class's EventBus subscriber.
        isEventBusRegistered = true;
        return R.layout.fragment_comicinfo_comment;
    }

    @Override
    public void initView() {
        comments = new ArrayList<>();
        // Row callbacks open the input dialog with the tapped Comment, while the write-comment
        // button opens it with null.
        commentAdapter = new CommentAdapter(activity, comments, comment -> showCommentDialog(comment));
        commentRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        commentRecyclerView.setAdapter(commentAdapter);

        recommendRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recommendAdapter = new PublicMainAdapter(labelList, 2, activity, true);
        recommendRecyclerView.setAdapter(recommendAdapter);
        // The host must be a DalsatoComicInfoActivity, or this cast throws. It has to be assigned
        // before loadComicInfo, which reads its fields.
        comicInfoActivity = (DalsatoComicInfoActivity) activity;
        loadComicInfo();
    }

    /**
     * Binds right away when the host already has its comic; otherwise it schedules message 0 on
     * commentHandler, whose callback calls back here, so the check repeats every 500 ms.
     */
    private void loadComicInfo() {
        if (comicInfoActivity.baseBookComic != null) {
            bindComic(comicInfoActivity.baseBookComic, comicInfoActivity.commentList,
                    comicInfoActivity.labelBean, comicInfoActivity.listAd);
        } else {
            commentHandler.sendEmptyMessageDelayed(0, 500);
        }
    }

    @Override
    public void loadData() {
    }

    @Override
    public void onDestroyView() {
        // Drops pending poll messages so the handler cannot reach bindComic after this fragment's
        // view is destroyed.
        commentHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @OnClick({R.id.fragment_comic_info_content_write_comment_layout,
            R.id.fragment_comic_info_add_comment,
            R.id.fragment_comic_info_des_img, R.id.fragment_comic_info_des_layout})
    public void onCommentClick(View view) {
        // Every click target is ignored until bindComic has set comicInfo.
        if (comicInfo == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.fragment_comic_info_content_write_comment_layout:
                showCommentDialog(null);
                break;
            case R.id.fragment_comic_info_des_img:
            case R.id.fragment_comic_info_des_layout:
                if (comicInfo != null && !TextUtils.isEmpty(comicInfo.description)) {
                    // Toggling only happens when there is a description. For example, true becomes
                    // false, and setAutoText then receives true.
                    descExpanded = !descExpanded;
                    updateDescription(descExpanded, comicInfo.description);
                }
                break;
            case R.id.fragment_comic_info_add_comment:
                openCommentActivity();
                break;
        }
    }

    /**
     * Each call builds a new dialog for the current comic id and replaces the previous reference;
     * it does nothing until comicInfo is set.
     */
    private void showCommentDialog(Comment comment) {
        if (comicInfo == null) {
            return;
        }
        if (commentDialog != null) {
            commentDialog = null;
        }
        commentDialog = new BookInfoInputCommentDialogFragment(activity, 2, comicInfo.getComic_id(), comment);
        commentDialog.show(activity.getSupportFragmentManager(), "bookInfoInputCommentDialogFragment");
    }

    /**
     * Reapplies theme colors to the titles, divider, label line and spacer, resets the expand icon
     * for night mode, and notifies both adapters so they rebind their rows.
     */
    public void refreshTheme() {
        descBtnTitle.setTextColor(ThemeColors.getPrimaryTextColor(activity));
        commentTitle.setTextColor(ThemeColors.getPrimaryTextColor(activity));
        if (ThemeUtils.isNightMode(activity)) {
            descBtn.setImageResource(R.mipmap.icon_desc_open_black);
        } else {
            descBtn.setImageResource(R.mipmap.icon_desc_open_white);
        }
        commentLine.setBackgroundColor(ThemeColors.getLineColor(activity));
        likeLine.setBackgroundColor(ThemeColors.getBackgroundColor(activity));
        space.setBackgroundColor(ThemeColors.getBackgroundColor(activity));
        if (commentAdapter != null) {
            commentAdapter.notifyDataSetChanged();
        }
        if (recommendAdapter != null) {
            recommendAdapter.notifyDataSetChanged();
        }
    }

    /**
     * comic must be non-null because its fields are read directly; both callers pass the host's
     * comic only after checking it.
     */
    public void bindComic(BaseBookComic comic, List<Comment> list, BaseLabelBean label, AdBean adBean) {

        // A missing or empty label keeps whatever labelList already held, and the label divider
        // visibility below reflects that.
        if (label != null && label.getLabel() != null && !label.getLabel().isEmpty()) {
            if (!labelList.isEmpty()) {
                labelList.clear();
            }
            labelList.add(label);
            recommendAdapter.notifyDataSetChanged();
        }
        likeLine.setVisibility(labelList.isEmpty() ? View.GONE : View.VISIBLE);
        comicInfo = comic;
        if (!TextUtils.isEmpty(comic.description)) {
            descBtnTitle.setVisibility(View.VISIBLE);
            descTv.setVisibility(View.VISIBLE);
            updateDescription(descExpanded, comic.description);
        } else {
            // An empty description hides the whole description layout as well as the title and
            // text; the non-empty branch does not reshow desLayout.
            desLayout.setVisibility(View.GONE);
            descBtnTitle.setVisibility(View.GONE);
            descTv.setVisibility(View.GONE);
        }
        // An ad takes the list slot and hides the spacer; without an ad the slot is hidden and the
        // spacer is shown.
        if (adBean != null) {
            space.setVisibility(View.GONE);
            list_ad_view_layout.setVisibility(View.VISIBLE);
            adBean.setAd(activity, list_ad_view_layout, 1);
        } else {
            list_ad_view_layout.setVisibility(View.GONE);
            space.setVisibility(View.VISIBLE);
        }
        // With total_comment 12, the link reads the view-all string followed by " (12)". With 0 or
        // less the link is hidden, and nothing in this class shows it again.
        if (comic.total_comment > 0) {
            fragment_comic_info_add_comment_nums.setText(ResourceUtils.getString(activity, R.string.CommentListActivity_view_all) + " (" + comic.total_comment + ")");
        } else {
            fragment_comic_info_add_comment.setVisibility(View.GONE);
        }
        // A null or empty list leaves the comments already shown in place.
        addComments(list);
    }

    private void updateDescription(boolean expand, String description) {
        // The guard reads comicInfo, so comicInfo must already be set; the text actually rendered
        // is the description argument.
        if (TextUtils.isEmpty(comicInfo.description)) {
            return;
        }
        descTv.setAutoText(description, !expand, descExpandListener);
    }

    @Override
    public void onResponse2(String url) {

    }

    /**
     * Replaces rather than appends: existing rows are cleared, the new ones are added, and the
     * adapter is told the whole set changed.
     */
    public void addComments(List<Comment> comments) {
        if (comments == null || comments.isEmpty()) {
            return;
        }
        if (this.comments != null && !this.comments.isEmpty()) {
            this.comments.clear();
        }
        if (this.comments == null) {
            this.comments = new ArrayList<>();
        }
        this.comments.addAll(comments);
        commentAdapter.notifyDataSetChanged();
    }

    private void openCommentActivity() {
        Intent intent = new Intent(activity, DalsatoCommentActivity.class);
        // Passes the comic id and product type 2 to the full comment list screen.
        intent.putExtra("current_id", comicInfo.comic_id);
        intent.putExtra("productType", 2);
        startActivity(intent);
    }

    /**
     * Runs on the main thread for each posted Comment. indexOf matches using equals, and only the
     * first equal entry is removed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshMine(Comment comment) {
        if (comments.indexOf(comment) != -1) {
            comments.remove(comment);
            commentAdapter.notifyDataSetChanged();
        }
    }
}
