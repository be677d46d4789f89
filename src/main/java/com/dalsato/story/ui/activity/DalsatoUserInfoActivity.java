/*
 * Shows the user's profile settings as a list. loadData posts to /user/data, onResponse2 flattens
 * the returned panels into mineModels, and the adapter displays them. Tapping a row stores a
 * UserInfoSkipInterface in DeepLinkHelper.userInfoCallback and then calls the row's
 * intentBannerTo; that callback later either sends a nickname or gender update, or starts a Google
 * or Facebook binding through LoginManager. Results come back through onActivityResult and through
 * EventBus subscribers that refresh or close the screen. onDestroy clears the shared callback only
 * when it is still this screen's.
 */
package com.dalsato.story.ui.activity;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.android.gms.tasks.Task;
import com.dalsato.story.R;
import com.dalsato.story.base.BaseActivity;
import com.dalsato.story.event.IndexFlagEvent;
import com.dalsato.story.event.TextMessage;
import com.dalsato.story.event.BooleanEvent;
import com.dalsato.story.model.MineModel;
import com.dalsato.story.model.UserInfoItem;
import com.dalsato.story.model.UserInfoSkipInterface;
import com.dalsato.story.network.ApiClient;
import com.dalsato.story.network.ReaderParams;
import com.dalsato.story.ui.bookadapter.UserInfoAdapter;
import com.dalsato.story.ui.dialog.LoadingDialogManager;
import com.dalsato.story.ui.utils.DeepLinkHelper;
import com.dalsato.story.ui.utils.ImagePickerUtils;
import com.dalsato.story.ui.utils.LoginManager;
import com.dalsato.story.ui.utils.StatusBarUtils;
import com.dalsato.story.ui.utils.TipUtils;
import com.dalsato.story.ui.utils.ThemeColors;
import com.dalsato.story.utils.NetworkUtils;
import com.dalsato.story.utils.PrefsUtils;
import com.dalsato.story.utils.ResourceUtils;
import com.dalsato.story.utils.ThemeUtils;
import com.dalsato.story.utils.LoginUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DalsatoUserInfoActivity extends BaseActivity {

    /**
     * These fields are filled by DalsatoUserInfoActivity_ViewBinding and are null after that
     * binding is unbound.
     */
    @BindView(R.id.activity_user_info_layout)
    LinearLayout layout;
    @BindView(R.id.public_sns_topbar_back_img)
    ImageView backImg;
    @BindView(R.id.user_info_recyclerView)
    RecyclerView recyclerView;

    private UserInfoAdapter adapter;
    private List<List<MineModel>> panelList;
    /**
     * The adapter receives this same list instance, so it is cleared and refilled in place and
     * never reassigned.
     */
    private List<MineModel> mineModels;
    /**
     * Stays null until the adapter reports binding the avatar row; onActivityResult passes it to
     * the image handling.
     */
    private ImageView avatarImageView;
    private UserInfoSkipInterface userInfoCallback;
    public LoginManager loginHelper;

    @Override
    public int getLayoutId() {
        showTopBar = true;
        hideTitle = true;
        titleResId = R.string.UserInfoActivity_title;
        return R.layout.activity_user_info;
    }

    @Override
    public void initView() {
        loginHelper = new LoginManager(hostActivity);
        mineModels = new ArrayList<>();
        panelList = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(hostActivity));
        // mineModels must already exist here, because the adapter keeps a reference to it.
        adapter = new UserInfoAdapter(hostActivity, mineModels);
        recyclerView.setAdapter(adapter);
        initAdapterListener();
    }

    private void initAdapterListener() {
        adapter.setUserInfoAdapterListener(new UserInfoAdapter.UserInfoAdapterListener() {
            @Override
            public void onAvatarViewBound(ImageView abortView) {
                avatarImageView = abortView;
            }

            @Override
            public void onItemClick(MineModel mineModel) {
                // A new callback is made on every tap and written both to the static
                // DeepLinkHelper field and to this instance; onDestroy compares the two so that it
                // clears only its own.
                DeepLinkHelper.userInfoCallback = userInfoCallback = new UserInfoSkipInterface() {
                    @Override
                    public void handleOver(int type, String msg) {
                        // Types other than 31, 32, 34 and 35 are ignored.
                        switch (type){

                            case 31://修改用户昵称
                            case 32://修改用户性别

                                // Both cases reach the same call; updateUserInfo uses type to
                                // choose between the nickname request and the gender request.
                                updateUserInfo(type, msg);
                                break;
                            case 34://绑定谷歌账号
                                // The sign-in intent is taken before signing out, and the loading
                                // dialog is dismissed later in onGoogleLoginResult.
                                LoadingDialogManager.showLoading(hostActivity, 1);
                                loginHelper.isRegistering = false;
                                loginHelper.isLoggedIn = false;
                                Intent signInIntent = loginHelper.googleClient.getSignInIntent();
                                PrefsUtils.putBoolean(hostActivity, "GoogleIsLogin", false);
                                // The sign-in activity starts only from the signOut completion
                                // listener, whether or not signOut succeeds, and it uses request
                                // code 1, which onActivityResult checks for.
                                loginHelper.googleClient.signOut()
                                        .addOnCompleteListener(hostActivity, task -> startGoogleSignIn(signInIntent, task));
                                break;
                            case 35://绑定F账号
                                // If the Facebook app is missing, only a toast is shown, and
                                // loginHelper's flags are left unchanged.
                                if (!ThemeUtils.isAppInstalled(hostActivity,
                                        "com.facebook.katana")) {
                                    Toast.makeText(hostActivity,
                                            ResourceUtils.getString(hostActivity,
                                                    R.string.LoginActivity_no_app)
                                                    + "[Facebook]",
                                            Toast.LENGTH_LONG).show();
                                    return;
                                }
                                // Setting isRegistering to true makes onActivityResult send the
                                // next results to the Facebook callback manager.
                                loginHelper.isRegistering = true;
                                loginHelper.isLoggedIn = false;
                                loginHelper.faceBookManager.logIn(hostActivity, false);
                                break;
                        }
                    }

                    private void startGoogleSignIn(Intent signInIntent,
                                        Task<Void> task) {
                        hostActivity.startActivityForResult(signInIntent,
                                1);
                    }
                };
                // The callback is published before navigation, so whatever screen intentBannerTo
                // opens can reach it through DeepLinkHelper.
                mineModel.intentBannerTo(hostActivity);
            }
        });
    }

    @Override
    public void loadData() {
        // The response is delivered through the base class's networkCallback to onResponse2.
        requestParams = new ReaderParams(hostActivity);
        ApiClient.getInstance().sendRequest(hostActivity,
                "/user/data", requestParams.build(), networkCallback);

    }

    @Override
    public void onResponse2(String response) {
        UserInfoItem userInfoItem = gson.fromJson(response, UserInfoItem.class);
        panelList = userInfoItem.getPanel_list();
        // If panel_list is null or empty, the previous rows are kept and the adapter is only
        // refreshed.
        if (panelList != null && !panelList.isEmpty()) {
            mineModels.clear();
            int panelSize, panelIndex;
            MineModel mineModel;
            for (List<MineModel> panel : panelList) {
                panelSize = panel.size();//当前区域item数量
                for (int i = 0; i < panelSize; i++) {
                    // Example: panels [[a, b], [c]] produce mineModels [a, b, c], with the bottom
                    // line off for a and on for b and c, because only the last item of each panel
                    // has panelIndex equal to panelSize.
                    panelIndex = i + 1;
                    mineModel = panel.get(i);
                    mineModel.setBottomLine(panelIndex == panelSize);
                    mineModels.add(mineModel);
                }
            }
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFinished() {
        // Reapplies the current theme to the status bar, background, top bar, title and back icon,
        // then redraws the rows so the adapter can restyle them. true is passed to the status bar
        // call outside night mode.
        hostActivity.setTheme(ThemeUtils.getThemeResId(this));
        StatusBarUtils.applyStatusBarStyle(hostActivity, !ThemeUtils.isNightMode(hostActivity));
        layout.setBackgroundColor(ThemeColors.getBackgroundColor(hostActivity));
        topBarLayout.setBackgroundColor(ThemeColors.getCardColor(hostActivity));
        titleView.setTextColor(ThemeColors.getPrimaryTextColor(hostActivity));
        ThemeColors.setTint(backImg, ThemeColors.getPrimaryTextColor(hostActivity));
        adapter.notifyDataSetChanged();
    }

    /**
     * Dismisses the loading dialog shown for the Google binding, whatever the value of b.
     */
    private static void onGoogleLoginResult(boolean b) {
        LoadingDialogManager.dismissCurrent();
    }

    /**
     * 修改用户信息
     *
     * @param type 31:设置昵称；否则设置性别
     * @param msg  昵称或性别
     */
    public void updateUserInfo(int type, String msg) {
        ReaderParams reqParams = new ReaderParams(hostActivity);
        String url;
        // Type 31 sends a nickname to /user/set-nickname; any other type, including 32, sends a
        // gender to /user/set-gender.
        if (type == 31) {
            reqParams.put("nickname", msg);
            url = "/user/set-nickname";
        } else {
            reqParams.put("gender", msg);
            url = "/user/set-gender";
        }
        // The waiting dialog is dismissed on success and on error, after the success tip is shown
        // and the reload is started.
        LoadingDialogManager.showWaiting(hostActivity);
        ApiClient.getInstance().sendRequest(hostActivity, url,
                reqParams.build(), new ApiClient.ResponseCallback() {
                    @Override
                    public void onResponse(String response) {
                        TipUtils.showSuccessTip(hostActivity, ResourceUtils.getString(hostActivity, R.string.updateSuccess));
                        // Only a nickname change posts IndexFlagEvent(1); both changes call
                        // loadData, so the list shows the value stored on the server.
                        if (type == 31) {
                            EventBus.getDefault().post(new IndexFlagEvent(1));
                        }
                        loadData();
                        LoadingDialogManager.dismissCurrent();
                    }

                    @Override
                    public void onErrorResponse(String error) {
                        // The dialog is dismissed first, then checkNetwork is called; the list is
                        // left unchanged.
                        LoadingDialogManager.dismissCurrent();
                        NetworkUtils.checkNetwork(hostActivity);
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void RefreshSelf(BooleanEvent event) {
        // When the user is no longer logged in, the screen closes whatever the event value is;
        // when logged in, only a true value shows the binding tip and reloads.
        if (LoginUtils.isLoggedIn(hostActivity)) {
            if (event.value) {
                TipUtils.showSuccessTip(hostActivity, ResourceUtils.getString(hostActivity, R.string.UserInfoActivity_bangdingyes));
                loadData();
            }
        } else {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void RefreshMineListItem(TextMessage event) {
        TipUtils.showSuccessTip(hostActivity, ResourceUtils.getString(hostActivity, R.string.updateSuccess));
        // Only the first row with skip_type 30 takes the event text as its description; if no such
        // row exists, the tip and redraw still happen.
        for (MineModel model : mineModels) {
            if (model.skip_type == 30) {
                model.setDesc(event.text);
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        // Another screen may already have replaced the shared callback, so it is cleared only
        // while it is still the one this activity stored.
        if (DeepLinkHelper.userInfoCallback == userInfoCallback) {
            DeepLinkHelper.userInfoCallback = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 1078 and 1077 go to the image handler unchanged; 69 with RESULT_OK is passed on as
        // 1079 with the final flag true, while 69 with any other result falls through to the login
        // branch.
        if (requestCode == 1078 || requestCode == 1077) {
            ImagePickerUtils.handleActivityResult(hostActivity, requestCode, resultCode, data, avatarImageView, false);
        } else if (resultCode == RESULT_OK && requestCode == 69) {
            ImagePickerUtils.handleActivityResult(hostActivity, 1079, resultCode, data, avatarImageView, true);
        } else {
            // isRegistering is checked before the request code, so after a Facebook attempt even
            // code 1 goes to the Facebook callback manager until case 34 sets the flag back to
            // false.
            if (loginHelper.isRegistering) {//FaceBook登录
                loginHelper.faceBookManager.getCallbackManager().onActivityResult(requestCode,
                        resultCode, data);
            }else if (requestCode == 1) {//谷歌登录
                // The result reaches onGoogleLoginResult, which only closes the loading dialog.
                loginHelper.handleGoogleResult(data, success -> onGoogleLoginResult(success));
            }
        }
    }
}
