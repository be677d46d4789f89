/*
 * Search screen that hosts a default fragment and a results fragment in one container and switches
 * between them using searchState. A search action from the keyboard runs showSearchResult, which
 * hides both fragments and then adds or shows the results. Back and an enabled ToggleEvent both
 * return from results to the default fragment, while back from the default fragment finishes the
 * activity. initView must run before any search, because it creates the default fragment and reads
 * productType, which both fragments receive.
 */
package com.dalsato.story.ui.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalsato.story.R;
import com.dalsato.story.base.BaseActivity;
import com.dalsato.story.event.ToggleEvent;
import com.dalsato.story.ui.analytics.AnalyticsTracker;
import com.dalsato.story.ui.fragment.SearchDefaultFragment;
import com.dalsato.story.ui.fragment.SearchShowContentFragment;
import com.dalsato.story.ui.utils.DrawableFactory;
import com.dalsato.story.ui.utils.StatusBarUtils;
import com.dalsato.story.ui.utils.ThemeColors;
import com.dalsato.story.ui.view.InputMethodHelper;
import com.dalsato.story.utils.ThemeUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 搜索
 */

public class DalsatoSearchActivity extends BaseActivity{


    /**
     * Read from the launching intent, defaulting to 1, and passed to both fragments when they are
     * created.
     */
    private int productType;
    /**
     * 0 while the default fragment is showing and 1 after a non-empty search. onBackPressed and
     * SearchNoData branch on it.
     */
    private int searchState = 0;
    @BindView(R.id.activity_search_layout)
    LinearLayout layout;
    @BindView(R.id.activity_search_edit_layout)
    LinearLayout editLayout;
    @BindView(R.id.activity_search_keywords)
    EditText editText;
    @BindView(R.id.activity_search_edit_delete)
    ImageView editDelete;

    private SearchDefaultFragment defaultFragment;
    private SearchShowContentFragment showContentFragment;

    @Override
    public int getLayoutId() {
        hideTitle = true;
        return R.layout.activity_search;
    }

    @Override
    public void onFinished() {
        // Reapplies the theme, status bar style and colors. Only fragments that have already been
        // created are refreshed.
        hostActivity.setTheme(ThemeUtils.getThemeResId(hostActivity));
        StatusBarUtils.applyStatusBarStyle(hostActivity, !ThemeUtils.isNightMode(hostActivity));
        layout.setBackgroundColor(ThemeColors.getCardColor(hostActivity));
        editText.setTextColor(ThemeColors.getPrimaryTextColor(hostActivity));
        editLayout.setBackground(DrawableFactory.createRoundedWithColor(hostActivity, 5, ThemeColors.getSearchBackgroundColor(hostActivity)));
        if (defaultFragment != null) {
            defaultFragment.refresh();
        }
        if (showContentFragment != null) {
            showContentFragment.refresh();
        }
    }

    @Override
    public void initView() {
        // Read before initTopBar, because the default fragment's constructor takes it.
        productType = getIntent().getIntExtra("productType", 1);
        initTopBar();
        editLayout.setBackground(DrawableFactory.createRoundedWithColor(hostActivity, 5, ThemeColors.getSearchBackgroundColor(hostActivity)));
        editText.clearFocus();
        // The listener is only acted on for the keyboard's search action.
        editText.setOnEditorActionListener( (v,  actionId,  event)-> {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // 判斷强制隐藏虚擬鍵盤
                    //隐藏清除按鈕
                    editDelete.setVisibility(View.GONE);
                    //输入框失去焦點
                    editText.setCursorVisible(false);
                    //获取搜索内容
                    String searchContent = editText.getText().toString()+ "";
                    // Input made only of whitespace, such as three spaces, matches \s*, so it is
                    // cleared and consumed without searching. Empty input skips this branch, but
                    // showSearchResult then returns early, while the keyboard is still hidden and
                    // the word is logged.
                    if (!TextUtils.isEmpty(searchContent) && Pattern.matches("\\s*", searchContent)) {
                        editText.setText("");
                        return true;
                    }
                    showSearchResult(searchContent);
                    InputMethodHelper.getInstance().hideSoftInput(editText, hostActivity);
                    Map<String, Object> map = new HashMap<>();
                    map.put("word", searchContent);
                    AnalyticsTracker.logEvent2(hostActivity, "search_user_input_word", map);
                // Returning true consumes the search action so the keyboard does not handle it
                // again.
                return true;
            }
                // Other editor actions return false and get their default handling.
                return false;
        });
        // Tapping the field restores the cursor that a search hides, and shows the delete button
        // only when there is text.
        editText.setOnClickListener(v -> {
                    if (editText.getText().toString().length() > 0) {
                        editDelete.setVisibility(View.VISIBLE);
                    } else {
                        editDelete.setVisibility(View.GONE);
                    }
                    editText.setCursorVisible(true);
                }
        );
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the delete button in step with the text, including clears done by
                // setText("").
                if (s.length() == 0) {
                    editDelete.setVisibility(View.GONE);
                } else {
                    editDelete.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    @Override
    public void loadData() {

    }

    @Override
    public void onResponse2(String result) {

    }

    @OnClick({R.id.activity_search_cancel, R.id.activity_search_edit_delete})
    public void onSearchClick(View view) {
        switch (view.getId()) {
            case R.id.activity_search_cancel:
                //取消
                onBackPressed();
                break;
            case R.id.activity_search_edit_delete:
                //清除输入
                editText.setText("");
                break;
            default:
                break;
        }
    }

    /**
     * 初始化搜索Fragment
     */
    private void initTopBar() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Resetting to 0 here is what makes a later back press finish the activity instead of
        // leaving results.
        searchState = 0;
        // The first call adds the fragment under the tag "default". Later calls only show the
        // instance that was already added.
        if (defaultFragment == null) {
            defaultFragment = new SearchDefaultFragment(hostActivity, productType);
            transaction.add(R.id.activity_search_fragment_container, defaultFragment, "default");
        } else {
            transaction.show(defaultFragment);
        }
        // commitAllowingStateLoss lets the transaction commit even after the activity's state has
        // been saved, at the cost of the change being lost if that state is restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 切换搜索Fragment
     *
     * @param state
     */
    private void switchFragments(int state) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Hides the default fragment for states 0 and 2, and resets and hides the results fragment
        // for states 1 and 2. Each call commits its own transaction.
        if (state == 0 || state == 2) {
            if (defaultFragment != null) {
                transaction.hide(defaultFragment);
            }
        }
        if (state == 1 || state == 2) {
            if (showContentFragment != null) {
                showContentFragment.reset();
                transaction.hide(showContentFragment);
            }
        }
        transaction.commitAllowingStateLoss();
    }


    /**
     * 设置搜索
     *
     * @param str
     */
    public void setKeyword(String str) {
        // Only fills the field; it runs no search. The text watcher updates the delete button.
        editText.setText(str);
    }

    /**
     * 展示搜素結果
     *
     * @param keyword
     */
    public void showSearchResult(String keyword) {
        // Empty or null keywords leave searchState and the fragments unchanged.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        searchState = 1;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Commits separately first, hiding both fragments and resetting the results. This
        // transaction then adds or shows the results over that.
        switchFragments(2);
        if (showContentFragment == null) {
            // The first search passes the keyword to the constructor, and later searches pass it
            // through performSearch on the same instance.
            showContentFragment = new SearchShowContentFragment(productType, keyword);
            transaction.add(R.id.activity_search_fragment_container, showContentFragment, "show_content");
        } else {
            transaction.show(showContentFragment);
            showContentFragment.performSearch(keyword);
        }
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        // From results, this clears the text, hides the results and shows the default fragment
        // again instead of leaving the screen.
        if (searchState == 1) {
            editText.setText("");
            switchFragments(1);
            initTopBar();
            if (showContentFragment != null) {
                showContentFragment.reset();
            }
        } else {
            // The cancel event is logged only when leaving the screen from the default state.
            AnalyticsTracker.logEvent3(hostActivity, "search_page_cancel");
            finish();
        }
    }

    /**
     * EventBus delivers this on the main thread. Events that are not enabled, or that arrive while
     * the default fragment is showing, are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void SearchNoData(ToggleEvent event){
        if (event.enabled){
            if (searchState == 1) {
                switchFragments(1);
                initTopBar();
                if (showContentFragment != null) {
                    showContentFragment.reset();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy and hides both fragments through a state-loss-tolerant
        // commit.
        switchFragments(2);
    }
}
