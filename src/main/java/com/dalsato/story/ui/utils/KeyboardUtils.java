/*
 * Shows and hides the soft keyboard for an EditText through the system InputMethodManager.
 * focusAndShowKeyboard first selects and focuses the field, then asks for the keyboard after a 300
 * ms delay on a one-shot Timer.
 */
package com.dalsato.story.ui.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.Timer;
import java.util.TimerTask;

public class KeyboardUtils {

    /**
     * 打开键盘
     * 开启输入法
     */
    public static void showKeyboard(Context context, EditText editText) {
        //启动输入法
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }


    /**
     * 关闭键盘
     * 关闭输入法
     */
    public static void hideKeyboard(Context context, EditText editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * EditText 获取焦点并在300毫秒后显示软键盘
     */
    public static void focusAndShowKeyboard(final EditText editText) {
        // Making the field focusable in both modes before requestFocus lets it take focus even if
        // it was set non-focusable; selectAll makes typing replace the current text.
        editText.selectAll();
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, 0);
                // Cancelling from inside the task ends the Timer's thread once this single run is
                // done.
                timer.cancel();
            }
        }, 300);
    }

}
