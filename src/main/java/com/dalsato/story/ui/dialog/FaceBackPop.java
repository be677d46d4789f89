/*
 * Popup that lists feedback answers in a shadowed ListView and reports the tapped row to a
 * RangeChangeListener before closing. The constructor stores the answers and the listener, sizes
 * the popup to the screen width less a margin, and only then calls initView(context). The
 * no-argument initView builds a FeedBackAnswerAdapter over the stored answers list and wires the
 * row click.
 */
package com.dalsato.story.ui.dialog;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.dalsato.story.R;
import com.dalsato.story.base.BasePopupWindow;
import com.dalsato.story.model.FeedBackAnswerNameBean;
import com.dalsato.story.ui.bookadapter.FeedBackAnswerAdapter;
import com.dalsato.story.ui.utils.ImageUtils;
import com.dalsato.story.ui.utils.ThemeColors;
import com.dalsato.story.ui.view.screcyclerview.RangeChangeListener;
import com.dalsato.story.utils.ScreenUtils;
import com.sxu.shadowdrawable.ShadowDrawable;

import java.util.List;

public class FaceBackPop extends BasePopupWindow {

    @BindView(R.id.dialog_backface_list)
    ListView dialog_backface_list;

    private RangeChangeListener itemSelectListener;
    private FeedBackAnswerAdapter adapter;
    private List<FeedBackAnswerNameBean> answers;

    /**
     * The answers and listener are assigned before initView(context), so they are already set when
     * the adapter and click handler are built.
     */
    public FaceBackPop(List<FeedBackAnswerNameBean> answers,Activity context, RangeChangeListener itemSelectListener) {
        this.itemSelectListener = itemSelectListener;
        this.answers = answers;
        // Width is the screen width minus 20 dp, e.g. a 1080 px screen at 3 px per dp gives 1080 -
        // 60 = 1020 px; the height wraps the list.
        this.setWidth(ScreenUtils.getInstance(context).getScreenWidth() - ImageUtils.dpToPx(context, 20));
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        initView(context);
    }

    @Override
    public void initView() {
        // Styles the list with a ShadowDrawable in the theme's card colour and the black_alpha_20
        // shadow colour, using two 6 dp values.
        ShadowDrawable.setShadowDrawable(dialog_backface_list,
                ThemeColors.getCardColor(activity),
                ImageUtils.dpToPx(activity, 6),
                ContextCompat.getColor(activity,R.color.black_alpha_20),
                ImageUtils.dpToPx(activity, 6),
                0,
                0);
        adapter = new FeedBackAnswerAdapter(activity,answers);
        dialog_backface_list.setAdapter(adapter);
        dialog_backface_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes the row position as the middle argument and the adapter's row id as the
                // payload; the leading 0 is a constant.
                itemSelectListener.onRangeInserted(0, position, id);
                // Closes the popup after each choice, so one tap selects one answer and ends the
                // popup.
                dismiss();
            }
        });
    }

    @Override
    public void loadData() {
    }

    @Override
    public void share() {

    }

    @Override
    public void onResponse2(String data) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_backface;
    }
}
