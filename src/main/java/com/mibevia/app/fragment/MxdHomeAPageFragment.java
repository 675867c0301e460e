package com.mibevia.app.fragment;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.app.mobile.base.http.callback.JsonResponseCallback;
import com.app.mobile.base.util.AppLog;
import com.app.mobile.base.util.FormatUtils;
import com.app.mobile.base.util.StringUtils;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mibevia.R;
import com.mibevia.app.actions.InviteBottomAction;
import com.mibevia.app.activity.BidDetailActivity;
import com.mibevia.app.activity.MainActivity;
import com.mibevia.app.activity.TaskAndSignActivity;
import com.mibevia.app.activity.WebViewActivity;
import com.mibevia.app.base.BaseMinXinFragment;
import com.mibevia.app.base.LoadingHelper;
import com.mibevia.app.base.MinxinApplication;
import com.mibevia.app.beans.request.AdvancedReq;
import com.mibevia.app.beans.request.AllInvestmentDataReq;
import com.mibevia.app.beans.request.Banner;
import com.mibevia.app.beans.request.MessageCountsReq;
import com.mibevia.app.beans.request.NoticeReq;
import com.mibevia.app.beans.request.RecommendBorrowInfoReq;
import com.mibevia.app.beans.request.SettingH5UrlReq;
import com.mibevia.app.beans.request.SingnInReq;
import com.mibevia.app.beans.request.SwitchTypeReq;
import com.mibevia.app.beans.response.AdvancedResp;
import com.mibevia.app.beans.response.AllInvestmentDataResp;
import com.mibevia.app.beans.response.BannerResp;
import com.mibevia.app.beans.response.MessageCountsResp;
import com.mibevia.app.beans.response.NoticeResp;
import com.mibevia.app.beans.response.RecommendBorrowInfoResp;
import com.mibevia.app.beans.response.SettingH5UrlResp;
import com.mibevia.app.beans.response.SignInResp;
import com.mibevia.app.beans.response.SwitchTypeResp;
import com.mibevia.app.net.ApiClient;
import com.mibevia.app.net.ScoreApi;
import com.mibevia.app.utils.AppState;
import com.mibevia.app.utils.AppUpdateDialog;
import com.mibevia.app.utils.DialogUtils;
import com.mibevia.app.utils.EventTracker;
import com.mibevia.app.utils.MessageManager;
import com.mibevia.app.utils.TabSwitchUtils;
import com.mibevia.app.view.BannerItemView;
import com.mibevia.app.view.MenuPopupHelper;
import com.mibevia.consume.beans.bean.WebViewData;
import com.mibevia.deposit.activity.DepositAppRegistAuthActivity;
import com.mibevia.deposit.beans.request.DepositAccountInfoReq;
import com.mibevia.deposit.beans.request.DepositNoticeReq;
import com.mibevia.deposit.beans.response.DepositAccountInfoResp;
import com.mibevia.deposit.beans.response.DepositNoticeResp;
import com.mibevia.reactive.activity.AppRegistActivity;
import com.mibevia.reactive.activity.LoginActivity;
import com.mibevia.reactive.net.EventBusHelper;
import com.mibevia.reactive.net.api.RequestBuilder;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import cz.msebera.android.httpclient.Header;

import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 首页 A 栏
 */
public class MxdHomeAPageFragment extends BaseMinXinFragment implements
        PullToRefreshBase.OnRefreshListener, RefreshListener {
    @ViewInject(R.id.tv_topbar_left)
    private TextView topbarLeftText;
    @ViewInject(R.id.iv_topbar_left)
    private ImageView topbarLeftIcon;
    @ViewInject(R.id.tv_topbar_title)
    private TextView topbarTitleText;
    @ViewInject(R.id.iv_topbar_title)
    private ImageView topbarTitleIcon;
    @ViewInject(R.id.iv_topbar_right)
    private ImageView topbarRightIcon;

    @ViewInject(R.id.convenientBanner)
    private ConvenientBanner banner;

    // 累计投资
    @ViewInject(R.id.tv_total_investment)
    private TextView totalInvestmentText;

    // 累计用户
    @ViewInject(R.id.tv_total_users)
    private TextView totalUsersText;

    private TranslateAnimation slideAnimation;

    private AppUpdateDialog updater;

    @ViewInject(R.id.sv_scroll)
    PullToRefreshScrollView refreshScrollView;
    @ViewInject(R.id.layout_wylc)
    ViewGroup wylcLayout;

    @ViewInject(R.id.tv_wyjh_invest_time)
    TextView wylcInvestTimeText;
    @ViewInject(R.id.tv_wylc_surplus_money)
    TextView wylcSurplusMoneyText;
    @ViewInject(R.id.tv_xsb_invest_time)
    TextView xsbInvestTimeText;
    @ViewInject(R.id.tv_xsb_surplus_money)
    TextView xsbSurplusMoneyText;
    @ViewInject(R.id.wylc_tv_borrow_tittle)
    TextView wylcTitleText;
    @ViewInject(R.id.xsb_tv_borrow_tittle)
    TextView xsbTitleText;
    @ViewInject(R.id.total_invest_unlogin)
    TextView totalInvestUnloginText;
    @ViewInject(R.id.wylc_tv_year_earnings)
    TextView wylcYearEarningsText;
    @ViewInject(R.id.xsb_tv_year_earnings)
    TextView xsbYearEarningsText;
    @ViewInject(R.id.total_user_unLogin)
    TextView totalUserUnloginText;

    @ViewInject(R.id.mxd_home_a_inner_yxb)
    ViewGroup yxbLayout;

    @ViewInject(R.id.layout_xsb)
    ViewGroup xsbLayout;

    @ViewInject(R.id.vg_tuijian_text)
    ViewGroup tuijianTextLayout;
    @ViewInject(R.id.layout_home_invest_info)
    private ViewGroup investInfoLayout;
    @ViewInject(R.id.top_bar_home)
    private View topBarView;

    @ViewInject(R.id.ll_top_bar_home)
    private View topBarLayout;
    @ViewInject(R.id.xsb_ll_light_tag)
    LinearLayout xsbTagLayout;

    // 开户地址
    public String openAccountUrl = "";

    int wylcBorrowId;

    int yxbBorrowId;

    int xsbBorrowId;

    LayoutInflater inflater;

    float tagMinWidth;
    private AnimatorSet showAnimator;
    private AnimatorSet hideAnimator;

    private List<Banner> bannerList = new ArrayList<Banner>();

    Timer timer = new Timer();

    TimerTask scrollTimerTask;

    boolean bothBorrowHidden;

    private int signStatus = 0;
    private String advancedText="";

    public MxdHomeAPageFragment() {
        super();
        inflater = LayoutInflater.from(MinxinApplication.getInstance().getBaseContext());
        showAnimator = new AnimatorSet().setDuration(300L);
        hideAnimator = new AnimatorSet().setDuration(300L);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.mxd_home_a_fragment, container, false);
        ViewUtils.inject(this, rootView);
        if(app.isLoggedIn()) {
            loadAccountInfo();
        }
        initView();
        initVersionChecker();
        return rootView;
    }



    @Override
    @OnClick({
            R.id.iv_topbar_left, R.id.tv_topbar_left,
            R.id.iv_topbar_right,
            R.id.iv_xsq, R.id.iv_yxb,
            R.id.iv_wylc,
            R.id.iv_yqhy, R.id.btn_login,
            R.id.mxd_home_a_inner_yxb, R.id.layout_xsb, R.id.layout_wylc
    })
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_topbar_left:
            case R.id.tv_topbar_left:
                if (app.isLoggedIn()) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("todayIsSign", signStatus);
                    openActivity(TaskAndSignActivity.class, bundle);
                } else {
                    openActivity(AppRegistActivity.class);

                }
                break;
            case R.id.iv_topbar_right:
                topbarRightIcon.setImageResource(R.drawable.nav_menu_home_no_msg);
                MenuPopupHelper.forView(topbarRightIcon).show(topbarRightIcon, getActivity(), rootView);
                MenuPopupHelper.forView(topbarRightIcon).setListener(new MenuPopupHelper.MenuPopupListener() {
                    @Override
                    public void onPopupItemClick() {
                        updateRightIcon();
                    }
                });
                break;
            case R.id.iv_xsq:
                showTrackedToast("sy_22_03_01_01", new HashMap[0]);
                TabSwitchUtils.switchInvestTab(0);
                break;
            case R.id.iv_yxb:
                showTrackedToast("sy_22_06_01_01", new HashMap[0]);
                TabSwitchUtils.switchInvestTab(1);
                break;
            case R.id.iv_wylc:
                showTrackedToast("sy_22_08_01_01", new HashMap[0]);
                TabSwitchUtils.switchInvestTab(2);
                break;
            case R.id.iv_yqhy:
                if (!MinxinApplication.getInstance().isLoggedIn()) {
                    Intent intentLogin = new Intent(getActivity(), LoginActivity.class);
                    getActivity().startActivity(intentLogin);
                    break;
                }
                EventTracker.onEvent(MinxinApplication.getAppContext(), "sy_01_02_05_01");
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                WebViewData webViewData = new WebViewData(AppState.switchH5Url);
                webViewData.setBottomAction(new InviteBottomAction("立邀好友  即享奖励"));
                intent.putExtra("data", webViewData);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MinxinApplication.getInstance()
                        .getApplicationContext().startActivity(intent);
                break;
            case R.id.btn_login:
                openActivity(LoginActivity.class);

                break;
            case R.id.mxd_home_a_inner_yxb:
                showTrackedToast("sy_22_09_02_01", new HashMap[0]);
                Bundle yxbBundle = new Bundle();
                yxbBundle.putInt("borrowId", yxbBorrowId);
                yxbBundle.putInt("borrowType", 2);
                yxbBundle.putInt("isBefore", 1);
                openActivity(BidDetailActivity.class, yxbBundle);
                break;
            case R.id.layout_xsb:
                showTrackedToast("sy_22_09_01_01", new HashMap[0]);
                Bundle xsbBundle = new Bundle();
                xsbBundle.putInt("borrowId", xsbBorrowId);
                xsbBundle.putInt("borrowType", 1);
                xsbBundle.putInt("isBefore", 1);
                openActivity(BidDetailActivity.class, xsbBundle);
                break;
            case R.id.layout_wylc:
                showTrackedToast("sy_22_09_02_01", new HashMap[0]);
                Bundle bundle = new Bundle();
                bundle.putInt("borrowId", wylcBorrowId);
                bundle.putInt("borrowType", 3);
                bundle.putInt("isBefore", 1);
                openActivity(BidDetailActivity.class, bundle);
                break;
        }
    }

    private void loadAccountInfo() {
        DepositAccountInfoReq req = new DepositAccountInfoReq();
        req.userId = app.getLoginUserId();
        addSubscription(com.mibevia.reactive.net.api.ApiClient.getService()
                .findAccountCartMsg(RequestBuilder.build(req,
                        "/app/accountCard/findAccountCartMsg.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleAccountInfo,
                        MxdHomeAPageFragment::ignoreError)
        );
    }

    static void ignoreError(Throwable throwable) {
    }

    void handleAccountInfo(DepositAccountInfoResp depositAccountInfoResp) {
        if (depositAccountInfoResp != null && "1".equalsIgnoreCase(depositAccountInfoResp.result)) {
            if (depositAccountInfoResp.data != null && "1".equalsIgnoreCase(depositAccountInfoResp.data.result)) {
                // 更新用户类型；
                AppState.userType = depositAccountInfoResp.data.userType;
                AppLog.info("首页获取用户状态："+AppState.userType);
            }
        }

    }

    public void checkOpenAccountNotice() {
        if(app.isLoggedIn()) {
            AppLog.info("显示存管开户通知状态："+AppState.showOpenAccountNotice);
            if(AppState.showOpenAccountNotice) {
                loadHomeNotice();
            }
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void loginSuccessReCheck(LoginActivity.LoginSuccessEvent e) {
        checkOpenAccountNotice();
        EventBusHelper.removeStickyEvent(LoginActivity.LoginSuccessEvent.class);
    }

    public void recheckOpenAccountNotice() {
        if(AppState.pendingOpenAccountCheck) {
            AppState.pendingOpenAccountCheck = false;
            if(app.isLoggedIn() && AppState.showOpenAccountNotice) {
                loadHomeNotice();
            }
        }
    }

    private void loadHomeNotice() {
        DepositNoticeReq req = new DepositNoticeReq();
        req.userId = app.getLoginUserId();
        addSubscription(com.mibevia.reactive.net.api.ApiClient.getService()
                .homePageNotice(RequestBuilder.build(req, "/user/homePageNotice.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleHomeNotice,
                        MxdHomeAPageFragment::markNoticeFailed)
        );
    }

    static void markNoticeFailed(Throwable throwable) {
        AppState.showOpenAccountNotice = true;
        throwable.printStackTrace();
    }

    void handleHomeNotice(DepositNoticeResp noticeResp) {
        if (noticeResp != null && "1".equalsIgnoreCase(noticeResp.result)) {
            if (noticeResp.data != null) {
                if ("0".equalsIgnoreCase(noticeResp.data.result)) {
                    AppState.showOpenAccountNotice = false;
                    DialogUtils.showIconDialog(getActivity(), R.drawable.notice_title, noticeResp.data.notice, "立即开户", true, new DialogUtils.DialogClickListener() {
                        @Override
                        public void onPrimaryClick(Dialog dialog, View v) {
                            openActivity(DepositAppRegistAuthActivity.class);
                            dialog.dismiss();
                        }
                    });
                } else {
                    AppState.showOpenAccountNotice = true;
                }
            }else {
                AppState.showOpenAccountNotice = true;
            }
        }
    }

    private void loadAdvancedText() {
        AdvancedReq req = new AdvancedReq();
        req.userId = app.getLoginUserId();
        req.type = "1";
        ApiClient.getInstance().findPageHomeLink(req, new JsonResponseCallback<AdvancedResp>(AdvancedResp.class){
            @Override
            public void onSuccess(int statusCode, Header[] headers, AdvancedResp resp) {
                if (resp != null && "1".equalsIgnoreCase(resp.result)) {
                    if(resp.data != null){
                     advancedText = resp.data.get(0);
                }
            }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            }
        });

    }

    // 获取开户打开股票账户的url地址
    private void loadOpenStockUrl() {
        SettingH5UrlReq req = new SettingH5UrlReq();
        req.typeSign = "4";
        ApiClient.getInstance()
                .findAppConfLink(req, new JsonResponseCallback<SettingH5UrlResp>(SettingH5UrlResp.class) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, SettingH5UrlResp resp) {
                        if (resp != null && "1".equalsIgnoreCase(resp.result) && resp.data != null) {
                            openAccountUrl = resp.data.openStockAccountUrl;
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    }
                });
    }

    private void initVersionChecker() {
        updater = new AppUpdateDialog(getActivity());
        updater.setListener(this);
        updater.checkUpdate();
    }

    private void loadAnnouncement() {
        PackageManager pm = getActivity().getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = pm.getPackageInfo(getActivity().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        NoticeReq noticeReq = new NoticeReq();
        noticeReq.noticeType = "1";
        noticeReq.deviceType = "2";
        noticeReq.deviceVersion = packageInfo.versionName;

        ApiClient.getInstance().findNoticeByType(noticeReq, new JsonResponseCallback<NoticeResp>(NoticeResp.class) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, NoticeResp noticeResp) {
                        if (noticeResp != null) {
                            if (noticeResp.result.equalsIgnoreCase("1")) {
                                if (noticeResp.data != null && noticeResp.data.result.equalsIgnoreCase("1")) {
                                    DialogUtils.showIconDialog(getActivity(), R.drawable.announcement, noticeResp.data.content
                                            , "我知道了", false, new DialogUtils.DialogClickListener() {
                                                @Override
                                                public void onPrimaryClick(Dialog dialog, View v) {
                                                    dialog.dismiss();
                                                    finishGuide();
                                                }
                                            });
                                } else if (noticeResp.data != null && noticeResp.data.result.equalsIgnoreCase("0")) {
                                    finishGuide();
                                } else finishGuide();
                            } else finishGuide();
                        } else {
                            finishGuide();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        finishGuide();
                    }

                    private void finishGuide() {
                        MainActivity.guideEnabled = false;
                        ((MainActivity) getActivity()).updateGuide(false);
                    }
                }
        );
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (isFragmentVisible()) {
            loadAccountInfo();
            loadRecommendBorrows();
            refreshMessages();
            startBannerAutoPlay();
            switchInvestLayout();

        } else {
            cancelScrollTask();
            stopBannerAutoPlay();
        }
    }

    public void cancelScrollTask() {
        if (scrollTimerTask != null) {
            scrollTimerTask.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isFragmentVisible()) {
            loadAccountInfo();
            refreshMessages();
            switchInvestLayout();

        }
        if (app.isLoggedIn()) {
            if (signStatus == 1) {
                showTopBarImage(R.drawable.image_signedin);
            }else{
                showTopBarImage(R.drawable.image_no_sign);
            }
        }else {
            showTopBarText("");
        }
        banner.startTurning(6000L);

    }

    /**
     * 加载首页的轮播图
     */
    private void loadBanners() {
        if (bannerList==null||bannerList.size()<=0) {
            ScoreApi.getInstance()
                    .getBannerByNodeId("233",
                            new JsonResponseCallback<BannerResp>(BannerResp.class) {
                                @Override
                                public void onSuccess(int statusCode, Header[] headers, BannerResp data) {


                                    if (data != null && data.result.equalsIgnoreCase("1")) {
                                        bannerList.clear();
                                        bannerList.addAll(data.data.list);
                                        banner.setPages(new com.bigkoo.convenientbanner.CBViewHolderCreator() {
                                            @Override
                                            public Object createHolder() {
                                                return createBannerView();
                                            }

                                            public BannerItemView createBannerView() {
                                                return new BannerItemView();
                                            }
                                        }, bannerList)
                                                .setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused})
                                                .setPageTransformer(ConvenientBanner.Transformer.DefaultTransformer);
                                        startBannerAutoPlay();
                                    }
                                    refreshScrollView.onRefreshComplete();
                                    refreshScrollView.getLoadingLayoutProxy().setLastUpdatedLabel(new Date().toLocaleString());

                                }

                                @Override
                                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                                    refreshScrollView.onRefreshComplete();

                                }
                            }
                    );
        }
    }

    private void startBannerAutoPlay() {
        banner.startTurning(6000L);
    }

    private void stopBannerAutoPlay() {
        banner.stopTurning();
    }

    @Override
    public void initView() {
        setNetworkListening(true);
        initTopBar();
        // 下拉刷新
        refreshScrollView.setOnRefreshListener(this);
        refreshScrollView.getLoadingLayoutProxy().setLastUpdatedLabel(new Date().toLocaleString());
        refreshScrollView.getLoadingLayoutProxy().setPullLabel("下拉刷新");
        refreshScrollView.getLoadingLayoutProxy().setRefreshingLabel("正在加载...");
        refreshScrollView.getLoadingLayoutProxy().setReleaseLabel("松开刷新数据");
        refreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshScrollView.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ScrollView>() {
            @Override
            public void onPullEvent(PullToRefreshBase<ScrollView> refreshView,
                                    PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
                System.out.println("----------------------" + state);
                if (state == PullToRefreshBase.State.PULL_TO_REFRESH) {
                    topBarLayout.setVisibility(View.INVISIBLE);
                }
                if (state == PullToRefreshBase.State.RESET) {
                    if (refreshScrollView.getScrollView().getScrollY() < 5) {
                        topBarView.setBackgroundColor(Color.parseColor("#00fe6f06"));
                    }
                    topBarLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        refreshScrollView.setScrolllistener(new PullToRefreshScrollView.ScrollListener() {
            @Override
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            public void onScroll(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
                int bannerHeight = 0;
                bannerHeight = FormatUtils.getScreenWidth(MinxinApplication.getAppContext()) * 350 / 720;
                String finalUrl = "";
                if (scrollY < bannerHeight) {
                    int alpha = (int) (Math.abs(scrollY + deltaY + 0f) / bannerHeight * 255);
                    if (alpha > 255)
                        alpha = 255;
                    if (alpha < 0x10)
                        finalUrl = "#0" + Integer.toHexString(alpha) + "fe6f06";
                    else
                        finalUrl = "#" + Integer.toHexString(alpha) + "fe6f06";
                    System.out.println(finalUrl);
                    topBarView.setBackgroundColor(Color.parseColor(finalUrl));
                }
            }
        });

        topbarRightIcon.setVisibility(View.VISIBLE);
        topbarRightIcon.setImageResource(R.drawable.nav_menu_home_no_msg);

        slideAnimation = new
                TranslateAnimation(0, 0.0f, 0.0f, -500);

        OvershootInterpolator interpolator = new OvershootInterpolator();
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(topbarRightIcon, "rotation", 135f, 0f);
        ObjectAnimator alphaAnimator2 = ObjectAnimator.ofFloat(topbarRightIcon, "rotation", 0f, 135f);
        alphaAnimator.setInterpolator(interpolator);
        alphaAnimator2.setInterpolator(interpolator);

        showAnimator
                .play(alphaAnimator2);

        hideAnimator
                .play(alphaAnimator);

        adjustBannerHeight(rootView);
    }

    @Override
    public void loadData2() {
        loadAccountInfo();
        loadBanners();
        loadTotalInvestment();
        loadRecommendBorrows();
        loadAdvancedText();

        // 加载开户URL
        loadOpenStockUrl();

        loadSwitchType();

        if (app.isLoggedIn()) {
            loadSignStatus();

        } else {
            showTopBarText("");
        }

    }

    private void loadSwitchType() {
        SwitchTypeReq req = new SwitchTypeReq();
        req.type = "2";
        ApiClient.getInstance().findInterfaceSwitchByType(req, new JsonResponseCallback<SwitchTypeResp>(SwitchTypeResp.class) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SwitchTypeResp resp) {
                if (resp != null && resp.data != null) {
                    AppState.switchH5Url = resp.data.url;
                }

            }
        });
    }

    private void loadRecommendBorrows() {
        RecommendBorrowInfoReq req = new RecommendBorrowInfoReq();
        req.userId = "0".equals(app.getLoginUserId()) ? "" : app.getLoginUserId();
        ApiClient.getInstance()
                .findHomePageRecommend(req, new JsonResponseCallback<RecommendBorrowInfoResp>(RecommendBorrowInfoResp.class) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, RecommendBorrowInfoResp resp) {
                        if (resp.data == null) {
                            AppLog.error(resp.errorMsg);
                        } else {
                            tagMinWidth = computeTagWidth(resp);

                            bindBorrowSet(resp);
                            bindFineBorrow(resp);
                            bindNewBorrow(resp);
                            bothBorrowHidden = wylcLayout.getVisibility() == View.GONE && xsbLayout.getVisibility() == View.GONE;
                            // 结束刷新
                            refreshScrollView.onRefreshComplete();
                            refreshScrollView.getLoadingLayoutProxy().setLastUpdatedLabel(new Date().toLocaleString());

                        }
                    }


                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        resetEarnings();
                        refreshScrollView.onRefreshComplete();
                    }
                });
    }

    private void resetEarnings() {
        wylcYearEarningsText.setText("0.0");
        xsbYearEarningsText.setText("0.0");
    }

    private void bindBorrowSet(RecommendBorrowInfoResp resp) {
        RecommendBorrowInfoResp.DataEntity.BorrowSetEntity borrowSet = resp.data.borrowSet;
        if (borrowSet != null && !StringUtils.isEmpty((CharSequence) borrowSet.borrowSetName)) {
            wylcLayout.setVisibility(View.VISIBLE);
            wylcBorrowId = borrowSet.borrowSetId;
            wylcTitleText.setText(borrowSet.borrowSetName);
            wylcSurplusMoneyText.setText(borrowSet.remainingCapital + "");


            SpannableString stringSpan = new SpannableString(borrowSet.loanPeriod + "");
            stringSpan.setSpan(new AbsoluteSizeSpan(20, true), 0, (borrowSet.loanPeriod + "").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            wylcInvestTimeText.setText(stringSpan);

            wylcYearEarningsText.setText(formatRateSpan(FormatUtils.toDouble(borrowSet.annualRate), 0));

            TextView button = (TextView) wylcLayout.findViewById(R.id.btn_invest);
            if (borrowSet.status == 6) {
                button.setClickable(false);
                button.setEnabled(false);
                button.setText("已满标");
            } else if (borrowSet.status == 4) {
                button.setClickable(false);
                button.setEnabled(false);
                button.setText("已流标");

            } else if (borrowSet.status == 7) {
                button.setClickable(false);
                button.setEnabled(false);
                button.setText("还款中");
            } else if (borrowSet.status == 9) {
                button.setClickable(false);
                button.setEnabled(false);
                button.setText("已完成");
            } else {
                button.setEnabled(true);
                button.setText("立即抢投");
            }

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTrackedToast("sy_22_09_02_01", new HashMap[0]);
                    Bundle bundle = new Bundle();
                    bundle.putInt("borrowId", wylcBorrowId);
                    bundle.putInt("borrowType", 3);
                    bundle.putInt("isBefore", 1);
                    openActivity(BidDetailActivity.class, bundle);
                }
            });
            if (borrowSet.leaveToInvest != 0) {
                startCountdown(borrowSet.leaveToInvest);
            }
        } else {
            wylcLayout.setVisibility(View.GONE);
        }
    }


    private void addTagViews(@NonNull List<String> tagList, @NonNull ViewGroup tagListLayout) {
        tagListLayout.removeAllViews();
        LinearLayout.LayoutParams layoutParams = createTagParams();
        for (int index = 0; tagList != null && index < tagList.size(); index++) {
            TextView xsbTag = new TextView(app);
            xsbTag.setLayoutParams(layoutParams);
            xsbTag.setText(tagList.get(index));
            xsbTag.setTextColor(0xFF0B4189);
            xsbTag.setSingleLine();
            xsbTag.setTextSize(10);
            xsbTag.setGravity(Gravity.CENTER);
            xsbTag.setBackgroundResource(R.drawable.homea_light_bg);
            tagListLayout.addView(xsbTag);
        }
    }

    /**
     * 计算标签尺寸
     *
     * @param resp 标
     * @return 最小的尺寸
     */
    private float computeTagWidth(RecommendBorrowInfoResp resp) {
        List<List<String>> tagLists = new ArrayList<>();
        if (null != resp.data.borrowSet) {
            tagLists.add(resp.data.borrowSet.highTagList);
        }
        if (null != resp.data.newBorrow) {
            tagLists.add(resp.data.newBorrow.highTagList);
        }
        if (null != resp.data.redemption) {
            tagLists.add(resp.data.redemption.highTagList);
        }
        if (null != resp.data.fineBorrow) {
            tagLists.add(resp.data.fineBorrow.highTagList);
        }
        return minTagWidth(tagLists);
    }

    /**
     * 多个标签布局的最小宽度
     *
     * @param allTagLists 各个标的标签列表
     * @return 所有标签布局的最小宽度
     */
    private float minTagWidth(List<List<String>> allTagLists) {
        float min = Float.MAX_VALUE;
        LinearLayout.LayoutParams layoutParams = createTagParams();
        for (List<String> tagList : allTagLists) {
            if (tagList != null && tagList.size() != 0) {
                final float tagWidth = measureTagWidth(tagList, layoutParams);
                if (min > tagWidth) {
                    min = tagWidth;
                }
            }
        }
        return min;
    }

    private float measureTagWidth(@NonNull List<String> tagList, @NonNull LinearLayout.LayoutParams layoutParams) {
        int containerWidth = 0;
        containerWidth = FormatUtils.getScreenWidth(MinxinApplication.getAppContext()) - FormatUtils.dp2px(MinxinApplication.getAppContext(), 60F);
        int maxWidth = containerWidth - (layoutParams.leftMargin + layoutParams.rightMargin) * tagList.size();
        float max = MinxinApplication.getAppContext().getResources().getDimension(R.dimen.homea_biao_light);
        TextView textView = new TextView(MinxinApplication.getAppContext());
        textView.setLayoutParams(layoutParams);
        textView.setTextSize(max);
        textView.setBackgroundResource(R.drawable.homea_light_bg);
        int total = 0;
        for (String tag : tagList) {
            textView.setText(tag);
            textView.measure(-1, -1);
            total += textView.getMeasuredWidth() + textView.getTotalPaddingLeft() + textView.getTotalPaddingRight();
        }
        if (total > maxWidth) {
            return maxWidth * 1f / total * max;
        } else {
            return max;
        }
    }

    private void bindNewBorrow(RecommendBorrowInfoResp resp) {
        RecommendBorrowInfoResp.DataEntity.NewBorrowEntity newBorrow;
        newBorrow = resp.data.newBorrow;
        if (newBorrow != null && !StringUtils.isEmpty((CharSequence) newBorrow.highTitle)) {
            xsbLayout.setVisibility(View.VISIBLE);
            xsbBorrowId = newBorrow.borrowId;
            xsbTitleText.setText(newBorrow.highTitle);
            addTagViews(newBorrow.highTagList, xsbTagLayout);
            xsbSurplusMoneyText.setText(newBorrow.remainingCapital + "");

            SpannableString stringSpan;
            if (("" + newBorrow.loanPeriodtype).equals("0")) {
                stringSpan = new SpannableString(newBorrow.loanPeriod + "个月");


            } else {
                stringSpan = new SpannableString(newBorrow.loanPeriod + "天");

            }
            stringSpan.setSpan(new AbsoluteSizeSpan(20, true), 0, (newBorrow.loanPeriod + "").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            xsbInvestTimeText.setText(stringSpan);

            xsbYearEarningsText.setText(formatRateSpan(newBorrow.itselfRate,newBorrow.additionalRate));

            TextView button = (TextView) xsbLayout.findViewById(R.id.btn_invest);
            if (newBorrow.status == 6) {
                button.setClickable(false);
                button.setEnabled(false);
                button.setText("已满标");
            } else if (newBorrow.status == 4) {
                button.setClickable(false);
                button.setEnabled(false);
                button.setText("已流标");

            } else if (newBorrow.status == 7) {
                button.setClickable(false);
                button.setEnabled(false);
                button.setText("还款中");
            } else if (newBorrow.status == 9) {
                button.setClickable(false);
                button.setEnabled(false);
                button.setText("已完成");
            } else {
                button.setEnabled(true);
                button.setText("立即抢投");
            }

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTrackedToast("sy_22_09_02_01", new HashMap[0]);
                    Bundle bundle = new Bundle();
                    bundle.putInt("borrowId", xsbBorrowId);
                    bundle.putInt("borrowType", 1);
                    bundle.putInt("isBefore", 1);
                    openActivity(BidDetailActivity.class, bundle);
                }
            });
        } else {
            xsbLayout.setVisibility(View.GONE);
        }
    }

    private void bindFineBorrow(RecommendBorrowInfoResp resp) {
        final RecommendBorrowInfoResp.DataEntity.FineBorrowEntity fineBorrow;
        fineBorrow = resp.data.fineBorrow;
        if (fineBorrow != null && !StringUtils.isEmpty((CharSequence) fineBorrow.highTitle)) {
            yxbLayout.setVisibility(View.VISIBLE);
            yxbBorrowId = fineBorrow.borrowId;
            TextView xsbTitleText = (TextView) yxbLayout.findViewById(R.id.xsb_tv_borrow_tittle);
            LinearLayout xsbTagLayout = (LinearLayout) yxbLayout.findViewById(R.id.xsb_ll_light_tag);
            TextView xsbSurplusMoneyText = (TextView) yxbLayout.findViewById(R.id.tv_xsb_surplus_money);
            TextView xsbInvestTimeText = (TextView) yxbLayout.findViewById(R.id.tv_xsb_invest_time);
            TextView xsbYearEarningsText = (TextView) yxbLayout.findViewById(R.id.xsb_tv_year_earnings);

            xsbTitleText.setText(fineBorrow.highTitle);
            xsbSurplusMoneyText.setText(fineBorrow.remainingCapital + "");

            SpannableString stringSpan;
            stringSpan = new SpannableString(fineBorrow.loanPeriod + "个月");
            stringSpan.setSpan(new AbsoluteSizeSpan(20, true), 0, (fineBorrow.loanPeriod + "").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            xsbInvestTimeText.setText(stringSpan);

            xsbYearEarningsText.setText(formatRateSpan(FormatUtils.toDouble(fineBorrow.annualRate), 0));

            TextView button = (TextView) yxbLayout.findViewById(R.id.btn_invest);
            if (fineBorrow.status == 6) {
                button.setClickable(false);
                button.setEnabled(false);
                button.setText("已满标");
            } else if (fineBorrow.status == 4) {
                button.setClickable(false);
                button.setEnabled(false);
                button.setText("已流标");

            } else if (fineBorrow.status == 7) {
                button.setClickable(false);
                button.setEnabled(false);
                button.setText("还款中");
            } else if (fineBorrow.status == 9) {
                button.setClickable(false);
                button.setEnabled(false);
                button.setText("已完成");
            } else {
                button.setEnabled(true);
                button.setText("立即抢投");
            }

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTrackedToast("sy_22_09_02_01", new HashMap[0]);
                    Bundle bundle = new Bundle();
                    bundle.putInt("borrowId", fineBorrow.borrowId);
                    bundle.putInt("borrowType", 2);
                    bundle.putInt("isBefore", 1);
                    openActivity(BidDetailActivity.class, bundle);
                }
            });
        } else {
            yxbLayout.setVisibility(View.GONE);
        }
    }

    private LinearLayout.LayoutParams createTagParams() {
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0);
        param.leftMargin = FormatUtils.dp2px(MinxinApplication.getAppContext(), 3F);
        return param;
    }

    private void loadTotalInvestment() {
        AllInvestmentDataReq req = new AllInvestmentDataReq();
        // 累计投资
        req.name = "investTotal";
        req.type = "appHomePage";
        ApiClient.getInstance()
                .getInvestTotal(req, new JsonResponseCallback<AllInvestmentDataResp>(AllInvestmentDataResp.class) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, AllInvestmentDataResp resp) {
                        if (resp != null && resp.result.equalsIgnoreCase("1")) {
                            if (resp.data != null && "1".equalsIgnoreCase(resp.data.result)) {
                                String string = resp.data.code;
                                if (!string.isEmpty() && string.contains("|")) {
                                    String totalStr = string.substring(0, string.indexOf("|"));
                                    String userStr = string.substring(string.indexOf("|") + 1);
                                    totalInvestmentText.setText(totalStr);
                                    totalUsersText.setText(userStr);
                                    String stringBuilder = "";

                                    if(totalStr.contains("元")){
                                        stringBuilder = totalStr.replace("元","");
                                    }else {
                                        stringBuilder = totalStr;
                                    }
                                    totalInvestUnloginText.setText(stringBuilder);
                                    totalUserUnloginText.setText(userStr);

                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    }
                });
    }

    private void startCountdown(long leftTime) {


    }

    private void loadSignStatus() {
        SingnInReq req = new SingnInReq();
        req.userId = app.getLoginUserId();
        req.status = 0;
        addSubscription(com.mibevia.reactive.net.api.ApiClient.getService()
                .sendJfAndTicketByUserSign(RequestBuilder.build(req, "/userSign/sendJfandTicketByUserSign.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleSignIn, this::onSignError));
    }

    private void onSignError(Throwable throwable) {
        hideLoading();
        throwable.printStackTrace();
    }

    void handleSignIn(SignInResp signInResp) {
        if (signInResp != null && signInResp.data != null) {
            signStatus = signInResp.data.sign;
            if (signInResp.data.result == 1 && signInResp.data.sign == 1) {
                showTopBarImage(R.drawable.image_signedin);
            } else {
                if (app.isLoggedIn()) {
                    showTopBarImage(R.drawable.image_no_sign);

                }
                AppLog.warn("签到查询失败：" + signInResp.errorMsg);
            }
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        loadData2();
    }

    private void initTopBar() {
        showTitleImage(R.drawable.nav_logo);
        showTopBarText("");
    }

    private void showTopBarText(String message) {
        topbarLeftText.setVisibility(View.VISIBLE);
        topbarLeftIcon.setVisibility(View.GONE);
        topbarLeftText.setText(message);
    }

    private void showTopBarImage(int iconId) {
        topbarLeftText.setVisibility(View.GONE);
        topbarLeftIcon.setVisibility(View.VISIBLE);
        topbarLeftIcon.setImageResource(iconId);
        topbarLeftIcon.setBackgroundResource(0);
    }

    private void showTitleImage(int imageId) {
        topbarTitleText.setVisibility(View.GONE);
        topbarTitleIcon.setVisibility(View.VISIBLE);
        topbarTitleIcon.setImageResource(imageId);
    }

    private void adjustBannerHeight(View view) {
        View container = view.findViewById(R.id.layout_banner);
        int bantnerHeight = FormatUtils.getScreenWidth(MinxinApplication.getAppContext()) * 350 / 720;
        container.getLayoutParams().height = bantnerHeight;
    }



    private void refreshMessages() {
        requestMessageCounts();
        MessageManager.addMessageListener(new MessageManager.MessageListener() {
            @Override
            public void onUnreadCountChanged(int unreadCount) {
                updateRightIcon();
            }

            @Override
            public void onMessageReceived(Message message) {

            }

            @Override
            public void onLatestMessage(MessageManager.MessageItem messageItem) {

            }
        });
    }


    private void requestMessageCounts() {
        if (app.isLoggedIn()) {
            MessageCountsReq req = new MessageCountsReq();
            req.userId = app.getLoginUserId();
            ApiClient.getInstance()
                    .findUnreadMessage(req, new JsonResponseCallback<MessageCountsResp>(MessageCountsResp.class) {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, MessageCountsResp data) {
                            if (data.result == null || !"1".equalsIgnoreCase(data.result)) {
                                LoadingHelper.showError(getActivity(), data.errorMsg);
                            } else {
                                if (data.data != null && "1".equalsIgnoreCase(data.data.result)) {
                                    AppState.unreadMessageCount = data.data.number;
                                    updateRightIcon();
                                }
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        }
                    });
        }
    }

    private void updateRightIcon() {
        if (MenuPopupHelper.forView(topbarRightIcon).popupWindow != null) {
            if ((AppState.unreadMessageCount == 0 && AppState.unreadNoticeCount == 0)
                    || MenuPopupHelper.forView(topbarRightIcon).popupWindow.isShowing() || !app.isLoggedIn()) {
                topbarRightIcon.setImageResource(R.drawable.nav_menu_home_no_msg);
            } else {
                topbarRightIcon.setImageResource(R.drawable.jiahao_white_msg);
            }
        } else {
            if ((AppState.unreadMessageCount == 0 && AppState.unreadNoticeCount == 0) || !app.isLoggedIn()) {
                topbarRightIcon.setImageResource(R.drawable.nav_menu_home_no_msg);
            } else {
                topbarRightIcon.setImageResource(R.drawable.jiahao_white_msg);
            }
        }
    }

    private void switchInvestLayout() {
        if ("0".equals(app.getLoginUserId())) {
            tuijianTextLayout.setVisibility(View.VISIBLE);
            investInfoLayout.setVisibility(View.GONE);

            final LinearLayout totalInvestLayout = (LinearLayout) tuijianTextLayout.findViewById(R.id.ll_total_invest);
            final LinearLayout totalUserLayout = (LinearLayout) tuijianTextLayout.findViewById(R.id.ll_total_user);
            if (scrollTimerTask != null) {
                scrollTimerTask.cancel();
            }

            scrollTimerTask = new TimerTask() {
                boolean slideToFirst = true;

                @Override
                public void run() {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (slideToFirst) {
                                slideToFirst = false;
                                slideViews(totalInvestLayout, totalUserLayout);
                            } else {
                                slideToFirst = true;
                                slideViews(totalUserLayout, totalInvestLayout);
                            }
                        }
                    });
                }
            };
            timer.schedule(scrollTimerTask, 3000, 3000);
        } else {
            tuijianTextLayout.setVisibility(View.GONE);
            investInfoLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        cancelScrollTask();
        if (scrollTimerTask != null) scrollTimerTask.cancel();
    }

    private void slideViews(View viewLeave, View viewShow) {
        viewLeave.clearAnimation();
        viewShow.clearAnimation();
        int yDelta = viewLeave.getHeight();
        TranslateAnimation leaveAni = new TranslateAnimation(0, 0, 0, -yDelta);
        leaveAni.setDuration(500);

        TranslateAnimation showAni = new TranslateAnimation(0, 0, yDelta, 0);
        showAni.setDuration(500);

        viewLeave.setVisibility(View.INVISIBLE);
        viewLeave.startAnimation(leaveAni);
        viewShow.setVisibility(View.VISIBLE);
        viewShow.startAnimation(showAni);

    }

    /*
    格式化收益率使用
     */
    public static SpannableString formatRateSpan(double rate, double rate2) {
        String rateString = rate + "";
        if (rateString.length() - 1 - rateString.indexOf(".") < 2) {
            // 需要在小数后补0
            int addZero = 2 - (rateString.length() - 1 - rateString.indexOf("."));
            for (int i = 0; i < addZero; i++) {
                rateString +="0";
            }
        }
        String str = rateString;
        //判断附加收益率，大于0则显示
        if (rate2 > 0) {
            String suffix = rate2 % (int) rate2 == 0 ? "+" + (int) rate2 : "+" + rate2;
            str += suffix;
        }
        SpannableString stringSpan = new SpannableString(str);

        if (rateString.contains(".")) {
            stringSpan.setSpan(new AbsoluteSizeSpan(30, true), 0, rateString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            stringSpan.setSpan(new AbsoluteSizeSpan(30, true), 0, rateString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (str.length() > rateString.length()) {
            stringSpan.setSpan(new AbsoluteSizeSpan(30, true), stringSpan.toString().indexOf("+") + 1, stringSpan.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return stringSpan;
    }

    @Override
    public void onNetworkRestored() {
        loadAnnouncement();
    }
}
