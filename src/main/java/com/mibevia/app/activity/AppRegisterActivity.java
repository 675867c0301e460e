/*
 * Drives phone-number sign-up as a chain of network calls, where each step starts only from the
 * success callback of the step before. The code button first checks that the number is not already
 * registered, then requests an SMS code and starts the resend countdown on that button. The
 * next-step button works only while the agreement box is ticked; it verifies the code and then
 * submits the registration. On success the user id is taken from the returned authKey and stored
 * with the mobile number, the sign-up source is reported, and the app restarts at MainActivity.
 * The shared mobile field is reread from the phone box by each step, so the value stored at the
 * end is the one register() read.
 */
package com.mibevia.app.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.app.mobile.base.AppManager;
import com.app.mobile.base.util.StringUtils;
import com.app.mobile.base.util.PasswordEncoder;
import com.app.mobile.base.util.AppLog;
import com.app.mobile.base.util.PreferenceUtil;
import com.app.mobile.base.http.callback.JsonResponseCallback;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mibevia.R;
import com.mibevia.app.base.BaseMXActivity;
import com.mibevia.app.base.LoadingDialog;
import com.mibevia.app.base.MinxinApplication;
import com.mibevia.app.beans.request.CheckIdenfiyCodeReq;
import com.mibevia.app.beans.request.GetIdenfiyCodeReq;
import com.mibevia.app.beans.request.GetRuleReq;
import com.mibevia.app.beans.request.IsPhoneExistReq;
import com.mibevia.app.beans.request.RegisterReq;
import com.mibevia.app.beans.request.SaveSeptAdReq;
import com.mibevia.app.beans.response.CheckIdenfiyCodeResp;
import com.mibevia.app.beans.response.GetIdenfiyCodeResp;
import com.mibevia.app.beans.response.GetRuleResp;
import com.mibevia.app.beans.response.IsPhoneExistResp;
import com.mibevia.app.beans.response.RegisterResp;
import com.mibevia.app.beans.response.SaveSeptAdResp;
import com.mibevia.app.net.ApiClient;
import com.mibevia.app.utils.ButtonCountDownTimer;
import com.mibevia.app.utils.Validator;
import com.mibevia.reactive.activity.LoginActivity;

import cz.msebera.android.httpclient.Header;

import it.sauronsoftware.base64.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 *
 * 注册
 *
 */
public class AppRegisterActivity extends BaseMXActivity {

    /** 手机号码的输入框 */
    @ViewInject(R.id.mobile_number_et)
    private EditText mobileNumberEt;

    /** 验证码的输入框 */
    @ViewInject(R.id.identifying_code_et)
    private EditText identifyingCodeEt;

    /** 获取验证码的按钮 */
    @ViewInject(R.id.get_identifying_code_btn)
    private Button getIdentifyingCodeBtn;

    /** 输入密码的输入框 */
    @ViewInject(R.id.input_pwd_et)
    private EditText inputPwdEt;

    /** 再次输入密码的输入框 */
    @ViewInject(R.id.input_pwd_again_et)
    private EditText inputPwdAgainEt;

    /** 邀请码 */
    @ViewInject(R.id.invite_code_et)
    private EditText inviteCodeEt;

    /**
     * The agreement box; onClick refuses the next step while it is unchecked.
     */
    @ViewInject(R.id.deal_chck)
    private CheckBox dealCheck;
    /**
     * A new instance replaces this one on every startCountDown call.
     */
    private ButtonCountDownTimer countDownTimer;

    /**
     * Set from the trimmed phone box by sendIdentifyingCode, checkIdentifyingCode and register;
     * the registration callback later stores this value through app.setMobile.
     */
    private String mobile;

    @Override
    public int setLayoutResId() {
        return R.layout.app_register_activity;
    }

    @Override
    public void initView() {
        // The right-hand top-bar text opens LoginActivity and finishes this screen.
        setDefaultAccountCenterStyleTopBar().setTitleMiddleText("注册", new MiddleClickListener[]{})
                .setTitleRightText("登录", new RightClickListener() {

                    @Override
                    public void onRightClick() {
                        startActivity( LoginActivity.class);
                        finish();
                    }
                });
        dealCheck.setOnCheckedChangeListener(dealCheckedListener);
        mobileNumberEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void loadData() {

    }

    public CompoundButton.OnCheckedChangeListener dealCheckedListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        }
    };

    /**
     * Only a data.result of "1" means the number is taken, so any other value, including a missing
     * one, goes on to sendIdentifyingCode. If the response or its data is null, the dialog is
     * closed and nothing else happens.
     */
    private void checkPhoneExists(final String mobilePhone) {
        IsPhoneExistReq req = new IsPhoneExistReq();
        req.mobilePhone = mobilePhone;
        LoadingDialog.show(AppRegisterActivity.this);
        ApiClient.getInstance().isPhoneExist(req, new JsonResponseCallback<IsPhoneExistResp>(IsPhoneExistResp.class) {
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                LoadingDialog.dismiss();
                showNoNetWorkToast();
            }

            @Override
            public void onSuccess(int i, Header[] headers, IsPhoneExistResp res) {
                LoadingDialog.dismiss();
                if (res != null && res.data != null) {
                    if ("1".equals(res.data.result)) {
                        showLongToast("手机号已经被注册，请重新输入");
                    } else {
                        sendIdentifyingCode();
                    }
                }
            }
        });
    }

    /**
     * 开始获取验证码倒计时。
     */
    private void startCountDown() {
        // Read as milliseconds, 120000 and 1000 give a two-minute countdown on the code button in
        // one-second steps.
        countDownTimer = new ButtonCountDownTimer(120000, 1000, getIdentifyingCodeBtn);
        countDownTimer.start();
    }


    /**
     * Reports the sign-up source for the current user. It reads app.getLoginUserId(), so it must run
     * only after the user id has been stored.
     */
    public void saveAdSource() {
        // Runs without a loading dialog and ignores failures. Success is only logged when both
        // response.result and data.result equal "1", ignoring case.
        SaveSeptAdReq req = new SaveSeptAdReq();
        req.userId = app.getLoginUserId();
        req.ref = MinxinApplication.getInstance().getRef();
        req.type = 1;
        req.clientType = 4;
        ApiClient.getInstance().post(req, com.mibevia.app.base.URLs.SAVE_SEPT_AD, new JsonResponseCallback<SaveSeptAdResp>(SaveSeptAdResp.class) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, SaveSeptAdResp response) {
                if (response != null) {
                    if (response.result.equalsIgnoreCase("1") && response.data.result.equalsIgnoreCase("1")) {
                        AppLog.record("scSourceInfo_注册用户");
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String error, Throwable e) {
            }

        });
    }

    /**
     * 注册
     */
    private void register() {

        // Checks run in order and stop at the first failure with a toast: empty number, invalid
        // number, empty password, empty repeat, mismatch, and then length.
        mobile = mobileNumberEt.getText().toString().trim();
        String pwd = inputPwdEt.getText().toString().trim();
        String pwdAgain = inputPwdAgainEt.getText().toString().trim();
        String inviteCode = inviteCodeEt.getText().toString().trim();


        if (StringUtils.isEmpty(mobile)) {
            showShortToast("手机号码不能为空");
        } else if (!Validator.isMobile(mobile)) {
            showShortToast("请输入有效的手机号码");
        } else if (StringUtils.isEmpty(pwd)) {
            showShortToast("用户密码不能为空");
        } else if (StringUtils.isEmpty(pwdAgain)) {
            showShortToast("请再次输入密码");
        } else if (!pwdAgain.equals(pwd)) {
            showShortToast( "两次密码输入不一致");
        } else {
            int pwdLength = Validator.getLength(pwd);
            // Example: a Validator.getLength of 5 or 21 is rejected and only the first password
            // box is cleared; any length from 6 to 20 passes.
            if (pwdLength < 6 | pwdLength > 20) {
                showLongToast("密码长度不符合规范");
                inputPwdEt.setText("");
            } else {

                RegisterReq req = new RegisterReq();
                req.mobile = mobile;
                // The password is sent encoded by PasswordEncoder, not as typed, and the invite
                // code may be an empty string.
                req.passWord = PasswordEncoder.encode(pwd);
                req.code = inviteCode;
                req.isEncode = 2;

                LoadingDialog.show(AppRegisterActivity.this);
                ApiClient.getInstance().post(req, com.mibevia.app.base.URLs.REGISTER1, new JsonResponseCallback<RegisterResp>(RegisterResp.class) {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, RegisterResp response) {
                        LoadingDialog.dismiss();
                        // Both levels must be "1": the outer result for the request and
                        // data.result for the registration itself. An inner value other than "1"
                        // ends the callback without any message.
                        if (response == null || !response.result.equalsIgnoreCase("1")) {
                            showShortToast(response.data.Msg);
                            return;
                        }

                        if (response.data.result.equalsIgnoreCase("1")) {
                            showShortToast("注册成功");
                            notePointUmeng("user_register_count");
                            try {
                                // The user id is the first "#||#"-separated part of authKey, taken
                                // after URL-decoding authKey as UTF-8 and then Base64-decoding it.
                                // For example, a decoded "123#||#..." gives 123, which is stored
                                // as the string "123".
                                int userId = StringUtils.toInt(Base64.decode(URLDecoder.decode(response.data.authKey, "UTF-8").split("#\\|\\|#")[0]));
                                app.setUserId(userId + "");
                                app.setMobile(mobile);
                                saveAdSource();
                                AppManager.getInstance().restartTo(MainActivity.class);
                                // The gesture-setup screen opens only when gestures are enabled
                                // (true when the preference is unset) and no GesturePassword is
                                // stored (an empty string when unset).
                                if((boolean)PreferenceUtil.get(MinxinApplication.getInstance(),"isGesture",true)) {
                                        if (((String) PreferenceUtil.get(MinxinApplication.getInstance(), "GesturePassword", "")).length() <= 0) {
                                            startActivity(CreateGesturePasswordActivity.class);
                                        }

                                }
                            } catch (UnsupportedEncodingException e) {
                                // If URL-decoding throws, the success toast has already been
                                // shown, but no user id or mobile number is stored and there is no
                                // navigation.
                                e.printStackTrace();
                            }
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String error, Throwable e) {
                        // A transport failure shows the generic no-network toast, whatever the
                        // cause.
                        LoadingDialog.dismiss();
                        showNoNetWorkToast();
                    }

                });

            }
        }
    }

    /**
     * 校验手机验证码，通过后注册
     *
     */
    private void checkIdentifyingCode(String identifyingCode) {
        // Checks the box text for emptiness but sends the identifyingCode argument; onClick passes
        // the same trimmed box text, so the two agree.
        mobile = mobileNumberEt.getText().toString().trim();
        String code = identifyingCodeEt.getText().toString().trim();
        if (StringUtils.isEmpty(mobile)) {
            showShortToast("手机号码不能为空");
        } else if (StringUtils.isEmpty(code)) {
            showShortToast("验证码不能为空");
        }else{
            LoadingDialog.show(AppRegisterActivity.this);
            CheckIdenfiyCodeReq req = new CheckIdenfiyCodeReq();
            req.mobilePhone = mobile;
            req.content = identifyingCode;
            ApiClient.getInstance().checkIdentifyingCode(req, new JsonResponseCallback<CheckIdenfiyCodeResp>(CheckIdenfiyCodeResp.class) {
                @Override
                public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                    LoadingDialog.dismiss();
                    showNoNetWorkToast();
                }

                @Override
                public void onSuccess(int i, Header[] headers, CheckIdenfiyCodeResp res) {
                    LoadingDialog.dismiss();
                    // A res.result of "1" means the call was served, and a data.result of "1"
                    // means the code matched. Only then does register() run; otherwise data.Msg is
                    // shown.
                    if ("1".equalsIgnoreCase(res.result)) {
                        if ("1".equalsIgnoreCase(res.data.result)) {
                            register();
                        } else {
                            showLongToast(res.data.Msg);
                        }
                    } else {
                        showLongToast("服务器忙！");
                    }
                }
            });
        }
    }


    /**
     * 发送验证手机的验证码
     *
     */
    private void sendIdentifyingCode() {
        // Rereads and trims the phone box, so untrimmed text passed to checkPhoneExists never
        // reaches this request, and the number is validated again here.
        mobile = mobileNumberEt.getText().toString().trim();
        if (StringUtils.isEmpty(mobile)) {
            showShortToast("请输入手机号码");
        } else if (!Validator.isMobile(mobile)) {
            showShortToast("请输入有效的手机号码");
        } else {
            LoadingDialog.show(AppRegisterActivity.this);
            GetIdenfiyCodeReq req = new GetIdenfiyCodeReq();
            req.mobilePhone = mobile;
            ApiClient.getInstance().getIdentifyingCode(req, new JsonResponseCallback<GetIdenfiyCodeResp>(GetIdenfiyCodeResp.class) {
                @Override
                public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                    LoadingDialog.dismiss();
                    showNoNetWorkToast();
                }

                @Override
                public void onSuccess(int i, Header[] headers, GetIdenfiyCodeResp res) {
                    LoadingDialog.dismiss();
                    // Only a double "1" starts the countdown. A refused send shows data.Msg and
                    // leaves the button as it is, so the user can ask again at once.
                    if ("1".equalsIgnoreCase(res.result)) {
                        if ("1".equalsIgnoreCase(res.data.result)) {
                            showLongToast("验证码短信已发送，请在有效期内完成操作");
                            startCountDown();
                        } else {
                            showLongToast(res.data.Msg);
                        }
                    } else {
                        showLongToast("服务器忙！");
                    }
                }
            });
        }
    }

    /**
     * Clicks on any of the annotated views arrive here; the switch handles three ids and ignores
     * the rest.
     */
    @OnClick({2131559096, 2131559358, 2131559098, 2131559099, 2131559097})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.deal_rule_mxd:
                showRuleAgreement(7);
                break;
            case R.id.next_step_btn:
                notePointUmeng("zc_01_02_01_01");
                if (dealCheck.isChecked()) {
                    // Passes the trimmed code. checkIdentifyingCode then checks that both the
                    // number and the code are non-empty before it calls the server.
                    checkIdentifyingCode(identifyingCodeEt.getText().toString().trim());
                } else {
                    showShortToast("请阅读《示例平台网站服务协议》");
                }
                break;
            case R.id.get_identifying_code_btn:
                notePointUmeng("zc_01_01_01_01");
                // 获取验证码
                String mobileNumber = mobileNumberEt.getText().toString();
                if (StringUtils.isEmpty(mobileNumber)) {
                    showShortToast("请输入手机号码");
                } else {
                    checkPhoneExists(mobileNumber);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Fetches the agreement text for the given type and opens it in GetDealWebkitActivity under a
     * fixed title. A response that has a result but no data closes the dialog and shows nothing.
     */
    public void showRuleAgreement(final int type) {
        GetRuleReq req = new GetRuleReq();
        req.borrowType = type;
        LoadingDialog.show(context);
        ApiClient.getInstance().findAppBorrowRule(req, new JsonResponseCallback<GetRuleResp>(GetRuleResp.class) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, GetRuleResp response) {
                LoadingDialog.dismiss();
                // A non-null result alone counts as success here; its value is not compared with
                // "1" as the other callbacks do.
                if (response != null && response.result != null) {
                    if (response.data != null) {
                        String ruleContent = response.data.ruleContent;
                        Intent intent = new Intent(AppRegisterActivity.this, GetDealWebkitActivity.class);
                        intent.putExtra("title", "示例平台网站服务协议");
                        intent.putExtra("content", ruleContent);
                        startActivity(intent);
                    }
                } else {
                    showShortToast(response.errorMsg);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String error, Throwable e) {
                // Every call that shows the loading dialog dismisses it in both callbacks, so a
                // failed request never leaves it open.
                LoadingDialog.dismiss();
                showNoNetWorkToast();
            }

        });

    }
}
