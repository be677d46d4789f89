/*
 * Sorts server-supplied popups into two queues and, each time a page asks, shows at most one
 * type-1 popup. loadPopDialogs drops popups that are past their end time, out of shows or outside
 * their display period, splits the rest by pop_type and sorts them. showPopDialog checks a
 * snapshot of the type-1 queue against the clock, show counts, intervals and sign-in state, then
 * records the show and opens one of three dialogs. Show counts and last show times are stored in
 * preferences and reset when the day changes, so every limit counts per day. Dismissing the
 * activity dialog calls showPopDialog again, which chains popups.
 */
package com.dalsato.story.popdialog;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.dalsato.story.AppContext;
import com.dalsato.story.model.PopDialogBean;
import com.dalsato.story.model.SearchDialogBean;
import com.dalsato.story.network.ApiClient;
import com.dalsato.story.ui.dialog.NewActivityDialog;
import com.dalsato.story.ui.dialog.WelfareSignInTipsDialog;
import com.dalsato.story.ui.fragment.BookRecommendPopDialog;
import com.dalsato.story.utils.DebugLog;
import com.dalsato.story.utils.PrefsUtils;
import com.dalsato.story.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import dalsato.model.PopDialogShowRecords;
import dalsato.model.PopDialogShowRecords.PopDialogShowRecordItem;

public class PopDialogHelper {

    /**
     * Type-1 queue, kept in compareBySort order; showPopDialog removes an entry once it can no
     * longer be shown, so the queue shrinks during a session.
     */
    private final static List<PopDialogBean> typeOneDialogs = new ArrayList<>();
    /**
     * Type-2 queue in the same order; only removeTypeTwoDialog shrinks it after loading.
     */
    private final static List<PopDialogBean> typeTwoDialogs = new ArrayList<>();
    /**
     * Date string set by refreshCurrentDay; while it is non-empty and equals today, unsigned
     * sign-in popups are dropped instead of shown.
     */
    private static String currentDay;
    /**
     * Global gap in minutes between any two shows, taken from the last loaded bean; 0 turns the
     * gap off.
     */
    private static long timeInterval;
    /**
     * Per-day show records, cached by getShowRecords and updated in place by recordShow.
     */
    private static PopDialogShowRecords showRecords;

    /**
     * Both queues are cleared first, so a null bean or null list leaves them empty; end_time is in
     * seconds and 0 means no end.
     */
    public static void loadPopDialogs(SearchDialogBean dialogBean) {
        typeOneDialogs.clear();
        typeTwoDialogs.clear();
        if (dialogBean != null && dialogBean.getPop_list() != null) {
            timeInterval = dialogBean.getTime_interval();
            List<PopDialogBean> pop_list = dialogBean.getPop_list();
            final long currentTime = System.currentTimeMillis() / 1000;
            for (int i = 0; i < pop_list.size(); i++) {
                PopDialogBean popDialogBean = pop_list.get(i);
                if (popDialogBean.end_time > 0 && currentTime > popDialogBean.end_time) {
                    DebugLog.info("PopDialogHelper", "kick pop dialog by over end time " + popDialogBean.pop_info_id);
                    continue;
                }
                if (getRemainingShowTimes(popDialogBean) <= 0) {
                    DebugLog.info("PopDialogHelper", "kick pop dialog by show times " + popDialogBean.pop_info_id);
                    continue;
                }
                if (!isInDisplayPeriod(popDialogBean)) {
                    DebugLog.info("PopDialogHelper", "kick pop dialog by display period " + popDialogBean.pop_info_id);
                    continue;
                }
                // An entry whose pop_type is neither 1 nor 2 is dropped.
                if (pop_list.get(i).pop_type == 1) {
                    typeOneDialogs.add(pop_list.get(i));
                } else if (pop_list.get(i).pop_type == 2) {
                    typeTwoDialogs.add(pop_list.get(i));
                }
            }
        }
        Comparator<PopDialogBean> comparator = (a, b) -> compareBySort(a, b);
        Collections.sort(typeOneDialogs, comparator);
        Collections.sort(typeTwoDialogs, comparator);
    }

    /**
     * Sorts ascending by sort and, on equal sort, puts the larger pop_info_id first: (sort 1, id
     * 5), (sort 0, id 2), (sort 1, id 9) orders as id 2, id 9, id 5.
     */
    private static int compareBySort(PopDialogBean a, PopDialogBean b) {
        // 处理 null 值（将 null 视为最大值）
        if (a == null && b == null) return 0;
        if (a == null) return 1;  // null 排后面
        if (b == null) return -1;

        int sortCompare = Integer.compare(a.sort, b.sort);

        // 如果 sort 相同，则按 pop_info_id 降序（b 在前，a 在后）
        if (sortCompare == 0) {
            return Integer.compare(b.pop_info_id, a.pop_info_id);
        }

        return sortCompare;
    }

    public static void showPopDialog(FragmentActivity activity, String page_type) {
        // Iterating a copy lets the loop remove entries from typeOneDialogs without disturbing
        // iteration; the first entry that passes every check is shown and the loop stops.
        CopyOnWriteArrayList<PopDialogBean> dialogBeans = new CopyOnWriteArrayList(typeOneDialogs);
        // Read once, so every candidate is checked against the same global last show time in
        // milliseconds.
        long lastShowTime = getLastShowTime();
        getLastShowPopId();

        final long currentTime = (System.currentTimeMillis()) / 1000;
        for (PopDialogBean popDialogBean : dialogBeans) {
            // page_type matches by substring, so a popup with page_type "home,shelf" passes for
            // "home".
            if (!popDialogBean.page_type.contains(page_type)) {
                continue;
            }
            // A popup that has not started stays queued for a later call, as do popups blocked
            // only by the two interval checks below.
            if (currentTime < popDialogBean.start_time) {
                DebugLog.info("PopDialogHelper", "show pop before start time " + popDialogBean.pop_info_id);
                continue;
            }
            if (currentTime > popDialogBean.end_time && popDialogBean.end_time > 0) {
                typeOneDialogs.remove(popDialogBean);
                DebugLog.info("PopDialogHelper", "show pop over end time " + popDialogBean.pop_info_id);
                continue;
            }
            int remainingShowTimes = getRemainingShowTimes(popDialogBean);
            if (remainingShowTimes <= 0) {
                typeOneDialogs.remove(popDialogBean);
                DebugLog.info("PopDialogHelper", "show pop over show times " + popDialogBean.pop_info_id);
                continue;
            }
            if (!isInDisplayPeriod(popDialogBean)) {
                typeOneDialogs.remove(popDialogBean);
                DebugLog.info("PopDialogHelper", "show pop over display period " + popDialogBean.pop_info_id);
                continue;
            }
            if (!isOutsideSelfInterval(popDialogBean)) {
                DebugLog.info("PopDialogHelper", "show pop not in self time interval " + popDialogBean.pop_info_id);
                continue;
            }
            if (!isOutsideGlobalInterval(popDialogBean, lastShowTime)) {
                DebugLog.info("PopDialogHelper", "show pop not in global time interval " + popDialogBean.pop_info_id);
                continue;
            }
            if ((popDialogBean.sign_data != null) && (popDialogBean.sign_data.sign_info != null) &&
                    (popDialogBean.sign_data.sign_info.sign_status == 0) && !TextUtils.isEmpty(currentDay)) {
                if (TextUtils.equals(currentDay, TimeUtils.getCurrentDate())) {
                    typeOneDialogs.remove(popDialogBean);
                    DebugLog.info("PopDialogHelper", "show pop has sign in " + popDialogBean.pop_info_id);
                    continue;
                }
            }

            // A remaining count of 1 means this show is the last one, so the entry is dequeued
            // before it is recorded. An unlimited popup (reported as 1) stays queued only while an
            // interval spaces its shows; without one it would show again as soon as it closes.
            if (remainingShowTimes <= 1 && (popDialogBean.pop_num > 0
                    || (popDialogBean.time_interval <= 0 && timeInterval <= 0))) {
                typeOneDialogs.remove(popDialogBean);
            }
            recordShow(String.valueOf(popDialogBean.pop_info_id), popDialogBean.pop_type);

            // The dialog kind follows a fixed precedence: a non-empty book list first, then
            // unsigned sign-in data, otherwise the generic activity dialog.
            if (popDialogBean.book_list != null && !popDialogBean.book_list.isEmpty()) {
                FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
                // A recommendation dialog already attached under the same tag is dismissed first,
                // so only one is showing.
                Fragment bookRecommendPopDialog = supportFragmentManager.findFragmentByTag("BookRecommendPopDialog");
                if ((bookRecommendPopDialog instanceof BookRecommendPopDialog) && bookRecommendPopDialog.isAdded()) {
                    ((BookRecommendPopDialog) bookRecommendPopDialog).dismissAllowingStateLoss();
                }

                // The data reaches the new dialog through a static field, so it has to be set
                // before show is called.
                BookRecommendPopDialog.recommendJson = ApiClient.getGson().toJson(popDialogBean.book_list);
                new BookRecommendPopDialog().show(supportFragmentManager, "BookRecommendPopDialog");
            } else if ((popDialogBean.sign_data != null) && (popDialogBean.sign_data.sign_info != null) &&
                    (popDialogBean.sign_data.sign_info.sign_status == 0)) {
                WelfareSignInTipsDialog.taskSignInfo = popDialogBean.sign_data;
                new WelfareSignInTipsDialog(activity).show(activity.getSupportFragmentManager(), "WelfareSignInTipsDialog");
            } else {
                NewActivityDialog dialog = new NewActivityDialog(activity, popDialogBean, page_type);
                // When this dialog is dismissed, the listener calls showPopDialog again for the
                // same page, which shows the next eligible popup.
                dialog.setDismissListener(new OnDiscoverPopDialogDismissListener(activity, page_type));
                dialog.show2(activity.getSupportFragmentManager(), "NEWACTIVITY");
            }
            break;
        }
    }

    /**
     * Counts only entries still queued whose page_type contains the given page; the same substring
     * rule applies to the type-2 count below.
     */
    public static int countTypeOneDialogs(String page_type) {
        int count = 0;
        for (PopDialogBean popDialogBean : typeOneDialogs) {
            if (popDialogBean.page_type.contains(page_type)) {
                count++;
            }
        }
        return count;
    }

    public static int countTypeTwoDialogs(String page_type) {
        int count = 0;
        for (PopDialogBean popDialogBean : typeTwoDialogs) {
            if (popDialogBean.page_type.contains(page_type)) {
                count++;
            }
        }
        return count;
    }

    /**
     * index is zero-based among matching entries in sorted order: with matches A, B, C, index 1
     * returns B, and index 3 returns null.
     */
    public static PopDialogBean findTypeTwoDialog(String page_type, int index) {
        if (typeTwoDialogs.isEmpty()) {
            return null;
        }

        int count = 0;
        for (PopDialogBean popDialogBean : typeTwoDialogs) {
            if (popDialogBean.page_type.contains(page_type)) {
                if (index == count) {
                    return popDialogBean;
                }
                count++;
            }
        }
        return null;
    }

    public static void removeTypeTwoDialog(PopDialogBean popDialogBean) {
        typeTwoDialogs.remove(popDialogBean);
    }

    /**
     * Returns 0 when no record exists for today.
     */
    public static int getShowTimes(String popDialogId, int popType) {
        PopDialogShowRecordItem item = findShowRecord(popDialogId, popType);
        return item != null ? item.showTimes : 0;
    }

    /**
     * Both id and type must match, so one id under two pop types keeps two separate records.
     */
    private static PopDialogShowRecordItem findShowRecord(String popDialogId, int popType) {
        PopDialogShowRecords records = getShowRecords();
        if (records != null && records.records != null && !records.records.isEmpty()) {
            for (PopDialogShowRecordItem item : records.records) {
                if (TextUtils.equals(item.popDialogId, popDialogId) && item.popType == popType) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Loaded lazily and cached in a static field. Reloaded when the stored record day is no longer
     * today, so the day check in loadShowRecords runs again after midnight.
     */
    private static PopDialogShowRecords getShowRecords() {
        if (showRecords == null || !TextUtils.equals(TimeUtils.getCurrentDate(),
                PrefsUtils.getString(AppContext.getContext(), "pop_dialog_record_day", ""))) {
            loadShowRecords();
        }
        return showRecords;
    }

    /**
     * Passes when no global interval is set or nothing has been shown since the last daily reset;
     * whole minutes are compared, so with an interval of 10 a show 9 min 59 s ago gives 9 and
     * blocks.
     */
    public static boolean isOutsideGlobalInterval(PopDialogBean dialogBean, long lastShowTime) {
        if (dialogBean == null
                || (timeInterval == 0)
                || (lastShowTime == 0)) {
            return true;
        }
        long minutes = (System.currentTimeMillis() - lastShowTime) / 60000;
        return minutes >= timeInterval;
    }

    /**
     * Uses the popup's own time_interval in minutes against its record's last show; with no record
     * today the popup passes.
     */
    public static boolean isOutsideSelfInterval(PopDialogBean dialogBean) {
        boolean isOutside = true;
        if (dialogBean == null || (dialogBean.time_interval == 0)) {
            return isOutside;
        }
        PopDialogShowRecordItem item = findShowRecord(String.valueOf(dialogBean.pop_info_id), dialogBean.pop_type);
        if (item != null && item.lastShowTime > 0) {
            long minutes = (System.currentTimeMillis() - item.lastShowTime) / 60000;
            if (minutes < dialogBean.time_interval) {
                isOutside = false;
            }
        }
        return isOutside;
    }

    /**
     * A pop_num of 0 or less means no limit and is reported as 1; with pop_num 3 and one show
     * today the result is 2, and it returns to 3 after the daily reset.
     */
    public static int getRemainingShowTimes(PopDialogBean dialogBean) {
        int remainingShowTimes = 1;
        if (dialogBean == null || dialogBean.pop_num <= 0) {
            return remainingShowTimes;
        }
        remainingShowTimes = dialogBean.pop_num - getShowTimes(String.valueOf(dialogBean.pop_info_id), dialogBean.pop_type);
        return remainingShowTimes;
    }

    public static void refreshCurrentDay() {
        currentDay = TimeUtils.getCurrentDate();
    }

    /**
     * The period bounds are compared with the current time in milliseconds, with both ends
     * exclusive, and apply only when start > 0 and end >= start; equal start and end therefore
     * never display.
     */
    public static boolean isInDisplayPeriod(PopDialogBean dialogBean) {
        if (dialogBean == null) {
            return true;
        }
        long startTime = dialogBean.getDisplayPeriodStartEndTime()[0];
        long endTime = dialogBean.getDisplayPeriodStartEndTime()[1];
        long currentTime = System.currentTimeMillis();
        if (startTime > 0 && endTime >= startTime) {
            // 周期有效时，当前时间不在周期内则返回 false
            if (currentTime <= startTime || currentTime >= endTime) {
                return false;
            }
        }
        return true;
    }


    /**
     * Stores the global last show time and id, then increments the matching record or appends a
     * new one with a count of 1, and saves the whole record set as JSON.
     */
    private static void recordShow(String popDialogId, int popType) {
        PrefsUtils.putLong(AppContext.getContext(), "pop_dialog_last_show_time", System.currentTimeMillis());
        PrefsUtils.putString(AppContext.getContext(), "pop_dialog_last_show_pop_id", popDialogId);

        PopDialogShowRecords records = getShowRecords();
        if (records == null) {
            records = new PopDialogShowRecords();
        }
        if (records.records == null) {
            records.records = new ArrayList<>();
        }

        for (PopDialogShowRecordItem item : records.records) {
            if (TextUtils.equals(popDialogId, item.popDialogId)
                    && popType == item.popType) {
                item.showTimes += 1;
                item.lastShowTime = System.currentTimeMillis();
                PrefsUtils.putString(AppContext.getContext(), "pop_dialog_record_show",
                        ApiClient.getGson().toJson(records));
                return;
            }
        }

        PopDialogShowRecordItem item = new PopDialogShowRecordItem();
        item.popDialogId = popDialogId;
        item.popType = popType;
        item.showTimes = 1;
        item.lastShowTime = System.currentTimeMillis();
        records.records.add(item);
        PrefsUtils.putString(AppContext.getContext(), "pop_dialog_record_show",
                ApiClient.getGson().toJson(records));
    }

    private static long getLastShowTime() {
        return PrefsUtils.getLong(AppContext.getContext(), "pop_dialog_last_show_time", 0L);
    }

    private static String getLastShowPopId() {
        return PrefsUtils.getString(AppContext.getContext(), "pop_dialog_last_show_pop_id", "");
    }

    /**
     * On the same day the records come back from JSON, or start empty; on a new day the day is
     * stamped and the stored records and global last show time are cleared, so counts and both
     * intervals start over.
     */
    private static void loadShowRecords() {
        String recordDay = PrefsUtils.getString(AppContext.getContext(), "pop_dialog_record_day", "");
        String currentDate = TimeUtils.getCurrentDate();
        if (TextUtils.equals(currentDate, recordDay)) {
            String json = PrefsUtils.getString(AppContext.getContext(), "pop_dialog_record_show", "");
            if (!TextUtils.isEmpty(json)) {
                showRecords = ApiClient.getGson().fromJson(json, PopDialogShowRecords.class);
            } else {
                showRecords = new PopDialogShowRecords();
            }
        } else {
            PrefsUtils.putString(AppContext.getContext(), "pop_dialog_record_day", currentDate);
            PrefsUtils.putString(AppContext.getContext(), "pop_dialog_record_show", "");
            PrefsUtils.putLong(AppContext.getContext(), "pop_dialog_last_show_time", 0L);
            showRecords = new PopDialogShowRecords();
        }
    }


    /**
     * Holds the host activity only until it is destroyed, so a dismiss that arrives later does
     * nothing.
     */
    private static class OnDiscoverPopDialogDismissListener implements LifecycleObserver, NewActivityDialog.DismissListener {
        private final String page_type;
        private FragmentActivity hostActivity;

        public OnDiscoverPopDialogDismissListener(FragmentActivity activity, String page_type) {
            this.hostActivity = activity;
            this.page_type = page_type;
            // If addObserver throws, the exception is ignored; the listener still works but its
            // activity reference is never cleared.
            try {
                activity.getLifecycle().addObserver(this);
            } catch (Exception ignore) {

            }
        }

        @Override
        public void onDismissed() {
            FragmentActivity activity = this.hostActivity;
            if (activity != null) {
                showPopDialog(activity, page_type);
            }
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        public void onDestroy() {
            hostActivity = null;
        }
    }


}
