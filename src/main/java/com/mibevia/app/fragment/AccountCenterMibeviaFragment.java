/*
 * Shows a logged-in user's account summary and routes the recharge and withdraw buttons. Each
 * refresh sends four requests at the same time: recharge switch, asset list, coupon count and
 * depository account status. Their handlers write into shared fields and into AppState.userType,
 * and a Handler message then re-lays out the asset rows. userType decides which rows are visible,
 * which amounts fill them and how the recharge and withdraw clicks branch. Because the requests
 * run in parallel, handleAssetList uses whatever userType and isOpenedAccount hold when it runs,
 * which can be values from an earlier refresh.
 */
package com.mibevia.app.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.mobile.base.http.callback.JsonResponseCallback;
import com.app.mobile.base.util.AppLog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mibevia.R;
import com.mibevia.app.activity.AccumulativeIncomeActivity;
import com.mibevia.app.activity.AddFriendActivity;
import com.mibevia.app.activity.AssetsListActivity;
import com.mibevia.app.activity.AvailableDetailActivity;
import com.mibevia.app.activity.MaintainBankCardActivity;
import com.mibevia.app.activity.MyArchActivity;
import com.mibevia.app.activity.PhoneAuthActivity;
import com.mibevia.app.activity.RechargeManageActivity;
import com.mibevia.app.activity.ScoreAccountActivity;
import com.mibevia.app.activity.TransactionManagementActivity;
import com.mibevia.app.activity.WithdrawManageActivity;
import com.mibevia.app.base.BaseMinXinFragment;
import com.mibevia.app.base.LoadingHelper;
import com.mibevia.app.beans.request.AssetListReq;
import com.mibevia.app.beans.request.FindCouponCountReq;
import com.mibevia.app.beans.request.FindOnlyOneCardInfoReq;
import com.mibevia.app.beans.request.GetWithdrawMsgReq;
import com.mibevia.app.beans.response.AssetListResp;
import com.mibevia.app.beans.response.FindCouponCountResp;
import com.mibevia.app.beans.response.FindOnlyOneCardInfoResp;
import com.mibevia.app.beans.response.GetWithdrawMsgResp;
import com.mibevia.app.net.ApiClient;
import com.mibevia.app.utils.AppState;
import com.mibevia.app.utils.DialogUtils;
import com.mibevia.deposit.activity.DepositAppRegistAuthActivity;
import com.mibevia.deposit.activity.DepositRechargeManageActivity;
import com.mibevia.deposit.activity.DepositWithdrawManageActivity;
import com.mibevia.deposit.activity.JxBoundCardActivity;
import com.mibevia.deposit.activity.JxPwdAuthActivity;
import com.mibevia.deposit.beans.request.DepositAccountInfoReq;
import com.mibevia.deposit.beans.response.CheckRechargeStatusResp;
import com.mibevia.deposit.beans.response.DepositAccountInfoResp;
import com.mibevia.reactive.net.api.RequestBuilder;

import cz.msebera.android.httpclient.Header;

import java.text.DecimalFormat;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Relies on inherited members that are not declared here: app, rootView, openActivity,
 * addSubscription, the toast helpers and showProgress.
 */
public class AccountCenterMibeviaFragment extends BaseMinXinFragment {

    @ViewInject(R.id.tv_total_asset)
    private TextView totalAssetText;

    @ViewInject(R.id.tv_asset_name2)
    private TextView assetName2Text;

    @ViewInject(R.id.tv_acquired_income)
    private TextView acquiredIncomeText;

    @ViewInject(R.id.tv_asset_info2)
    private TextView assetInfo2Text;

    @ViewInject(R.id.iv_sign_myticket)
    private ImageView myTicketIcon;

    @ViewInject(R.id.tv_asset_name1)
    private TextView assetName1Text;

    @ViewInject(R.id.tv_asset_info1)
    private TextView assetInfo1Text;

    @ViewInject(R.id.tv_asset_name3)
    private TextView assetName3Text;

    @ViewInject(R.id.tv_asset_info3)
    private TextView assetInfo3Text;

    @ViewInject(R.id.tv_asset_name0)
    private TextView assetName0Text;

    @ViewInject(R.id.tv_asset_info0)
    private TextView assetInfo0Text;

    /**
     * These three flags hold server strings from handleDepositAccountInfo and stay null until that
     * response arrives. The check methods treat "0" as a missing step, and handleAssetList shows
     * depository amounts only for "1". Since "0".equalsIgnoreCase(null) is false, a null flag
     * passes every check.
     */
    private String isOpenedAccount;
    private String isOnCard;
    private String isTransPwd;

    /**
     * Copied from the server's isoff field and 0 until the switch response arrives. handleRecharge
     * reads it for userType 0 and 2 only.
     */
    private int rechargeSwitchOff = 0;


    /**
     * Created with no Looper, so it binds to the thread that constructs the fragment. Any message,
     * whatever its what value, reapplies the layout for the current AppState.userType.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            applyUserTypeLayout();
        }
    };
    /**
     * Both amounts start as "0.00" and are replaced by formatted values from the asset list.
     * handleWithdraw puts them into the chooser labels for userType 2.
     */
    private String depositAvailableAmount = "0.00";
    private String legacyAvailableAmount = "0.00";

    /**
     * The annotation lists the views that xUtils wires to this method, and the switch matches them
     * by R.id; an id with no case does nothing. A new Bundle is made on every click, but only some
     * branches use it.
     */
    @OnClick({2131559376, 2131560045, 2131560058, 2131560049, 2131560068, 2131560069, 2131558623, 2131558627,
            2131558632, 2131558636, 2131560063, 2131558783, 2131560061, 2131560062, 2131560066, 2131560067})
    @Override
    public void onClick(View v) {

        Bundle bundle = new Bundle();

        switch (v.getId()) {
            case R.id.rl_score_manager:
                showTrackedToast("gz_01_09_01_01");
                openActivity(ScoreAccountActivity.class);
                break;
            case R.id.rl_myticket:
                showTrackedToast("gz_01_08_01_01");
                openActivity(MyArchActivity.class);
                break;
            case R.id.rl_money:
                showTrackedToast("gz_01_07_01_01");
                openActivity(AddFriendActivity.class);
                break;
            case R.id.tv_acquired_income:
            case R.id.tv_name_acquired_income:
                showTrackedToast("gz_01_04_04_01");
                openActivity(AccumulativeIncomeActivity.class);
                break;
            case R.id.tv_total_asset:
            case R.id.tv_name_total_asset:
                showTrackedToast("gz_01_04_03_01");
                bundle.putString("isDepositOpenedAccount", isOpenedAccount);
                openActivity(AssetsListActivity.class, bundle);
                break;
            case R.id.tv_asset_name1:
            case R.id.tv_asset_info1:
                // Row 1 opens the detail screen for userType 0 and 2. For userType 1, row 1 is
                // relabelled as a frozen amount and a click does nothing; unknown types also do
                // nothing.
                switch (AppState.userType) {
                    case 0:
                        showTrackedToast("gz_01_04_05_01");
                        bundle.putInt("isMXD", 1);
                        openActivity(AvailableDetailActivity.class, bundle);
                        break;
                    case 1:
                        break;
                    case 2:
                        showTrackedToast("gz_01_04_05_01");
                        bundle.putInt("isMXD", 1);
                        openActivity(AvailableDetailActivity.class, bundle);
                        break;
                    default:
                        break;
                }
                break;
            // Row 3 always opens the detail screen with isMXD 2, whatever the userType.
            case R.id.tv_asset_name3:
            case R.id.tv_asset_info3:
                showTrackedToast("gz_01_04_05_01");
                bundle.putInt("isMXD", 2);
                openActivity(AvailableDetailActivity.class, bundle);
                break;
            case R.id.btn_withdraw_deposit: //提现
                handleWithdraw();
                break;
            case R.id.btn_recharge:    //充值
                handleRecharge();
                break;
            case R.id.rl_invest_manager: //投資管理
                showTrackedToast("gz_09_01_01_01");
                openActivity(TransactionManagementActivity.class);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The injection must come before initViews or any handler touches the annotated fields.
        rootView = inflater.inflate(R.layout.fragment_account_center_mibevia, container, false);
        ViewUtils.inject(this, rootView);
        initViews();
        return rootView;
    }

    @Override
    public void initViews() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes only for a logged-in user while the fragment counts as visible.
        // onHiddenChanged runs the same refresh when the fragment is shown again, because a
        // hidden-and-shown fragment does not get onResume.
        if (app.isLogin() && isFragmentVisible()) {
            onNetworkRestored();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // 刷新界面
            if (app.isLogin() && isFragmentVisible()) {
                onNetworkRestored();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Starts four independent requests without waiting on any of them, so their responses can
     * arrive in any order.
     */
    public void onNetworkRestored() {
        queryRechargeSwitch();
        queryAssetList();
        queryCouponCount();
        queryDepositAccount();
    }

    /**
     * Only userType 1 hides rows 0 and 2; 0, 2 and any unknown value get the full layout.
     */
    private void applyUserTypeLayout() {
        switch (AppState.userType) {
            case 0:
                showDepositLayout();
                break;
            case 1:
                hideDepositLayout();
                break;
            case 2:
                showDepositLayout();
                break;
            default:
                showDepositLayout();
                break;
        }
    }

    /**
     * Makes rows 0 and 2 visible and restores the "available amount" and "depository available
     * amount" labels on rows 1 and 3.
     */
    private void showDepositLayout() {
        assetName0Text.setVisibility(View.VISIBLE);
        assetInfo0Text.setVisibility(View.VISIBLE);
        assetName2Text.setVisibility(View.VISIBLE);
        assetInfo2Text.setVisibility(View.VISIBLE);
        assetName1Text.setText("可用金额");
        assetName3Text.setText("存管可用金额");
    }

    /**
     * Hides rows 0 and 2 and relabels rows 1 and 3 as "frozen amount" and "available amount",
     * matching the values handleAssetList writes for userType 1.
     */
    private void hideDepositLayout() {
        assetName0Text.setVisibility(View.GONE);
        assetInfo0Text.setVisibility(View.GONE);
        assetName2Text.setVisibility(View.GONE);
        assetInfo2Text.setVisibility(View.GONE);
        assetName1Text.setText("冻结金额");
        assetName3Text.setText("可用金额");
    }

    /**
     * userType 0 goes to queryWithdrawMsg, and userType 1 goes to the prerequisite chain that ends
     * at DepositWithdrawManageActivity. userType 2 first picks an account in a chooser whose
     * labels carry the last formatted amounts, for example "(￥1,234.50)". Unknown types do
     * nothing.
     */
    private void handleWithdraw() {
        switch (AppState.userType) {
            case 0:
                queryWithdrawMsg();
                break;
            case 1:
                checkWithdrawPrerequisites();
                break;
            case 2:
                DialogUtils.showAccountSelectDialog(getActivity(),
                        "银行存管账户(￥" + depositAvailableAmount + ")",
                        "民信贷旧账户(￥" + legacyAvailableAmount + ")",
                        true,
                        (dialog, choice) -> onWithdrawChoice(dialog, choice));
                break;
            default:
                break;

        }
    }

    /**
     * Choice 1 matches the first chooser label (depository account) and runs
     * checkWithdrawPrerequisites; choice 2 matches the second and runs queryWithdrawMsg. Any other
     * value is ignored, and the dialog itself is not touched here.
     */
    final void onWithdrawChoice(Dialog dialog, int choice) {
        switch (choice) {
            case 1:
                checkWithdrawPrerequisites();
                break;
            case 2:
                queryWithdrawMsg();
                break;
            default:
        }
    }

    /**
     * 充值
     */
    private void handleRecharge() {
        // Example: userType 0 with rechargeSwitchOff 0 runs the prerequisite chain, while any
        // other switch value opens RechargeManageActivity. For userType 2, a switch of 1 shows a
        // bank chooser and 0 opens DepositRechargeManageActivity with no checks; any other value
        // does nothing. userType 1 and unknown types always run the chain.
        switch (AppState.userType) {
            case 0:
                if (rechargeSwitchOff == 0) {
                    checkRechargePrerequisites();
                } else {
                    openActivity(RechargeManageActivity.class);
                }
                break;
            case 1:
                checkRechargePrerequisites();
                break;
            case 2:
                if (rechargeSwitchOff == 1) {
                    DialogUtils.showBankAccountSelectDialog(getActivity(), true,
                            (dialog, choice) -> onRechargeChoice(dialog, choice));
                } else if (rechargeSwitchOff == 0) {
                    openActivity(DepositRechargeManageActivity.class);
                }
                break;
            default:
                checkRechargePrerequisites();
                break;
        }
    }

    /**
     * Choice 1 runs the prerequisite chain that ends at DepositRechargeManageActivity; choice 2
     * opens RechargeManageActivity with no checks. Other values are ignored.
     */
    void onRechargeChoice(Dialog dialog, int choice) {
        switch (choice) {
            case 1:
                checkRechargePrerequisites();
                break;
            case 2:
                openActivity(RechargeManageActivity.class);
                break;
            default:

        }
    }

    /**
     * The checks run in a fixed order and only the first "0" flag produces a dialog. Example:
     * isOpenedAccount "1", isOnCard "0" and isTransPwd "0" shows only the bind-card prompt. The
     * target screen opens only when no flag equals "0".
     */
    private void checkRechargePrerequisites() {
        if ("0".equalsIgnoreCase(isOpenedAccount)) {
            DialogUtils.showConfirmWithSubtitle(getActivity(),
                    "请先进行开户",
                    "立即开户",
                    true,
                    new DialogUtils.DialogClickListener() {
                        @Override
                        public void onPrimaryClick(Dialog dialog, View view) {
                            openActivity(DepositAppRegistAuthActivity.class);
                        }
                    });
        } else if ("0".equalsIgnoreCase(isOnCard)) {
            DialogUtils.showConfirmWithSubtitle(getActivity(),
                    "请先完成绑卡",
                    "立即绑卡",
                    true,
                    new DialogUtils.DialogClickListener() {
                        @Override
                        public void onPrimaryClick(Dialog dialog, View view) {
                            openActivity(JxBoundCardActivity.class);
                        }
                    });
        } else if ("0".equalsIgnoreCase(isTransPwd)) {
            DialogUtils.showConfirmWithSubtitle(getActivity(),
                    "请先设置存管账户交易密码",
                    "立即设置",
                    true,
                    new DialogUtils.DialogClickListener() {
                        @Override
                        public void onPrimaryClick(Dialog dialog, View view) {
                            Bundle bundle = new Bundle();
                            // source 1 is passed to the password screen; the withdraw chain passes
                            // the same value.
                            bundle.putInt("source", 1);
                            openActivity(JxPwdAuthActivity.class, bundle);
                        }
                    });
        } else {
            openActivity(DepositRechargeManageActivity.class);
        }
    }

    /**
     * Same chain and dialogs as checkRechargePrerequisites; only the final screen differs. A
     * change to one chain usually needs to be made in the other as well.
     */
    private void checkWithdrawPrerequisites() {
        if ("0".equalsIgnoreCase(isOpenedAccount)) {
            DialogUtils.showConfirmWithSubtitle(getActivity(),
                    "请先进行开户",
                    "立即开户",
                    true,
                    new DialogUtils.DialogClickListener() {
                        @Override
                        public void onPrimaryClick(Dialog dialog, View view) {
                            openActivity(DepositAppRegistAuthActivity.class);
                        }
                    });
        } else if ("0".equalsIgnoreCase(isOnCard)) {
            DialogUtils.showConfirmWithSubtitle(getActivity(),
                    "请先完成绑卡",
                    "立即绑卡",
                    true,
                    new DialogUtils.DialogClickListener() {
                        @Override
                        public void onPrimaryClick(Dialog dialog, View view) {
                            openActivity(JxBoundCardActivity.class);
                        }
                    });
        } else if ("0".equalsIgnoreCase(isTransPwd)) {
            DialogUtils.showConfirmWithSubtitle(getActivity(),
                    "请先设置存管账户交易密码",
                    "立即设置",
                    true,
                    new DialogUtils.DialogClickListener() {
                        @Override
                        public void onPrimaryClick(Dialog dialog, View view) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("source", 1);
                            openActivity(JxPwdAuthActivity.class, bundle);
                        }
                    });
        } else {
            openActivity(DepositWithdrawManageActivity.class);
        }
    }

    /**
     * 充值开关
     */
    private void queryRechargeSwitch() {
        // The request is built with a null body and only the endpoint path. observeOn moves the
        // callbacks to the main thread so the handlers can update fields and views there.
        addSubscription(
                com.mibevia.reactive.net.api.ApiClient
                        .getService()
                        .toCheckRechargeSwitch(
                                RequestBuilder.build(null, "/depositSwitch/toCheckRechargeSwitch.mxd"))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                statusResp ->
                                        handleRechargeStatus(statusResp),
                                throwable -> onRechargeSwitchError(throwable)
                        )
        );
    }

    /**
     * Errors are only printed, so rechargeSwitchOff keeps its previous value, 0 on the first load.
     */
    static void onRechargeSwitchError(Throwable throwable) {
        throwable.printStackTrace();
    }

    /**
     * A result other than "1" shows the server's errMsg as a long toast. On "1" with data present,
     * only isoff is stored.
     */
    void handleRechargeStatus(CheckRechargeStatusResp resp) {
        if (resp == null || !"1".equalsIgnoreCase(resp.result)) {
            showLongToast(resp.errMsg);
        } else if (resp.data != null) {
            rechargeSwitchOff = resp.data.isoff;
            AppLog.i("充值开关" + rechargeSwitchOff);
        }
    }

    /**
     * 查询算户信息绑卡状态
     */
    public void queryDepositAccount() {
        // Asks the server for the logged-in user's depository account, card and
        // transaction-password state.
        DepositAccountInfoReq infoReq = new DepositAccountInfoReq();
        infoReq.userId = app.getLoginUserId();
        addSubscription(
                com.mibevia.reactive.net.api.ApiClient
                        .getService()
                        .findAccountCartMsg(
                                RequestBuilder.build(infoReq, "/app/accountCard/findAccountCartMsg.mxd"))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                accountInfoResp -> handleDepositAccountInfo(accountInfoResp),
                                throwable -> onDepositAccountError(throwable)
                        )
        );
    }

    final void onDepositAccountError(Throwable throwable) {
        showProgress();
    }

    /**
     * Both the outer result and data.result must be "1". Otherwise nothing changes and the flags
     * keep their previous values, which may still be null.
     */
    void handleDepositAccountInfo(DepositAccountInfoResp resp) {
        if (resp != null && "1".equalsIgnoreCase(resp.result)) {
            if (resp.data != null && "1".equalsIgnoreCase(resp.data.result)) {
                // Writes the shared AppState.userType, which other code can also read, before the
                // local flags.
                AppState.userType = resp.data.userType;
                isOpenedAccount = resp.data.isOpenedAccount;
                isOnCard = resp.data.isOnCard;
                isTransPwd = resp.data.isTransPwd;
                // Posting a message instead of calling applyUserTypeLayout directly means the
                // layout change runs after this callback returns, on the handler's looper.
                handler.sendEmptyMessage(0);
                AppLog.i("个人中心用户状态：" + AppState.userType);
            }
        }
    }

    /**
     * Loads the amounts for the logged-in user; handleAssetList formats them and fills the rows.
     */
    private void queryAssetList() {
        AssetListReq reqData = new AssetListReq();
        reqData.userId = app.getLoginUserId();
        addSubscription(
                com.mibevia.reactive.net.api.ApiClient.getService()
                        .findAppAccount(RequestBuilder.build(reqData, "/appAccount/findAccount.mxd"))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                assetListResp -> handleAssetList(assetListResp),
                                throwable -> onAssetListError(throwable)
                        )
        );
    }

    void onAssetListError(Throwable throwable) {
        LoadingHelper.dismiss();
        showProgress();
    }

    /**
     * The body runs only for a non-null response with result "1" and data present. In that case
     * the loading indicator is dismissed; on any other response it stays as it was.
     */
    public void handleAssetList(AssetListResp resp) {
        if (resp != null && "1".equalsIgnoreCase(resp.result) && resp.data != null) {
            LoadingHelper.dismiss();
            // Groups thousands with commas and always prints two decimals: 1234567.5 becomes
            // "1,234,567.50" and 0 becomes "0.00". DecimalFormat rounds half-even by default, so
            // 0.125 becomes "0.12".
            DecimalFormat df = new DecimalFormat("###,###,###,##0.00");

            String totalAmountText = String.valueOf(df.format(resp.data.totalAmount));
            String freezeAmountText = String.valueOf(df.format(resp.data.freezeAmount));
            String freezeAmountCgText = String.valueOf(df.format(resp.data.freezeAmountcg));
            String incomeAllText = String.valueOf(df.format(resp.data.incomeAllAmount));
            // These two results go into fields rather than locals because handleWithdraw reads
            // them later for the chooser labels.
            legacyAvailableAmount = String.valueOf(df.format(resp.data.availableAmount));
            depositAvailableAmount = String.valueOf(df.format(resp.data.availableAmountcg));
            String unincomeText = String.valueOf(df.format(resp.data.unincomeAmount));

            // Only totalAssetText is null-checked; the other views are set by the same inject call
            // in onCreateView.
            if (totalAssetText != null) {
                // The big total label shows unincomeAmount.
                totalAssetText.setText(unincomeText);
                acquiredIncomeText.setText(incomeAllText);

                // userType 0, 2 and unknown values fill all four rows, with the depository pair in
                // rows 2 and 3. userType 1 fills only rows 3 and 1, with depository available and
                // frozen amounts. Depository figures appear only when isOpenedAccount is "1";
                // otherwise the row shows "--". Example: userType 1 with no account opened shows
                // "--" in both rows.
                switch (AppState.userType) {
                    case 0:
                        assetInfo0Text.setText(freezeAmountText);
                        assetInfo1Text.setText(legacyAvailableAmount);
                        if ("1".equalsIgnoreCase(isOpenedAccount)) {
                            assetInfo2Text.setText(freezeAmountCgText);
                            assetInfo3Text.setText(depositAvailableAmount);
                        } else {
                            assetInfo2Text.setText("--");
                            assetInfo3Text.setText("--");
                        }
                        break;
                    case 1:
                        if ("1".equalsIgnoreCase(isOpenedAccount)) {
                            assetInfo3Text.setText(depositAvailableAmount);
                            assetInfo1Text.setText(freezeAmountCgText);
                        } else {
                            assetInfo3Text.setText("--");
                            assetInfo1Text.setText("--");
                        }
                        break;
                    case 2:
                        assetInfo0Text.setText(freezeAmountText);
                        assetInfo1Text.setText(legacyAvailableAmount);
                        if ("1".equalsIgnoreCase(isOpenedAccount)) {
                            assetInfo2Text.setText(freezeAmountCgText);
                            assetInfo3Text.setText(depositAvailableAmount);
                        } else {
                            assetInfo2Text.setText("--");
                            assetInfo3Text.setText("--");
                        }
                        break;
                    default:
                        assetInfo0Text.setText(freezeAmountText);
                        assetInfo1Text.setText(legacyAvailableAmount);
                        if ("1".equalsIgnoreCase(isOpenedAccount)) {
                            assetInfo2Text.setText(freezeAmountCgText);
                            assetInfo3Text.setText(depositAvailableAmount);
                        } else {
                            assetInfo2Text.setText("--");
                            assetInfo3Text.setText("--");
                        }
                        break;
                }

            }


        }
    }

    /**
     * type "0" and status "1" are fixed filters sent with the user id. The result only toggles the
     * coupon marker icon.
     */
    private void queryCouponCount() {
        FindCouponCountReq reqData = new FindCouponCountReq();
        reqData.userId = app.getLoginUserId();
        reqData.type = "0";
        reqData.status = "1";
        ApiClient.getInstance().findCouponCount(reqData, new JsonResponseCallback<FindCouponCountResp>(FindCouponCountResp.class) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, FindCouponCountResp resData) {
                LoadingHelper.dismiss();
                if (resData != null) {
                    if (resData.data != null) {
                        // The icon is hidden only when count is exactly "0"; a null count shows
                        // it. If data is null the icon keeps its current visibility.
                        if ("0".equalsIgnoreCase(resData.data.count)) {
                            myTicketIcon.setVisibility(View.GONE);
                        } else {
                            myTicketIcon.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                LoadingHelper.dismiss();
            }
        });
    }

    /**
     * Shows the loading indicator before the request. Every exit of handleWithdrawMsg dismisses
     * it, except the default case, which hands off to unsubscribeAll, whose callbacks dismiss it.
     */
    private void queryWithdrawMsg() {
        GetWithdrawMsgReq reqData = new GetWithdrawMsgReq();
        reqData.userId = app.getLoginUserId();
        LoadingHelper.show(getActivity());
        addSubscription(
                com.mibevia.reactive.net.api.ApiClient.getService()
                        .getWithdrawMsg(RequestBuilder.build(reqData, "/withdraw/app/getWithdrawMsg.mxd"))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                getWithdrawMsgResp -> handleWithdrawMsg(getWithdrawMsgResp),
                                throwable -> onWithdrawMsgError(throwable)
                        )
        );
    }

    void onWithdrawMsgError(Throwable throwable) {
        LoadingHelper.dismiss();
        showProgress();
    }

    /**
     * Unlike the other handlers, this one compares result with case-sensitive equals.
     */
    void handleWithdrawMsg(GetWithdrawMsgResp resData) {
        if (resData != null && "1".equals(resData.result) && resData.data != null) {
            // Example: "0" shows the server message, "2" asks for real-name verification and "3"
            // asks for a phone binding. Any other value goes on to the card check in
            // unsubscribeAll, keeping the loading indicator up until that call ends.
            switch (resData.data.result) {
                case "0":// 不可提现
                    LoadingHelper.dismiss();
                    showToast(resData.data.msg);
                    break;
                case "2":// 实名认证
                    LoadingHelper.dismiss();
                    DialogUtils.showRealNameAuthDialog(getActivity(), false);
                    break;
                case "3":// 绑定手机
                    LoadingHelper.dismiss();
                    showPhoneAuthDialog(getActivity());
                    break;
                default:
                    unsubscribeAll();
                    break;
            }
        } else {
            LoadingHelper.dismiss();
            showToast(resData.errorMsg);
        }
    }

    /**
     * Looks up the user's single bound card. A data.result of "1" opens WithdrawManageActivity;
     * any other value shows a two-button dialog asking the user to rebind a card, whose primary
     * button opens MaintainBankCardActivity.
     */
    public void unsubscribeAll() {
        FindOnlyOneCardInfoReq reqData = new FindOnlyOneCardInfoReq();
        reqData.userId = app.getLoginUserId();
        ApiClient.getInstance().findOnlyOneCardInfo(reqData,
                new JsonResponseCallback<FindOnlyOneCardInfoResp>(FindOnlyOneCardInfoResp.class) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, FindOnlyOneCardInfoResp resData) {
                        LoadingHelper.dismiss();
                        if (resData != null && resData.data != null) {
                            if ("1".equalsIgnoreCase(resData.data.result)) {
                                openActivity(WithdrawManageActivity.class);
                            } else {
                                DialogUtils.showCustomButtonDialog(getActivity(), "为了保护你的资金安全，民信贷手机上线同卡进出，请您重新绑定银行卡", "返回", "立即绑卡",
                                        new DialogUtils.DialogClickListener() {
                                            @Override
                                            public void onPrimaryClick(Dialog dialog, View view) {
                                                openActivity(MaintainBankCardActivity.class);
                                            }

                                            @Override
                                            public void onSecondaryClick(Dialog dialog, View view) {
                                                // The secondary button does only what the base
                                                // listener does.
                                                super.onSecondaryClick(dialog, view);
                                            }
                                        });
                            }
                        } else {
                            showToast(resData.errorMsg);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        // A failed lookup only dismisses the loading indicator and shows no
                        // message.
                        LoadingHelper.dismiss();
                    }
                });

    }

    /**
     * The dialog is built with getActivity(), while the message text and the Intent use the passed
     * context; the only call passes getActivity() for both.
     */
    protected void showPhoneAuthDialog(Context context) {

        DialogUtils.showSimpleConfirmDialog(getActivity(), context.getResources().getString(R.string.real_phone_dialog_info), new DialogUtils.DialogClickListener() {
            @Override
            public void onPrimaryClick(Dialog dialog, View view) {
                Intent intent = new Intent(context, PhoneAuthActivity.class);
                context.startActivity(intent);
            }

            @Override
            public void onSecondaryClick(Dialog dialog, View view) {
                super.onSecondaryClick(dialog, view);
            }
        });

    }
}
