/*
 * Lets the user bind a bank card. It fills the reserved phone from the account, requests an SMS
 * code for that phone, verifies the entered code and, only when verification returns "1", submits
 * the binding and closes. Each network call goes through ApiClient, is delivered on the main
 * thread and is registered with addSubscription. The three user-driven calls show LoadingHelper
 * and dismiss it in both their result and error handlers. A banner image URL is fetched from app
 * config when the view is set up and on each resume, then scaled to the screen width.
 */
package com.mibevia.deposit.activity;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.mobile.base.util.AppLog;
import com.app.mobile.base.util.StringUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mibevia.R;
import com.mibevia.app.base.BaseMXActivity;
import com.mibevia.app.base.LoadingHelper;
import com.mibevia.app.beans.request.CheckIdenfiyCodeReq;
import com.mibevia.app.beans.request.FindAccountMsgReq;
import com.mibevia.app.beans.request.GetIdenfiyCodeReq;
import com.mibevia.app.beans.request.SettingH5UrlReq;
import com.mibevia.app.beans.response.CheckIdenfiyCodeResp;
import com.mibevia.app.beans.response.FindAccountMsgResp;
import com.mibevia.app.beans.response.GetIdenfiyCodeResp;
import com.mibevia.app.beans.response.SettingH5UrlResp;
import com.mibevia.app.utils.DialogUtils;
import com.mibevia.app.utils.DimenUtil;
import com.mibevia.consume.view.CustomEditText;
import com.mibevia.deposit.beans.request.JxBoundCardReq;
import com.mibevia.deposit.beans.response.JxBoundCardResp;
import com.mibevia.reactive.net.api.ApiClient;
import com.mibevia.reactive.net.api.RequestBuilder;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class JxBoundCardActivity extends BaseMXActivity {
    @ViewInject(R.id.et_bank_card) private CustomEditText bankCardEdit;//界面银行卡输入Edit
    @ViewInject(R.id.et_bank_phone) private CustomEditText bankPhoneEdit;
    @ViewInject(R.id.et_verify_code) private CustomEditText verifyCodeEdit;//界面验证码
    @ViewInject(R.id.get_verify_code) private TextView getVerifyCodeButton;//界面发送验证码按钮
    @ViewInject(R.id.bank_image) private ImageView bankImage;

    /**
     * Filled from the inputs by submit, and phoneNo also by the verify-code click; checkVerifyCode
     * reads phoneNo from here, while requestVerifyCode and bindCard read the inputs again
     * themselves.
     */
    private String cardNo, phoneNo, verifyCode;
    @Override
    protected void onResume() {
        super.onResume();
        // Fetches the banner config again on every resume, so a changed image URL is picked up
        // when the user returns to this screen.
        loadBankImage();//每次
    }

    @Override
    public int setLayoutResId() {
        return R.layout.jx_bound_card;
    }

    @Override
    public void initView() {
        setDefaultAccountCenterStyleTopBar()
                .setTitleMiddleText("银行卡信息")
                .setTitleLeftDrawable(R.drawable.nav_back_white, new LeftClickListener() {
                    @Override
                    public void onLeftClick() {
                        finish();
                    }
                });
        loadBankImage();
        // Runs asynchronously; its result may prefill and lock the reserved phone input before the
        // user requests a code.
        loadAccountInfo();
        bankCardEdit.setInputType(CustomEditText.InputType.BANK_CARD);
    }

    @Override
    public void loadData() {

    }

    @Override
    @OnClick({R.id.tv_auth, R.id.get_verify_code}) //处理从属点击事件
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.get_verify_code:
                // Stores the trimmed phone; an empty value stops here with a toast and sends no
                // request.
                phoneNo = bankPhoneEdit.getText().toString().trim();
                if (StringUtils.isEmpty(phoneNo)) {
                    showShortToast("请输入正确的预留手机号");
                    return;
                }
                requestVerifyCode();
                break;
            case R.id.tv_auth:
                submit();
                break;
        }
    }



    private void requestVerifyCode(){
        // Reads the input again rather than the phoneNo field; when called from onClick both hold
        // the same trimmed text.
        String phoneNo = bankPhoneEdit.getText().toString().trim();
        GetIdenfiyCodeReq req = new GetIdenfiyCodeReq();
        req.mobilePhone = phoneNo;

        LoadingHelper.show(this);
        addSubscription(ApiClient.getService()
                .findPhoneCaptcha(RequestBuilder.build(req, "/user/findPhoneCaptcha.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onVerifyCodeResult,
                        this::onVerifyCodeError));
    }

    final void  onVerifyCodeError(Throwable throwable) {
        LoadingHelper.dismiss();
        showNoNetWorkToast();//网络请求失败
    }

    /**
     * Checks two levels of status: resp.result "1" means the call succeeded and resp.data.result
     * "1" means the SMS was sent, and only then does the countdown start. A null response or null
     * data shows nothing, though the loading dialog is still dismissed.
     */
    void onVerifyCodeResult(GetIdenfiyCodeResp resp) {
        LoadingHelper.dismiss();
        if (resp != null && resp.data != null) {
            if ("1".equals(resp.result)) {
                if ("1".equals(resp.data.result)) {
                    showLongToast("验证码短信已发送，请在有效期内完成操作");
                    startCountdown();//计时验证码
                } else {
                    showLongToast(resp.data.Msg);
                }
            } else {
                showLongToast(resp.errorMsg);
            }
        }
    }

    private void startCountdown() {
        // timer(0, 1, SECONDS) emits 0, 1, 2, ... starting immediately and then once a second;
        // take(120) stops after 120 ticks and completes, and completion calls resetVerifyButton.
        addSubscription(Observable.timer(0, 1, TimeUnit.SECONDS)
                .take(120)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::updateCountdown,
                        JxBoundCardActivity::onCountdownError,
                        this::resetVerifyButton));
    }

   void updateCountdown(Long aLong) {
        // Shows the seconds left: tick 0 gives 120 - 0 - 1 = 119s and tick 119 gives 0s. The
        // button is made unclickable on each tick, so no second code can be requested until
        // completion re-enables it.
        getVerifyCodeButton.setText(120 - aLong - 1 + "s");
        getVerifyCodeButton.setClickable(false);
    }

    static void  onCountdownError(Throwable throwable) {
    }

    final void resetVerifyButton() {
        getVerifyCodeButton.setText("重新获取");
        getVerifyCodeButton.setClickable(true);//重置验证码按钮区状态
    }

    /**
     * 校验短信验证码
     */
    private void checkVerifyCode(){
        String verifyCode = verifyCodeEdit.getText().toString().trim();
        CheckIdenfiyCodeReq req = new CheckIdenfiyCodeReq();
        // Uses the phoneNo field set by submit, not a fresh read of the input, so this call
        // depends on submit having run first.
        req.mobilePhone = phoneNo;
        req.content = verifyCode;

        LoadingHelper.show(this);
        addSubscription(ApiClient.getService()
                                 .provingCaptcha(RequestBuilder.build(req, "/user/provingCaptcha.mxd"))
                                 .observeOn(AndroidSchedulers.mainThread())
                                 .subscribe(this::onCheckVerifyCodeResult,
                                            this::onCheckVerifyCodeError));
    }

    final void  onCheckVerifyCodeError(Throwable throwable) {
        LoadingHelper.dismiss();
        showNoNetWorkToast();//校验验证码失败
    }

    void onCheckVerifyCodeResult(CheckIdenfiyCodeResp resp) {

        LoadingHelper.dismiss();
        if (resp != null && resp.data != null) {
            final String result = resp.data.result;
            // Branches on the verify status. "1" moves on to bindCard, and "0" and "2" show the
            // server message. "3" toasts and opens a dialog with the server message whose primary
            // button only repeats the toast. "4" clears the code input so it can be retyped. Any
            // other value shows nothing.
            switch (result){
                case "0":
                case "2":showShortToast(resp.data.Msg);break;
                case "1":bindCard();break;
                case "3":
                    showShortToast("验证码超时请获取");
                    DialogUtils.showCustomButtonDialogWithFlag(JxBoundCardActivity.this,
                            resp.data.Msg, "取消", "重新发送", false, new DialogUtils.DialogClickListener() {
                                @Override
                                public void onPrimaryClick(Dialog dialog, View view) {
                                    showShortToast("验证码超时请获取");
                                }
                            });
                    break;
                case "4":
                    showLongToast("短信验证码输入错误,请重新输入");
                    verifyCodeEdit.setText("");
                    break;
            }
        }
    }

    public void submit() {
        // Spaces are removed so a card number entered in groups is checked and sent as one string;
        // the checks run in card, phone, code order and stop at the first empty one.
        cardNo = bankCardEdit.getText().toString().trim().replaceAll(" ","");
        phoneNo = bankPhoneEdit.getText().toString().trim();
        verifyCode = verifyCodeEdit.getText().toString().trim();
        if (StringUtils.isEmpty(cardNo)) {
            showShortToast("请输入正确的银行卡号");
        } else if (StringUtils.isEmpty(phoneNo)) {
            showShortToast("请输入正确的预留手机号");
        } else if (StringUtils.isEmpty(verifyCode)) {
            showShortToast("请输入校验码");
        } else {
            // Reached only when all three fields are non-empty; binding itself waits for the
            // verify result.
            checkVerifyCode();//进入二级校验并绑定
        }
    }

    /**
     * 绑定银行卡
     */
    private void bindCard() {
        // Reads the inputs again instead of the fields that submit filled; if the inputs are
        // unchanged the values match. The user id comes from the logged-in app state.
        final String cardNo = bankCardEdit.getText().toString().trim().replaceAll(" ", "");
        final String ObligatePhoneNo = bankPhoneEdit.getText().toString().trim();
        JxBoundCardReq req = new JxBoundCardReq();
        req.userId = app.getLoginUserId();
        req.obligatePhoneNo = ObligatePhoneNo;
        req.cardNo = cardNo;

        LoadingHelper.show(this);
        addSubscription(ApiClient.getService()
                                 .userBindingCard(RequestBuilder.build(req, "/userBankCard/userBindingCard.mxd"))
                                 .observeOn(AndroidSchedulers.mainThread())
                                 .subscribe(this::onBindCardResult, this::onBindCardError));
    }

    final void  onBindCardError(Throwable throwable) {
        LoadingHelper.dismiss();
        showNoNetWorkToast();//网络请求失败

    }

    void onBindCardResult(JxBoundCardResp resp) {
        LoadingHelper.dismiss();
        if (resp != null && resp.data != null) {
            // Only a business result of "1" counts as bound and closes the screen; any other
            // result shows data.msg and keeps the screen open so the user can retry.
            if ("1".equals(resp.data.result)) {
                showShortToast("绑定成功");
                finish();
            } else {
                showShortToast(resp.data.msg);
            }
        }
    }

    public void loadBankImage(){
        SettingH5UrlReq req = new SettingH5UrlReq();
        req.typeSign = "7";

        addSubscription(ApiClient.getService()
                .findAppConfLink(RequestBuilder.build(req, "/borrowApp/findAppConfLink.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1() {
                               @Override
                               public void call(Object o) {
                                   onSettingResult((SettingH5UrlResp) o);
                               }

                               public void onSettingResult(final SettingH5UrlResp resp) {

                                   if (resp != null && "1".equals(resp.result)) {//请求成功
                                       // Loading is skipped when the URL is the empty string.
                                       // Otherwise the image is fetched synchronously on a new
                                       // thread so the main thread is not blocked.
                                       if (!"".equals(resp.data.bankMsgPictureUrl)) {
                                           new Thread() {
                                               @Override
                                               public void run() {
                                                   super.run();
                                                   // loadImageSync blocks this worker thread; a null
                                                   // bitmap leaves the image view unchanged.
                                                   final Bitmap bitmap = app.getImageLoader().loadImageSync(resp.data.bankMsgPictureUrl);
                                                   if (bitmap != null) {
                                                       int width = bitmap.getWidth();
                                                       int height = bitmap.getHeight();
                                                       // View and layout changes have to happen on the UI
                                                       // thread, so the sizing and the bitmap assignment
                                                       // are posted there.
                                                       runOnUiThread(new Runnable() {
                                                           @Override
                                                           public void run() {
                                                               ViewGroup.LayoutParams linearParams = bankImage.getLayoutParams();
                                                               // Keeps the bitmap's aspect ratio across the screen
                                                               // width less DimenUtil.dipToPx of 30. With 990 px
                                                               // left and a 660x200 bitmap, height = 990 * 200 /
                                                               // 660 = 300; multiplying before dividing keeps
                                                               // integer precision.
                                                               linearParams.height = ((int) (getWindowManager().getDefaultDisplay().getWidth() - DimenUtil.dipToPx(getResources(), 30))) * height / width;
                                                               bankImage.setLayoutParams(linearParams);
                                                               bankImage.setImageBitmap(bitmap);
                                                           }
                                                       });

                                                   }
                                               }
                                           }.start();
                                       }
                                   }
                               }
                           },
                        JxBoundCardActivity::onBankImageError)
        );
    }

    /**
     * A failed config request leaves the image view as it was and only writes a log line.
     */
    static void  onBankImageError(Throwable throwable) {
        //获取信息错误,使用默认值
        AppLog.log("获取不到图片默认不处理");
    }
    public void loadAccountInfo(){
        FindAccountMsgReq req = new FindAccountMsgReq();
        req.userId = app.getLoginUserId();
        addSubscription(ApiClient.getService()
                                 .findAccountMsg(RequestBuilder.build(req, "/personalInfo/findAccountMsg.mxd"))
                                 .observeOn(AndroidSchedulers.mainThread())
                                 .subscribe(new Action1() {
                               @Override
                               public void call(Object o) {
                                   onAccountMsgResult((FindAccountMsgResp) o);
                               }

                               public void onAccountMsgResult(final FindAccountMsgResp resp) {

                                   // On success, a non-empty reserved phone is shown and locked so
                                   // that the SMS code and the binding use that number; without
                                   // one, the field stays editable for the user to fill in.
                                   if (resp != null && "1".equals(resp.result)) {//请求成功
                                       if (!StringUtils.isEmpty(resp.data.personalInfoVo.reservedPhoneNo)){//有手机号
                                           bankPhoneEdit.setText(resp.data.personalInfoVo.reservedPhoneNo);
                                           bankPhoneEdit.setEnabled(false);
                                       } else {
                                           bankPhoneEdit.setEnabled(true);
                                       }
                                   }
                               }
                           }, throwable -> showNoNetWorkToast())
        );
    }

}
