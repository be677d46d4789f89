/*
 * Shows a centered dialog whose title and body rows come from a list of strings, on a rounded card
 * sized from the screen width, and closes it from a dismiss control. initView sizes and styles the
 * frame and the title before loadData fills them. The first string becomes the title, and each
 * later string is added as a new row in ruleDescLayout.
 */
package com.dalsato.story.ui.dialog;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalsato.story.R;
import com.dalsato.story.base.BaseDialogFragment;
import com.dalsato.story.ui.utils.DrawableFactory;
import com.dalsato.story.ui.utils.ImageUtils;
import com.dalsato.story.ui.utils.ThemeColors;
import com.dalsato.story.utils.ScreenUtils;

import java.util.List;

public class WelfareInviteRuleDialogFragment extends BaseDialogFragment {
    @BindView(R.id.dialog_welfare_invite_rule_layout)
    FrameLayout frameLayout;
    @BindView(R.id.dialog_welfare_invite_rule_desc_layout)
    LinearLayout ruleDescLayout;
    @BindView(R.id.dialog_welfare_invite_rule_title)
    TextView title;
    private List<String> ruleLines;

    /**
     * Leaves ruleLines null, so loadData adds nothing and the title keeps its layout text.
     */
    public WelfareInviteRuleDialogFragment() {
    }

    public WelfareInviteRuleDialogFragment(FragmentActivity activity, List<String> ruleLines) {
        super(Gravity.CENTER, activity);
        this.ruleLines = ruleLines;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_welfare_invite_rule;
    }

    @Override
    public void initView() {
        // Worked example: on a 1080px-wide screen at density 3, 80dp is 240px, so the width is 840
        // and the height is 840 * 6 / 5 = 1008. Integer division rounds the height down.
        int width = ScreenUtils.getInstance(activity).getScreenWidth() - ImageUtils.dpToPx(activity, 80.0F);
        ViewGroup.LayoutParams layoutParams = frameLayout.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = width * 6 / 5;
        frameLayout.setLayoutParams(layoutParams);
        frameLayout.setBackground(DrawableFactory.createRoundedWithColor(activity, 10, ThemeColors.getPayBackgroundColor(activity)));
        // The title gets a pill-shaped background with a 30dp corner radius, converted to pixels.
        title.setBackground(DrawableFactory.createRoundedColor(ImageUtils.dpToPx(activity, 30.0F), Color.parseColor("#fd5c05")));
    }

    @Override
    public void loadData() {
        // A null or empty list leaves the dialog as the layout defines it.
        if (ruleLines != null && !ruleLines.isEmpty()) {
            // The first line is the title, the rest are description rows.
            for (int i = 0; i < ruleLines.size(); i++) {
                String line = ruleLines.get(i);
                if (i == 0) {
                    title.setText(line);
                } else {
                    // Rows are built in code with 14dp text and 5dp top and bottom margins; each
                    // call appends rows without removing earlier ones.
                    TextView desTextView = new TextView(activity);
                    desTextView.setText(line);
                    desTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
                    desTextView.setTextColor(Color.parseColor("#a3710d"));
                    LinearLayout.LayoutParams descLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    descLayoutParams.topMargin = descLayoutParams.bottomMargin = ImageUtils.dpToPx(activity, 5.0F);
                    ruleDescLayout.addView(desTextView, descLayoutParams);
                }
            }
        }
    }

    @OnClick(R.id.dialog_welfare_invite_rule_dismiss)
    public void onWelfareDialogClick(View view) {
        // dismissAllowingStateLoss closes the dialog even after the activity has saved its state,
        // where a plain dismiss would throw.
        dismissAllowingStateLoss();
    }

    @Override
    public void onResponse2(String string) {

    }
}
