/*
 * Fetches the signed-in user's account summary when the screen loads and fills the asset views
 * from it. loadData reads the deposit flag from the intent, then loadAccount sends the request.
 * Results arrive on the main thread and go to showAccountData on success or to onLoadError on
 * failure. Both paths end in updateViewsByStatus, which decides which of the four formatted
 * capital strings held in fields goes into which row, so those strings must be set before it runs.
 */
package com.mibevia.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.mibevia.R;
import com.mibevia.app.base.BaseMXActivity;
import com.mibevia.app.base.LoadingHelper;
import com.mibevia.app.beans.request.AssetListReq;
import com.mibevia.app.beans.response.AssetListResp;
import com.mibevia.app.utils.AppState;
import com.mibevia.reactive.net.api.ApiClient;
import com.mibevia.reactive.net.api.RequestBuilder;

import java.text.DecimalFormat;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Shows the asset breakdown for the current user. The capital rows depend on
 * AppState.userType and on the deposit-account flag passed in the launching intent.
 */
public class AssetsListActivity extends BaseMXActivity {

    @ViewInject(R.id.tv_assets_total)
    private TextView assetsTotalView;
    @ViewInject(R.id.tv_acquired_income)
    private TextView acquiredIncomeView;
    @ViewInject(R.id.tv_frozen_capital)
    private TextView frozenCapitalView;
    @ViewInject(R.id.tv_used_capital)
    private TextView usedCapitalView;
    @ViewInject(R.id.tv_invite_income)
    private TextView inviteIncomeView;
    @ViewInject(R.id.tv_wait_harvest)
    private TextView waitHarvestView;
    @ViewInject(R.id.tv_wait_principal)
    private TextView waitPrincipalView;
    @ViewInject(R.id.rl_old_account)
    private RelativeLayout oldAccountLayout;
    @ViewInject(R.id.tv_line)
    private TextView lineView;

    @ViewInject(R.id.tv_deposit_frozen_capital)
    private TextView depositFrozenCapitalView;
    @ViewInject(R.id.tv_deposit_used_capital)
    private TextView depositUsedCapitalView;
    /**
     * Raw value of the "isDepositOpenedAccount" extra. It stays null when the intent has no extras
     * or no such key, and only the string "1" (any case) counts as opened.
     */
    private String depositOpenedFlag;

    /**
     * The four capital strings start as "0.00", so a failed load still shows zeros. The Cg
     * variants feed the deposit rows and the plain ones feed the old-account rows.
     */
    private String availableAmountText = "0.00";
    private String availableAmountCgText = "0.00";
    private String freezeAmountText = "0.00";
    private String freezeAmountCgText = "0.00";


    @Override
    public void initView() {
        setDefaultAccountCenterStyleTopBar().setTitleMiddleText("资产明细", new MiddleClickListener[0]);
    }

    @Override
    public void loadData() {

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            depositOpenedFlag = bundle.getString("isDepositOpenedAccount");
        }

        loadAccount();

    }

    @Override
    public int setLayoutResId() {
        return R.layout.activity_assetslist;
    }


    /**
     * Routes the capital amounts by AppState.userType. Types 0 and 2 show the old-account section
     * with the plain amounts and put the Cg amounts in the deposit rows. Type 1 and any other
     * value hide that section and put the Cg amounts in the main rows. In every case the Cg
     * amounts appear only when depositOpenedFlag is "1"; otherwise "--" is shown.
     */
    private void updateViewsByStatus() {

        switch (AppState.userType) {
            case 0:
            case 2:
                oldAccountLayout.setVisibility(View.VISIBLE);
                lineView.setVisibility(View.VISIBLE);
                frozenCapitalView.setText(freezeAmountText);
                usedCapitalView.setText(availableAmountText);

                if ("1".equalsIgnoreCase(depositOpenedFlag)) {
                    depositFrozenCapitalView.setText(freezeAmountCgText);
                    depositUsedCapitalView.setText(availableAmountCgText);
                } else {
                    depositFrozenCapitalView.setText("--");
                    depositUsedCapitalView.setText("--");
                }
                break;

            case 1:
                oldAccountLayout.setVisibility(View.GONE);
                lineView.setVisibility(View.GONE);

                if ("1".equalsIgnoreCase(depositOpenedFlag)) {
                    frozenCapitalView.setText(freezeAmountCgText);
                    usedCapitalView.setText(availableAmountCgText);
                } else {
                    frozenCapitalView.setText("--");
                    usedCapitalView.setText("--");
                }
                break;
            default:
                oldAccountLayout.setVisibility(View.GONE);
                lineView.setVisibility(View.GONE);

                if ("1".equalsIgnoreCase(depositOpenedFlag)) {
                    frozenCapitalView.setText(freezeAmountCgText);
                    usedCapitalView.setText(availableAmountCgText);
                } else {
                    frozenCapitalView.setText("--");
                    usedCapitalView.setText("--");
                }
                break;
        }
    }


    private void loadAccount() {
        LoadingHelper.showLoading(this);
        AssetListReq assetListReq = new AssetListReq();
        assetListReq.userId = app.getLoginUserId();
        // observeOn moves both callbacks to the main thread, which they need because they touch
        // views. The subscription is handed to addSubscription rather than kept here.
        addSubscription(ApiClient.getService().findAppAccount(RequestBuilder.build(assetListReq, "/appAccount/findAccount.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showAccountData, this::onLoadError));
    }

    /**
     * Shows whatever capital strings are held at that moment, which are the "0.00" defaults unless
     * an earlier load succeeded.
     */
    void onLoadError(Throwable e) {
        LoadingHelper.dismissLoading();
        showNoNetWorkToast();
        updateViewsByStatus();
    }
/**
 * 解析数据，更新
 * @param data
 */
    void showAccountData(AssetListResp data) {
        // Views change only for a response whose result is "1" (any case) and that carries a data
        // object.
        if (data != null && "1".equalsIgnoreCase(data.result)) {
            LoadingHelper.dismissLoading();
            if (data.data != null) {

                // Formats with two decimals and comma grouping every three digits, using the
                // default locale's symbols; for example 1234567.5 becomes "1,234,567.50" and 0
                // becomes "0.00".
                final DecimalFormat format = new DecimalFormat("###,###,###,##0.00");

                availableAmountText = String.valueOf(format.format(data.data.availableAmount));
                availableAmountCgText = String.valueOf(format.format(data.data.availableAmountcg));
                freezeAmountText = String.valueOf(format.format(data.data.freezeAmount));
                freezeAmountCgText = String.valueOf(format.format(data.data.freezeAmountcg));
                String totalAmount = String.valueOf(format.format(data.data.totalAmount));

                String incomeAllAmount = String.valueOf(format.format(data.data.incomeAllAmount));
                String unincomeAmount = String.valueOf(format.format(data.data.unincomeAmount));
                String incomeByFriend = String.valueOf(format.format(data.data.incomeByFriend));
                String unIncomeInterest = String.valueOf(format.format(data.data.unIncomeInterest));
                String unincomeCapital = String.valueOf(format.format(data.data.unincomeCapital));

                assetsTotalView.setText(totalAmount);
                waitPrincipalView.setText(unincomeCapital);
                waitHarvestView.setText(unIncomeInterest);
                acquiredIncomeView.setText(incomeAllAmount);
                inviteIncomeView.setText(incomeByFriend);

                // Runs after the four capital fields are assigned, so the routed rows show the new
                // values.
                updateViewsByStatus();

            }
        }
    }
}
