/*
 * Turns a numeric action code plus a string value into app navigation or an immediate action.
 * buildIntentWithTracking is the single dispatcher: for screen codes it fills an Intent with a
 * target class and extras and returns it for the caller to start, while other codes show toasts,
 * dialogs, payments or ads, finish the activity or open the store, and then return null or an
 * Intent with no target class. Every call first passes a 400 ms debounce that shares the static
 * lastClickTime, so a repeated call in that window returns null. The private dialog helpers and
 * receiveCardCoin are reached only from this dispatcher, and the user-info codes report back
 * through the static userInfoCallback, which must be set before those codes arrive.
 */
package com.dalsato.story.ui.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.dalsato.story.R;
import com.dalsato.story.base.DalsatoApplication;
import com.dalsato.story.event.FlagEvent;
import com.dalsato.story.event.StateEvent;
import com.dalsato.story.ads.AdsHelper;
import com.dalsato.story.model.AppUpdate;
import com.dalsato.story.model.PayBeen;
import com.dalsato.story.model.UserInfoSkipInterface;
import com.dalsato.story.network.ApiClient;
import com.dalsato.story.network.ReaderParams;
import com.dalsato.story.payment.PayHelper2;
import com.dalsato.story.ui.activity.DalsatoAboutUsActivity;
import com.dalsato.story.ui.activity.DalsatoBaseOptionActivity;
import com.dalsato.story.ui.activity.DalsatoBindPhoneActivity;
import com.dalsato.story.ui.activity.DalsatoBookInfoActivity;
import com.dalsato.story.ui.activity.DalsatoComicInfoActivity;
import com.dalsato.story.ui.activity.DalsatoFeedBackListActivity;
import com.dalsato.story.ui.activity.DalsatoFeedBackPostActivity;
import com.dalsato.story.ui.activity.DalsatoLoginActivity;
import com.dalsato.story.ui.activity.DalsatoMainActivity;
import com.dalsato.story.ui.activity.DalsatoMonthCardInfoActivity;
import com.dalsato.story.ui.activity.DalsatoRechargeActivity;
import com.dalsato.story.ui.activity.DalsatoSettingActivity;
import com.dalsato.story.ui.activity.DalsatoTaskCenterActivity;
import com.dalsato.story.ui.activity.DalsatoUserInfoActivity;
import com.dalsato.story.ui.activity.DalsatoUserOutActivity;
import com.dalsato.story.ui.activity.DalsatoVipRechargeActivity;
import com.dalsato.story.ui.activity.DalsatoWebViewActivity;
import com.dalsato.story.ui.analytics.AnalyticsTracker;
import com.dalsato.story.ui.dialog.BottomMenuDialog;
import com.dalsato.story.ui.dialog.LoadingDialogManager;
import com.dalsato.story.ui.dialog.PromoCodeDialog;
import com.dalsato.story.ui.dialog.SetCodeDialog;
import com.dalsato.story.ui.view.screcyclerview.RangeChangeListener;
import com.dalsato.story.utils.ActivityHelper;
import com.dalsato.story.utils.EmailValidator;
import com.dalsato.story.utils.ReadLogUtil;
import com.dalsato.story.utils.ResourceUtils;
import com.dalsato.story.utils.ScreenUtils;
import com.dalsato.story.utils.ThemeUtils;
import com.dalsato.story.utils.web.WebBridge;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class DeepLinkHelper {


    /**
     * Action codes matched by the switch in buildIntentWithTracking; several codes share one
     * branch through case fall-through.
     */
    public static final int TYPE_BOOK = 1;
    public static final int TYPE_COMIC = 2;
    public static final int TYPE_WEB = 3;
    public static final int TYPE_4 = 4;
    public static final int TYPE_5 = 5;
    public static final int TYPE_6 = 6;
    public static final int TYPE_7 = 7;
    public static final int TYPE_8 = 8;
    public static final int TYPE_RANKING = 9;
    public static final int TYPE_FREE = 10;
    public static final int TYPE_12 = 12;
    public static final int TYPE_15 = 15;
    public static final int TYPE_RECHARGE = 16;
    public static final int TYPE_VIP_RECHARGE = 17;
    public static final int TYPE_FEEDBACK_POST = 18;
    public static final int TYPE_SETTING = 19;
    public static final int TYPE_MONTH_CARD = 20;


    public static final int TYPE_24 = 24;
    public static final int TYPE_25 = 25;

    public static final int TYPE_26 = 26;

    public static final int TYPE_27 = 27;

    public static final int TYPE_28 = 28;

    public static final int TYPE_ABOUT_US = 29;

    public static final int TYPE_AVATAR_DIALOG = 30;
    public static final int TYPE_NAME_DIALOG = 31;
    public static final int TYPE_GENDER_DIALOG = 32;
    public static final int TYPE_BIND_PHONE = 33;
    public static final int TYPE_HANDLE_34 = 34;
    public static final int TYPE_HANDLE_35 = 35;
    public static final int TYPE_USER_OUT = 36;
    public static final int TYPE_USER_INFO = 37;
    public static final int TYPE_38 = 38;
    public static final int TYPE_FINISH_A = 39;
    public static final int TYPE_SHARE_DIALOG = 40;
    public static final int TYPE_FINISH_B = 41;
    public static final int TYPE_CARD_COIN = 42;
    public static final int TYPE_SHARE_NATIVE = 43;
    public static final int TYPE_LIB_ACTION = 44;


    public static final int TYPE_OPTION_45 = 45;
    public static final int TYPE_OPTION_46 = 46;

    public static final int TYPE_MARKET = 47;

    public static final int TYPE_RESERVED_48 = 48;
    public static final int TYPE_FEEDBACK_LIST = 49;

    public static final int TYPE_PAY_WEB = 50;
    public static final int TYPE_GOOGLE_PAY = 51;
    public static final int TYPE_PROMO_DIALOG = 52;

    public static final int TYPE_TOAST = 53;
    public static final int TYPE_PROMO_CODE = 54;
    public static final int TYPE_LOGIN = 55;
    public static final int TYPE_AD_TASK = 56;








    /**
     * No case matches 100, 101 or 166 (nor 6, 12 or 48), so these codes reach the default branch
     * and produce null.
     */
    public static final int TYPE_100 = 100;
    public static final int TYPE_101 = 101;
    public static final int TYPE_166 = 166;

    /**
     * Time in epoch milliseconds of the last call that passed the debounce. It is shared by all
     * callers, and being public it can be reset from outside.
     */
    public static long lastClickTime;
    /**
     * Receives results for codes 31, 32, 34 and 35; it is dereferenced without a null check, so it
     * must be assigned before those codes are dispatched.
     */
    public static UserInfoSkipInterface userInfoCallback;

    /**
     * Returns true when 400 ms or less have passed since the last accepted call. Only accepted
     * calls move the timestamp, so with calls at 1000, 1300 and 1600 ms, 1000 is accepted, 1300 is
     * rejected (300 ms) and 1600 is accepted (600 ms since 1000).
     */
    private static boolean isFastClick() {
        long time = System.currentTimeMillis();
        if ((time - lastClickTime) > 400) {
            lastClickTime = time;
            return false;
        }
        return true;
    }

    /**
     * 默认业务逻辑
     */
    public static Intent buildIntent(Context context, int position, String val, int productType, String title) {
        // Passes statistics as false, so opening a book or comic through this entry point logs no
        // analytics event.
        return buildIntentWithTracking(context, position, val, productType, title, false);
    }

    /**
     * 带有埋点,数据业务
     */
    public static Intent buildIntentWithTracking(Context context, int position, String val, int productType, String title, boolean statistics) {
        // Debounced calls return null before anything else happens, so callers must handle a null
        // result.
        if (isFastClick()) return null;
        // Passes the four inputs, joined by two spaces, to TipUtils.consumeMessage under a fixed
        // tag.
        TipUtils.consumeMessage("http1BannerPushSkip", position + "  " + val + "  " + productType + "  " + title);
        Intent intent = new Intent();


        switch (position) {
            case TYPE_BOOK:
                // A value that fails the numeric check leaves the id at 0, e.g. "123" gives 123
                // but "abc" gives 0.
                long bookId = 0;
                if (EmailValidator.isNumeric(val)) {
                    bookId = Long.parseLong(val);
                }
                intent.setClass(context, DalsatoBookInfoActivity.class);
                intent.putExtra("book_id", bookId);
                if (statistics) {
                    Map<String, Object> maps = new HashMap<>();
                    maps.put("book_id", bookId);
                    // The cast means context must be an Activity whenever statistics is true.
                    AnalyticsTracker.logEvent((Activity) context, "deep_link_open_book", maps);
                }
                break;
            case TYPE_COMIC:
                long comicId = 0;
                if (EmailValidator.isNumeric(val)) {
                    comicId = Long.parseLong(val);
                }
                intent.setClass(context, DalsatoComicInfoActivity.class);
                intent.putExtra("comic_id", comicId);
                if (statistics) {
                    Map<String, Object> maps = new HashMap<>();
                    maps.put("comic_id", comicId);
                    // Comic opens are logged under the same event name as book opens, told apart
                    // only by the comic_id key.
                    AnalyticsTracker.logEvent((Activity) context, "deep_link_open_book", maps);
                }
                break;
            case TYPE_WEB://web网页
                intent.setClass(context, DalsatoWebViewActivity.class);
                intent.putExtra("url", val);
                break;
            case TYPE_4://跳外部浏览器
                // Nothing needs starting afterwards, so this code returns null at once.
                WebBridge.openExternalUrl(context, val, false);
                return null;
            // Codes 7 and 5 fall through into the shared option block: 7 adds a numeric "cat" and
            // then the "tag_id", 5 adds only "tag_id". val must not be null here because isEmpty
            // is called on it.
            case TYPE_7:
                if (!val.isEmpty()) {
                    if (EmailValidator.isNumeric(val)) {
                        intent.putExtra("cat", Integer.parseInt(val));
                    }
                }
            case TYPE_5://tag
                intent.putExtra("tag_id", val);
            case TYPE_25:
            case TYPE_26:
            case TYPE_27:
            case TYPE_28:
            case TYPE_OPTION_45:
            case TYPE_OPTION_46:
                // "Extra" is true only when productType is 1. "OPTION" carries the original code,
                // so the option screen receives 5, 7, 25 and the rest as distinct values.
                intent.putExtra("Extra", productType == 1);
                intent.setClass(context, DalsatoBaseOptionActivity.class);
                intent.putExtra("OPTION", position);
                break;
            // Fall-through chain ending at code 8: 9 sets is_ranking true and is_free false, 10
            // sets is_free true, and 8 sets neither. All three open the option screen with OPTION
            // 8 and the recommend extras.
            case TYPE_RANKING:
                intent.putExtra("is_ranking", true);
            case TYPE_FREE:
                intent.putExtra("is_free", position != TYPE_RANKING);
            case TYPE_8:
                intent.setClass(context, DalsatoBaseOptionActivity.class);
                intent.putExtra("OPTION", 8);
                intent.putExtra("productType", productType);
                intent.putExtra("recommend_name", title);
                intent.putExtra("recommend_id", val);
                break;
            case TYPE_15:
                // Posts FlagEvent(true) and logs a page show; the returned Intent has no target
                // class.
                Activity activity = ActivityHelper.getActivity(context);
                EventBus.getDefault().post(new FlagEvent(true));

                Map<String, Object> maps = new HashMap<>();
                maps.put("source", "intent_goto");
                AnalyticsTracker.logEvent(activity, "welfare_page_show", maps);
                break;
            case TYPE_RECHARGE://充值
                intent.setClass(context, DalsatoRechargeActivity.class);
                Map<String, Object> rechargeMaps = new HashMap<>();
                rechargeMaps.put("source", "intent_goto");
                // The analytics call casts context, so this code needs an Activity context.
                AnalyticsTracker.logEvent((Activity) context, "recharge_page_show", rechargeMaps);
                break;
            case TYPE_VIP_RECHARGE:
                intent.setClass(context, DalsatoVipRechargeActivity.class);
                break;
            case TYPE_FEEDBACK_POST:
                intent.setClass(context, DalsatoFeedBackPostActivity.class);
                break;
            case TYPE_SETTING://设置
                intent.setClass(context, DalsatoSettingActivity.class);
                break;
            case TYPE_MONTH_CARD://月卡详情
                intent.setClass(context, DalsatoMonthCardInfoActivity.class);
                break;
            case TYPE_ABOUT_US://关于我们
                intent.setClass(context, DalsatoAboutUsActivity.class);
                break;
            case TYPE_TOAST:
                // Shows val as a toast; the method still returns an Intent with no target class.
                Toast.makeText(context, val, Toast.LENGTH_SHORT).show();
                break;
            case TYPE_PROMO_CODE:
                // The dialog needs a support FragmentManager, so any other kind of context does
                // nothing.
                if (context instanceof FragmentActivity) {
                    FragmentActivity activity1 = (FragmentActivity) context;
                    FragmentManager fm = activity1.getSupportFragmentManager();
                    final PromoCodeDialog dialog = new PromoCodeDialog(Gravity.CENTER, activity1, 0);
                    dialog.show(fm, "PromoCodeDialog");
                }

                break;
            case TYPE_LOGIN:
                // Starts the login screen directly; the returned Intent has no target class.
                context.startActivity(new Intent(context, DalsatoLoginActivity.class));
                break;
            case TYPE_PAY_WEB:
                //PayPal
                intent.setClass(context, DalsatoWebViewActivity.class);
                // Each ReaderParams pair is appended as "&key=value", e.g. val "pay?id=5" with
                // params {uid=7} becomes "pay?id=5&uid=7".
                StringBuilder urlSB = new StringBuilder(val);
                Map<String, String> paraMap = new ReaderParams(context).getParams();
                if (paraMap != null && !paraMap.isEmpty()) {
                    Set<String> set = paraMap.keySet();

                    for (String key : set) {
                        urlSB.append("&");
                        urlSB.append(key).append("=").append(paraMap.get(key));
                    }
                }

                intent.putExtra("url", urlSB.toString());
                intent.putExtra("isPay", true);
                intent.putExtra("title", "PayPal");
                intent.putExtra("pay_gateway", 2);
                break;
            case TYPE_GOOGLE_PAY:
                //google支付
                try {
                    PayBeen.ItemsBean itemsBean = new PayBeen.ItemsBean();
                    // val is a JSON object with google_id, is_sub, is_limit and price (default
                    // "0"). Malformed JSON or a context that is not a FragmentActivity throws into
                    // the empty catch, so nothing happens.
                    JSONObject jsonObject = new JSONObject(val);
                    itemsBean.google_id = jsonObject.optString("google_id");
                    itemsBean.is_sub = jsonObject.optInt("is_sub");
                    itemsBean.is_limit = jsonObject.optBoolean("is_limit");
                    itemsBean.price = jsonObject.optString("price", "0");
                    // On success, a hosting DalsatoWebViewActivity re-runs initViews to refresh
                    // its page.
                    PayHelper2 payHelper = new PayHelper2((FragmentActivity) context, 0, 0L, new PayHelper2.PaySuccessCallback() {
                        @Override
                        public void onPaySuccess() {
                            if (context instanceof DalsatoWebViewActivity) {
                                ((DalsatoWebViewActivity) context).initViews();
                            }
                        }
                    });
                    payHelper.onConnected();
                    payHelper.pay(true, itemsBean);
                } catch (Exception e) {

                }
                break;
            case TYPE_PROMO_DIALOG:
                //"1" 显示等待框,其余关闭
                if (TextUtils.equals(val, "1")) {
                    LoadingDialogManager.showWaiting((Activity) context);
                } else {
                    LoadingDialogManager.dismissCurrent();
                }
                break;
            case TYPE_SHARE_NATIVE:
                // Codes 43, 44 and 30 to 32 act directly on the host and return null; each casts
                // context, so the host must be an Activity or FragmentActivity.
                ThemeUtils.apply((Activity) context, val, title);
                return null;
            case TYPE_LIB_ACTION:
                ScreenUtils.getInstance(context).open((Activity) context, val, true);
                return null;
            case TYPE_AVATAR_DIALOG:
                showAvatarDialog((FragmentActivity) context);
                return null;
            case TYPE_NAME_DIALOG:
                showNameDialog((FragmentActivity) context, val, userInfoCallback);
                return null;
            case TYPE_GENDER_DIALOG:
                showGenderDialog((FragmentActivity) context, userInfoCallback);
                return null;
            case TYPE_BIND_PHONE:
                intent.setClass(context, DalsatoBindPhoneActivity.class);
                intent.putExtra("type", 1);
                break;
            case TYPE_HANDLE_34:
                // Codes 34 and 35 only report their own code with an empty string to the callback.
                userInfoCallback.handleOver(TYPE_HANDLE_34, "");
                return null;
            case TYPE_HANDLE_35:
                userInfoCallback.handleOver(TYPE_HANDLE_35, "");
                return null;
            case TYPE_USER_OUT:
                intent.setClass(context, DalsatoUserOutActivity.class);
                intent.putExtra("title1", title);
                // Returns early, so the title goes only in "title1" and the shared "title" extra
                // is skipped.
                return intent;
            case TYPE_FEEDBACK_LIST:
                intent.setClass(context, DalsatoFeedBackListActivity.class);
                break;
            case TYPE_CARD_COIN:
                // productType is used as the task id here, and 0 sends no request.
                receiveCardCoin((Activity) context, productType);
                break;
            case TYPE_FINISH_A:
            case TYPE_38:
            case TYPE_FINISH_B:
                // Posts StateEvent(0) and then finishes the host unless it is the main activity.
                // The main activity is never finished, and the other hosts must be Activities for
                // the cast to work.
                EventBus.getDefault().post(new StateEvent(0));
                if (context instanceof DalsatoMainActivity) {
                } else {
                    ((Activity) context).finish();
                }
                return null;
            case TYPE_24:
            case TYPE_SHARE_DIALOG:
                Activity activity2 = (Activity) context;
                // Codes 24 and 40 both show the ReadLogUtil view with the "intent_goto" source and
                // log the same event.
                new ReadLogUtil(activity2, "intent_goto").show();
                Map<String, Object> maps2 = new HashMap<>();
                maps2.put("source", "intent_goto");
                AnalyticsTracker.logEvent(activity2, "share_dialog_show", maps2);
                return null;
            case TYPE_MARKET:
                Uri uri;
                try {
                    // Builds a store URI from the app's own package name. FLAG_ACTIVITY_NEW_TASK
                    // lets a non-Activity context start it, and a failure such as a missing store
                    // app is caught and printed.
                    uri = Uri.parse("market://details?id=" + DalsatoApplication.instance.getPackageName());
                    Intent market = new Intent(Intent.ACTION_VIEW, uri);
                    market.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(market);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            case TYPE_USER_INFO:
                intent.setClass(context, DalsatoUserInfoActivity.class);
                break;
            case TYPE_AD_TASK:
                int count = 0;
                int type = 0;
                try {
                    // Reads ad_task_time and ad_watch_type, which default to 0 when absent.
                    // Malformed JSON is caught and also leaves both at 0.
                    JSONObject object = new JSONObject(val);
                    count = object.optInt("ad_task_time");
                    type = object.optInt("ad_watch_type");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (context instanceof Activity) {
                    AdsHelper.showInterstitialAd((Activity) context, count, type);
                }
                break;
            default:
                return null;
        }

        // Runs for every branch that breaks out of the switch, attaching a non-null title as
        // "title" even to Intents without a target class.
        if (title != null && intent != null) {
            intent.putExtra("title", title);
        }
        return intent;
    }

    /**
     * Sends task_id to "/task/receive-card-coin" and refreshes the host afterwards. On success it
     * shows the response message, then reloads the task center or restores and resyncs the main
     * activity. On error it shows the error and does the same refresh, except that it does not
     * call syncSelectedItem.
     */
    private static void receiveCardCoin(final Activity activity, int task_id) {
        if (task_id == 0) return;
        ReaderParams params = new ReaderParams(activity);
        params.put("task_id", task_id);
        ApiClient.getInstance().sendRequest(activity, "/task/receive-card-coin", params.build(), new ApiClient.ResponseCallback() {
            @Override
            public void onResponse(String json) {
                // The response is parsed as AppUpdate.VersionUpdateBean only to read its message.
                AppUpdate.VersionUpdateBean result = ApiClient.getGson().fromJson(json, AppUpdate.VersionUpdateBean.class);
                TipUtils.showSuccessTip(activity, result.getMsg());
                if (activity instanceof DalsatoTaskCenterActivity) {
                    ((DalsatoTaskCenterActivity) activity).loadData();
                } else if (activity instanceof DalsatoMainActivity) {
                    ((DalsatoMainActivity) activity).restoreOnTimeout();
                    ((DalsatoMainActivity) activity).syncSelectedItem();
                }
            }

            @Override
            public void onErrorResponse(String msg) {
                TipUtils.showErrorTip(activity, msg);
                if (activity instanceof DalsatoTaskCenterActivity) {
                    ((DalsatoTaskCenterActivity) activity).loadData();
                } else if (activity instanceof DalsatoMainActivity) {
                    ((DalsatoMainActivity) activity).restoreOnTimeout();
                }
            }
        });

    }

    /**
     * Offers the boy and girl options, in that order, and reports 2 - itemCount, where itemCount
     * carries the chosen index: the first entry (0) sends "2" and the second (1) sends "1".
     */
    private static void showGenderDialog(FragmentActivity activity, final UserInfoSkipInterface callback) {
        BottomMenuDialog menuDialog = new BottomMenuDialog();
        String[] gener_arry = new String[]{ResourceUtils.getString(activity, R.string.UserInfoActivity_boy), ResourceUtils.getString(activity, R.string.UserInfoActivity_gril)};
        menuDialog.show(activity, gener_arry, new RangeChangeListener() {
            @Override
            public void onRangeInserted(int positionStart, int itemCount, Object o) {
                callback.handleOver(TYPE_GENDER_DIALOG, 2 - itemCount + "");

            }

            @Override
            public void onRangeRemoved(int positionStart, int itemCount, Object o) {

            }
        });
    }

    /**
     * An empty old name is replaced by a placeholder string. Input must pass three checks in order
     * (non-empty, 2 to 12 characters, different from the old name) before the dialog closes and
     * the callback gets code 31 with the new name.
     */
    private static void showNameDialog(FragmentActivity activity, String oldName, final UserInfoSkipInterface callback) {
        if (TextUtils.isEmpty(oldName))
            oldName = ResourceUtils.getString(activity, R.string.UserInfoActivity_edit_name);
        final SetCodeDialog dialog = new SetCodeDialog(activity, ResourceUtils.getString(activity, R.string.UserInfoActivity_update_name), oldName);
        dialog.show(activity.getSupportFragmentManager(), "SetCodeDialog");
        // The anonymous listener needs an effectively final copy because oldName may be reassigned
        // above.
        final String finalOldName = oldName;
        dialog.setListener(new SetCodeDialog.ConfirmListener() {
            @Override
            public void onConfirm(String name) {
                if (TextUtils.isEmpty(name)) {
                    TipUtils.showErrorTip(activity, ResourceUtils.getString(activity, R.string.UserInfoActivity_namenonull));
                    return;
                }

                if (name.length() < 2 || name.length() > 12) {
                    TipUtils.showErrorTip(activity, ResourceUtils.getString(activity, R.string.UserInfoActivity_namesize));
                    return;
                }

                // Compares the field's text with the old name, or with the placeholder when none
                // was given, so unchanged input is rejected.
                String editTex = dialog.getEditCode().getText().toString();
                if (editTex.equals(finalOldName)) {
                    TipUtils.showErrorTip(activity, ResourceUtils.getString(activity, R.string.UserInfoActivity_not_change));
                    return;
                }

                // dismissAllowingStateLoss avoids the exception a normal dismiss throws once the
                // activity state has been saved.
                dialog.dismissAllowingStateLoss();
                callback.handleOver(TYPE_NAME_DIALOG, name);
            }
        });
    }

    /**
     * itemCount carries the chosen index: 0 opens the camera with request code 1078 and 1 opens
     * the gallery with 1077, so the two results can be told apart.
     */
    private static void showAvatarDialog(final FragmentActivity activity) {
        BottomMenuDialog menuDialog = new BottomMenuDialog();
        String[] avatar_arry = new String[]{ResourceUtils.getString(activity, R.string.MineUserInfo_PaiZhao), ResourceUtils.getString(activity, R.string.MineUserInfoXiangCe)};
        menuDialog.show(activity, avatar_arry, new RangeChangeListener<Object>() {
            @Override
            public void onRangeInserted(int positionStart, int itemCount, Object o) {
                if (itemCount == 0) {
                    ImagePickerUtils.openCamera(activity, 1078);
                } else if (itemCount == 1) {
                    ImagePickerUtils.openGallery(activity, 1077);
                }
            }

            @Override
            public void onRangeRemoved(int positionStart, int itemCount, Object o) {

            }
        });
    }
}
