/*
 * Login screen: it fills the user field with the masked last account name and watches both fields
 * with combineLatest to drive the clear icons and the login button. On submit it validates the
 * password and posts a LoginReq. A successful response stores the user id and name, closes the
 * registration and login screens, refreshes messages, loads account-card info and posts
 * LoginSuccessEvent. The account-card callback may then open gesture-password setup and finishes
 * this screen. The static helpers at the end let package classes reach the private handlers.
 */
package com.mibevia.reactive.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.app.mobile.base.ActivityStack;
import com.app.mobile.base.util.PasswordEncoder;
import com.app.mobile.base.util.PreferenceUtil;
import com.app.mobile.base.util.StringUtils;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mibevia.R;
import com.mibevia.app.activity.CreateGesturePasswordActivity;
import com.mibevia.app.activity.FindLoginPwdStepFirstActivity;
import com.mibevia.app.base.BaseMXActivity;
import com.mibevia.app.base.LoadingHelper;
import com.mibevia.app.base.MinxinApplication;
import com.mibevia.app.beans.request.LoginReq;
import com.mibevia.app.beans.response.LoginResp;
import com.mibevia.app.utils.AmountUtils;
import com.mibevia.app.utils.AppState;
import com.mibevia.app.utils.DialogUtils;
import com.mibevia.app.utils.MessageManager;
import com.mibevia.app.view.MinXinKeyboard;
import com.mibevia.deposit.beans.request.DepositAccountInfoReq;
import com.mibevia.deposit.beans.response.DepositAccountInfoResp;
import com.mibevia.reactive.net.EventBusHelper;
import com.mibevia.reactive.net.api.ApiClient;
import com.mibevia.reactive.net.api.RequestBuilder;

import it.sauronsoftware.base64.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class LoginActivity extends BaseMXActivity {

    @ViewInject(R.id.user_login_et)
    private EditText userEt;

    @ViewInject(R.id.user_pwd_et)
    private EditText pwdEt;

    @ViewInject(R.id.iv_user_del)
    private ImageView userDelIv;

    @ViewInject(R.id.iv_pwd_cha)
    private ImageView pwdClearIv;

    @ViewInject(R.id.iv_pwd_yesorno_show)
    private ImageView pwdShowIv;

    @ViewInject(R.id.login_btn)
    private Button loginBtn;

    /**
     * Holds the masked form after initView, so doLogin and onLoginResponse recompute the real
     * account from the field text or the stored last name.
     */
    private String userAccount;

    /**
     * Whether the password is shown as plain text; the eye icon flips it before togglePwdVisible
     * applies it.
     */
    private boolean pwdVisible = false;
    /**
     * Launch intent, kept so redirectToCallback can read CALL_BACK_ACTIVITY and relaunch it with
     * its extras.
     */
    Intent intent;

    @Override
    public int setLayoutResId() {
        return R.layout.app_login_activity;
    }

    @Override
    public void initView() {
        intent = getIntent();

        new MinXinKeyboard(this).bindEditText(pwdEt, MinXinKeyboard.TYPE.ALPHA);
        setDefaultAccountCenterStyleTopBar().setTitleMiddleText("登录");

        initFocusListeners();

        userAccount = app.getLastUserName();
        if (!StringUtils.isEmpty(userAccount)) {
            // Names longer than seven characters become the first three characters, four
            // asterisks, then everything from index 7; for example "abcdefghijk" becomes
            // "abc****hijk". Shorter names are shown unchanged.
            if (userAccount.length() > 7) {
                userAccount = new StringBuffer().append(app.getLastUserName().substring(0, 3)).append("****").append(app.getLastUserName().substring(7)).toString();
            }
            userEt.setText(userAccount);
            userEt.setSelection(userEt.getText().length());
            userDelIv.setVisibility(View.VISIBLE);
        }

        // Recomputes on every change in either field; textChanges emits the current text on
        // subscribe, so the first combination arrives right away.
        addSubscription(Observable.combineLatest(RxTextView.textChanges(userEt), RxTextView.textChanges(pwdEt), LoginCredentialsCombiner.of(this)).subscribe(LoginProgressAction.of(this)));

    }

    /**
     * Shows each clear icon only while its field has text, and returns true only when both the
     * account and the password are non-empty.
     */
    private Boolean updateInputState(CharSequence text, CharSequence password) {
        this.userDelIv.setVisibility(text.length() > 0 ? View.VISIBLE : View.GONE);
        this.pwdClearIv.setVisibility(password.length() > 0 ? View.VISIBLE : View.GONE);
        return (!StringUtils.isEmpty(text)) && (!StringUtils.isEmpty(password));
    }

    private void updateLoginButton(Boolean loginEnabled) {
        setLoginButtonEnabled(loginEnabled);
    }

    /**
     * loginEnabled is unboxed, so it must not be null; the disabled state swaps the drawable and
     * makes the button unclickable rather than disabling the view.
     */
    private void setLoginButtonEnabled(Boolean loginEnabled) {
        if (loginEnabled) {
            this.loginBtn.setBackgroundResource(R.drawable.bt_register);
            this.loginBtn.setClickable(true);
        } else {
            this.loginBtn.setBackgroundResource(R.drawable.borrow_info_btn_shape_disable);
            this.loginBtn.setClickable(false);
        }
    }

    private void initFocusListeners() {

        this.userEt.setOnFocusChangeListener(LoginFocusChangeListener.of(this));

        // While the password field has focus, the clear icon appears only if it holds text and the
        // show/hide icon always shows; on losing focus the clear icon hides and the show/hide icon
        // stays only if text remains.
        this.pwdEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    LoginActivity.this.pwdClearIv.setVisibility(View.GONE);
                    LoginActivity.this.pwdShowIv.setVisibility(StringUtils.isEmpty(LoginActivity.this.pwdEt.getText().toString()) ? View.GONE : View.VISIBLE);
                } else {
                    LoginActivity.this.pwdClearIv.setVisibility(StringUtils.isEmpty(LoginActivity.this.pwdEt.getText().toString()) ? View.GONE : View.VISIBLE);
                    LoginActivity.this.pwdShowIv.setVisibility(View.VISIBLE);
                }

            }
        });
    }

    /**
     * Same rule for the account field: the delete icon hides on blur and, on focus, shows only
     * when the field is non-empty.
     */
    private void onUserFocusChange(View v, boolean hasFocus) {
        if (!hasFocus)
            this.userDelIv.setVisibility(View.GONE);
        else
            this.userDelIv.setVisibility(StringUtils.isEmpty(this.userEt.getText().toString()) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void loadData() {

    }

    @Override
    @OnClick({R.id.recharge, R.id.iv_user_del, R.id.iv_pwd_yesorno_show, R.id.iv_pwd_cha, R.id.login_btn, R.id.tv_forget_pwd})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.recharge:
                // Opens registration and closes this screen, so back does not return here.
                startActivity(AppRegistActivity.class);
                finish();
                break;
            case R.id.iv_user_del:
                // Clearing the field also fires textChanges, so the combined stream re-evaluates
                // the button.
                this.userEt.setText("");
                this.userEt.setSelection(this.userEt.getText().length());

                break;
            case R.id.iv_pwd_cha:
                this.pwdEt.setText("");
                this.pwdEt.setSelection(this.pwdEt.getText().length());

                break;
            case R.id.iv_pwd_yesorno_show:
                this.pwdVisible = (!this.pwdVisible);
                togglePwdVisible();
                break;
            case R.id.login_btn:
                doLogin();
                break;

            case R.id.tv_forget_pwd:
                startActivity(FindLoginPwdStepFirstActivity.class);
                break;
        }
    }

    /**
     * Switches the icon and the transformation method from pwdVisible; the last line puts the
     * cursor back at the end of the text.
     */
    private void togglePwdVisible() {
        if (this.pwdVisible) {
            this.pwdShowIv.setImageResource(R.drawable.pwd_yin);
            this.pwdEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            this.pwdShowIv.setImageResource(R.drawable.iv_pwd_noshow);
            this.pwdEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        this.pwdEt.setSelection(this.pwdEt.getText().length());
    }

    /**
     * An empty trimmed password or one containing Chinese characters gets a toast and no request.
     * The account sent is the stored last user name if the field still shows the mask, otherwise
     * the typed text. The loading indicator shown here is dismissed by the response and error
     * handlers.
     */
    private void doLogin() {
        String pwd = this.pwdEt.getText().toString().trim();

        if (StringUtils.isEmpty(pwd)) {
            showShortToast("密码不能为空");
            return;
        } else if (AmountUtils.containsChinese(pwd)) {
            showShortToast("密码不能含有中文");
            return;
        }

        if (this.userEt.getText().toString().contains("****")) {
            userAccount = app.getLastUserName();
        } else {
            userAccount = this.userEt.getText().toString();
        }

        LoginReq req = new LoginReq();
        // Null when Wi-Fi reports no address; see getIpAddress2.
        req.ip = getIpAddress2();
        req.isEncode = 2;
        req.userLogin = userAccount;
        req.passWord = PasswordEncoder.encode(pwd);
        LoadingHelper.show(this);
        addSubscription(ApiClient.getService().login(RequestBuilder.build(req, "/webLogin/login.mxd"))
                .observeOn(AndroidSchedulers.mainThread()).subscribe(LoginResultAction.of(this), LoginErrorAction.of(this)));
    }

    /**
     * Network failure for the login call: hides the loading indicator and shows the no-network
     * toast.
     */
    private void onLoginError(Throwable error) {
        LoadingHelper.dismiss();
        showNoNetWorkToast();
    }

    /**
     * Three outcomes: an outer result other than "1" shows the response message; an inner
     * data.result of "1" is success; any other inner result shows a dialog with data.errMsg. Both
     * failure paths dismiss the loading indicator first.
     */
    private void onLoginResponse(LoginResp loginResp) {

        if ((loginResp == null) || (loginResp.result == null) || (!loginResp.result.equalsIgnoreCase("1"))) {
            LoadingHelper.dismiss();
            LoadingHelper.showError(this, loginResp.message);
            return;
        } else if ((loginResp.data.result != null) && (loginResp.data.result.equalsIgnoreCase("1"))) {
            // Starts the requested callback activity, if any, before this screen is closed below.
            redirectToCallback();
            int userId;
            try {
                // authKey is URL-decoded and split on the literal "#||#" (the pipes are escaped
                // for the regex); only the first segment is Base64-decoded and parsed as the
                // numeric user id, so for "A#||#B" only A is used.
                String decode = URLDecoder.decode(loginResp.data.authKey, "UTF-8");
                String desUserId = decode.split("#\\|\\|#")[0];
                userId = StringUtils.toInt(Base64.decode(desUserId));
                app.setUserId("" + userId);
                // Same rule as doLogin: a masked field means the real name is the stored last user
                // name.
                if (this.userEt.getText().toString().contains("****")) {
                    userAccount = app.getLastUserName();
                } else {
                    userAccount = this.userEt.getText().toString();
                }
                app.setUserName(userAccount);
                LoadingHelper.dismiss();
                // Closes any registration screen and this login screen held on the activity stack.
                ActivityStack.getInstance().finishActivity(AppRegistActivity.class);
                ActivityStack.getInstance().finishActivity(LoginActivity.class);

                initSession();
                loadAccountInfo();

                // The flag and the event come after the user id and name are stored, so listeners
                // can read them.
                AppState.justLoggedIn = true;
                EventBusHelper.post(new LoginSuccessEvent());
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        } else {
            LoadingHelper.dismiss();
            showLoginErrorDialog(loginResp.data.errMsg);
            return;
        }

    }

    /**
     * Fetches account-card info for the logged-in user. userType is stored only when both the
     * outer and inner results are "1", but every success callback opens gesture-password setup
     * when the isGesture preference is false (default false) and then finishes this screen. Errors
     * go to LoginNetworkErrorAction.
     */
    private void loadAccountInfo() {
        DepositAccountInfoReq req = new DepositAccountInfoReq();
        req.userId = app.getLoginUserId();
        addSubscription(ApiClient.getService().findAccountCartMsg(RequestBuilder.build(req, "/app/accountCard/findAccountCartMsg.mxd"))
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<DepositAccountInfoResp>() {
                    @Override
                    public void call(DepositAccountInfoResp accountCardResp) {
                        if ((accountCardResp != null) &&
                                ("1".equalsIgnoreCase(accountCardResp.result)) &&
                                (accountCardResp.data != null) &&
                                ("1".equalsIgnoreCase(accountCardResp.data.result))) {
                            AppState.userType = accountCardResp.data.userType;
                        }
                        if (!PreferenceUtil.getBoolean(MinxinApplication.getInstance2(), "isGesture", Boolean.valueOf(false)).booleanValue()) {
                            startActivity(CreateGesturePasswordActivity.class);
                        }
                        finish();
                    }
                }, LoginNetworkErrorAction.of(this)));
    }

    /**
     * Error path for the account-card call: it still opens gesture setup when none is configured,
     * then shows the no-network toast; unlike the success path it does not call finish().
     */
    private void onAccountInfoError(Throwable error) {
        if (!PreferenceUtil.getBoolean(MinxinApplication.getInstance2(), "isGesture", Boolean.valueOf(false)).booleanValue()) {
            startActivity(CreateGesturePasswordActivity.class);
        }
        showNoNetWorkToast();
    }

    /**
     * Retargets the launch intent, extras included, to the class named in CALL_BACK_ACTIVITY
     * inside this app's package; an empty or missing name does nothing. Needs initView to have set
     * intent.
     */
    private void redirectToCallback() {
        String className = intent.getStringExtra("CALL_BACK_ACTIVITY");
        if (!TextUtils.isEmpty(className)) {
            intent.setClassName(getPackageName(), className);
            startActivity(intent);
        }
    }

    /**
     * The primary button clears stored user info through the application before dismissing the
     * dialog.
     */
    private void showLoginErrorDialog(String errorMsg) {
        DialogUtils.showConfirmDialogWithOptions(this, "登录失败", errorMsg, false, true, new DialogUtils.DialogClickListener() {
            public void onPrimaryClick(Dialog dialog, View v) {
                MinxinApplication.getInstance2().clearUserInfo();
                dialog.dismiss();
            }

        });
    }

    /**
     * Marker event posted on the event bus after a successful login; it carries no data.
     */
    public static class LoginSuccessEvent {
    }

    private String getIpAddress2() {
        WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        int ipAddress = wifiInfo.getIpAddress();
        String resultip;
        if (ipAddress == 0)
            resultip = null;
        else {
            resultip = ((ipAddress & 0xFF)) + "." +
                    ((ipAddress >> 8) & 0xFF) + "." +
                    ((ipAddress >> 16) & 0xFF) + "." +
                    (ipAddress >> 24 & 0xFF);
        }
        return resultip;
    }


    /**
     * Chooses the MessageManager refresh overload from AppState.sessionRefreshFlag: the
     * no-argument form when the flag is false, refresh(null) when it is true.
     */
    private void initSession() {
        // Initialize data for message session.
        if (!AppState.sessionRefreshFlag) {
            MessageManager.refresh();
        } else {
            MessageManager.refresh(null);
        }
    }

    /**
     * Static bridges: each forwards to one private instance method so helper classes in this
     * package can reach it; checkInputs returns updateInputState's result.
     */
    static Boolean checkInputs(LoginActivity activity, CharSequence text, CharSequence password) {
        return activity.updateInputState(text, password);
    }

    static void handleUserFocusChange(LoginActivity activity, View v, boolean hasFocus) {
        activity.onUserFocusChange(v, hasFocus);
    }

    static void handleLoginResponse(LoginActivity activity, LoginResp loginResp) {
        activity.onLoginResponse(loginResp);
    }

    static void handleLoginButtonState(LoginActivity activity, Boolean loginEnabled) {
        activity.updateLoginButton(loginEnabled);
    }

    static void handleLoginError(LoginActivity activity, Throwable error) {
        activity.onLoginError(error);
    }

    static void handleAccountInfoError(LoginActivity activity, Throwable error) {
        activity.onAccountInfoError(error);
    }
}
