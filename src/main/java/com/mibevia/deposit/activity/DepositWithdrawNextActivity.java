/*
 * Second step of a withdrawal: shows the prompt and amount passed in, takes the bank code the user
 * types (sent as bankCnaps), and submits a withdraw request. A successful response opens
 * DepositWithdrawWebkitActivity with request code 2, passing the returned target URL and a query
 * string built from the response. When that screen comes back with result code 2, the reached link
 * is passed up with result code 2 and this activity finishes. The query link opens a lookup web
 * page in WebViewActivity.
 */
package com.mibevia.deposit.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.mobile.base.util.StringUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mibevia.R;
import com.mibevia.app.activity.WebViewActivity;
import com.mibevia.app.base.BaseMXActivity;
import com.mibevia.consume.beans.bean.WebViewData;
import com.mibevia.deposit.auth.ChinaPayAuth;
import com.mibevia.deposit.beans.request.DepositWithdrawReq;
import com.mibevia.deposit.beans.response.DepositWithdrawResp;
import com.mibevia.reactive.net.api.ApiClient;
import com.mibevia.reactive.net.api.RequestBuilder;

import rx.android.schedulers.AndroidSchedulers;

public class DepositWithdrawNextActivity extends BaseMXActivity {
    @ViewInject(R.id.tv_withdraw_propmt) private TextView promptText;
    @ViewInject(R.id.tv_deposit_surplus_money)private TextView balanceText;
    @ViewInject(R.id.et_bank_num)private EditText bankNumInput;

    /**
     * Kept as the string from the previous screen and sent unchanged as the request amount.
     */
    String amount = "0";
    private String prompt = "";

    @Override public int setLayoutResId() {
        return R.layout.activity_deposit_withdraw_next;
    }

    @Override public void initView() {
        setDefaultAccountCenterStyleTopBar().setTitleMiddleText("提现")
                .setTopbarBackgroundColor(Color.parseColor("#fe6f06"));

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            prompt = bundle.getString("withdrawPrompt");
            amount = bundle.getString("withdrawAmount");
            // The prompt is HTML and is rendered as styled text.
            promptText.setText(Html.fromHtml(prompt));
        }
        balanceText.setText(amount + " 元");

    }

    @Override public void loadData() {
    }

    @Override @OnClick({ R.id.tv_clicked_query, R.id.submit_btn }) public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_clicked_query:
                Bundle bankBundle = new Bundle();
                WebViewData bankData = new WebViewData(
                        "http://www.lianhanghao.com/");
                bankBundle.putSerializable("data", bankData);
                startActivity(WebViewActivity.class, bankBundle);
                break;
            case R.id.submit_btn:
                submitBankNum();
                break;
        }
    }

    @Override public void onResume() {
        super.onResume();
    }

    private void submitBankNum() {
        String bankNum = bankNumInput.getText().toString().trim();
        // Only an entry that is empty after trimming is rejected; the code's format is not
        // checked.
        if (StringUtils.isEmpty((CharSequence) bankNum)) {
            showLongToast("请填写正确的联行行号");
            return;
        }
        final DepositWithdrawReq req = new DepositWithdrawReq();
        req.userId = app.getLoginUserId();
        req.amount = "" + amount;
        // The callback path sent here is the same substring that DepositWithdrawWebkitActivity and
        // DepositWithdrawManageActivity look for in navigated URLs.
        req.transaction_url = "jiangXiBank/withdraw/callBack";
        req.forgerpwd_url = "forgerPwdUrl.com";
        req.bankCnaps = bankNum;
        // Results are observed on the main thread so the handlers can show toasts and start
        // activities. Failures are only printed.
        addSubscription(ApiClient.getService()
                .toWithdraw(RequestBuilder.build(req, "/depositWithdraw/toWithdraw.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleWithdrawResult, DepositWithdrawNextActivity::logError));
    }

    static void logError(Throwable throwable) {
        throwable.printStackTrace();
    }

    final void handleWithdrawResult(DepositWithdrawResp resp) {
        // A top-level result of "1", in any letter case, means the request went through; anything
        // else shows errorMsg. A missing data part ends the handler silently.
        if (resp == null || !"1".equalsIgnoreCase(resp.result)) {
            showLongToast(resp.errorMsg);
            return;
        }

        if (resp.data == null) {
            return;
        }

        // Only a data result of "success" opens the bank page. Otherwise the message from
        // jdWithdrawRes is shown.
        if ("success".equalsIgnoreCase(resp.data.result)) {
            //URL目标地址
            String url = resp.data.jdWithdrawRes.TARGET_URL;
            String param = ChinaPayAuth.buildQueryString(resp.data.jdWithdrawRes);

            Intent i_withdraw = new Intent(DepositWithdrawNextActivity.this,
                    DepositWithdrawWebkitActivity.class);
            Bundle bundle = new Bundle();
            WebViewData data = new WebViewData(url);
            bundle.putSerializable("data", data);
            // The query string is handed over as "params", which the web screen POSTs as the body
            // to TARGET_URL. FORGERPWD_URL lets that screen catch the forgot-password link.
            bundle.putString("params", param);
            bundle.putString("FORGERPWD_URL", resp.data.jdWithdrawRes.FORGERPWD_URL);
            i_withdraw.putExtras(bundle);

            startActivityForResult(i_withdraw, 2);
        } else {
            showLongToast(resp.data.jdWithdrawRes.msg);
        }
    }

    /**
     * 提现返回 activity回调
     */
    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result code 2 with data is forwarded, whatever the link; the callback-path check
        // happens in DepositWithdrawManageActivity.
        if (resultCode == 2 && null != data) {
            Bundle bundle = data.getExtras();

            String withdrawUrl = bundle.getString("url_withdraw");
            Intent intent = new Intent(this, DepositWithdrawManageActivity.class);
            intent.putExtra("url_withdraw", withdrawUrl);
            setResult(2, intent);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
