/*
 * Second step of opening a deposit account: it takes the name and ID number passed in from
 * DepositAppRegistAuthActivity and collects the bank card, reserved phone and SMS code.
 * requestVerifyCode asks the server for a code, stores the request time in preferences and runs a
 * countdown that locks the button. initView uses that stored time to resume the countdown when the
 * page is reopened. Submitting first runs validateInput, which copies the form into fields. It
 * then checks the code with the server, and only then calls openAccount. A successful opening both
 * refreshes the user type and requests a transaction-password page, which opens a web page and
 * closes both form pages. loadData separately fetches a supported-bank picture, and the agreement
 * links load rule text into a web view.
 */
package com.mibevia.deposit.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.mobile.base.ActivityStack;
import com.app.mobile.base.util.AppLog;
import com.app.mobile.base.util.PreferenceUtil;
import com.app.mobile.base.util.StringUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mibevia.R;
import com.mibevia.app.activity.GetDealWebkitActivity;
import com.mibevia.app.base.BaseMXActivity;
import com.mibevia.app.base.LoadingHelper;
import com.mibevia.app.beans.request.CheckIdenfiyCodeReq;
import com.mibevia.app.beans.request.GetIdenfiyCodeReq;
import com.mibevia.app.beans.request.GetRuleReq;
import com.mibevia.app.beans.request.SettingH5UrlReq;
import com.mibevia.app.beans.response.CheckIdenfiyCodeResp;
import com.mibevia.app.beans.response.GetIdenfiyCodeResp;
import com.mibevia.app.beans.response.GetRuleResp;
import com.mibevia.app.beans.response.SettingH5UrlResp;
import com.mibevia.app.utils.AppState;
import com.mibevia.app.utils.DimenUtil;
import com.mibevia.consume.view.CustomEditText;
import com.mibevia.deposit.beans.request.DepositAccountInfoReq;
import com.mibevia.deposit.beans.request.OpenAccountReq;
import com.mibevia.deposit.beans.request.SetTransPwdReq;
import com.mibevia.deposit.beans.response.DepositAccountInfoResp;
import com.mibevia.deposit.beans.response.OpenAccountResp;
import com.mibevia.deposit.beans.response.SetTransPwdResp;
import com.mibevia.reactive.net.api.ApiClient;
import com.mibevia.reactive.net.api.RequestBuilder;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;

/**
 * 开户页面
 */
public class DepositOpenUpActivity extends BaseMXActivity {

    @ViewInject(R.id.et_bank_card)
    private CustomEditText et_bank_card;

    @ViewInject(R.id.et_bank_phone)
    private CustomEditText et_bank_phone;

    @ViewInject(R.id.et_verify_code)
    private CustomEditText et_verify_code;

    @ViewInject(R.id.top_alart)
    private TextView top_alart;

    @ViewInject(R.id.get_verify_code)
    private TextView get_verify_code;

    @ViewInject(R.id.check_ready_agreement)
    private CheckBox cb_ready_agreement;

    @ViewInject(R.id.iv_suport_bank)
    private ImageView iv_suport_bank;

    /**
     * Identity values received from the previous page; they are read again by validateInput and
     * openAccount.
     */
    private String realname;
    private String idCardNo;
    /**
     * Form values copied by validateInput; submitVerifyCode and openAccount read these fields, not
     * the views, so validateInput must run first.
     */
    private String phoneCape;
    private String vcapchaText;
    private String cardNo;
    /**
     * URLs the password page reports back to on success or failure, filled in by
     * navigateToSetPassword.
     */
    private String successurl;
    private String failureurl;

    /**
     * Time in milliseconds at which the last SMS code was requested, read from the
     * "open_deposit_time" preference; 0 means no countdown is pending.
     */
    private long start_open_deposittime = 0;

    @Override
    public int setLayoutResId() {
        return R.layout.deposit_activity_open_up;
    }

    @Override
    public void initView() {
        setDefaultAccountCenterStyleTopBar().setTitleMiddleText("银行卡信息")
                .setTitleLeftDrawable(R.drawable.nav_back_white,
                        new LeftClickListener() {
                            @Override
                            public void onLeftClick() {
                                finish();
                            }
                        });
        // Bank card input mode; any spaces it leaves in the text are stripped in validateInput
        // before sending.
        et_bank_card.setInputType(CustomEditText.InputType.BANK_CARD);
        et_bank_card.addAfterTextChangedListener(new CustomEditText.AfterTextChangedListener() {
            @Override
            public void afterTextChanged(Editable s) {
                // Larger text once something is typed, smaller while the field is empty and the
                // hint shows; the same rule is used for all three inputs.
                et_bank_card
                        .setTextSize(s.toString().length() > 0 ? 18.0f : 16.0f);
            }
        });
        et_bank_phone.addAfterTextChangedListener(new CustomEditText.AfterTextChangedListener() {
            @Override
            public void afterTextChanged(Editable s) {
                et_bank_phone
                        .setTextSize(s.toString().length() > 0 ? 18.0f : 16.0f);
            }
        });
        et_verify_code.addAfterTextChangedListener(new CustomEditText.AfterTextChangedListener() {
            @Override
            public void afterTextChanged(Editable s) {
                et_verify_code
                        .setTextSize(s.toString().length() > 0 ? 18.0f : 16.0f);
            }
        });
        TranslateAnimation an = new TranslateAnimation(0, 0,
                -DimenUtil.dipToPx(getResources(), 25), 0);
        an.setDuration(1000);
        top_alart.startAnimation(an);
        // Extras come from DepositAppRegistAuthActivity under the keys "name", "number" and
        // "bankcard"; the card may be empty when the account has none bound.
        Bundle bundle = getIntent().getExtras();
        realname = bundle.getString("name");
        idCardNo = bundle.getString("number");
        String bankno = bundle.getString("bankcard");
        et_bank_card.setText(bankno);

        start_open_deposittime = PreferenceUtil.get(DepositOpenUpActivity.this,
                "open_deposit_time", 0l).longValue();
        // Resumes an interrupted countdown. For example, a code requested 45 s ago gives second =
        // 45 and 120 - 45 = 75 s left, while 120 s or more leaves the button as it is. This path
        // assumes a 120-second window, not the server's valid time.
        if (start_open_deposittime > 0) {
            long second = (System.currentTimeMillis() - start_open_deposittime) / 1000;
            if (second < 120) {
                int nom = 120 - (int) second;
                startCountdown(nom);
            }
        }
    }

    /**
     * 通过注解绑定的点击事件
     *
     * @param v 被点击的控件
     */
    @Override
    @OnClick({2131559846, 2131559847, 2131559848, 2131559842, R.id.tv_auth})
    public void onClick(View v) {
        // The submit button first validates locally, then verifies the SMS code; account opening
        // is triggered only from the verification response.
        switch (v.getId()) {
            case R.id.tv_auth:
                if (validateInput()) {
                    submitVerifyCode();
                }
                break;
            case R.id.get_verify_code:
                requestVerifyCode();
                break;
            case R.id.tv_user_agreement:
                // The rule type is stored after loadRule returns, but the response callback is
                // delivered on the main thread after this handler ends, so it still sees the new
                // value.
                loadRule(9);
                showRuleType = 9;
                break;
            case R.id.tv_jixin_agreement:
                loadRule(10);
                showRuleType = 10;
                break;
        }
    }

    //获取验证码
    private void requestVerifyCode() {
        String phone = et_bank_phone.getText().toString().trim();
        // An empty phone number stops here before the button is locked, so the user can tap again.
        if (StringUtils.isEmpty(phone)) {
            showShortToast("请输入手机号");
            return;
        }
        GetIdenfiyCodeReq req = new GetIdenfiyCodeReq();
        req.mobilePhone = phone;
        // Locked before the request so repeated taps can't send several codes. A failed reply
        // unlocks it; on success startCountdown takes over.
        get_verify_code.setClickable(false);
        addSubscription(ApiClient.getService().findPhoneCaptcha(RequestBuilder.build(req, "/user/findPhoneCaptcha.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<GetIdenfiyCodeResp>() {
                    @Override
                    public void call(GetIdenfiyCodeResp resp) {
                        if ("1".equals(resp.result)) {
                            // Saving the request time lets initView resume the countdown if the
                            // page is left and reopened.
                            PreferenceUtil.put(DepositOpenUpActivity.this, "open_deposit_time",
                                    System.currentTimeMillis());
                            // The countdown length comes from the server's phoneCaptchaValidTime,
                            // parsed as whole seconds.
                            startCountdown(Integer.parseInt(resp.data.phoneCaptchaValidTime));
                        } else {
                            get_verify_code.setClickable(true);
                            showShortToast(resp.errorMsg);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable ex) {
                        get_verify_code.setClickable(true);
                        showNoNetWorkToast();
                    }
                }));
    }

    // 倒计时
    private void startCountdown(final int timeNomber) {
        // Each tick sets the button back to unclickable; clickability returns on completion or
        // when the length is zero.
        get_verify_code.setClickable(true);
        if (timeNomber == 0) {
            get_verify_code.setText("获取验证码");
            get_verify_code.setClickable(true);
            return;
        }
        // timer(0, 1, SECONDS) emits 0, 1, 2, ... starting at once, and take limits it to
        // timeNomber values. For 60, the label runs from "59s" (second 0) down to "0s" (second
        // 59), then the completion action restores the button text.
        addSubscription(Observable.timer(0, 1, TimeUnit.SECONDS)
                .take(timeNomber).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long second) {
                        get_verify_code.setText((timeNomber - second - 1) + "s");
                        get_verify_code.setClickable(false);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                }, new Action0() {
                    @Override
                    public void call() {
                        get_verify_code.setText("获取验证码");
                        get_verify_code.setClickable(true);
                    }
                }));
    }

    // 验证验证码
    private void submitVerifyCode() {
        CheckIdenfiyCodeReq req = new CheckIdenfiyCodeReq();
        // Uses the phone and code captured by validateInput, not the current view text.
        req.mobilePhone = phoneCape;
        req.content = vcapchaText;
        LoadingHelper.show(DepositOpenUpActivity.this);
        addSubscription(ApiClient.getService().provingCaptcha(RequestBuilder.build(req, "/user/provingCaptcha.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<CheckIdenfiyCodeResp>() {
                    @Override
                    public void call(CheckIdenfiyCodeResp resp) {
                        LoadingHelper.dismiss();
                        if (null != resp && null != resp.data) {
                            // Only the listed result codes get a response; any other value, or a
                            // missing data object, just closes the loading dialog.
                            switch (resp.data.result) {
                                //成功
                                case "1":
                                    // Resetting the stored time to 0 stops a later visit from
                                    // resuming a countdown for a code that has been used.
                                    PreferenceUtil.put(DepositOpenUpActivity.this,
                                            "open_deposit_time", 0l);
                                    openAccount();
                                    break;
                                case "0":
                                case "2":
                                    showShortToast(resp.data.Msg);
                                    break;
                                //验证码超时
                                case "3":
                                    showShortToast("验证码超时请获取");
                                    break;
                                //验证码错误
                                case "4":
                                    showLongToast("短信验证码输入错误,请重新输入");
                                    // Clearing the wrong code lets the user type a new one
                                    // straight away.
                                    et_verify_code.setText("");
                                    break;
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LoadingHelper.dismiss();
                        showNoNetWorkToast();
                    }
                }));
    }

    //验证填写的信息
    public boolean validateInput() {
        boolean isfalg = false;
        // Spaces are removed so a grouped number such as "6222 0000 1111" is sent as
        // "622200001111".
        cardNo = et_bank_card.getText().toString().trim().replaceAll(" ", "");
        phoneCape = et_bank_phone.getText().toString().trim();
        vcapchaText = et_verify_code.getText().toString().trim();
        // Checks run in screen order, and the first missing value shows a toast and returns false;
        // realname and idCardNo can only be missing if the previous page sent none.
        if (StringUtils.isEmpty(realname)) {
            showShortToast("请先输入姓名和身份证信息");
            return isfalg;
        }
        if (StringUtils.isEmpty(idCardNo)) {
            showShortToast("请先输入姓名和身份证信息");
            return isfalg;
        }
        if (StringUtils.isEmpty(cardNo)) {
            showShortToast("请输入正确的银行卡号");
            return isfalg;
        }
        if (StringUtils.isEmpty(phoneCape)) {
            showShortToast("请输入正确的预留手机号");
            return isfalg;
        }
        if (StringUtils.isEmpty(vcapchaText)) {
            showShortToast("请输入校验码");
            return isfalg;
        }
        // The agreement box must be ticked even when every field is filled.
        if (!cb_ready_agreement.isChecked()) {
            showShortToast("请阅读并同意开户协议");
            return isfalg;
        }
        isfalg = true;
        return isfalg;
    }

    //开户
    private void openAccount() {
        OpenAccountReq req = new OpenAccountReq();
        // tid and ref both carry the app channel, and the client type is fixed at "4".
        req.userId = app.getLoginUserId();
        req.realName = realname;
        req.idCard = idCardNo;
        req.obligatePhoneNo = phoneCape;
        req.cardNo = cardNo;
        req.tid = app.getChannel();
        req.clientType = "4";
        req.ref = app.getChannel();
        LoadingHelper.show(DepositOpenUpActivity.this);
        addSubscription(ApiClient.getService().openAccount(RequestBuilder.build(req, "/userAccount/openAccount.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<OpenAccountResp>() {
                    @Override
                    public void call(OpenAccountResp resp) {
                        LoadingHelper.dismiss();
                        if (null != resp && "1".equals(resp.result)) {
                            // The outer result "1" means the call was handled; the inner
                            // data.result == 1 means the account was actually opened.
                            if (null != resp.data && resp.data.result == 1) {
                                //设置密码
                                setTransPassword();
                                queryAccountInfo();
                                showShortToast("开户成功");
                            } else {
                                showShortToast(resp.data.msg);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LoadingHelper.dismiss();
                        showNoNetWorkToast();
                    }
                }));
    }

    /**
     * 开户后查询用户信息
     */
    private void queryAccountInfo() {
        DepositAccountInfoReq req = new DepositAccountInfoReq();
        req.userId = app.getLoginUserId();
        addSubscription(ApiClient.getService().findAccountCartMsg(RequestBuilder.build(req, "/app/accountCard/findAccountCartMsg.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<DepositAccountInfoResp>() {
                    @Override
                    public void call(DepositAccountInfoResp resp) {
                        // Only when both the outer and inner results are "1" does the global
                        // AppState.userType change; otherwise it keeps its old value.
                        if (resp != null && "1".equalsIgnoreCase(resp.result)) {
                            if (resp.data != null) {
                                if ("1".equalsIgnoreCase(resp.data.result)) {
                                    AppState.userType = resp.data.userType;
                                }
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showNoNetWorkToast();
                    }
                }));
    }

    //设置密码
    private void setTransPassword() {
        SetTransPwdReq request = new SetTransPwdReq();
        request.userId = app.getLoginUserId();
        addSubscription(ApiClient.getService().setTransPwd(RequestBuilder.build(request, "/userTransPwd/setTransPwd.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<SetTransPwdResp>() {
                    @Override
                    public void call(SetTransPwdResp resp) {
                        if (resp != null && "1".equals(resp.result)) {
                            // The inner result is compared with the text "success", unlike the "1"
                            // codes used by the other calls on this page.
                            if ("success".equals(resp.data.result)) {
                                navigateToSetPassword(resp);
                            } else {
                                showShortToast(resp.data.msg);
                            }
                        } else {
                            showShortToast(resp.errorMsg);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        LoadingHelper.dismiss();
                        showNoNetWorkToast();
                    }
                }));
    }

    //跳转到WEB设置密码
    private void navigateToSetPassword(SetTransPwdResp resp) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The target URL, the two return URLs and the parameters are passed as serializable extras
        // under "url", "success", "failed" and "params".
        successurl = resp.data.RESETPWD_SURL;
        failureurl = resp.data.RESETPWD_FURL;
        bundle.putSerializable("url", resp.data.TARGET_URL);
        bundle.putSerializable("success", successurl);
        bundle.putSerializable("failed", failureurl);
        bundle.putSerializable("params", resp.data.parameters);
        intent.setClass(DepositOpenUpActivity.this,
                DepositWebSetPasswordActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, 1);
        // Both form pages are closed after the password page starts, so going back from it does
        // not return to the forms.
        ActivityStack.getInstance().finishActivity(DepositAppRegistAuthActivity.class);
        finish();
    }

    /**
     * WEB设置密码返回处理
     */
    @Override
    protected void onActivityResult(int requestCode, int resultcode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultcode, data);
    }

    @Override
    public void loadData() {
        loadAgreementConfig();
    }

    public void loadAgreementConfig() {
        SettingH5UrlReq request = new SettingH5UrlReq();
        // Type "7" selects the configuration entry that carries bankMsgPictureUrl.
        request.typeSign = "7";
        addSubscription(ApiClient.getService().findAppConfLink(RequestBuilder.build(request, "/borrowApp/findAppConfLink.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<SettingH5UrlResp>() {
                    @Override
                    public void call(final SettingH5UrlResp resp) {
                        if (resp != null && "1".equals(resp.result)) {
                            // When the picture URL is empty, the image view is left unchanged.
                            if (!"".equals(resp.data.bankMsgPictureUrl)) {
                                // loadImageSync blocks until the image is ready, so it runs on a
                                // new thread, and only the view update is posted back to the UI
                                // thread.
                                new Thread() {
                                    @Override
                                    public void run() {
                                        super.run();
                                        Bitmap bitmap = app.getImageLoader()
                                                .loadImageSync(resp.data.bankMsgPictureUrl);
                                        if (null != bitmap) {
                                            int height = bitmap.getHeight();
                                            int width = bitmap.getWidth();
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    ViewGroup.LayoutParams params = iv_suport_bank
                                                            .getLayoutParams();
                                                    // Scales the view height to the image's aspect ratio
                                                    // across the screen width minus 30dp. For example,
                                                    // on a 1080px screen where 30dp is 90px, a 600x200
                                                    // image gives (1080 - 90) * 200 / 600 = 330px;
                                                    // multiplying before dividing keeps integer
                                                    // precision.
                                                    params.height = (int) (getWindowManager()
                                                            .getDefaultDisplay()
                                                            .getWidth() - DimenUtil
                                                            .dipToPx((getResources()), 30)) * height / width;
                                                    iv_suport_bank
                                                            .setLayoutParams(params);
                                                    iv_suport_bank.setImageBitmap(bitmap);
                                                }
                                            });
                                        }
                                    }
                                }.start();
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        AppLog.log("获取不到图片默认不处理");
                    }
                }));
    }

    //显示规则
    private void loadRule(int ruleCode) {
        GetRuleReq request = new GetRuleReq();
        request.borrowType = ruleCode;
        LoadingHelper.show(this);
        addSubscription(ApiClient.getService().findBorrowRule(RequestBuilder.build(request, "/app/borrowRule/findBorrowRule.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<GetRuleResp>() {
                    @Override
                    public void call(GetRuleResp res) {
                        LoadingHelper.dismiss();
                        // A response whose data is null, even with a non-null result, silently
                        // does nothing.
                        if (res != null && res.result != null) {
                            if (res.data != null) {
                                String desc = res.data.ruleContent;
                                Intent intent = new Intent(DepositOpenUpActivity.this, GetDealWebkitActivity.class);
                                // The title depends on which agreement link was tapped last, as
                                // recorded in showRuleType: 9 means the user authorization
                                // agreement, and any other value the three-party account
                                // agreement.
                                if (showRuleType == 9) {
                                    intent.putExtra("title", "用户授权协议");
                                } else {
                                    intent.putExtra("title", "江西银行网络交易资金账户服务三方协议");
                                }
                                intent.putExtra("content", desc);
                                startActivity(intent);
                            }
                        } else {
                            showShortToast(res.errorMsg);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LoadingHelper.dismiss();
                        showNoNetWorkToast();
                    }
                }));
    }

    /**
     * Last rule type requested from onClick, 9 or 10; it stays 0 until a link is tapped.
     */
    private int showRuleType = 0;
}
