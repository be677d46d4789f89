/*
 * Fetches app settings from the "/service/check-setting" endpoint, writes them into preferences,
 * AppConfig and static fields, and pre-downloads a start-page image to disk. checkUpdate first
 * replays the cached reply to the listener when running in SplashActivity, then sends the request;
 * a successful reply is cached, parsed, and applied through applySettings, then prepareStartPage.
 * The paths shown end in onCheckDone, which sets finished and closes the splash activity if it is
 * already navigating. The static signText and signTextListener are shared through the class rather
 * than an instance.
 */
package com.dalsato.story.utils;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.target.Target;
import com.dalsato.story.event.StringEvent;
import com.dalsato.story.model.AppUpdate;
import com.dalsato.story.model.PublicIntent;
import com.dalsato.story.network.ApiClient;
import com.dalsato.story.network.ReaderParams;
import com.dalsato.story.settings.AppConfig;
import com.dalsato.story.ui.activity.SplashActivity;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

public class AppUpdateChecker {
    /**
     * Context for preferences, Glide and the splash check; it stays null for instances built with
     * the no-argument constructor.
     */
    private FragmentActivity activity;
    public static String signText;
    public static SignTextListener signTextListener;
    /**
     * Set to true once the check ends, whether by network error, a null or unparsable reply, a
     * skipped image, or a finished or failed download; it may be written from the download thread.
     */
    public boolean finished;
    public AppUpdateChecker(FragmentActivity activity){
        this.activity = activity;
    }
    public AppUpdateChecker(){}
    public interface UpdateListener{
        public void Next(String json,AppUpdate update);
    }

    /**
     * 開始檢查更新
     * @param update_listener
     */
    public void checkUpdate(final UpdateListener update_listener){
        //從緩存中獲取內容顯示
        if(activity instanceof SplashActivity){
            // Cached body from the previous successful request; on first launch it is absent and
            // the listener is not called here.
            String json = PrefsUtils.getString(activity,"Update",null);
            if(!TextUtils.isEmpty(json)){
                update_listener.Next(json,ApiClient.getGson().fromJson(json, AppUpdate.class));
            }
        }

        ReaderParams params = new ReaderParams(activity);
        String data = params.build();
        // onResponse stores the raw body before parsing, so even a reply that fails to parse
        // replaces the cached copy and is replayed on the next launch.
        ApiClient.getInstance().sendRequest(activity, "/service/check-setting", data, new ApiClient.ResponseCallback() {
                    @Override
                    public void onResponse(String json) {
                        //緩存結果
                        PrefsUtils.putString(activity, "Update", json);
                        handleUpdateResponse(json, update_listener);
                    }

                    @Override
                    public void onErrorResponse(String error) {

                        onCheckDone();
                    }
                });
    }

    /**
     * Any exception while parsing or applying settings, including one thrown partway through
     * applySettings, still ends the check through onCheckDone.
     */
    private void handleUpdateResponse(String json, UpdateListener update_listener) {
        try {
            AppUpdate update = ApiClient.getGson().fromJson(json, AppUpdate.class);
            if (null != update) {
                applySettings(update);
                prepareStartPage(update);
            }else{
                onCheckDone();
            }
        } catch (Exception e) {
            onCheckDone();
        }
    }

    private void prepareStartPage(AppUpdate update) {
        PublicIntent start_page = update.start_page;
        // An image value with no dot, such as "banner", is treated like a missing start page, and
        // nothing is downloaded.
        if(start_page == null || TextUtils.isEmpty(start_page.image) || !start_page.image.contains(".")) {
            onCheckDone();
            return;
        }

        File file = FileUtils.getCachedImageFile(start_page.image);
        // A file already present at the cached path for this image ends the check without network
        // work.
        if(file.exists()){
            onCheckDone();
            return;
        }

        // Runs on a plain thread because future.get blocks; onCheckDone is then called from that
        // thread.
        new Thread(()-> {
            download(file, start_page);
        }).start();
    }

    private void download(File file, PublicIntent start_page) {
        try {
            // Creates the cache directory so writeFile has a parent; the bytes Glide downloaded
            // are copied to the path prepareStartPage checks.
            file.getParentFile().mkdirs();
            FutureTarget<File> future = Glide.with(activity)
                    .load(start_page.image)
                    .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
            File target = null;

            //阻塞進程直到能拿到圖片
            target = future.get();
            byte[] bytes = FileUtils.readFileToBytes(target);
            FileUtils.writeFile(file, bytes);
            onCheckDone();
        } catch (Exception e) {
            onCheckDone();
        }
    }


    private void onCheckDone() {
        finished = true;
        // The splash activity is finished only when its isNavigating flag is already set;
        // otherwise only finished records the end of the check.
        if(activity instanceof SplashActivity && ((SplashActivity)activity).isNavigating){
            ((SplashActivity)activity).finish();
        }
    }

    /**
     * 保存服務端下發的各項設置
     * @param update
     */

    private void applySettings(AppUpdate update) {
        //獲取自己的一些設置
        PrefsUtils.putInt(activity, "Check_status", update.system_setting.getCheck_status());
        // Stored statically before the listener call and the EventBus post, so readers of signText
        // see the new value.
        signText = update.sign;
        if (null != signTextListener) signTextListener.onSignTextUpdate();
        PrefsUtils.putInt(activity, "show_multi_language", update.show_language);
        EventBus.getDefault().post(new StringEvent(update.sign));
        if (!TextUtils.isEmpty(update.online_service)){
            PrefsUtils.putString(activity, "online_service", update.online_service);
        }else{
            // Fallback contact address used when the server sends an empty or missing
            // online_service.
            PrefsUtils.putString(activity, "online_service", "https://service.example/contact");
        }
        if(update.welfare!=null)PrefsUtils.putInt(activity, "continue_time",update.welfare.read_circle_time);
        if (update.switch_info != null) {
            // Server flags are integers; only exactly 1 enables a feature, so 0, 2 or any other
            // value stores false.
            PrefsUtils.putBoolean(activity, "USE_VIP", update.switch_info.vip_switch == 1);
            PrefsUtils.putBoolean(activity, "USE_Recharge", update.switch_info.recharge_switch == 1);
            PrefsUtils.putBoolean(activity, "USE_unit_switch",
                    update.switch_info.unit_switch == 1);
            PrefsUtils.putBoolean(activity, "UseLoginEmail", update.system_setting.email_login_switch == 1);
        }

        //获取货币啊单位
        if (update.system_setting!=null){
            AppConfig.setCurrencyUnit(update.system_setting.currencyUnit,activity);
            AppConfig.setGoldUnit(update.system_setting.subUnit,activity);
            AppConfig.setRewardSwitch(activity,update.system_setting.novel_reward_switch);
            AppConfig.setProductTypes(activity,update.system_setting.getSite_type());
        }
        if (update.ad_status_setting != null) {
            PrefsUtils.putBoolean(activity, "USE_AD_READBUTTOM", update.ad_status_setting.getChapter_read_bottom() == 1);
            PrefsUtils.putBoolean(activity, "USE_AD_READCENDET", update.ad_status_setting.getChapter_read_end() == 1);
            // The page gap is stored as given, unlike the neighbouring flags, which become
            // booleans.
            PrefsUtils.putInt(activity, "USE_AD_READCENDET_PAGE",update.ad_status_setting.getBook_read_gap());
            PrefsUtils.putBoolean(activity, "USE_AD_READCENDET_COMIC",update.ad_status_setting.getComic_read_end() == 1);

        }
        // When protocol_list is absent, the previously stored "app_" values are kept.
        if(update.getProtocol_list()!=null){
            AppUpdate.ProtocolBean bean=update.getProtocol_list();
            PrefsUtils.putString(activity,"app_notify",bean.getNotify());
            PrefsUtils.putString(activity,"app_privacy",bean.getPrivacy());
            PrefsUtils.putString(activity,"app_logoff",bean.getLogoff());
            PrefsUtils.putString(activity,"app_user",bean.getUser());
            PrefsUtils.putString(activity,"app_vip_service",bean.getVip_service());
        }

    }

    public interface SignTextListener{
        public void onSignTextUpdate();
    }
}
