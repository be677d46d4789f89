/*
 * Centered dialog with a title and an editable text field, both prefilled from the constructor.
 * The confirm button hands the field's current text to a ConfirmListener without closing the
 * dialog. The finish and cancel buttons close it, and the soft keyboard is hidden whenever the
 * dialog is dismissed.
 */
package com.dalsato.story.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalsato.story.R;
import com.dalsato.story.base.BaseDialogFragment;
import com.dalsato.story.ui.utils.DrawableFactory;
import com.dalsato.story.ui.utils.ImageUtils;
import com.dalsato.story.ui.utils.ThemeColors;
import com.dalsato.story.utils.ScreenUtils;

public class SetCodeDialog extends BaseDialogFragment {
  @BindView(R.id.dialog_set_code_layout)
  FrameLayout dialogLayout;
  @BindView(R.id.dialog_set_title)
  TextView mDialogSetTitle;
  @BindView(R.id.set_edit_code)
  EditText mSetEditCode;
  @BindView(R.id.dialog_set_code_sure)
  TextView mDialogSetCodeSure;
  private ConfirmListener listener;
  private String title;
  private String content;

  public void setListener(ConfirmListener listener) {
    this.listener = listener;
  }

  public interface ConfirmListener {
    void onConfirm(String content);
  }

  /**
   * With this constructor, title and content stay null, so initView shows empty text.
   */
  public SetCodeDialog() {
  }

  public SetCodeDialog(FragmentActivity activity, String title, String content) {
    super(Gravity.CENTER, activity);
    this.title = title;
    this.content = content;
  }

  @Override
  public int getLayoutId() {
    return R.layout.dialog_set_code;
  }

  /**
   * Returns null before the views are bound and after they are unbound.
   */
  public EditText getEditCode() {
    return mSetEditCode;
  }

  @Override
  public void initView() {

    ViewGroup.LayoutParams params = dialogLayout.getLayoutParams();
    // The width is the screen width minus 80dp. For example, a 1080px screen at density 3 gives
    // 1080 - 240 = 840px.
    params.width =
      ScreenUtils.getInstance(activity).getScreenWidth() - ImageUtils.dpToPx(activity, 80.0F);
    dialogLayout.setLayoutParams(params);
    dialogLayout.setBackground(DrawableFactory.createRoundedWithColor(activity, 10,
      ThemeColors.getCardColor(activity)));
    mSetEditCode.setBackground(DrawableFactory.createRoundedStrokeFill(activity, 4, 1,
      ThemeColors.getLineColor(activity), ThemeColors.getCardColor(activity)));

    mSetEditCode.setFocusable(true);
    mDialogSetTitle.setText(title);
    mSetEditCode.setText(content);
  }

  @Override
  public void onResponse2(String addressBean) {

  }

  @Override
  public void loadData() {

  }

  @OnClick({R.id.dialog_set_code_finish, R.id.dialog_set_code_cancle, R.id.dialog_set_code_sure})
  public void onClick(View view) {
    // The text is read before the switch but used only by the confirm branch.
    String content = mSetEditCode.getText().toString();

    switch (view.getId()) {
      case R.id.dialog_set_code_finish:
      case R.id.dialog_set_code_cancle:
        dismissAllowingStateLoss();
        break;

      case R.id.dialog_set_code_sure:
        // setListener must be called before confirm is tapped. Confirming does not dismiss the
        // dialog; the listener decides whether to close it.
        listener.onConfirm(content);
        break;
    }
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    super.onDismiss(dialog);
    InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    // Uses the activity decor view's token, so the keyboard is hidden even after the edit field
    // has lost focus.
    manager.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
  }
}
