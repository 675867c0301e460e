/*
 * Screen where the user enters a trade password to submit a withdrawal request passed in through
 * the intent. The intent's passwordForm picks the input: 1 shows a plain EditText with a numeric
 * MinXinKeyboard, and any other value shows a GridPasswordView with its own keyboard; either
 * keyboard pads the content upward while shown. OK is wired through both the onClick handler and a
 * throttled RxView click stream, each validating the password and calling applyWithdraw. That
 * method encodes the password into the request and posts it through ApiClient, and the reply
 * either opens WithdrawManageActivity or shows the server message on this screen.
 */
package com.mibevia.app.activity;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.mobile.base.util.PasswordEncoder;
import com.app.mobile.base.http.callback.JsonResponseCallback;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mibevia.R;
import com.mibevia.app.base.BaseMXActivity;
import com.mibevia.app.base.LoadingHelper;
import com.mibevia.app.beans.request.ApplyWithdrawNewReq;
import com.mibevia.app.beans.response.ApplyWithdrawNewResp;
import com.mibevia.app.net.ApiClient;
import com.mibevia.app.utils.DimenUtil;
import com.mibevia.app.view.MinXinKeyboard;
import com.mibevia.app.view.gridpasswordview.GridPasswordView;

import cz.msebera.android.httpclient.Header;

import java.util.concurrent.TimeUnit;

public class WithdrawInputTradePasswordActivity extends BaseMXActivity {
    @ViewInject(R.id.et_password)
    private EditText passwordEdit;
    @ViewInject(R.id.btn_ok)
    private Button okButton;
    @ViewInject(R.id.gpv_normal)
    private GridPasswordView gridPasswordView;
    @ViewInject(R.id.ll_no_data)
    private LinearLayout noDataLayout;
    @ViewInject(R.id.tv_forget_password)
    private TextView forgetPasswordView;
    @ViewInject(R.id.tv_error_msg)
    private TextView errorMsgView;
    @ViewInject(R.id.tv_total_repayment)
    private TextView totalRepaymentView;
    @ViewInject(R.id.content)
    private LinearLayout contentLayout;
    @ViewInject(R.id.rl_common_possword)
    private RelativeLayout commonPasswordLayout;
    @ViewInject(R.id.iv_clean_password)
    private ImageView cleanPasswordIcon;

    /**
     * Withdrawal request read from the intent extra withdrawReq in initView; applyWithdraw fills
     * in payPassword and sends it, or shows a toast instead when it is null.
     */
    private ApplyWithdrawNewReq withdrawReq;

    /**
     * Input mode from the intent extra passwordForm, default 1: 1 means the free-length EditText,
     * any other value means the six-cell GridPasswordView.
     */
    private int passwordForm;

    /**
     * Keyboard bound to passwordEdit; gridKeyboard is the one owned by gridPasswordView. onKeyDown
     * dismisses whichever one is showing before letting a key reach the base class.
     */
    private MinXinKeyboard numKeyboard;
    private MinXinKeyboard gridKeyboard;

    @OnClick({R.id.iv_close, R.id.btn_ok, R.id.tv_forget_password, R.id.iv_clean_password})
    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.iv_close: {
                finish();
            }
            break;
            case R.id.iv_clean_password: {
                passwordEdit.setText("");
            }
            break;
            case R.id.tv_forget_password: {
                startActivity(AuthStatusActivity.class);
                finish();
                break;
            }
            case R.id.btn_ok: {
                String password;
                // Grid mode needs at least six characters, so four entered digits show the
                // six-digit prompt and stop here; the EditText mode only rejects empty input
                // below.
                if (passwordForm == 1) {
                    password = passwordEdit.getText().toString();
                } else {
                    password = gridPasswordView.getPassWord();
                    if (password.length() < 6) {
                        LoadingHelper.showMessage(this, "请输入6位密码");
                        break;
                    }
                }
                if (password.isEmpty()) {
                    LoadingHelper.showMessage(this, "请输入密码");
                    break;
                }

                // Disabled while the request is in flight; onSuccess and onFailure in
                // applyWithdraw both re-enable it.
                okButton.setEnabled(false);
                applyWithdraw(password);
            }
            break;
        }
    }

    @Override
    public int setLayoutResId() {
        return R.layout.activity_withdraw_password;
    }

    @Override
    public void initView() {

        numKeyboard = new MinXinKeyboard(this);
        numKeyboard.bindEditText(passwordEdit, MinXinKeyboard.TYPE.NUM);
        numKeyboard.setOutsideTouchable(false);
        numKeyboard.setKeyboardListener(new MinXinKeyboard.KeyboardListener() {
            @Override
            public void onKeyboardShow() {
                // 267 dp of bottom padding lifts the content above the custom keyboard while it is
                // shown; hiding resets the padding to zero.
                contentLayout.setPadding(0, 0, 0, (int) DimenUtil.dipToPx(getResources(), 267.0F));
            }

            @Override
            public void onKeyboardHide() {
                contentLayout.setPadding(0, 0, 0, 0);
            }
        });

        // The grid view owns this keyboard; only its outside-touch setting and show/hide listener
        // are set here, giving it the same padding behaviour as the numeric keyboard.
        gridKeyboard = gridPasswordView.getMinXinKeyboard();
        gridKeyboard.setOutsideTouchable(false);
        gridKeyboard.setKeyboardListener(new MinXinKeyboard.KeyboardListener() {
            @Override
            public void onKeyboardShow() {
                contentLayout.setPadding(0, 0, 0, (int) DimenUtil.dipToPx(getResources(), 267.0F));
            }

            @Override
            public void onKeyboardHide() {
                contentLayout.setPadding(0, 0, 0, 0);
            }
        });

        passwordForm = getIntent().getIntExtra("passwordForm", 1);
        withdrawReq = (ApplyWithdrawNewReq) getIntent().getSerializableExtra("withdrawReq");

        // withdrawReq has to be non-null at this point because withdrawAmount is read right away;
        // the amount is shown with a ￥ prefix.
        totalRepaymentView.setText("￥" + withdrawReq.withdrawAmount);

        gridPasswordView.setOnPasswordChangedListener(new GridPasswordView.PasswordChangeListener() {
            @Override
            public void onTextChanged(String pwd) {

            }

            @Override
            public void onInputFinish(String pwd) {
            }
        });

        // Subscribes a callback built from this activity to every text change of passwordEdit,
        // including the current value that RxTextView emits on subscribe.
        com.jakewharton.rxbinding.widget.RxTextView.textChanges(passwordEdit)
                .subscribe(WithdrawInputTradePasswordTextCallback.create(this));

        // throttleFirst lets through at most one OK click per five seconds and drops the rest; the
        // subscription is registered through addSubscription.
        addSubscription(com.jakewharton.rxbinding.view.RxView.clicks(findViewById(R.id.btn_ok))
                .throttleFirst(5, TimeUnit.SECONDS)
                .subscribe(WithdrawInputTradePasswordVoidCallback.create(this)));


    }

    /**
     * Shows the clear-password icon only while the text is non-empty: it is hidden for "" and
     * visible for "1".
     */
    void updateClearIcon(CharSequence charSequence) {
        if (charSequence.length() == 0) {
            cleanPasswordIcon.setVisibility(View.GONE);
        } else {
            cleanPasswordIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void loadData() {


    }

    /**
     * Same validation and submit steps as the btn_ok branch of onClick, but it returns instead of
     * breaking; the Void argument is ignored.
     */
    void handleOkClick(final Void aVoid) {

        String password;
        if (passwordForm == 1) {
            password = passwordEdit.getText().toString();
        } else {
            password = gridPasswordView.getPassWord();
            if (password.length() < 6) {
                LoadingHelper.showMessage(this, "请输入6位密码");
                return;
            }
        }
        if (password.isEmpty()) {
            LoadingHelper.showMessage(this, "请输入密码");
            return;
        }

        okButton.setEnabled(false);
        applyWithdraw(password);
    }

    @Override
    public void finish() {
        //结束弹出界面黑色背景
        noDataLayout.setVisibility(View.INVISIBLE);
        // The black backdrop is hidden before finishing, and the close animation is set after
        // super.finish so that it applies to this exit.
        super.finish();
        overridePendingTransition(0, R.anim.activity_close);
    }


    private void applyWithdraw(String password) {
        if (withdrawReq == null) {
            showLongToast("提现信息获取失败");
        } else {
            // The password is sent only in encoded form through PasswordEncoder; the request
            // object is reused, so payPassword stays set on it after the call.
            withdrawReq.payPassword = PasswordEncoder.encode(password);
            LoadingHelper.showLoading(this);
            ApiClient.getInstance().applyWithdraw(withdrawReq, new JsonResponseCallback<ApplyWithdrawNewResp>(ApplyWithdrawNewResp.class) {
                @Override
                public void onSuccess(int statusCode, Header[] headers, ApplyWithdrawNewResp response) {
                    okButton.setEnabled(true);
                    LoadingHelper.dismissLoading();
                    // An outer result of "1" with data means the server handled the request, and
                    // data.result then picks the outcome; in every such case both inputs are
                    // cleared and the message colour is set to red.
                    if ("1".equals(response.result) && response.data != null) {
                        gridPasswordView.clearPassword();
                        passwordEdit.setText("");
                        errorMsgView.setTextColor(getResources().getColor(R.color.red));
                        // "1" is success: toast, open WithdrawManageActivity and close. "0" shows
                        // the message. "2" also reveals the forgot-password link, then falls
                        // through to default to show the message.
                        switch (response.data.result) {
                            case "1":
                                showShortToast(response.data.msg);
                                startActivity(WithdrawManageActivity.class);
                                finish();
                                break;
                            case "0":
                                errorMsgView.setText(response.data.msg);
                                break;
                            case "2":
                                forgetPasswordView.setVisibility(View.VISIBLE);
                            default:
                                errorMsgView.setText(response.data.msg);
                                break;
                        }
                    } else {
                        // Otherwise the top-level errorMsg is shown, and neither password input is
                        // cleared.
                        errorMsgView.setText(response.errorMsg);
                    }
                }

                @Override
                public void onFailure(int responseCode, Header[] headers, String responseString,
                                 Throwable error) {
                    // A network failure re-enables OK, closes the loading dialog and shows the
                    // no-network toast; the typed password is kept.
                    okButton.setEnabled(true);
                    LoadingHelper.dismissLoading();
                    showNoNetWorkToast();
                }
            });
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs each time the window regains focus, so the keyboard for the current mode reappears
        // when the user returns to this screen; OK is visible in both modes.
        if (hasFocus) {
            if (passwordForm == 1) {
                numKeyboard.showKeyboard();
                gridPasswordView.setVisibility(View.GONE);
                commonPasswordLayout.setVisibility(View.VISIBLE);
                okButton.setVisibility(View.VISIBLE);
            } else {
                gridPasswordView.showKeyboard();
                gridPasswordView.setVisibility(View.VISIBLE);
                commonPasswordLayout.setVisibility(View.GONE);
                okButton.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back, or any other key, first closes an open keyboard and returns false; only when
        // neither keyboard is showing does the key reach the base class.
        boolean handled = false;

        if (numKeyboard.isShowing()) {
            numKeyboard.dismiss();
        } else if (gridKeyboard.isShowing()) {
            gridKeyboard.dismiss();
        } else {
            handled = super.onKeyDown(keyCode, event);
        }

        return handled;
    }

    /**
     * Static entry point that only delegates to updateClearIcon; access$3100 does the same for
     * handleOkClick.
     */
    static void access$3000(WithdrawInputTradePasswordActivity activity, CharSequence sequence) {
        activity.updateClearIcon(sequence);
    }

    static void access$3100(WithdrawInputTradePasswordActivity activity, Void aVoid) {
        activity.handleOkClick(aVoid);
    }
}
