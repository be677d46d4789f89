/*
 * Timed reading reward widget. It fetches a list of award texts from /welfare/timing-reward, then
 * a handler ticks once per second to fill a ring while the reader stays active. Each full ring
 * shows and consumes the first award, and an empty list triggers a new fetch. Activity is
 * signalled through updateReadTime(true), which refreshes lastReadTimestamp and restarts a tick
 * loop that paused after timeoutSeconds idle. The same calls accumulate elapsed reading time into
 * readDuration, which startReading posts to /welfare/up-read-time. Tapping the widget shows a
 * rules dialog whose text is cached after the first load.
 */
package com.dalsato.story.ui.view.reward;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.dalsato.story.R;
import com.dalsato.story.base.DalsatoApplication;
import com.dalsato.story.model.TitleContent;
import com.dalsato.story.model.WelfareRewardBean;
import com.dalsato.story.network.ApiClient;
import com.dalsato.story.network.HttpCallback;
import com.dalsato.story.network.NetworkClient;
import com.dalsato.story.network.ReaderParams;
import com.dalsato.story.settings.AppConfig;
import com.dalsato.story.ui.analytics.AnalyticsTracker;
import com.dalsato.story.ui.utils.DrawableFactory;
import com.dalsato.story.ui.utils.LoginManager;
import com.dalsato.story.ui.utils.ThemeColors;
import com.dalsato.story.ui.utils.TipUtils;
import com.dalsato.story.utils.LoginUtils;
import com.dalsato.story.utils.PrefsUtils;
import com.dalsato.story.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * description ：计时奖励
 */
public class RewardProgressLayout extends FrameLayout {

    /**
     * Optional; every notification below checks it for null first.
     */
    private ProgressListener progressListener;

    public interface ProgressListener {
        void onRewardStarted();
        void onRewardFailed();
    }

    public void setProgressInterface(ProgressListener progressInterface) {
        this.progressListener = progressInterface;
    }

    private RingProgressView progressRing;
    private TextView tipsText;
    //最大奖励次数
    private final int maxAwardCount = 3;
    private final long timeLimitMillis = 1000 * 60 * 3L;
    /**
     * Wall-clock time of the last reported reading activity. startReading sets it to 0, so the
     * next tick measures a gap from the epoch, pauses, and waits for updateReadTime(true).
     */
    public long lastReadTimestamp;
    //阅读时长超过此时长就不计时了
    private int timeoutSeconds = 10;
    /**
     * Award texts still to be granted, consumed from the front and replaced as a whole by a
     * successful fetch.
     */
    private List<String> awardList;
    /**
     * Set when a tick stops the loop because reading went idle; updateReadTime checks it to know
     * the loop must be rescheduled.
     */
    private boolean handlerPaused = false;
    //代表当前进度，计满表示本次奖励结束
    private int currentProgress = 0;
    @SuppressLint("HandlerLeak")
    private Handler tickHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // With an empty list no next tick is scheduled, so the loop stops.
            if (msg.what == 0 && awardList.size() > 0) {
                //距最后一次阅读时间戳的秒数
                int timespan = (int) ((System.currentTimeMillis() - lastReadTimestamp) / 1000);
                // Example: timeoutSeconds 48 and the last activity 50 s ago gives timespan 50, so
                // the loop pauses without scheduling another tick.
                if (timespan > timeoutSeconds) {
                    handlerPaused = true;
                    return;
                }

                currentProgress++;
                progressRing.setCurrentProgress(currentProgress);
                progressRing.postInvalidate();
                // The ring is full once progress reaches the maximum; with a maximum of 60, the
                // 60th tick grants the award.
                if (currentProgress == progressRing.getMaxProgress()) {
                    setRewardAnim(awardList.get(0));
                    awardList.remove(0);
                    // Stores 5 minus the remaining count, for example 2 left stores 3.
                    // fetchRewards sends this value as "cycles", and startReading fetches only
                    // when it is positive.
                    PrefsUtils.putInt(getContext(), "readTurnsNum", 5 - awardList.size());
                    //领完了继续获取
                    if (awardList.size() <= 0) {
                        // A foreground fetch restarts the loop from its UI-thread runnable; until
                        // then no tick is pending.
                        fetchRewards(false, null);
                        return;
                    }
                    // Reset only while awards remain; otherwise progress stays at the maximum
                    // until a successful fetch sets it to 0.
                    currentProgress = 0;
                }
                sendEmptyMessageDelayed(0, 1000);
            }
        }
    };

    /**
     * Wall-clock time of the last addition to readDuration.
     */
    private long lastTickMillis;
    /**
     * Milliseconds added by updateReadTime and reportReadTime; only resetReadTime clears it.
     */
    private long readDuration;
    /**
     * Once loaded, later taps show this copy without a network request.
     */
    private TitleContent ruleContent;

    public RewardProgressLayout(Context context) {
        this(context, null);
    }

    public RewardProgressLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RewardProgressLayout(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(final Context context) {
        View.inflate(context, R.layout.reward_progress, this);
        // The context is cast to Activity, so this view must be inflated with an Activity context;
        // the rules open only when ensureLoggedIn returns true.
        findViewById(R.id.reward_layout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginManager.ensureLoggedIn((Activity) context)) {
                    getRewardRule();
                }
            }
        });
        tipsText = findViewById(R.id.reward_progress_tips);
        progressRing = findViewById(R.id.reward_progress);
        // One ring unit per tick, so a full ring takes the continue time in seconds; a value of 0
        // is ignored by setMaxProgress, which keeps its default of 100.
        progressRing.setMaxProgress(AppConfig.getContinueTime(context));

        // The first updateReadTime counts time from construction.
        lastTickMillis = System.currentTimeMillis();
        awardList = new ArrayList<>();
    }

    /**
     * 更新应阅读的时长
     * @param reading 为 true 时刷新最后阅读时间戳
     */
    public void updateReadTime(boolean reading) {
        // Logged-out users accumulate no time and never resume the tick loop here.
        if (!LoginUtils.isLoggedIn(getContext())) return;
        long tick = System.currentTimeMillis();
        if (lastTickMillis == 0)
            lastTickMillis = tick;

        // The absolute difference keeps a clock that moved backwards from subtracting time.
        long d = Math.abs(tick - lastTickMillis);
        readDuration += d;
        lastTickMillis = tick;

        //是否开启计时奖励
        if (AppConfig.isFeatureOff() && reading) {
            // Updated only when isFeatureOff() returns true and reading is true.
            lastReadTimestamp = tick;

            if (handlerPaused) {
                handlerPaused = false;
                // Pending ticks are cleared before rescheduling, so a resumed loop never runs
                // twice per second.
                tickHandler.removeMessages(0);
                tickHandler.sendEmptyMessageDelayed(0, 1000);
            }
        }
    }

    /**
     * Starts a new measuring period from now, discarding the time already counted.
     */
    public void resetReadTime() {
        lastTickMillis = System.currentTimeMillis();
        readDuration = 0L;
    }

    public void fetchRewards(final boolean background, Activity callbackActivity) {
        if (callbackActivity == null) {
            // This activity builds the request and network client, and its isFinishing state gates
            // the callbacks and runOnUiThread.
            callbackActivity = DalsatoApplication.instance.getCurrentActivity();
        }
        final Activity finalCallbackActivity = callbackActivity;
        if (AppConfig.isFeatureOff() && tickHandler != null) {
            // Example: continue time 60 gives 48 s of allowed idle. A continue time of 1 gives
            // (int) 0.8 = 0, and the method returns with no request and no callback.
            timeoutSeconds = (int)(AppConfig.getContinueTime(getContext()) * 0.8f);
            if (timeoutSeconds == 0) {
                return;
            }
            ReaderParams params = new ReaderParams(callbackActivity);
            params.put("cycles", PrefsUtils.getInt(getContext(), "readTurnsNum", 0));
            String requestJson = params.build();
            TipUtils.consumeMessage("bwhttp2", AppConfig.getApiUrl() + "/welfare/timing-reward \n  " + requestJson);
            NetworkClient.getInstance(callbackActivity).postJson("/welfare/timing-reward", requestJson, new HttpCallback() {
                @Override
                public void onFailure(Request call, Exception e) {
                    if (progressListener != null && finalCallbackActivity != null &&
                            !finalCallbackActivity.isFinishing()) {
                        progressListener.onRewardFailed();
                    }
                }

                @Override
                public void onResponse(String result) {
                    // Cleared on every response before parsing, so even a malformed body resets
                    // the count.
                    PrefsUtils.putInt(getContext(), "readTurnsNum", 0);

                    if (!TextUtils.isEmpty(result)) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // Only code 0 with a non-empty award list counts as success; any other
                            // code, an empty body or a parse exception falls through to
                            // onRewardFailed.
                            if(jsonObject.getInt("code") == 0) {
                                WelfareRewardBean rewardBean = ApiClient.getGson().fromJson(jsonObject.getString("data"), WelfareRewardBean.class);
                                if (rewardBean.getAward() != null && !rewardBean.getAward().isEmpty()) {
                                    awardList = rewardBean.getAward();
                                    currentProgress = 0;
                                    // A background fetch only refills the list and resets
                                    // progress; it neither starts ticks nor calls onRewardStarted.
                                    if (!background && finalCallbackActivity != null &&
                                            !finalCallbackActivity.isFinishing()) {
                                        finalCallbackActivity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // The view may have been detached between the
                                                // request and this runnable.
                                                if (tickHandler == null) {
                                                    return;
                                                }
                                                // Clearing pending ticks before scheduling keeps a
                                                // single tick loop running.
                                                tickHandler.removeMessages(0);
                                                if (progressListener != null) {
                                                    progressListener.onRewardStarted();
                                                }
                                                // Refreshes lastReadTimestamp so the first tick does
                                                // not pause at once, for example after startReading
                                                // zeroed it.
                                                updateReadTime(true);
                                                tickHandler.sendEmptyMessageDelayed(0, 1000);
                                            }
                                        });
                                    }
                                    return;
                                }
                            }
                        } catch (Exception ex) {
                        }
                    }
                    if (progressListener != null && finalCallbackActivity != null &&
                            !finalCallbackActivity.isFinishing()) {
                        progressListener.onRewardFailed();
                    }
                }
            });
        } else if (progressListener != null) {
            // When isFeatureOff() is false or the view is detached, failure is reported
            // synchronously with no request.
            progressListener.onRewardFailed();
        }
    }

    /**
     * 获取奖励须知
     */
    public void getRewardRule() {
        if (ruleContent != null) {
            showRewardRule();
            return;
        }
        final Activity activity = DalsatoApplication.instance.getCurrentActivity();
        ReaderParams params = new ReaderParams(activity);
        // Errors are ignored and ruleContent stays null, so the next tap requests again.
        ApiClient.getInstance().sendRequest(activity, "/welfare/timing-reward-rule", params.build(), new ApiClient.ResponseCallback() {
            @Override
            public void onResponse(String response) {
                ruleContent = ApiClient.getGson().fromJson(response, TitleContent.class);
                // The dialog displays content, so the rule text is copied into it.
                ruleContent.content = ruleContent.rule;
                showRewardRule();
            }

            @Override
            public void onErrorResponse(String result) {

            }
        });
    }

    private void showRewardRule() {
        showRuleDialog(ruleContent);
    }

    private void setRewardAnim(String txt) {
        if (tipsText.getVisibility() == View.INVISIBLE) {
            tipsText.setVisibility(View.VISIBLE);
        }

        //根据一次领取的 奖励金额 就这一个数据
        tipsText.setText(txt);
        // The award text fades from opaque to transparent over 3 s. fillAfter holds it
        // transparent, and the end listener hides the view so the next award can show it again.
        AnimationSet animset = new AnimationSet(false);
        AlphaAnimation alpAni = new AlphaAnimation(1, 0);
        alpAni.setDuration(3000);
        alpAni.setFillAfter(true);
        animset.addAnimation(alpAni);
        animset.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (tipsText.getVisibility() == View.VISIBLE) {
                    tipsText.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        tipsText.startAnimation(animset);
    }

    public void startReading(Activity callbackActivity, int novel_type, boolean checkRewards, long novel_id, long chapter_id) {
        // Zeroing makes the next tick pause, because the gap is measured from the epoch, until
        // updateReadTime(true) reports reading.
        lastReadTimestamp = 0;
        // A positive count means awards were consumed since the last sync. The fetch runs in
        // background mode, so it refills the list without starting ticks.
        if (checkRewards && PrefsUtils.getInt(getContext(), "readTurnsNum", 0) > 0) {
            fetchRewards(true, callbackActivity);
        }
        if (LoginUtils.isLoggedIn(callbackActivity)) {
            reportReadTime(callbackActivity, novel_type, novel_id, chapter_id);
        }
    }

    private void reportReadTime(Activity activity, int content_type, long novel_id, long chapter_id) {
        //上报阅读时长
        if (lastTickMillis == 0) return;

        // Adds the time since the last accumulation, but lastTickMillis is not advanced here;
        // resetReadTime starts a new period.
        long tick = System.currentTimeMillis();
        long d = Math.abs(tick - lastTickMillis);
        readDuration += d;
        // Truncated to whole seconds: 2,999 ms sends 2, and anything under 1,000 ms sends nothing.
        int read_time = (int)(readDuration / 1000);
        if (read_time <= 0) {
            return;
        }
        ReaderParams params = new ReaderParams(activity);
        params.put("read_time", read_time);
        params.put("content_type", content_type);
        params.put("content_id", novel_id);
        params.put("chapter_id", chapter_id);
        String requestJson;
        requestJson = params.build();
        TipUtils.consumeMessage("bwhttp2", AppConfig.getApiUrl() + "/welfare/up-read-time \n  " + requestJson);
        // The upload result is ignored on both paths, and the analytics event below is logged
        // whether or not the upload succeeds.
        NetworkClient.getInstance(activity).postJson("/welfare/up-read-time", requestJson, new HttpCallback() {
            @Override
            public void onFailure(Request call, Exception e) {
            }

            @Override
            public void onResponse(String result) {
            }
        });

        Map<String, Object> attrs = new HashMap<String, Object>();
        attrs.put("novel_type", content_type);
        attrs.put("novel_id", novel_id);
        attrs.put("read_time", read_time);
        AnalyticsTracker.logEvent2(activity, "read_time", attrs);
    }

    public void showRuleDialog(TitleContent ruleContent) {
        if (ruleContent == null) {
            return;
        }
        FragmentActivity activity = DalsatoApplication.instance.getCurrentActivity();
        final Dialog dialog = new Dialog(activity, R.style.NormalDialogStyle);
        View view = View.inflate(activity, R.layout.dialog_publicsure, null);
        view.setBackground(DrawableFactory.createRoundedWithColor(activity, 5, ThemeColors.getCardColor(activity)));
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The dialog is 80% of the screen width, wraps its content in height and is centered.
        lp.width = (int) (ScreenUtils.getInstance(activity).getScreenWidth() * 0.8f);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        dialog.setCanceledOnTouchOutside(true);

        TextView confirm = (TextView) view.findViewById(R.id.confirm);
        TextView title = (TextView) view.findViewById(R.id.title);
        TextView tips = view.findViewById(R.id.public_dialog_tips);
        View headArea = view.findViewById(R.id.dialog_add_shelf_finish);
        // The title goes into the tips view and only when it is non-empty; the rule text is set on
        // the view with id title.
        if (!TextUtils.isEmpty(ruleContent.title)) {
            tips.setText(ruleContent.title);
        }
        title.setText(ruleContent.content);
        confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Tapping the header area dismisses the dialog, just as confirm does.
        headArea.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops pending ticks and the handler; fetchRewards and its UI runnable check for null
        // after this.
        tickHandler.removeMessages(0);
        tickHandler = null;
        super.onDetachedFromWindow();
    }
}
