/*
 * Shows whether the logged-in user has a bank card bound, and routes the buttons accordingly. Each
 * onResume calls loadBankcardInfo, which fetches the single card record. On result "1" it shows
 * the bound layout with the bank name and card tail, and stores the record in cardInfo and the
 * lock flag in cardLocked; any other result shows the unbound layout. onClick then reads those two
 * fields, so the change-card button acts on whatever the last bound response set.
 */
package com.mibevia.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.mobile.base.http.callback.JsonResponseCallback;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mibevia.R;
import com.mibevia.app.base.BaseMXActivity;
import com.mibevia.app.base.LoadingHelper;
import com.mibevia.app.beans.request.FindOnlyOneCardInfoReq;
import com.mibevia.app.beans.response.FindOnlyOneCardInfoResp;
import com.mibevia.app.net.ApiClient;

import cz.msebera.android.httpclient.Header;

/**
 * 银行卡管理
 */
public class BankcardManageActivity extends BaseMXActivity {


    @ViewInject(R.id.bankcard_bound_lay)
    private LinearLayout boundLayout;
    @ViewInject(R.id.bankcard_unbound)
    private LinearLayout unboundLayout;
    @ViewInject(R.id.bank_name)
    private TextView bankNameView;
    @ViewInject(R.id.bank_num)
    private TextView bankNumView;

    /**
     * Assigned only when the response result is "1"; it stays null until a bound card has been
     * reported.
     */
    private FindOnlyOneCardInfoResp.Data cardInfo;
    /**
     * True when the server's isModifyApp is "0"; change-card then opens MyBankcardActivity instead
     * of MaintainBankCardActivity with the card record.
     */
    private boolean cardLocked = false;

    @Override
    public int setLayoutResId() {
        return R.layout.bankcard_manage;
    }

    @Override
    public void initView() {
        setDefaultAccountCenterStyleTopBar().setTitleMiddleText("我的银行卡", new MiddleClickListener[0]);
    }

    @Override
    public void loadData() {


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the two layouts after the user comes back from the
        // add or maintain screens.
        loadBankcardInfo();
    }

    public void loadBankcardInfo() {
        FindOnlyOneCardInfoReq req = new FindOnlyOneCardInfoReq();
        req.userId = app.getLoginUserId();
        LoadingHelper.show(this);
        ApiClient.getInstance().findOnlyOneCardInfo(req, new JsonResponseCallback<FindOnlyOneCardInfoResp>(FindOnlyOneCardInfoResp.class) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, FindOnlyOneCardInfoResp resp) {
                LoadingHelper.dismiss();
                // With a null response or null data the loader is dismissed, but neither layout's
                // visibility changes.
                if(resp != null && resp.data != null){
                    if("1".equals(resp.data.result)){
                        boundLayout.setVisibility(View.VISIBLE);
                        unboundLayout.setVisibility(View.GONE);
                        cardInfo = resp.data;
                        cardLocked = "0".equals(resp.data.isModifyApp) ;
                        bankNameView.setText(cardInfo.name);
                        // Keeps only the last four digits: a ten-digit number gives substring(6,
                        // 10). Numbers of four digits or fewer are shown whole.
                        String numberTail = cardInfo.cardNo.length()>4?cardInfo.cardNo.substring(cardInfo.cardNo.length() - 4, cardInfo.cardNo.length()):cardInfo.cardNo;
                        bankNumView.setText("尾号 " + numberTail);
                    }else {
                        boundLayout.setVisibility(View.GONE);
                        unboundLayout.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                LoadingHelper.dismiss();

                showNoNetWorkToast();
            }
        });
    }

    @Override
    @OnClick({R.id.iv_topbar_left, R.id.bt_bankcard_bound_lay, R.id.bt_change_card})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_topbar_left:
                finish();

                break;
            case R.id.bt_bankcard_bound_lay:
                startActivity(AddBankCardActivity.class);

                break;
            case R.id.bt_change_card:

                if(cardLocked){
                    startActivity(MyBankcardActivity.class);
                }else{
                    Bundle bundle = new Bundle();
                    // Hands the stored record to the maintain screen under the key "cardInfo".
                    bundle.putSerializable("cardInfo", cardInfo);
                    startActivity(MaintainBankCardActivity.class, bundle);
                }

                break;

        }
    }
}
