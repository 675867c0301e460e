/*
 * Collects an investment password, either in a free-text numeric field or in a six-cell grid
 * depending on the "passwordForm" extra. It encodes the password into the request object passed in
 * through the intent and posts it to one of two endpoints, chosen by whether "borrowType" is
 * present. initView reads the extras and wires both custom keyboards, and each time the window
 * gains focus the matching input is shown. The OK button is disabled until a reply or an error
 * arrives. A successful reply with a usable invest id opens the share screen, sends an analytics
 * event and closes both InvestActivity and this screen.
 */
package com.mibevia.app.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.mobile.base.ActivityStack;
import com.app.mobile.base.util.PasswordEncoder;
import com.app.mobile.base.util.StringUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mibevia.R;
import com.mibevia.app.base.BaseMXActivity;
import com.mibevia.app.base.LoadingHelper;
import com.mibevia.app.beans.request.InvestSeptadTicketReq;
import com.mibevia.app.beans.response.InvestSeptadTicketResp;
import com.mibevia.app.utils.AnalysisTracker;
import com.mibevia.app.utils.DimenUtil;
import com.mibevia.app.view.MinXinKeyboard;
import com.mibevia.app.view.gridpasswordview.GridPasswordView;
import com.mibevia.reactive.net.api.ApiClient;
import com.mibevia.reactive.net.api.RequestBuilder;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class InvestPwdActivity extends BaseMXActivity {

    @ViewInject(R.id.et_password)
    private EditText passwordEdit;
    @ViewInject(R.id.content)
    private LinearLayout contentLayout;
    @ViewInject(R.id.ll_no_data)
    private LinearLayout noDataLayout;
    @ViewInject(R.id.gpv_normal)
    private GridPasswordView gridPasswordView;
    @ViewInject(R.id.btn_ok)
    private Button okButton;
    @ViewInject(R.id.rl_withdraw_num)
    private RelativeLayout withdrawNumLayout;
    @ViewInject(R.id.tv_forget_password)
    private TextView forgetPasswordText;
    @ViewInject(R.id.rl_common_possword)
    private RelativeLayout commonPasswordLayout;
    @ViewInject(R.id.iv_clean_password)
    private ImageView cleanPasswordImage;

    /**
     * A value of 1 (also the default when the extra is absent) selects the plain EditText with
     * numKeyboard; any other value selects the grid view and gridKeyboard.
     */
    private int passwordForm;
    private MinXinKeyboard numKeyboard;
    /**
     * Deserialized from the "investReq" extra; invest() writes the encoded password into it and
     * onInvestResult reads its amount for the analytics event.
     */
    private InvestSeptadTicketReq investReq;
    private int borrowId;
    private String borrowType;
    /**
     * Set once in initView with a leading slash, which invest() strips for the path but keeps when
     * building the request body.
     */
    private String requestUrl;
    private MinXinKeyboard gridKeyboard;

    /**
     * Handles close, clearing the field, forgot-password (opens AuthStatusActivity and leaves this
     * screen) and OK.
     */
    @Override
    @OnClick({2131559108, 2131559102, 2131559112, 2131559113, 2131559109})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                finish();
                break;

            case R.id.iv_clean_password:
                passwordEdit.setText("");
                break;

            case R.id.tv_forget_password:
                startActivity(AuthStatusActivity.class);
                finish();
                break;

            case R.id.btn_ok:
                String psssword = "";
                // The plain field only has to be non-empty, but the grid path rejects anything
                // shorter than 6 characters first, so a 3-digit grid entry gets the six-digit
                // prompt rather than the empty prompt.
                if (passwordForm == 1) {
                    psssword = passwordEdit.getText().toString();

                } else {
                    psssword = gridPasswordView.getPassWord();
                    if (psssword.length() < 6) {
                        LoadingHelper.show(this, "请输入6位密码");
                        return;
                    }
                }
                if (psssword.isEmpty()) {
                    LoadingHelper.show(this, "请输入密码");
                    return;
                }

                // Blocks a second submission while the request is in flight; clickability comes
                // back in the filter for any response or in onInvestError.
                okButton.setClickable(false);
                invest(psssword);

                break;
        }
    }

    /**
     * Stores the encoded password on investReq, then runs the post on a new thread and delivers
     * the reply or error on the main thread.
     */
    private void invest(String password) {
        investReq.investPwd = PasswordEncoder.encode(password);

        // The "^/" pattern removes just one leading slash, so "/invest/app/investSeptadTicket.mxd"
        // is posted as "invest/app/investSeptadTicket.mxd".
        addSubscription(ApiClient.getService()
                .postPath(requestUrl.replaceFirst("^/", ""),
                        RequestBuilder.build(investReq, requestUrl))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Func1<InvestSeptadTicketResp, Boolean>() {
                    // Used only for its side effect: it runs on the main thread, re-enables the
                    // button and returns true, so every response still reaches onInvestResult.
                    @Override
                    public Boolean call(InvestSeptadTicketResp resp) {
                        // give back click event
                        okButton.setClickable(true);
                        return true;
                    }

                })
                .subscribe(this::onInvestResult,
                        this::onInvestError));
    }

    /**
     * Network or parsing failure: hides any loading indicator, re-enables OK so the user can
     * retry, and shows the no-network toast.
     */
    void onInvestError(Throwable t) {
        LoadingHelper.dismiss();
        okButton.setClickable(true);
        showNoNetWorkToast();
    }

    /**
     * The outer result "1" means the call was handled; inside it, data.result "1" or "2" counts as
     * a successful investment, and any other value shows data.msg and logs it. A non-"1" outer
     * result shows errorMsg instead.
     */
    void onInvestResult(InvestSeptadTicketResp resp) {
        LoadingHelper.dismiss();
        if ("1".equalsIgnoreCase(resp.result)) {
            if ("1".equals(resp.data.result) || "2".equals(resp.data.result)) {
                // show invest result
                showShortToast(resp.data.msg);
                String investId = resp.data.investId;
                // Navigation happens only for a non-empty investId other than "0"; otherwise the
                // toast shows and this screen stays open, though notePointUmeng still runs.
                if (!TextUtils.isEmpty(investId) && !"0".equals(investId)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("investId", investId);
                    bundle.putString("borrowType", borrowType);
                    startActivity(ShareAfterInvestActivity.class, bundle);

                    // report the submitted order
                    Map<String, String> params = new HashMap<String, String>();
                    // borrowId defaults to 1 when the extra is missing, so "1" is sent in that
                    // case.
                    params.put("borrow_id", borrowId + "");
                    params.put("invest_id", investId);
                    params.put("invest_amount", investReq.amount);
                    AnalysisTracker.sendDefaultEvent(params);
                    AnalysisTracker.flushEvents();

                    // Asks ActivityStack to finish InvestActivity as well, so both the investment
                    // form and this screen are closed once the share screen starts.
                    ActivityStack.getInstance().finishActivity(
                            InvestActivity.class);
                    finish();

                }
                notePointUmeng("user_invest");
            } else {
                showShortToast(resp.data.msg);
                AnalysisTracker.logDebug("InvestPwdActivity",
                        "投资失败，原因：" + resp.data.msg);
            }
        } else {
            // show result error.
            AnalysisTracker.logDebug("InvestPwdActivity",
                    "投资失败，原因：" + resp.errorMsg);
            showShortToast(resp.errorMsg);
        }
    }

    @Override
    public int setLayoutResId() {
        return R.layout.activity_invest_pwd;
    }

    @Override
    public void initView() {

        forgetPasswordText.setVisibility(View.VISIBLE);
        withdrawNumLayout.setVisibility(View.GONE);

        // numKeyboard is bound to passwordEdit in NUM mode; while it shows, contentLayout gets
        // 267dp of bottom padding to lift the content above it, and the padding goes back to 0
        // when it hides.
        numKeyboard = new MinXinKeyboard(this);
        numKeyboard.setOutsideTouchable(false);
        // bind keyboard
        numKeyboard.bindEditText(passwordEdit, MinXinKeyboard.TYPE.NUM);
        numKeyboard
                .setKeyboardListener(new MinXinKeyboard.KeyboardListener() {
                    @Override
                    public void onKeyboardShow() {
                        contentLayout
                                .setPadding(
                                        0,
                                        0,
                                        0,
                                        (int) DimenUtil.dipToPx(getResources(),
                                                267.0F));
                    }

                    @Override
                    public void onKeyboardHide() {
                        contentLayout.setPadding(0, 0, 0, 0);
                    }
                });
        // The grid keyboard belongs to gridPasswordView; only its outside-touch flag and the same
        // 267dp padding listener are set here.
        gridKeyboard = gridPasswordView.getMinXinKeyboard();

        gridKeyboard.setOutsideTouchable(false);
        gridKeyboard
                .setKeyboardListener(new MinXinKeyboard.KeyboardListener() {
                    @Override
                    public void onKeyboardShow() {
                        contentLayout
                                .setPadding(
                                        0,
                                        0,
                                        0,
                                        (int) DimenUtil.dipToPx(getResources(),
                                                267.0F));
                    }

                    @Override
                    public void onKeyboardHide() {
                        contentLayout.setPadding(0, 0, 0, 0);
                    }
                });
        // investReq must be present in the intent, because invest() writes into it without a
        // check.
        investReq = (InvestSeptadTicketReq) getIntent().getSerializableExtra(
                "investReq");
        passwordForm = getIntent().getIntExtra("passwordForm", 1);

        borrowId = getIntent().getIntExtra("borrowId", 1);
        borrowType = getIntent().getStringExtra("borrowType");
        // An empty or missing borrowType selects the addSetInvest endpoint; any other value
        // selects investSeptadTicket.
        if (StringUtils.isEmpty(borrowType)) {
            requestUrl = "/appSetInvest/addSetInvest.mxd";
        } else {
            requestUrl = "/invest/app/investSeptadTicket.mxd";
        }
        // The clear icon is visible only while the plain field holds text.
        passwordEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count)
            {
                // Determine current password does not empty
                if (!s.toString().isEmpty())
                {
                    cleanPasswordImage.setVisibility(View.VISIBLE);
                }
                else
                {
                    cleanPasswordImage.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {

            }
        });
        gridPasswordView.setOnPasswordChangedListener(new GridPasswordView.PasswordChangeListener() {
            @Override
            public void onTextChanged(String psw) {

            }

            @Override
            public void onInputFinish(String psw) {
            }
        });
    }

    /**
     * Hides noDataLayout before closing, then plays the close animation with no enter animation
     * for the screen underneath.
     */
    @Override
    public void finish() {
        noDataLayout.setVisibility(View.INVISIBLE);
        super.finish();
        overridePendingTransition(0, R.anim.activity_close);
    }

    @Override
    public void loadData() {

    }

    /**
     * Runs whenever focus is regained, so the matching keyboard pops up again after a dialog or
     * another window; the unused input is hidden.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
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

    /**
     * Applies to any key, not only back: if either keyboard is showing, it is dismissed and false
     * is returned without calling super, so the screen stays open; default handling runs only when
     * neither keyboard is visible.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (numKeyboard.isShowing()) {
            numKeyboard.dismiss();
            return false;
        }
        if (gridKeyboard.isShowing()) {
            gridKeyboard.dismiss();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
