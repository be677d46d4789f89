/*
 * Counts auto-read time and drives a progress bar. startTimerThread queues a ReadTask on the
 * shared TaskManager worker; the task sleeps in 20 ms steps and posts the elapsed time to handler,
 * which runs on the Looper of the thread that built the timer. The handler sets the bar, and when
 * progress equals timeoutMs it calls the listener and queues a new countdown. elapsedMs and
 * stopRequested are shared by both threads. setProgressBar must come before start and restart,
 * which use the bar directly; cancel clears running, asks the loop to stop and shuts down the
 * TaskManager queue.
 */
package com.dalsato.story.ui.read.dialog;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;

public class AutoReadTimer {

    public static AutoReadTimer instance = null;
    public long timeoutMs =  5000;//默认5s
    private int elapsedMs = 0;
    private boolean stopRequested = false;
    private AutoReadListener listener;
    private int progress = 0;
    private boolean finished = false;
    private boolean running = false;//是否在运行中
    private ProgressBar progressBar;//自动阅读进度条

    public static AutoReadTimer getInstance() {
        if (instance == null) {
            instance = new AutoReadTimer();
        }
        return instance;
    }

    //为进度条赋值
    public void setProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    //在子线程中每20ms刷新一次自动阅读的进度
    public void startTimerThread() {
        TaskManager.getInstance().enqueue(new ReadTask() {

            @Override
            public void execute() {
                while (elapsedMs < timeoutMs && !stopRequested) {
                    try {
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    elapsedMs += 20;
                    Message message = handler.obtainMessage();
                    message.arg1 = elapsedMs;
                    // Only values up to timeoutMs are posted; with the default 5000 the 250th step
                    // posts exactly 5000, which the handler treats as the timeout.
                    if ( elapsedMs<= timeoutMs) {
                        handler.sendMessage(message);
                    }
                }
            }
        });
    }

    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // After cancel, messages still in flight are ignored.
            if (!running) {
                return;
            }
            progress = msg.arg1;
            progressBar.setProgress(progress);
            if (progress == timeoutMs) {
                // 发出消息，执行动作
                if (listener != null) {
                    listener.onTimeout();
                }
                // Resetting and queuing a fresh task makes the timeout repeat once per timeoutMs
                // until cancel clears running.
                progress = 0;
                elapsedMs = 0;
                stopRequested = false;
                startTimerThread();
            }
        }
    };

    //定义计时器到期的监听器接口
    public interface AutoReadListener {
        void onTimeout();
    }

    // 启动计时器，开始自动阅读
    public void start(AutoReadListener newlistener) {
        running = true;//是否在运行中
        finished = false;
        stopRequested = false;
        // With a null listener only the flags change and no countdown is queued.
        if (newlistener != null) {
            listener = newlistener;
            progressBar.setVisibility(View.VISIBLE);//进度条可见
            progressBar.setMax((int) timeoutMs);
            progress = 0;//进度
            elapsedMs = 0;// 已过去的时间

            progressBar.setProgress(0);//进度条
            startTimerThread();
        }
    }

    public void restart(){
        running = true;//是否在运行中
        finished = false;
        progressBar.setVisibility(View.VISIBLE);//进度条可见
        progressBar.setMax((int) timeoutMs);
        progress = 0;//进度
        elapsedMs = 0;// 已过去的时间

        progressBar.setProgress(0);//进度条
        stopRequested = false;
        startTimerThread();
    }

    public void stop(){
        cancel();
    }


    //查询计时器是否正在运行中
    public boolean isRunning() {
        return running;
    }

    // 请求中断计时循环
    public void requestStop() {
        stopRequested = true;
    }

    //继续之前的计时器，重新提交计时任务
    public void resume() {
        stopRequested = false;
        startTimerThread();
    }


    //取消此计时器，并终止线程
    public void cancel() {
        finished = true;
        running = false;
        requestStop();
        // release also drops the TaskManager singleton, so a later start runs on a new queue and
        // worker thread.
        TaskManager.getInstance().release();
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }


    ///查询计时器是否已完成
    public boolean isFinished() {
        return finished;
    }

    //1-秒数变化
    public void setSpeedLevel(long speedLevel) {
        // Level 10 gives 1000 * (70 - 10) = 60000 ms and level 9 gives 70000; each higher level
        // cuts 10 s, so level 15 gives 10000.
        timeoutMs = 1000 * (70 - (speedLevel -9) * 10); // 根据速度等级计算时间间隔
    }

    //2-获取时间间隔
    public long getTimeoutMs() {
        return timeoutMs;
    }
}
