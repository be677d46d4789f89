/*
 * Language picker with five rows in a fixed order: follow system, English, Thai, Spanish and
 * Portuguese. initView builds the rows, marks the one that matches the saved choice and hands them
 * to GoldRecordAdapter, whose insert callback passes each tapped row with its position in
 * itemCount. Tapping an unmarked row maps that index to a Locale, applies it through
 * ResourceUtils.applyLocale and closes the screen. Row 0 uses currentLocale, which is the system
 * language narrowed to one of the four supported locales.
 */
package com.dalsato.story.ui.activity;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.dalsato.story.R;
import com.dalsato.story.base.BaseActivity;
import com.dalsato.story.model.PayGoldDetail;
import com.dalsato.story.ui.bookadapter.GoldRecordAdapter;
import com.dalsato.story.ui.utils.StatusBarUtils;
import com.dalsato.story.ui.utils.ThemeColors;
import com.dalsato.story.ui.view.screcyclerview.RangeChangeListener;
import com.dalsato.story.ui.view.screcyclerview.SCRecyclerView;
import com.dalsato.story.utils.PrefsUtils;
import com.dalsato.story.utils.ResourceUtils;
import com.dalsato.story.utils.ThemeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/***
 * 语言切换
 */
public class DalsatoLanguageSwitchActivity extends BaseActivity {

    @BindView(R.id.public_sns_topbar_back_img)
    ImageView backImg;
    @BindView(R.id.activity_language_switch_layout)
    LinearLayout layout;
    /**
     * Created in initAdapter; onFinished calls notifyDataSetChanged on it, which needs initAdapter
     * to have run.
     */
    private GoldRecordAdapter adapter;
    @BindView(R.id.activity_language_switch_recyclerview)
    SCRecyclerView publicRecycleview;
    /**
     * System locale mapped to a supported one by selectCurrentLanguage; used when the
     * follow-system row is picked.
     */
    private Locale currentLocale ;

    @Override
    public int getLayoutId() {
        hideTitle = true;
        showTopBar = true;
        titleResId = R.string.SettingsActivity_language;
        return R.layout.activity_languageswitch;
    }

    @Override
    public void initView() {
        List<PayGoldDetail> languageList = createLanguageItems();
        // Must follow createLanguageItems, since it indexes rows 0 to 4, and must come before
        // initAdapter so the marks are already set when the rows bind.
        selectCurrentLanguage(languageList);
        initAdapter(languageList);
    }

    private void initAdapter(List<PayGoldDetail> languageList) {
        // Paging and pull-to-refresh are both off, because the list is fixed.
        publicRecycleview.setLoadingMoreEnabled(false);
        publicRecycleview.setPullRefreshEnabled(false);
        adapter = new GoldRecordAdapter(languageList, hostActivity, true, new RangeChangeListener<PayGoldDetail>() {

            @Override
            public void onRangeInserted(int position, int itemCount, PayGoldDetail data) {
                // The marked row ignores taps, and a tap within 400 ms of the last accepted one is
                // dropped.
                if (!data.ChooseLanguage) {
                    long now = System.currentTimeMillis();
                    if (now - lastActionTime <=400) {
                        return;
                    }
                    lastActionTime = now;
                    Locale languageType = currentLocale;
                    // itemCount is matched against the row positions; for example, tapping the
                    // Thai row gives 2 and Locale th_TH.
                    switch (itemCount) {
                        case 0:
                            languageType = currentLocale;//按系统语言设置
                            // Passes null for the saved Language, so on a later visit the
                            // preference reads back empty and row 0 is marked.
                            PrefsUtils.putString(hostActivity, "Language", null);
                            break;
                        case 1:
                            languageType = Locale.UK;//英文
                            break;
                        case 2:
                            languageType = new Locale("th", "TH");//泰文
                            break;
                        case 3:
                            languageType = new Locale("es", "ES");//西班牙文
                            break;
                        case 4:
                            languageType = new Locale("pt", "PT");//葡萄牙文
                            break;
                    }
                    // The choice is applied and the screen closes; the row marks are not updated
                    // here.
                    ResourceUtils.applyLocale(languageType, hostActivity, DalsatoLanguageSwitchActivity.class);
                    finish();
                }
            }

            @Override
            public void onRangeRemoved(int position, int itemCount, PayGoldDetail data) {

            }
        });
        publicRecycleview.setAdapter(adapter);
    }

    private void selectCurrentLanguage(List<PayGoldDetail> languageList) {
         // Only the language part of the system locale decides the result, and any language other
         // than Thai, Spanish or Portuguese falls to Locale.UK with an English label. For example,
         // a system locale of es_MX becomes es_ES.
         currentLocale = Locale.getDefault();
        switch (currentLocale.getLanguage()) {
            case "th":
                currentLocale = new Locale("th", "TH");
                // Row 0's time field is set to the name of the language that follow-system would
                // pick.
                languageList.get(0).time="ไทย";
                break;
            case "es":
                currentLocale = new Locale("es", "ES");
                languageList.get(0).time="Española";
                break;
            case "pt":
                currentLocale = new Locale("pt", "PT");
                languageList.get(0).time="português";
                break;
            default:
                currentLocale = Locale.UK;
                languageList.get(0).time="English";
                break;
        }
        // A non-empty saved Language marks the row for the app's current language, and anything
        // other than Portuguese, Spanish or Thai marks English. With no saved value, row 0 is
        // marked.
        if(!TextUtils.isEmpty(PrefsUtils.getString(hostActivity,"Language",""))) {
            switch (ResourceUtils.getLanguage(hostActivity)) {
                case "pt":
                    languageList.get(4).ChooseLanguage = true;
                    break;
                case "es":
                    languageList.get(3).ChooseLanguage = true;
                    break;
                case "th":
                    languageList.get(2).ChooseLanguage = true;
                    break;
                default:
                    languageList.get(1).ChooseLanguage = true;
                    break;
            }
        }else {
            languageList.get(0).ChooseLanguage = true;
        }
    }

    private List<PayGoldDetail> createLanguageItems() {
        // Sets up the recycler view's layout as a side step before the rows are built.
        setupRecyclerView(publicRecycleview, 1, 0);
        List<PayGoldDetail> list = new ArrayList<>();
        // The row order here must match the index switch in initAdapter and the marks in
        // selectCurrentLanguage.
        list.add(new PayGoldDetail(ResourceUtils.getString(hostActivity, R.string.Language_switch_anto), "", false));
        list.add(new PayGoldDetail("English", ResourceUtils.getString(hostActivity, R.string.Language_switch_en), false));
        list.add(new PayGoldDetail("ไทย", ResourceUtils.getString(hostActivity, R.string.Language_switch_th), false));
        list.add(new PayGoldDetail("Español", ResourceUtils.getString(hostActivity, R.string.Language_switch_es), false));
        list.add(new PayGoldDetail("português", ResourceUtils.getString(hostActivity, R.string.Language_switch_pt), false));
        return list;
    }

    @Override
    public void onResponse2(String result) {

    }

    @Override
    public void loadData() {

    }

    /**
     * Has no body; it only gives the class a method marked for EventBus on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNullRefresh() {
    }

    @Override
    public void onFinished() {
        hostActivity.setTheme(ThemeUtils.getThemeResId(hostActivity));
        // The second argument is true when night mode is off.
        StatusBarUtils.applyStatusBarStyle(hostActivity, !ThemeUtils.isNightMode(hostActivity));

        layout.setBackgroundColor(ThemeColors.getBackgroundColor(hostActivity));
        topBarLayout.setBackgroundColor(ThemeColors.getCardColor(hostActivity));
        ThemeColors.setTint(backImg, ThemeColors.getPrimaryTextColor(hostActivity));
        titleView.setTextColor(ThemeColors.getPrimaryTextColor(hostActivity));
        publicRecycleview.setBackgroundColor(ThemeColors.getCardColor(hostActivity));
        // Rebinds the rows so they pick up the new theme colours.
        adapter.notifyDataSetChanged();
    }
}
