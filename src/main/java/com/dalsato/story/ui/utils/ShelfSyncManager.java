/*
 * Keeps the user's bookshelf of novels and comics in step between the local database and the
 * server. A singleton drives the interactive flow: startShelfSync shows a backup dialog, and the
 * dialog's answer sets the static syncState, pulls the server collection through fetchCollections
 * and merges it into local records with mergeBooks, mergeComics, updateBook and updateComic. The
 * static helpers upload local collections: syncShelf gathers collected items, addListToShelf joins
 * their ids and addToShelf posts them, with ResultCallback codes -1, 1, 2 and 100 reporting each
 * stage. isSyncAllowed and isSyncDue let callers decide when to start.
 */
package com.dalsato.story.ui.utils;

import android.app.Activity;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import com.dalsato.story.R;
import com.dalsato.story.base.DalsatoApplication;
import com.dalsato.story.event.ProgressEvent;
import com.dalsato.story.event.TimedEvent;
import com.dalsato.story.model.Book;
import com.dalsato.story.model.Comic;
import com.dalsato.story.model.ShelfCollectBean;
import com.dalsato.story.network.ApiClient;
import com.dalsato.story.network.HttpCallback;
import com.dalsato.story.network.NetworkClient;
import com.dalsato.story.network.ReaderParams;
import com.dalsato.story.settings.AppConfig;
import com.dalsato.story.ui.activity.DalsatoMainActivity;
import com.dalsato.story.ui.dialog.ShelfBackupDialogFragment;
import com.dalsato.story.utils.BookDbHelper;
import com.dalsato.story.utils.LoginUtils;
import com.dalsato.story.utils.NetworkUtils;
import com.dalsato.story.utils.PrefsUtils;
import com.dalsato.story.utils.ResourceUtils;
import com.dalsato.story.utils.ThemeUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.json.JSONObject;

public class ShelfSyncManager
{
    /**
     * 同步状态：0:空闲 1:保留本地书架同步 2:以服务器书架为准同步
     */
    public static int syncState;
    /**
     * The dialog is built once per activity and reused; it and dialogActivity are cleared together
     * when that activity is destroyed.
     */
    private ShelfBackupDialogFragment backupDialog;
    private FragmentActivity dialogActivity;
    /**
     * Lists handed in through setBooks and setComics; resetSyncState empties them in place rather
     * than dropping the reference.
     */
    private List<Book> books;
    private List<Comic> comics;

    private static ShelfSyncManager instance;

    public static ShelfSyncManager getInstance()
    {
        if (instance == null)
        {
            synchronized (ShelfSyncManager.class)
            {
                // The second null check inside the lock stops two threads that both saw null from
                // each creating an instance.
                if (instance == null)
                {
                    instance = new ShelfSyncManager();
                }
            }
        }
        return instance;
    }

    /**
     * Does nothing while syncState is not 0. The dialog and its callback are created again whenever
     * the activity changes; later calls from the same activity just show the same dialog again.
     */
    public void startShelfSync(FragmentActivity activity)
    {
        // A non-zero state means a dialog answer is being processed, so further requests are
        // ignored until the state returns to 0.
        if (syncState != 0)
        {
            return;
        }

        // Rebuilding when the activity changes keeps the dialog and its callback tied to the
        // activity whose fragment manager shows it.
        if (backupDialog == null || dialogActivity != activity)
        {
            dialogActivity = activity;
            // Each rebuild adds its own observer; the dialogActivity check makes an older
            // activity's destroy event leave a newer activity's dialog in place.
            activity.getLifecycle().addObserver((LifecycleEventObserver) (source, event) ->
            {
                if (event == Lifecycle.Event.ON_DESTROY && dialogActivity == activity)
                {
                    backupDialog = null;
                    dialogActivity = null;
                }
            });
            backupDialog = new ShelfBackupDialogFragment(activity, 2, new ShelfBackupDialogFragment.BackupCallback()
            {
                @Override
                public void onResult(boolean success, boolean isLocal)
                {
                    // A successful answer records which side wins: 1 keeps the local shelf, 2
                    // takes the server shelf. isLocal is also passed on, so when true the merge
                    // does not un-collect local-only items.
                    if (success)
                    {
                        if (isLocal)
                        {
                            syncState = 1;
                        }
                        else
                        {
                            syncState = 2;
                        }

                        // fetchCollections reports 100 or -1; postResult then shows the tip, posts
                        // a ProgressEvent and resets the state.
                        fetchCollections(activity, isLocal, result -> postResult(activity, result));
                    }
                    else
                    {
                        // On a failed answer the sync time is stamped anyway, so isSyncDue stays
                        // false for the next 24 hours, and listeners receive the idle state 0.
                        syncState = 0;
                        PrefsUtils.putLong(activity, "shelf_synchronization_time", System.currentTimeMillis());
                        org.greenrobot.eventbus.EventBus.getDefault().post(new ProgressEvent(syncState));
                    }
                }

                private void postResult(FragmentActivity activity, int result)
                {
                    // runOnUiThread lets the tip be shown whatever thread delivers the fetch
                    // result.
                    activity.runOnUiThread(() -> showResultTip(result, activity));
                    org.greenrobot.eventbus.EventBus.getDefault().post(new ProgressEvent(true));
                    // Returning the state to 0 reopens startShelfSync, and the held lists are
                    // emptied.
                    resetSyncState();
                }

                private static void showResultTip(int result, FragmentActivity activity)
                {
                    // Only 100 counts as success; a -1 from any stage shows the failure tip.
                    if (result == 100)
                    {
                        TipUtils.showSuccessTip(activity, ResourceUtils.getString(activity, R.string.BackupActivity_synchronization_success));
                    }
                    else
                    {
                        TipUtils.showErrorTip(activity, ResourceUtils.getString(activity, R.string.BackupActivity_synchronization_fail));
                    }
                }
            });
        }

        showBackupDialog(activity);
    }

    public void showBackupDialog(FragmentActivity activity)
    {
        // There is nothing to show until startShelfSync has built a dialog.
        if (backupDialog == null)
        {
            return;
        }

        try
        {
            if (!backupDialog.isVisible())
            {
                // Removing the fragment first keeps show from failing when this same instance is
                // still attached from an earlier display; commitAllowingStateLoss lets the removal
                // run even after state has been saved.
                activity.getSupportFragmentManager().beginTransaction().remove(backupDialog).commitAllowingStateLoss();
                backupDialog.show(activity.getSupportFragmentManager(), "ShelfBackupDialogFragment");
                // The state goes back to 0 as soon as the dialog is shown, and any Exception from
                // the transaction or show is swallowed.
                resetSyncState();
            }
        }
        catch (Exception ignored)
        {
        }
    }

    public void setBooks(List<Book> books)
    {
        // The previous list is emptied in place, so a list a caller still holds from an earlier
        // setBooks becomes empty; passing the list already stored leaves it empty.
        clearBooks();
        this.books = books;
    }

    public List<Book> getBooks()
    {
        // Returns the stored list itself, not a copy; when none is set, a fresh empty list is
        // returned without being stored.
        return books == null ? new ArrayList<>() : books;
    }

    public void clearBooks()
    {
        if (books != null)
        {
            books.clear();
        }
    }

    public void setComics(List<Comic> comics)
    {
        clearComics();
        // Same rule as setBooks: the earlier comics list is cleared in place before being
        // replaced.
        this.comics = comics;
    }

    public List<Comic> getComics()
    {
        return comics == null ? new ArrayList<>() : comics;
    }

    public void clearComics()
    {
        if (comics != null)
        {
            comics.clear();
        }
    }

    private void resetSyncState()
    {
        syncState = 0;
        clearBooks();
        clearComics();
    }

    /**
     * 是否允许同步
     */
    public static boolean isSyncAllowed(Activity activity)
    {
        // All three must hold: the first main tab is selected, the app is in the foreground, and
        // ThemeUtils reports DalsatoMainActivity on top.
        return MainTabController.currentPosition == 0 &&
                DalsatoApplication.instance.isForeground() &&
                ThemeUtils.isActivityOnTop(activity, DalsatoMainActivity.class.getName());
    }

    /**
     * 是否需要同步 true=需要同步 false=不需要同步
     * <p>
     * 距离上次同步时间超过24小时需要同步
     */
    public static boolean isSyncDue(Activity activity)
    {
        // 0 is the default when the key has never been written, meaning no sync has been stamped
        // yet.
        long syncTime = PrefsUtils.getLong(activity, "shelf_synchronization_time", 0L);

        // 未同步过
        if (syncTime == 0)
        {
            return true;
        }

        // 24*60*60*1000 = 86,400,000 ms fits in an int; stamped at T, the check is false at
        // T+86,399,999 and true from T+86,400,000.
        return System.currentTimeMillis() - syncTime >= 24 * 60 * 60 * 1000;
    }

    /**
     * 加入书籍到书架
     *
     * @param productType 类型 1:小说 2:漫画
     * @param id          书籍或漫画ID，多个时以逗号分隔
     * @param isLocal     为true时 is_cover=0，否则 is_cover=1
     * @param isAutoAdd   是否是自动添加:autoAdd=1时不发送EventBus刷新UI
     * @param callback    回调
     */
    public static void addToShelf(Activity activity, int productType, String id, boolean isLocal, boolean isAutoAdd, ResultCallback callback)
    {
        // An empty id, a logged-out user or no network reports -1 at once without sending a
        // request.
        if (TextUtils.isEmpty(id) || !LoginUtils.isLoggedIn(activity) || !NetworkUtils.isNetworkAvailable(activity))
        {
            if (callback != null)
            {
                callback.onResult(-1);
            }
            return;
        }

        String url = "";
        ReaderParams params = new ReaderParams(activity);
        // Only types 1 and 2 set an id parameter and a path; the id may be a comma-joined list as
        // built by addListToShelf.
        switch (productType)
        {
            case 1:
                params.put("book_id", id);
                url = "/user/collect-add";
                break;
            case 2:
                params.put("comic_id", id);
                url = "/fav/add";
                break;
        }
        // auto_add and is_cover are sent for both types; isLocal true maps to is_cover 0.
        params.put("auto_add", isAutoAdd ? 1 : 0);
        params.put("is_cover", isLocal ? 0 : 1);

        // 往服务器加入收藏的列表
        NetworkClient.getInstance(activity).postJson(url, params.build(), new HttpCallback()
        {
            @Override
            public void onFailure(Request call, Exception ex)
            {
                TipUtils.consumeMessage("http2", "add书架失败---productType" + productType);
                if (callback != null)
                {
                    callback.onResult(-1);
                }
            }

            @Override
            public void onResponse(String result)
            {
                try
                {
                    // Code 0 reports productType (1 or 2) to the callback; any other code or a
                    // parse failure reports -1, and a body without a code field reports nothing.
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.has("code"))
                    {
                        int code = jsonObject.getInt("code");
                        if (code == 0)
                        {
                            TipUtils.consumeMessage("http2", "add书架成功---productType" + productType);
                            if (callback != null)
                            {
                                callback.onResult(productType);
                            }

                            // Only manual adds post a TimedEvent, whose id comes from parsing the
                            // id string as one long.
                            if (!isAutoAdd)
                            {
                                org.greenrobot.eventbus.EventBus.getDefault().post(new TimedEvent(productType, Long.parseLong(id)));
                            }
                        }
                        else
                        {
                            if (callback != null)
                            {
                                callback.onResult(-1);
                            }
                        }
                    }
                }
                catch (Throwable ignored)
                {
                    if (callback != null)
                    {
                        callback.onResult(-1);
                    }
                }
            }
        });
    }

    /**
     * 添加多本书籍到书架
     */
    public static void addListToShelf(Activity activity, int productType, List<Object> books, boolean isLocal, ResultCallback callback)
    {
        // A null or empty list fails with -1 before any login check.
        if (books == null || books.isEmpty())
        {
            if (callback != null)
            {
                callback.onResult(-1);
            }
            return;
        }

        if (!LoginUtils.isLoggedIn(activity))
        {
            // The caller's list is emptied on this path too, as on the success path below.
            books.clear();

            if (callback != null)
            {
                callback.onResult(-1);
            }
            return;
        }

        // Every id is prefixed with a comma, so for ids 3, 8 and 12 the builder holds ",3,8,12"
        // and substring(1) yields "3,8,12".
        StringBuilder idsBuilder = new StringBuilder();
        switch (productType)
        {
            case 1:
                // Items are cast by productType, so the list must hold Book objects for type 1 and
                // Comic objects for type 2, or a ClassCastException follows.
                for (Object item : books)
                {
                    idsBuilder.append(",").append(((Book) item).book_id);
                }
                break;
            case 2:
                for (Object item : books)
                {
                    idsBuilder.append(",").append(((Comic) item).comic_id);
                }
                break;
        }
        // The list can be cleared before the request because the ids already live in the builder.
        books.clear();

        // Batch adds go as auto adds, so addToShelf posts no TimedEvent for them.
        addToShelf(activity, productType, idsBuilder.substring(1), isLocal, true, callback);
    }

    /**
     * 将本地书架上传到服务器
     *
     * @param isSyncLocal 传给 addToShelf 的 isLocal
     */
    public static void syncShelf(Activity activity, boolean isSyncLocal, ResultCallback callback)
    {
        // A missing, finishing or destroyed activity, no network or a logged-out user fails the
        // whole sync with -1.
        if (activity == null || activity.isFinishing() || activity.isDestroyed() || !NetworkUtils.isNetworkAvailable(activity) || !LoginUtils.isLoggedIn(activity))
        {
            if (callback != null)
            {
                callback.onResult(-1);
            }
            return;
        }

        // Index 0 tracks novels and index 1 comics; these locals hide the static field of the same
        // name. Each half marks itself done, and notifyIfAllDone reports only once both halves are
        // done.
        boolean[] syncState = new boolean[2]; // 所有书籍列表同步结束
        boolean[] syncResult = new boolean[2]; // 所有书籍列表同步成功

        // 同步小说
        if (AppConfig.getProductTypes(activity).contains(1))
        {
            // Copying keeps addListToShelf's clear from emptying the list BookDbHelper returned.
            List<Object> localBooks = new ArrayList<>(BookDbHelper.getCollectedBooks());
            if (!localBooks.isEmpty())
            {
                addListToShelf(activity, 1, localBooks, isSyncLocal, new ResultCallback()
                {
                    @Override
                    public void onResult(int result)
                    {
                        syncState[0] = true;

                        // addToShelf reports the product type on success, so 1 here (and 2 for
                        // comics) means the upload worked.
                        if (result == 1)
                        {
                            syncResult[0] = true;
                        }

                        notifyIfAllDone(syncState, syncResult, callback);
                    }
                });
            }
            else
            {
                // No collected novels means nothing to upload, which counts as a finished,
                // successful half.
                syncState[0] = true;
                syncResult[0] = true;
                notifyIfAllDone(syncState, syncResult, callback);
            }
        }
        else
        {
            // When the app config does not include novels, that half counts as done and
            // successful.
            syncState[0] = true;
            syncResult[0] = true;
            notifyIfAllDone(syncState, syncResult, callback);
        }

        // 同步漫画
        if (AppConfig.getProductTypes(activity).contains(2))
        {
            List<Object> localComics = new ArrayList<>(BookDbHelper.getCollectedComics());
            if (!localComics.isEmpty())
            {
                addListToShelf(activity, 2, localComics, isSyncLocal, new ResultCallback()
                {
                    @Override
                    public void onResult(int result)
                    {
                        syncState[1] = true;

                        if (result == 2)
                        {
                            syncResult[1] = true;
                        }

                        notifyIfAllDone(syncState, syncResult, callback);
                    }
                });
            }
            else
            {
                syncState[1] = true;
                syncResult[1] = true;
                notifyIfAllDone(syncState, syncResult, callback);
            }
        }
        else
        {
            syncState[1] = true;
            syncResult[1] = true;
            notifyIfAllDone(syncState, syncResult, callback);
        }
    }

    private static void notifyIfAllDone(boolean[] syncState, boolean[] syncResult, ResultCallback callback)
    {
        // Called after each half finishes. With novels pending and comics done, the first call
        // passes and the call from the novels callback delivers the result. Novels 1 with comics
        // -1 gives -1; both succeeding or skipped gives 100.
        if (syncState[0] && syncState[1])
        {
            if (syncResult[0] && syncResult[1])
            {
                if (callback != null)
                {
                    callback.onResult(100);
                }
            }
            else
            {
                if (callback != null)
                {
                    callback.onResult(-1);
                }
            }
        }
    }

    /**
     * 从网络端获取用户收藏列表并处理合并逻辑
     */
    public static void fetchShelfCollections(Activity activity, boolean isLocal, ResultCallback callback)
    {
        if (activity == null || activity.isFinishing() || activity.isDestroyed() || !NetworkUtils.isNetworkAvailable(activity) || !LoginUtils.isLoggedIn(activity))
        {
            notifyResult(callback, -1);
            return;
        }

        // The inner callback only forwards the result through notifyResult, which ignores a null
        // callback.
        fetchCollections(activity, isLocal, new ResultCallback()
        {
            @Override
            public void onResult(int result)
            {
                notifyResult(callback, result);
            }
        });
    }

    private static void notifyResult(ResultCallback callback, int result)
    {
        if (callback != null)
        {
            callback.onResult(result);
        }
    }

    private static void fetchCollections(Activity activity, boolean isLocal, ResultCallback callback)
    {
        ReaderParams params = new ReaderParams(activity);

        // An empty body, a null parsed bean or an error response each report -1.
        ApiClient.getInstance().sendRequest(activity, "/user/all-collect", params.build(), new ApiClient.ResponseCallback()
        {
            @Override
            public void onResponse(String result)
            {
                if (TextUtils.isEmpty(result))
                {
                    if (callback != null)
                    {
                        callback.onResult(-1);
                    }
                    return;
                }
                ShelfCollectBean bean = ApiClient.getGson().fromJson(result, ShelfCollectBean.class);
                if (bean != null)
                {
                    // 处理小说
                    if (bean.getBook() != null && !bean.getBook().isEmpty())
                    {
                        // Reached only for a non-empty server list; a kind the server returns
                        // empty is skipped, so this fetch never un-collects local items of that
                        // kind.
                        List<Book> localBooks = BookDbHelper.getCollectedBooks();

                        boolean isDataChanged = false;
                        // The shelf counts as unchanged only when the sizes match and every server
                        // book is found locally through contains, that is Book.equals. Server
                        // [A,B] against local [A,C] is changed because B is missing.
                        if (bean.getBook().size() == localBooks.size())
                        {
                            for (Book item : bean.getBook())
                            {
                                if (!localBooks.contains(item))
                                {
                                    isDataChanged = true;
                                    break;
                                }
                            }
                        }
                        else
                        {
                            isDataChanged = true;
                        }

                        // A change runs the full merge; otherwise each matching local book only
                        // has its metadata refreshed.
                        if (isDataChanged)
                        {
                            mergeBooks(bean.getBook(), localBooks, isLocal);
                        }
                        else
                        {
                            for (Book item : bean.getBook())
                            {
                                int position = localBooks.indexOf(item);
                                if (position != -1)
                                {
                                    updateBook(item, localBooks.get(position));
                                }
                            }
                        }
                    }

                    // 处理漫画
                    if (bean.getComic() != null && !bean.getComic().isEmpty())
                    {
                        List<Comic> localComics = BookDbHelper.getCollectedComics();

                        boolean isDataChanged = false;
                        // Comics use the same change test and branches as novels.
                        if (bean.getComic().size() == localComics.size())
                        {
                            for (Comic item : bean.getComic())
                            {
                                if (!localComics.contains(item))
                                {
                                    isDataChanged = true;
                                    break;
                                }
                            }
                        }
                        else
                        {
                            isDataChanged = true;
                        }

                        if (isDataChanged)
                        {
                            mergeComics(bean.getComic(), localComics, isLocal);
                        }
                        else
                        {
                            for (Comic item : bean.getComic())
                            {
                                int position = localComics.indexOf(item);
                                if (position != -1)
                                {
                                    updateComic(item, localComics.get(position));
                                }
                            }
                        }
                    }

                    // 100 is reported whenever the bean parses, even if both lists were empty and
                    // nothing was touched.
                    if (callback != null)
                    {
                        callback.onResult(100);
                    }
                }
                else
                {
                    if (callback != null)
                    {
                        callback.onResult(-1);
                    }
                }
            }

            @Override
            public void onErrorResponse(String error)
            {
                if (callback != null)
                {
                    callback.onResult(-1);
                }
            }
        });
    }

    public interface ResultCallback
    {
        /** 同步结果 -1:失败 1:小说 2:漫画 100:全部 */
        void onResult(int result);
    }

    /**
     * 服务器的数据覆盖本地数据
     */
    private static void mergeBooks(List<Book> serverList, List<Book> localList, boolean isLocal)
    {
        if (serverList == null || serverList.isEmpty())
        {
            return;
        }

        Book cacheBook;
        for (int i = 0; i < serverList.size(); i++)
        {
            Book netBook = serverList.get(i);
            // Each server book is flagged as collected before any save path below uses it.
            netBook.is_collect = 1;

            int position = localList.indexOf(netBook);
            if (position != -1) // 本地存在的
            {
                cacheBook = localList.get(position);
                // A book already on the local shelf has a positive BookselfPosition reset to 0,
                // while books newly placed from the server get i+1 below, so the third server book
                // (i = 2) gets position 3.
                if (cacheBook.BookselfPosition > 0)
                {
                    cacheBook.BookselfPosition = 0;
                }
                updateBook(netBook, cacheBook);
            }
            else // 本地不存在的
            {
                // Not on the shelf: an existing database row is re-collected and refreshed;
                // otherwise the server object itself is saved, with its reading position set to
                // the server's chapter_id.
                cacheBook = BookDbHelper.getBook(netBook.book_id);
                if (cacheBook != null) // 不在书架但存在数据库中
                {
                    cacheBook.is_collect = 1;
                    cacheBook.BookselfPosition = i + 1;
                    updateBook(netBook, cacheBook);
                }
                else // 修改后保存
                {
                    netBook.current_chapter_id = netBook.chapter_id;
                    netBook.BookselfPosition = i + 1;
                    BookDbHelper.save(netBook, Book.class);
                }
            }
        }

        // With isLocal the local shelf is kept, so books found only locally stay collected.
        if (isLocal) // 同步到本地不删除本地的
        {
            return;
        }

        for (Book item : localList)
        {
            // Local books absent from the server list are not deleted; they are saved with
            // is_collect 0 and isRecommend false.
            if (serverList.indexOf(item) == -1)
            {
                cacheBook = item;
                cacheBook.is_collect = 0;
                cacheBook.isRecommend = false;
                BookDbHelper.save(cacheBook, Book.class);
            }
        }
    }

    public static void updateBook(Book netBook, Book cacheBook)
    {
        // The update flag is set when the server copy is newer or has more chapters. Local 10
        // chapters against server 12 gives 1; equal values give 0, clearing an earlier flag.
        cacheBook.is_update = (netBook.update_time > cacheBook.update_time || netBook.total_chapter > cacheBook.total_chapter) ? 1 : 0;
        cacheBook.total_chapter = netBook.total_chapter;
        cacheBook.cover = netBook.cover;
        cacheBook.author = netBook.author;
        // A current_chapter_id of 0 is taken as no reading position, so the server's chapter_id
        // fills it; an existing position is kept.
        if (cacheBook.current_chapter_id == 0)
        {
            cacheBook.current_chapter_id = netBook.chapter_id;
        }

        BookDbHelper.save(cacheBook, Book.class);
    }

    /**
     * 服务器的数据覆盖本地数据
     */
    private static void mergeComics(List<Comic> serverList, List<Comic> localList, boolean isLocal)
    {
        if (serverList == null || serverList.isEmpty())
        {
            return;
        }

        Comic cacheComic;
        for (int i = 0; i < serverList.size(); i++)
        {
            Comic netComic = serverList.get(i);
            netComic.is_collect = 1;
            // Server comics also have isGetChapterBean reset to 0 before being saved or merged.
            netComic.isGetChapterBean = 0;

            int position = localList.indexOf(netComic);
            if (position != -1) // 本地存在的
            {
                cacheComic = localList.get(position);
                if (cacheComic.BookselfPosition > 0)
                {
                    cacheComic.BookselfPosition = 0;
                }
                updateComic(netComic, cacheComic);
            }
            else // 本地不存在的
            {
                // The rest follows mergeBooks, with the database lookup done by comic_id.
                cacheComic = BookDbHelper.getComicById(netComic.comic_id);
                if (cacheComic != null) // 不在书架但存在数据库中
                {
                    cacheComic.is_collect = 1;
                    cacheComic.BookselfPosition = i + 1;
                    updateComic(netComic, cacheComic);
                }
                else // 修改后保存
                {
                    netComic.current_chapter_id = netComic.chapter_id;
                    netComic.BookselfPosition = i + 1;
                    BookDbHelper.save(netComic, Comic.class);
                }
            }
        }

        if (isLocal) // 同步到本地不删除本地的
        {
            return;
        }

        for (Comic item : localList)
        {
            if (serverList.indexOf(item) == -1)
            {
                cacheComic = item;
                cacheComic.is_collect = 0;
                cacheComic.isRecommend = false;
                BookDbHelper.save(cacheComic, Comic.class);
            }
        }
    }

    public static void updateComic(Comic netComic, Comic cacheComic)
    {
        // Unlike updateBook, the comic flag depends only on update_time; a larger total_chapter
        // alone gives 0.
        cacheComic.is_update = netComic.update_time > cacheComic.update_time ? 1 : 0;
        cacheComic.total_chapter = netComic.total_chapter;
        // Comics copy vertical_cover where books copy cover.
        cacheComic.vertical_cover = netComic.vertical_cover;
        cacheComic.author = netComic.author;
        if (cacheComic.current_chapter_id == 0)
        {
            cacheComic.current_chapter_id = netComic.chapter_id;
        }
        BookDbHelper.save(cacheComic, Comic.class);
    }
}
