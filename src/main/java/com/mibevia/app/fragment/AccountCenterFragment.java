/*
 * Drives the account center screen. Its header holds a sign-in icon, the masked account name and
 * yesterday's income, and sits above a two-page pager with a Mibevia asset page and a fund page.
 * onResume and pull-to-refresh call refreshData, which starts separate asynchronous requests in no
 * fixed order. Their callbacks write straight into the injected views and the child fragments.
 * Changing page swaps the tab styling and reloads either the asset list or the fund info. Both of
 * those set the yesterday-income value and end the refresh spinner. A rate-app dialog appears from
 * onCreateView once both preference counters reach five.
 */
package com.mibevia.app.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.mobile.base.util.AppLog;
import com.app.mobile.base.util.PreferenceUtil;
import com.app.mobile.base.util.StringUtils;
import com.app.mobile.base.http.callback.JsonResponseCallback;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mibevia.R;
import com.mibevia.app.activity.SettingActivity;
import com.mibevia.app.activity.TaskAndSignActivity;
import com.mibevia.app.activity.YesterdayIncomeActivity;
import com.mibevia.app.base.BaseMinXinFragment;
import com.mibevia.app.base.MinxinApplication;
import com.mibevia.app.beans.request.AssetListReq;
import com.mibevia.app.beans.request.FindAccountMsgReq;
import com.mibevia.app.beans.request.FundAssetInfoReq;
import com.mibevia.app.beans.request.GetPhoneNumReq;
import com.mibevia.app.beans.request.IncomePromptInfoReq;
import com.mibevia.app.beans.request.SingnInReq;
import com.mibevia.app.beans.response.AssetListResp;
import com.mibevia.app.beans.response.FindAccountMsgResp;
import com.mibevia.app.beans.response.FindBorrowRuleResp;
import com.mibevia.app.beans.response.FundAssetInfoResp;
import com.mibevia.app.beans.response.GetPhoneNumResp;
import com.mibevia.app.beans.response.IncomePromptInfoResp;
import com.mibevia.app.beans.response.SignInResp;
import com.mibevia.app.net.ApiClient;
import com.mibevia.app.utils.AppState;
import com.mibevia.app.utils.DialogUtils;
import com.mibevia.app.utils.IntentUtil;
import com.mibevia.app.view.MagicTextView;
import com.mibevia.reactive.activity.AppRegistActivity;
import com.mibevia.reactive.net.api.RequestBuilder;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

/**
 * initView registers the fragment as its own scroll view's refresh listener, so pulling down calls
 * onRefresh.
 */
public class AccountCenterFragment extends BaseMinXinFragment implements PullToRefreshBase.OnRefreshListener{

    @ViewInject(R.id.sv_scroll)
    PullToRefreshScrollView scrollView;
    /**
     * populateFragments fixes the order: index 0 is the Mibevia page and index 1 is the fund page.
     * setCurrentItem(0/1) and the cases in onPageSelected depend on that order.
     */
    List<Fragment> fragments = new ArrayList<Fragment>();
    AccountCenterMibeviaFragment mibeviaFragment = new AccountCenterMibeviaFragment();
    AccountCenterFundFragment fundFragment = new AccountCenterFundFragment();
    private boolean refreshing = false;

    /**
     * Read from preferences, incremented and written back only when the user is logged in.
     * Otherwise it keeps its previous value, which starts at 0.
     */
    private int openCount = 0;

    private Intent marketIntent;

    /**
     * Holds data.sign from the last sign-in response, where 1 shows the signed icon. It is passed
     * to TaskAndSignActivity as "todayIsSign", and updateSignIcon redraws from it.
     */
    private int signStatus = 0;
    private boolean rateDialogClosed = false;

    /**
     * xUtils binds this handler to each of the listed ids through the annotation.
     */
    @Override
    @OnClick({R.id.iv_topbar_left, R.id.rl_topbar_center, R.id.iv_topbar_right, R.id.rl_yesterday_income,R.id.tv_yesterday_money,R.id.btn_minixindai,R.id.btn_fund})
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_topbar_left:
                if (app.isLoggedIn()) {
                    showTrackedToast("gz_01_10_01_01", new HashMap[0]);
                    Bundle bundle = new Bundle();
                    bundle.putInt("todayIsSign",signStatus);
                    openActivity(TaskAndSignActivity.class, bundle);
                } else {
                    // Logged-out users go to registration instead of the task screen.
                    openActivity(AppRegistActivity.class);
                }
                break;

            case R.id.tv_yesterday_money:
                openActivity(YesterdayIncomeActivity.class);
                break;

            case R.id.rl_topbar_center:
                showTrackedToast("gz_01_02_01_01", new HashMap[0]);
                openActivity(SettingActivity.class);
                break;

            case R.id.iv_topbar_right:
                showTrackedToast("gz_01_01_01_01", new HashMap[0]);
                openActivity(SettingActivity.class);
                break;

            case R.id.rl_yesterday_income:
                // The tap area is disabled until the rule dialog is confirmed or no dialog comes.
                // This blocks stacking several requests and dialogs.
                yesterdayIncomeLayout.setEnabled(false);
                // Each outcome of loadBorrowRule re-enables the area: confirming the dialog, a
                // reply without data or result "1", or a failed request.
                loadBorrowRule();
                break;

            case R.id.btn_minixindai:
                // The index matches the order in populateFragments. When the page actually
                // changes, the pager calls onPageSelected, which restyles the tabs and reloads
                // that page's data.
                viewPager.setCurrentItem(0);
                break;

            case R.id.btn_fund:
                viewPager.setCurrentItem(1);
                break;

            default:
                break;
        }
    }


    @ViewInject(R.id.iv_topbar_left)
    private ImageView topbarLeftImage;

    @ViewInject(R.id.iv_topbar_right)
    private ImageView topbarRightImage;

    @ViewInject(R.id.tv_account)
    private TextView accountText;

    // 向右箭头图标
    @ViewInject(R.id.iv_topbar_num_index_pic)
    private ImageView topbarNumIndexImage;

    @ViewInject(R.id.rl_yesterday_income)
    private RelativeLayout yesterdayIncomeLayout;

    @ViewInject(R.id.iv_wenhao)
    private ImageView wenhaoImage;

    @ViewInject(R.id.tv_yes)
    private TextView incomeLabel;// 昨天收益

    @ViewInject(R.id.tv_yesterday_money)
    private MagicTextView yesterdayMoneyView;

    @ViewInject(R.id.btn_minixindai)
    private Button mibeviaButton;

    /** 基金Button */
    @ViewInject(R.id.btn_fund)
    private Button fundButton;

    /** 页卡内容 */
    @ViewInject(R.id.vp_container)
    private ViewPager viewPager;

    /**
     * Mirrors the pager position (0 or 1) as set by onPageSelected.
     */
    private int currentPage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_account_center, container, false);
        // Injection has to run before initView, because initView dereferences the injected views
        // and the pager.
        com.lidroid.xutils.ViewUtils.inject(this,rootView);
        // 初始化View
        initView();
        // Runs only when the view is created, not on every resume, so each view creation counts as
        // one account-center open.
        checkRateDialog();
        return rootView;
    }

    @Override
    public void initView() {
        registerNetworkListener(true);
        mibeviaButton.getPaint().setFakeBoldText(true); // 加粗
        // 初始化scrollview
        scrollView.setOnRefreshListener(this);
        // 更新加载时间
        scrollView.getLoadingLayoutProxy().setLastUpdatedLabel(new Date().toLocaleString());
        // 设置下拉提示信息
        scrollView.getLoadingLayoutProxy().setPullLabel("下拉刷新");
        scrollView.getLoadingLayoutProxy().setRefreshingLabel("正在加载...");
        scrollView.getLoadingLayoutProxy().setReleaseLabel("松开刷新数据");
        // 设置只在下拉刷新
        scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // The adapter keeps a reference to this same list, so it must be filled before the adapter
        // is built.
        populateFragments();
        viewPager.setAdapter(new FragmentListAdapter(getChildFragmentManager(), fragments));
        /* 页卡切换监听 */
        viewPager.setOnPageChangeListener(new PageChangeListener());
    }

    private void populateFragments() {
        fragments.add(mibeviaFragment);// mibeviaFragment
        fragments.add(fundFragment);// fundFragment
    }

    /**
     * Refresh all relative UI in fragment
     */
    private void refreshData() {
        // 更新账户信息
        loadPhoneNumber();
        // 更新签到状态
        requestSignIn();
        // The deposit-account query is delegated to the first page's fragment.
        mibeviaFragment.queryDepositAccount();
        // 更新信息资产信息
        loadAssetList();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs whether or not the user is logged in. Login is checked only for the account message
        // and the income prompt below.
        refreshData();
        // Redraws the icon straight away from the last known signStatus, before the new sign
        // request answers.
        updateSignIcon();
        refreshing = false;
        if (app.isLoggedIn()) {
            if (isFragmentVisible()) {
                loadAccountMessage();
                // 提示昨日收益
                if (!AppState.incomePromptShown) {
                    loadIncomePrompt();
                    // The static flag is set before the response arrives. A failed request is
                    // therefore not retried while the flag stays true.
                    AppState.incomePromptShown = true;
                }
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    /**
     * Chooses the settings icon with or without a red dot. The stored dot flags default to false
     * and are forced false once their item is done (realNameState 1, bankcardState "1"). If both
     * states are non-zero, the plain icon is shown. Otherwise a dot shows only if a remaining
     * stored flag is true. For example, realNameState 0, bankcardState "1" and a stored real-name
     * flag of true give the red dot.
     */
    private void loadAccountMessage() {
        FindAccountMsgReq req = new FindAccountMsgReq();
        req.userId = app.getLoginUserId();
        JsonResponseCallback<FindAccountMsgResp> callback = new JsonResponseCallback<FindAccountMsgResp>(FindAccountMsgResp.class) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, FindAccountMsgResp resp) {
                if (resp != null && "1".equalsIgnoreCase(resp.result)) {
                    if (resp.data != null && "1".equalsIgnoreCase(resp.data.result)) {
                        int realNameStatus = resp.data.personalInfoVo.realNameState;
                        String bankCardState = resp.data.personalInfoVo.bankcardState;
                        boolean isShowNoRealNameRedPoint = PreferenceUtil.get(getActivity(),"isShowNoRealNameRedPoint", false);
                        boolean isShowNoBankCardRedPoint = PreferenceUtil.get(getActivity(),"isShowNoBankCardRedPoint",false);
                        isShowNoRealNameRedPoint = realNameStatus==1 ? false : isShowNoRealNameRedPoint;
                        isShowNoBankCardRedPoint = "1".equalsIgnoreCase(bankCardState) ? false : isShowNoBankCardRedPoint;

                        if (realNameStatus != 0 && !"0".equalsIgnoreCase(bankCardState)) {
                            topbarRightImage.setImageResource(R.drawable.accout_center_setting);
                        } else if (!isShowNoRealNameRedPoint && !isShowNoBankCardRedPoint) {
                            topbarRightImage.setImageResource(R.drawable.accout_center_setting);
                        } else {
                            topbarRightImage.setImageResource(R.drawable.accountcenter_topbar_right_setting_redpoint);
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String content, Throwable error) {
                // On a failed request the icon falls back to the plain one, with no dot.
                topbarRightImage.setImageResource(R.drawable.accout_center_setting);
            }
        };
        ApiClient.getInstance().findAccountMsg(req, callback);
    }

    /**
     * 检测评分弹窗
     */
    private void checkRateDialog(){
        if (app.isLoggedIn()) {
            openCount = PreferenceUtil.get(getActivity(), "openAccountCenterCount", 0);
            openCount = openCount + 1;
            PreferenceUtil.put(getActivity(), "openAccountCenterCount", openCount);
        }
        int openAppCount = PreferenceUtil.get(getActivity(), "openAppCount", 0);
        rateDialogClosed = PreferenceUtil.get(getActivity(), "isCloseDialog", false);
        AppLog.info("openAccountCenterCount===" + openCount);
        AppLog.info("openAppCount===" + openAppCount);
        if (!rateDialogClosed && openAppCount >= 5
                && openCount >= 5) {
            Uri uri = Uri.parse("market://details?id="
                    + getActivity().getPackageName());
            marketIntent = new Intent(Intent.ACTION_VIEW, uri);
            // The dialog shows only when IntentUtil.isIntentAvailable accepts the market intent
            // built from this app's package name.
            if (marketIntent != null && IntentUtil.isIntentAvailable(getActivity(), marketIntent)) {
                onNetworkRestored();// 弹出评分提示弹窗
            }
        }
    }

    /**
     * Shows the rating dialog and at once stores isCloseDialog as true. checkRateDialog then skips
     * it while that preference stays true, whatever the user does in the dialog.
     */
    public void onNetworkRestored() {
        DialogUtils.showEvaluationDialog(getActivity());
        rateDialogClosed = true;
        PreferenceUtil.put(getActivity(), "isCloseDialog", rateDialogClosed);
    }

    /**
     * 昨日收益提示
     */
    private void loadIncomePrompt() {
        IncomePromptInfoReq req = new IncomePromptInfoReq();
        req.userId = app.getLoginUserId();
        ApiClient.getInstance().getInvestSumByUserId(req, new JsonResponseCallback<IncomePromptInfoResp>(IncomePromptInfoResp.class) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, IncomePromptInfoResp resp) {
                if (resp != null && "1".equalsIgnoreCase(resp.result)) {
                    if (resp.data != null && "1".equalsIgnoreCase(resp.data.investTitelStatus)) {
                        DialogUtils.showSingleConfirmDialog(getActivity(), resp.data.investTitel, false, null);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String content, Throwable error) {
            }
        });
    }

    /**
     * Picks the icon only from signStatus, without checking login.
     */
    private void updateSignIcon() {
        if (signStatus == 1) {
            setTopbarLeftIcon(R.drawable.image_signedin);
        } else {
            setTopbarLeftIcon(R.drawable.image_no_sign);
        }
    }
    /**
     * 加载手机号
     */
    private void loadPhoneNumber() {
        GetPhoneNumReq req = new GetPhoneNumReq();
        req.userName = app.getUserName();
        ApiClient.getInstance().findPhoneNumByEmail(req, new JsonResponseCallback<GetPhoneNumResp>(GetPhoneNumResp.class) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, GetPhoneNumResp resp) {
                if (resp.data != null) {
                    if(!TextUtils.isEmpty(resp.data.userId))
                    {
                        MinxinApplication.getInstance2().setUserId(resp.data.userId);//保存userId
                    }
                    if (!StringUtils.isEmpty(resp.data.mobilePhone)) {
                        // 手机号中间四位用*号遮挡
                        if (resp.data.mobilePhone.length() > 7) {
                            StringBuffer sb = new StringBuffer();
                            sb.append(resp.data.mobilePhone.substring(0, 3)).append("****").append(resp.data.mobilePhone.substring(7));
                            accountText.setText(sb.toString());
                        } else {
                            accountText.setText(resp.data.mobilePhone);
                        }
                    } else if (!StringUtils.isEmpty(resp.data.name)) { // 如果昵称不为空，用户昵称
                        accountText.setText(resp.data.name);
                    } else if (!StringUtils.isEmpty(resp.data.email)) {// 如果邮箱不为空，用户邮箱
                        accountText.setText(resp.data.email);
                    } else {// 用户昵称
                        // Reached when phone, nickname and email all fail the emptiness check.
                        accountText.setText(resp.data.name);
                    }
                    // The arrow shows whenever data is present, even when the resulting text is
                    // blank.
                    topbarNumIndexImage.setVisibility(View.VISIBLE);
                } else {
                    // With no data, the account text is cleared and the arrow hidden. The slot
                    // keeps its space because the arrow is INVISIBLE rather than GONE.
                    accountText.setText("");
                    topbarNumIndexImage.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String content, Throwable error) {
            }
        });
    }

    /**
     * 昨日收益 查询 借款规则
     */
    private void loadBorrowRule() {
        // The borrowType value is fixed in the query string.
        String url = "/app/borrowRule/findBorrowRule.mxd"
                + "?borrowType="
                + 6;
        ApiClient.getInstance().findBorrowRule(url, new JsonResponseCallback<FindBorrowRuleResp>(FindBorrowRuleResp.class) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, FindBorrowRuleResp resp) {
                // On success, the area is re-enabled only when the user taps the dialog's button.
                // Any other reply re-enables it immediately.
                if (resp.data != null && resp.result.equalsIgnoreCase("1")) {
                    DialogUtils.showSingleConfirmWithSubtitle(getActivity(), resp.data.ruleContent,
                             "我知道了",
                             true, new DialogUtils.DialogClickListener() {
                                @Override
                                public void onPrimaryClick(
                                        Dialog dialog, View v) {
                                yesterdayIncomeLayout.setEnabled(true);
                                    }
                                });
                } else {
                    yesterdayIncomeLayout.setEnabled(true);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String content, Throwable error) {
                // 请求失败时恢复可点击
                yesterdayIncomeLayout.setEnabled(true);
            }
        });
    }

    /**
     * 获取账户资产
     */
    private void loadAssetList() {
        AssetListReq req = new AssetListReq();
        req.userId = app.getLoginUserId();
        ApiClient.getInstance().findAppAccount(req, new JsonResponseCallback<AssetListResp>(AssetListResp.class) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, AssetListResp resp) {
                // The instanceof check picks out the first page from the shared list.
                for (Fragment fragment : fragments) {
                    if (fragment instanceof AccountCenterMibeviaFragment) {
                        ((AccountCenterMibeviaFragment) fragment).handleAssetList(resp);
                    }
                }
                if (resp != null && "1".equalsIgnoreCase(resp.result)) {
                    if (resp.data != null) {
                        yesterdayMoneyView.setValue(resp.data.yestdayIncome);
                        yesterdayMoneyView.animateValue();
                    }
                }
                // The null check skips the spinner update when the scroll view was never injected.
                if (scrollView != null) {
                    scrollView.onRefreshComplete();
                    scrollView.getLoadingLayoutProxy().setLastUpdatedLabel(new Date().toLocaleString());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String content, Throwable error) {
                yesterdayMoneyView.setValue(0.0);
                yesterdayMoneyView.animateValue();
                if (scrollView != null) {
                    scrollView.onRefreshComplete();
                }
            }
        });
    }

    /**
     * 获取基金资产
     */
    private void loadFundAssetInfo() {
        FundAssetInfoReq req = new FundAssetInfoReq();
        req.userId = app.getLoginUserId();
        ApiClient.getInstance().findAssetsQuery(req, new JsonResponseCallback<FundAssetInfoResp>(FundAssetInfoResp.class) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, FundAssetInfoResp resp) {
                for (Fragment fragment : fragments) {
                    if (fragment instanceof AccountCenterFundFragment) {
                        ((AccountCenterFundFragment) fragment).handleFundAssetInfo(resp);
                    }
                }
                if (resp != null && "1".equalsIgnoreCase(resp.result)) {
                    if (resp.data != null) {
                        yesterdayMoneyView.setValue(resp.data.profit_yesterday);
                        yesterdayMoneyView.animateValue();
                    }
                }
                if (scrollView != null) {
                    scrollView.onRefreshComplete();
                    scrollView.getLoadingLayoutProxy().setLastUpdatedLabel(new Date().toLocaleString());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String content, Throwable error) {
                if (scrollView != null) {
                    scrollView.onRefreshComplete();
                }
                showToast("基金账户数据更新失败");
                yesterdayMoneyView.setValue(0.0);
                yesterdayMoneyView.animateValue();
            }
        });
    }

    /**
     * 请求签到
     */
    private void requestSignIn() {
        SingnInReq req = new SingnInReq();
        req.userId = app.getLoginUserId();
        req.status = 0;
        addSubscription(com.mibevia.reactive.net.api.ApiClient.getService()
                .sendJfAndTicketByUserSign(RequestBuilder.build(req, "/userSign/sendJfandTicketByUserSign.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleSignInResp, AccountCenterFragment::ignoreError));
    }

    /**
     * Discards the error, so a failed sign request leaves signStatus and the icon unchanged.
     */
    static void ignoreError(Throwable ignore) {
    }

    /**
     * 接受签到查询
     */
    void handleSignInResp(SignInResp signResp) {
        if (signResp != null && signResp.data != null) {
            signStatus = signResp.data.sign;
            if (signResp.data.result == 1
                    && signResp.data.sign == 1) {
                setTopbarLeftIcon(R.drawable.image_signedin);
            } else {
                if (app.isLoggedIn()) {
                    setTopbarLeftIcon(R.drawable.image_no_sign);
                }
                AppLog.error("签到查询失败：" + signResp.errorMsg);
            }
        }
    }

    /**
     * Clears any background and starts the drawable when it is an AnimationDrawable, because frame
     * animations don't run until start is called.
     */
    private void setTopbarLeftIcon(int resId) {
        topbarLeftImage.setImageResource(resId);
        topbarLeftImage.setBackgroundResource(0);
        if (topbarLeftImage.getDrawable() instanceof AnimationDrawable) {
            ((AnimationDrawable) topbarLeftImage.getDrawable()).start();
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        if (app.isLoggedIn()) {
            refreshData();
        } else {
            scrollView.onRefreshComplete();
        }
    }

    /**
     * fragment适配器
     */
     class FragmentListAdapter extends android.support.v4.app.FragmentPagerAdapter {
        private List<Fragment> fragments;

        public FragmentListAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments == null || fragments.size() == 0 ? null : fragments
                    .get(position);
        }

        @Override
        public int getCount() {
            return fragments == null ? 0 : fragments.size();
        }

    }

    /**
     * 页卡切换监听
     */
     public class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {
            // Case 0 highlights the Mibevia tab and reloads the asset list. Case 1 highlights the
            // fund tab and loads fund info. Each case updates the income label and currentPage.
            switch (arg0) {
                case 0:
                    showTrackedToast("gz_21_01_01_01", new HashMap[0]);
                    mibeviaButton.setBackgroundResource(R.drawable.tab_account_center_pre);
                    mibeviaButton.getPaint().setFakeBoldText(true);
                    fundButton.setBackgroundResource(R.drawable.tab_account_center);
                    fundButton.getPaint().setFakeBoldText(false);
                    wenhaoImage.setVisibility(View.VISIBLE);// 显示问号图标
                    // The yesterday-income tap area, which opens the borrow-rule dialog, is
                    // enabled only on page 0.
                    yesterdayIncomeLayout.setEnabled(true);// 可点击区域
                    currentPage = 0;
                    incomeLabel.setText("昨日收益（元）");
                    loadAssetList();
                    break;

                case 1:
                    showTrackedToast("gz_01_13_01_01", new HashMap[0]);
                    mibeviaButton.setBackgroundResource(R.drawable.tab_account_center);
                    mibeviaButton.getPaint().setFakeBoldText(false);
                    fundButton.setBackgroundResource(R.drawable.tab_account_center_pre_gray);
                    fundButton.getPaint().setFakeBoldText(true);
                    wenhaoImage.setVisibility(View.GONE);// 隐藏问号图标
                    // Disabled on page 1, so the borrow-rule dialog can't be opened from the fund
                    // page.
                    yesterdayIncomeLayout.setEnabled(false);// 不可点击区域
                    currentPage = 1;
                    incomeLabel.setText("昨日收益（元）");// 更换标签
                    loadFundAssetInfo();
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

    }

}
