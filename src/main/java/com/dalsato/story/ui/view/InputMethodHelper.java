package com.dalsato.story.ui.view;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.EditText;

import com.dalsato.story.ui.utils.KeyboardUtils;

public class InputMethodHelper {
    private static final InputMethodHelper instance = new InputMethodHelper();

    public static InputMethodHelper getInstance() {
        return instance;
    }

    public void hideSoftInput(EditText editText, Activity activity) {
        KeyboardUtils.hideKeyboard(activity, editText);
    }

    /**
     * The keyboard counts as showing when the visible window frame ends more than a quarter of
     * the root view's height above its bottom.
     */
    public boolean isInputMethodShowing(Activity activity) {
        View root = activity.getWindow().getDecorView().getRootView();
        Rect frame = new Rect();
        root.getWindowVisibleDisplayFrame(frame);
        return root.getHeight() - frame.bottom > root.getHeight() / 4;
    }
}
