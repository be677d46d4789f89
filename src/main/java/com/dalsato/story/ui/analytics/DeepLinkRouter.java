/*
 * Routes navigation from install attribution, push notifications and parsed deep links.
 * OpenInstall install or wake-up data is read as JSON, and an invite_code triggers a one-time
 * /book/init-data request. The book or comic it returns becomes DeepLinkParser's LinkBean and is
 * routed when the app is in the foreground and not on ReadActivity. Push extras are converted to
 * JSON, logged as a click event and handed to PushSkipManager. routeLink turns a LinkBean into a
 * detail page or a reader; book reading loads the chapter list before the reader launches.
 */
package com.dalsato.story.ui.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.fm.openinstall.model.AppData;
import com.dalsato.story.base.DalsatoApplication;
import com.dalsato.story.model.Book;
import com.dalsato.story.model.Comic;
import com.dalsato.story.model.PublicIntent;
import com.dalsato.story.network.ApiClient;
import com.dalsato.story.network.ReaderParams;
import com.dalsato.story.ui.activity.DalsatoBookInfoActivity;
import com.dalsato.story.ui.activity.DalsatoComicInfoActivity;
import com.dalsato.story.ui.activity.DalsatoComicLookActivity;
import com.dalsato.story.ui.dialog.LoadingDialogManager;
import com.dalsato.story.ui.push.PushSkipManager;
import com.dalsato.story.ui.read.manager.ReaderLauncher;
import com.dalsato.story.ui.read.activity.ReadActivity;
import com.dalsato.story.utils.BookDbHelper;
import com.dalsato.story.utils.PrefsUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeepLinkRouter
{
    /**
     * Starts all three link sources in one call. DeepLinkManager.init also begins the deferred
     * link fetch.
     */
    public static void init(Application application)
    {
        DeepLinkManager.init(application);
        AppsFlyerUtils.init(application);
        com.fm.openinstall.OpenInstall.init(application);
    }


    /**
     * 应用被拉起时从 intent 获取渠道数据
     */
    public static void handleInstallIntent(Intent intent, Activity activity)
    {
        // Only non-empty channel data is processed; an empty payload leads to no action.
        com.fm.openinstall.OpenInstall.getWakeUp(intent, new com.fm.openinstall.listener.AppWakeUpAdapter()
        {
            @Override
            public void onWakeUp(AppData data)
            {
                if (!TextUtils.isEmpty(data.getData()))
                {
                    // 已被渠道拉起
                    saveInviteCode(data, activity); //如果有邀请码则获取要打开的书籍
                }
            }
        });
    }


    /**
     * @param b true 直接获取渠道参数, false 从启动 intent 获取
     */
    public static void checkInstall(final Activity activity, boolean b)
    {
        // true asks the SDK for install parameters directly; false reads wake-up data from the
        // activity's launch intent.
        if (b)
        {
            com.fm.openinstall.OpenInstall.getInstall(new com.fm.openinstall.listener.AppInstallAdapter()
            {
                @Override
                public void onInstall(AppData data)
                {
                    if (!TextUtils.isEmpty(data.getData()))
                    {
                        saveInviteCode(data, activity);
                    }
                }
            });
        } else
        {
            handleInstallIntent(activity.getIntent(), activity);
        }
    }


    /**
     * The payload must parse as a JSON object; a parse failure is caught and only printed. Without
     * invite_code, nothing is stored or fetched.
     */
    private static void saveInviteCode(AppData data, Activity activity)
    {
        try {
            JSONObject object = new JSONObject(data.getData());
            if (object.has("invite_code"))
            {
                PrefsUtils.putString(activity, "invite_code", object.getString("invite_code"));
                //展示书籍逻辑
                fetchOpenInstallBook(activity);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * The openInstallBook flag defaults to true and is set to false before the request is sent. So
     * the book is requested at most once while that preference persists, even if the request
     * fails.
     */
    public static void fetchOpenInstallBook(Activity activity) {
        boolean openInstallBook = PrefsUtils.getBoolean(activity, "openInstallBook", true);
        if (openInstallBook) {
            PrefsUtils.putBoolean(activity, "openInstallBook", false);
            ReaderParams params = new ReaderParams(activity);
            ApiClient.getInstance().sendRequest(activity, "/book/init-data", params.build(), new ApiClient.ResponseCallback()
            {
                @Override
                public void onResponse(String response)
                {
                    try
                    {
                        JSONObject object = new JSONObject(response);
                        // Type 1 reads the book object, and any other type reads comic. A missing
                        // key or malformed response throws, and the empty catch below leaves
                        // nothing routed.
                        int type = object.getInt("type");
                        if (type == 1) {
                            JSONObject json = object.getJSONObject("book");
                            DeepLinkParser.getInstance().storeLinkFromResponse(type, json.getString("book_id"), json.getString("chapter_id"), json.getString("display_order"));
                        } else {
                            JSONObject json = object.getJSONObject("comic");
                            DeepLinkParser.getInstance().storeLinkFromResponse(type, json.getString("comic_id"), json.getString("chapter_id"), json.getString("display_order"));

                        }

                        // This is the same gate as in DeepLinkManager.openTargetUrl. Routing is
                        // skipped in the background, with no link, or over the reader, but the
                        // stored LinkBean stays in the parser.
                        if (!DalsatoApplication.instance.isForeground() || DeepLinkParser.getInstance().getLinkBean() == null ||
                                DalsatoApplication.instance.getCurrentActivity() instanceof ReadActivity) {
                            return;
                        }
                        DeepLinkRouter.routeLink(DalsatoApplication.instance.getCurrentActivity(), DeepLinkParser.getInstance().getLinkBean());
                    } catch (Exception e)
                    {
                        //空 啥也不输出
                    }
                }

                @Override
                public void onErrorResponse(String message)
                {
                }
            });

        }
    }

    /**
     * 推送数据跳转
     */
    public static void handlePushIntent(Intent intent, View btnEnteringBook) {
        handlePushExtras(intent, btnEnteringBook, null, false);
    }

    /**
     * 上报推送点击并处理推送数据跳转
     */
    public static void handlePushExtras(Intent intent, View btnEnteringBook, Activity activity, boolean isCsSkip) {
        // Nothing happens for a null intent or one without extras.
        if (intent == null || intent.getExtras() == null || intent.getExtras().isEmpty()) {
            return;
        }
        try {
            Bundle bundle  = intent.getExtras();
            //推送参数转为 json
            JSONObject json = new JSONObject();
            // A conversion failure is swallowed, and any keys already copied are kept, so the
            // click is still logged with partial data.
            try
            {
                bundleToJson(bundle, json);
            } catch (Exception e)
            {
            }
            // skip_type and skip_content are always sent, as empty strings when absent. The two
            // message ids are added only when they are non-empty.
            HashMap<String, Object> param = new HashMap<>();
            param.put("skip_type", json.optString("skip_type",""));
            param.put("skip_content", json.optString("skip_content",""));

            String message_id = json.optString("message_id", "");
            String google_message_id = json.optString("google.message_id", "");
            if (!TextUtils.isEmpty(message_id)) {
                param.put("message_id", message_id);
            }
            if (!TextUtils.isEmpty(google_message_id)) {
                param.put("google_message_id", google_message_id);
            }
            AnalyticsTracker.logEvent(activity, "push_message_click", param);
            // The single push object is wrapped in an array so that dispatchPushIntents can handle
            // it.
            JSONArray array = new JSONArray();
            array.put(json);
            dispatchPushIntents(array, btnEnteringBook, isCsSkip, activity);
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }


    /**
     * Copies String, Integer, Long, Float, Double, Boolean and nested Bundle values, recursing
     * into a child object for each nested bundle. Values of any other type are skipped without
     * notice.
     */
    public static void bundleToJson(Bundle bundle, JSONObject json) throws Exception {
        if (bundle == null) {
            return ;
        }
        Set<String> keys = bundle.keySet();
        if (keys == null) {
            return ;
        }
        for (String key : keys) {
            Object object = bundle.get(key);
            if (object instanceof String) {
                json.put(key, (String) object);
            } else if (object instanceof Integer) {
                json.put(key, (Integer) object);
            } else if (object instanceof Long) {
                json.put(key, (Long) object);
            } else if (object instanceof Float) {
                json.put(key, (Float) object);
            } else if (object instanceof Double) {
                json.put(key, (Double) object);
            } else if (object instanceof Boolean) {
                json.put(key, (Boolean) object);
            } else if (object instanceof Bundle) {
                JSONObject child = new JSONObject();
                bundleToJson((Bundle)object, child);
                json.put(key, child);
            }
        }
    }

    /**
     * Each entry is deserialized with Gson into a PublicIntent and stored in PushSkipManager,
     * replacing the previous one. The skip runs immediately only when isCsSkip is true. The first
     * entry with non-empty skip_content disables the button, if one is given, and stops the loop.
     */
    private static void dispatchPushIntents( JSONArray array, View btn, boolean isCsSkip, Activity activity) throws JSONException
    {
        for (int i = 0; i < array.length(); i++) {
            PublicIntent intent = ApiClient.getGson().fromJson(array.getString(i), PublicIntent.class);
            PushSkipManager.getInstance().setPublicIntent(intent);
            if (isCsSkip) {
                PushSkipManager.getInstance().performSkip(activity);
            }
            if (!TextUtils.isEmpty(intent.skip_content)) {
                if (btn != null) {
                    btn.setEnabled(false);
                }
                break;
            }
        }

    }


    /**
     * 跳转链接
     */
    public static void routeLink(Activity activity, DeepLinkParser.LinkBean linkBean)
    {
        // Each case returns early when its needed id is 0, the value parseId gives for a missing
        // or invalid id. Type 0, or any other unmatched type, does nothing.
        Intent intent = new Intent();
        Comic comic;
        switch (linkBean.type)
        {
            case 1:
                if (linkBean.bookId == 0)
                    return;
                intent.setClass(activity, DalsatoBookInfoActivity.class);
                intent.putExtra("book_id", linkBean.bookId);
                activity.startActivity(intent);
                break;
            case 2:
                if (linkBean.bookId == 0 || linkBean.chapterId == 0)
                    return;
                openBookLink(activity, linkBean);
                break;
            case 3:
                if (linkBean.comicId == 0)
                    return;
                intent.setClass(activity, DalsatoComicInfoActivity.class);
                intent.putExtra("comic_id", linkBean.comicId);
                activity.startActivity(intent);
                break;
            case 4:
                if (linkBean.comicId == 0)
                    return;
                // For comics, a local record is created and saved when none exists. An existing
                // record gets its chapter and display order updated on the object passed to the
                // viewer.
                comic = BookDbHelper.getComicById(linkBean.comicId);
                if (comic == null)
                {
                    comic = new Comic();
                    comic.setComic_id(linkBean.comicId);
                    comic.setCurrent_chapter_id(linkBean.chapterId);
                    comic.setCurrent_display_order(linkBean.displayOrder);
                    BookDbHelper.save(comic, Comic.class);
                } else
                {
                    comic.setCurrent_chapter_id(linkBean.chapterId);
                    comic.setCurrent_display_order(linkBean.displayOrder);
                }
                Intent comicIntent = new Intent(activity, DalsatoComicLookActivity.class);
                comicIntent.putExtra("baseComic", comic);
                activity.startActivity(comicIntent);
                break;
        }
    }


    /**
     * 打开小说阅读
     */
    public static void openBookLink(final Activity activity, DeepLinkParser.LinkBean linkBean)
    {
        // A book missing from the local database is built with only its id. The chapter is
        // overridden only when non-zero, so a zero keeps the stored current chapter.
        Book book = BookDbHelper.getBook(linkBean.bookId);
        if (book == null)
        {
            book = new Book();
            book.book_id = linkBean.bookId;
        }
        if (linkBean.chapterId != 0)
            book.setCurrent_chapter_id(linkBean.chapterId);
        // The waiting dialog shown here is closed in openReader when the chapter list is null or
        // empty.
        LoadingDialogManager.showWaiting(activity);
        openBookChapters(activity, book);
    }


    public static void openBookChapters(Activity act, Book book)
    {
        // The chapter list for current_chapter_id is delivered to a callback, which passes it to
        // openReader.
        book.getOpenBookChapterList(act, book.current_chapter_id, list -> openReader(act, book, list));
    }


    private static void openReader(Activity act, Book book, List chapterList)
    {
        // A null or empty list means there is nothing to read, so only the waiting dialog is
        // closed; otherwise ReaderLauncher opens the reader.
        if (chapterList != null && !chapterList.isEmpty())
        {
            ReaderLauncher.getInstance().launch(act, book, chapterList, false);
        } else
        {
            LoadingDialogManager.dismissCurrent();
        }
    }
}
