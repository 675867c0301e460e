/*
 * Collects a name and ID card number, checks their format locally, and sends a real-name
 * authentication request; on success or skip it opens the pay-password setup screen. Text-change
 * and focus callbacks decide when the clear and show/hide icons appear and whether the submit
 * button is clickable. One AlertDialog field is reused for the "authenticating" and "success"
 * layouts. It is created by showDialogLayout when a request starts and dismissed by the result and
 * error handlers. On success the code keeps the progress dialog up for at least three seconds,
 * then shows the success layout for 1.5 seconds before navigating.
 */
package com.mibevia.reactive.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.app.mobile.base.util.StringUtils;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mibevia.R;
import com.mibevia.app.activity.AccountInfoActivity;
import com.mibevia.app.activity.SettingPayPwdActivity;
import com.mibevia.app.base.BaseMXActivity;
import com.mibevia.app.base.MinxinApplication;
import com.mibevia.app.utils.AmountUtils;
import com.mibevia.app.utils.DialogUtils;
import com.mibevia.app.utils.EventTracker;
import com.mibevia.app.view.gridpasswordview.Util;
import com.mibevia.consume.beans.response.AddRealnameAuthResp;
import com.mibevia.reactive.beans.request.AuthReq;
import com.mibevia.reactive.net.api.ApiClient;
import com.mibevia.reactive.net.api.RequestBuilder;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 实名认证
 */
public class AppRegistAuthActivity extends BaseMXActivity {

    private EditText           et_auth_name;
    private EditText           et_auth_idcard;
    private ImageView          iv_delete_name;
    private ImageView          iv_delete_idcard;
    private ImageView          iv_xianyin;
    private TextView           tv_auth;
    /**
     * Whether the ID number is shown in plain text; it starts false, so the first tap on the eye
     * icon switches to plain text, and it is flipped before togglePasswordVisibility reads it.
     */
    private boolean            xianyin_enable = false;
    /**
     * Set when submit is tapped and when a response arrives; their difference sets how long the
     * success path keeps waiting.
     */
    private long               startTime;
    private long               endTime;
    /**
     * Created once, on first use, and shared by the progress and success layouts; the result and
     * error handlers call dismiss on it and rely on showDialogLayout having run first.
     */
    private AlertDialog        dialog;
    private android.view.Window dialogWindow;

    @Override
    public int setLayoutResId() {
        return R.layout.activity_auth;
    }

    @Override
    public void initView() {
        // The right-hand "跳过" action bypasses authentication through skipAuth, which finishes this
        // screen.
        setDefaultAccountCenterStyleTopBar()
                .setTitleMiddleText("实名认证")
                .setTitleRightText("跳过", this::skipAuth);
        // The back arrow is hidden, and onKeyDown also swallows the Back key.
        iv_topbar_left.setVisibility(View.GONE);
        et_auth_name = (EditText) findViewById(R.id.et_auth_name);
        et_auth_idcard = (EditText) findViewById(R.id.et_auth_idcard);
        iv_delete_name = (ImageView) findViewById(R.id.iv_delete_name);
        iv_delete_idcard = (ImageView) findViewById(R.id.iv_delete_idcard);
        iv_xianyin = (ImageView) findViewById(R.id.iv_xianyin);
        tv_auth = (TextView) findViewById(R.id.tv_auth);

        // RxTextView emits the current text on subscribe, so the icons and the submit button get
        // their first state at once; map is used only for its side effects and its null results
        // are discarded.
        addSubscription(RxTextView.textChanges(et_auth_name)
                .map(this::onNameChanged)
                .subscribe());
        addSubscription(RxTextView.textChanges(et_auth_idcard)
                .map(this::onIdCardChanged)
                .subscribe());
        // 焦点监听
        bindFocusListeners();
        DialogUtils.showSingleConfirmSimple(this, getResources().getString(R.string.auth_remind), null);
    }

    // 跳过认证,直接进入支付密码设置
    final void skipAuth() {
        // Finishing here keeps this screen out of the back stack once the user moves on.
        startActivity(SettingPayPwdActivity.class);
        finish();
    }

    @Override
    public void loadData() {
    }

    @Override
    @OnClick(value = {R.id.iv_delete_name, R.id.iv_delete_idcard, R.id.tv_auth, R.id.iv_xianyin})
    public void onClick(View v) {
        switch (v.getId()) {
            //姓名
            case R.id.iv_delete_name:
                et_auth_name.setText("");
                break;
            //身份证
            case R.id.iv_delete_idcard:
                et_auth_idcard.setText("");
                break;
            //身份证号明文/密文切换
            case R.id.iv_xianyin:
                xianyin_enable = !xianyin_enable;
                togglePasswordVisibility();
                break;
            //提交认证
            case R.id.tv_auth:
                // The button can only be tapped when both fields are non-empty, but submitAuth
                // still checks their format.
                submitAuth();
                break;
            default:
                break;
        }
    }

    private void submitAuth() {
        // The timestamp is taken at tap time, before validation, so a failed local check also
        // overwrites it.
        startTime = System.currentTimeMillis();//记录开始时间
        String name = et_auth_name.getText().toString().trim();
        String idCard = et_auth_idcard.getText().toString().trim();
        // The name is checked first, so at most one toast is shown per tap.
        if (!AmountUtils.isValidName(name)) {
            showShortToast("请输入正确格式的姓名");
        } else if (!AmountUtils.isValidIdCard(idCard)) {
            showShortToast("请输入正确的身份证号");
        } else {
            requestRealNameAuth(name, idCard);
        }
    }

    private void requestRealNameAuth(String name, String idCard) {
        // The progress layout is shown before the request is built; every response and error path
        // dismisses it.
        showDialogLayout(R.layout.authentication_ing);
        // Each of the three otherInfo entries carries a field key, a display label and a value;
        // the validity entry always uses a fixed value.
        JSONObject jsonObject = new JSONObject();
        Map<String, String> map_name = new HashMap<>();
        map_name.put("name", "inName");
        map_name.put("chinese", "姓名");
        map_name.put("value", name);
        Map<String, String> map_id = new HashMap<>();
        map_id.put("name", "inId");
        map_id.put("chinese", "证件号");
        map_id.put("value", idCard);
        Map<String, String> map_valid = new HashMap<>();
        map_valid.put("name", "valid");
        map_valid.put("chinese", "有效期");
        map_valid.put("value", "2099-12-31");
        try {
            jsonObject.put("realName", map_name);
            jsonObject.put("idCard", map_id);
            jsonObject.put("valid", map_valid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AuthReq authReq = new AuthReq();
        // Expects the logged-in user id to be a numeric string, since Integer.valueOf throws
        // otherwise.
        authReq.userId = Integer.valueOf(app.getLoginUserId());
        authReq.realname = name;
        authReq.idCard = idCard;
        authReq.otherInfo = jsonObject.toJSONString();
        authReq.clientType = 4;
        authReq.promation = MinxinApplication.getInstance2().getChannel();
        authReq.source = 2;
        // Results are moved to the main thread because both handlers touch the dialog and the
        // views.
        addSubscription(ApiClient.getService().addRealnameAuth(RequestBuilder.build(authReq, "/auth/app/addRealnameAuth.mxd"))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::onAuthResult, this::onAuthError)
        );
    }

    void onAuthError(Throwable throwable) {
        dialog.dismiss();
        this.showNoNetWorkToast();
    }

    void onAuthResult(AddRealnameAuthResp addRealnameAuthResp) {
        endTime = System.currentTimeMillis();//记录结束时间
        // With no data, only the top-level errorMsg is shown; with data, the server's result code
        // picks the branch.
        if (addRealnameAuthResp.data != null) {
            switch (addRealnameAuthResp.data.result) {
                case "2":
                    dialog.dismiss();
                    showShortToast(addRealnameAuthResp.data.msg);
                    break;
                case "1":
                    //认证成功:计算时长,保证时长不少于3秒
                    long time = 3000;
                    if ((endTime - startTime) > 3000) {
                        time = 0;
                    } else {
                        time = 3000 - (endTime - startTime);
                    }
                    // Observable.timer runs on a background scheduler by default, so observeOn
                    // switches back to the main thread before the dialog is changed.
                    addSubscription(Observable.timer(time, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(this::onAuthSuccessDelayed)
                        .subscribe());
                    break;
                case "3":
                    dialog.dismiss();
                    // This branch is reached when the authentication limit is exceeded; one button
                    // records a tracking event and starts a call intent, and the other opens
                    // account info and closes this screen.
                    DialogUtils.showCustomButtonDialog(AppRegistAuthActivity.this,
                                    "您已实名认证超过3次\n请联系客服：400 000 0000\n(工作日9:10-18:00)", "取消", "立即呼叫",
                                    new DialogUtils.DialogClickListener() {

                                        @Override
                                        public void onPrimaryClick(Dialog dialog,
                                                                   View view) {
                                            EventTracker.onEvent(AppRegistAuthActivity.this, "ts_01_01_01_01");
                                            Intent intent = new Intent();
                                            intent.setAction(Intent.ACTION_CALL);
                                            Uri data = Uri.parse("tel:400-000-0000");
                                            intent.setData(data);
                                            startActivity(intent);

                                        }

                                        @Override
                                        public void onSecondaryClick(Dialog dialog, View view) {
                                            AppRegistAuthActivity.this
                                                    .startActivity(AccountInfoActivity.class);
                                            //关闭页面
                                            AppRegistAuthActivity.this.finish();
                                        }
                                    });
                    break;
                default:
                    dialog.dismiss();
                    DialogUtils.showSingleConfirmSimple(context, addRealnameAuthResp.data.msg, null);
                    break;
            }
        } else {
            dialog.dismiss();
            this.showLongToast(addRealnameAuthResp.errorMsg);
        }
    }

    /**
     * Reuses the progress dialog that is already showing and swaps its content for the success
     * layout; the return value exists only because it is called through map.
     */
    Object onAuthSuccessDelayed(Long aclientId) {
        //认证成功:显示认证成功的动画  使用在外层已经定义好的提示框，修改布局为实名认证成功的动画
        showDialogLayout(R.layout.authentication_successful);
        addSubscription(Observable.timer(1500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .map(this::navigateAfterSuccess)
                .subscribe()
        );
        return null;
    }

    Object navigateAfterSuccess(Long aLong) {
        // The dialog is dismissed before finish so its window does not outlive the activity.
        dialog.dismiss();
        startActivity(SettingPayPwdActivity.class);
        finish();
        return null;
    }

    /**
     * The clear icon follows whether the name is empty; typing brings it back after a focus loss
     * hid it.
     */
    Object onNameChanged(CharSequence charSequence) {
        iv_delete_name.setVisibility(charSequence.length() > 0 ? View.VISIBLE : View.GONE);
        updateSubmitButton();
        return null;
    }

    Object onIdCardChanged(CharSequence charSequence) {
        iv_delete_idcard.setVisibility(charSequence.length() > 0 ? View.VISIBLE : View.GONE);
        updateSubmitButton();
        return null;
    }

    private void bindFocusListeners() {
        et_auth_name.setOnFocusChangeListener(this::onNameFocusChanged);
        et_auth_idcard.setOnFocusChangeListener(this::onIdCardFocusChanged);
    }

    /**
     * On blur, the clear icon hides and the eye icon stays only if there is text. On focus, the
     * clear icon follows the text and the eye icon is always shown.
     */
    void onIdCardFocusChanged(View view, boolean focused) {
        if (!focused) {
            iv_delete_idcard.setVisibility(View.GONE);
            if (StringUtils.isEmpty(et_auth_idcard.getText().toString())) {
                iv_xianyin.setVisibility(View.GONE);
            } else {
                iv_xianyin.setVisibility(View.VISIBLE);
            }
        } else {
            if (StringUtils.isEmpty(et_auth_idcard.getText().toString())) {
                iv_delete_idcard.setVisibility(View.GONE);
            } else {
                iv_delete_idcard.setVisibility(View.VISIBLE);
            }
            iv_xianyin.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The clear icon for the name is shown only while the field has focus and is not empty.
     */
    final void onNameFocusChanged(View view, boolean focused) {
        if (!focused) {
            iv_delete_name.setVisibility(View.GONE);
        } else {
            if (StringUtils.isEmpty(et_auth_name.getText().toString())) {
                iv_delete_name.setVisibility(View.GONE);
            } else {
                iv_delete_name.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Reads the already-flipped flag, so the icon and the masking always match its new value.
     */
    private void togglePasswordVisibility() {
        if (xianyin_enable) {
            iv_xianyin.setImageResource(R.drawable.pwd_yin);
            //明文显示
            et_auth_idcard.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            iv_xianyin.setImageResource(R.drawable.iv_pwd_noshow);
            //密文显示
            et_auth_idcard.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // Moves the cursor back to the end, since changing the transformation method can reset the
        // selection.
        et_auth_idcard.setSelection(et_auth_idcard.getText().length());
    }

    private void updateSubmitButton() {
        // Trimmed text is used, so input made only of spaces keeps the button disabled.
        if (StringUtils.isEmpty(et_auth_name.getText().toString().trim())|| StringUtils.isEmpty(et_auth_idcard.getText().toString().trim())) {//输入框为空时
            tv_auth.setBackgroundResource(R.drawable.borrow_info_btn_shape_disable);
            tv_auth.setClickable(false);
        } else {
            tv_auth.setBackgroundResource(R.drawable.bt_register);
            tv_auth.setClickable(true);
        }
    }

    /**
     * The dialog is shown before its window is configured, so the AlertDialog's own content setup
     * has run and the inflated layout replaces it.
     */
    private void showDialogLayout(int layoutId){
        if(dialog == null){
            dialog = new AlertDialog.Builder(this).create();
        }
        dialog.show();
        //获取窗口对象
        dialogWindow = dialog.getWindow();
        // The dialog is a fixed 123 by 86 dp box; dimAmount 0 leaves the screen behind it
        // undimmed, and alpha 0.7 makes the box translucent.
        dialogWindow.setLayout(Util.dp2px(this, 123), Util.dp2px(this, 86));
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.dimAmount = 0.0f;
        lp.alpha = 0.7f;
        dialogWindow.setAttributes(lp);
        View view = View.inflate(this, layoutId, null);
        dialogWindow.setContentView(view);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed so the user cannot leave mid-request; other keys go to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
