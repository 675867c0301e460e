/*
 * Shows one promoted lending product from the first entry of a fetched list: its rate, total and
 * remaining amounts, a progress ring, and either a countdown or a buy button. The borrow id and
 * restriction amount are kept for the purchase screen. Rule text is fetched once per view creation
 * and fed to a list whose reported height sets the step of a timed auto-scroll when the rule panel
 * opens. A second lookup may show a recommended-fund image and a full-screen dialog leading to
 * fund details. Buying requires login and then an auth status check.
 */
package com.mibevia.app.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.app.mobile.base.ActionListener;
import com.app.mobile.base.http.callback.JsonResponseCallback;
import com.app.mobile.base.util.AppLog;
import com.app.mobile.base.util.PreferenceUtil;
import com.app.mobile.base.util.StringUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mibevia.R;
import com.mibevia.app.activity.FundDetailActivity;
import com.mibevia.app.activity.TimelyBenefitsBuyActivity;
import com.mibevia.app.adapter.ActiveTextAdapter;
import com.mibevia.app.base.BaseMinXinFragment;
import com.mibevia.app.base.LoadingHelper;
import com.mibevia.app.beans.request.ActiveReq;
import com.mibevia.app.beans.request.AuthInfoReq;
import com.mibevia.app.beans.response.ActiveResp;
import com.mibevia.app.beans.response.AuthInfoResp;
import com.mibevia.app.beans.response.FindBorrowRuleResp;
import com.mibevia.app.beans.response.FindFundIdResp;
import com.mibevia.app.net.ApiClient;
import com.mibevia.app.utils.DialogUtils;
import com.mibevia.app.utils.DimenUtil;
import com.mibevia.app.view.ImageProgress;
import com.mibevia.app.view.TimeCountDownLayout;
import com.mibevia.reactive.activity.LoginActivity;

import cz.msebera.android.httpclient.Header;

import java.text.DecimalFormat;
import java.util.HashMap;

public class ActiveFragment extends BaseMinXinFragment {
    private View contentView;

    /**
     * Fields below are bound by id through ViewUtils.inject in onCreateView, so they stay null
     * until the view is created.
     */
    @ViewInject(R.id.ib_know_active)
    private LinearLayout knowActiveLayout;
    @ViewInject(R.id.sv)
    private ScrollView scrollView;

    @ViewInject(R.id.tv_per)
    TextView percentText;//年化利率
    @ViewInject(R.id.tv_total_count)
    TextView totalCountText;
    @ViewInject(R.id.tv_useable_count)
    TextView useableCountText;
    @ViewInject(R.id.bt_buy_now)
    Button buyNowButton;//立即投标
    @ViewInject(R.id.iv_money_home)
    ImageView moneyHomeImage;
    @ViewInject(R.id.ll_time_count_down)
    TimeCountDownLayout timeCountDownLayout;
    @ViewInject(R.id.rl_time_ount_down)
    RelativeLayout timeCountDownContainer;
    @ViewInject(R.id.lv_active_text)
    private ListView activeTextList;
    @ViewInject(R.id.rl_active_text)
    private RelativeLayout activeTextLayout;
    @ViewInject(R.id.tv_per_fuhao)
    TextView percentSignText;
    @ViewInject(R.id.tv_active_banner_img)
    TextView activeBannerText;
    @ViewInject(R.id.tv_miaoshu)
    TextView descriptionText;
    @ViewInject(R.id.image_progress)
    ImageProgress imageProgress;
    @ViewInject(R.id.im_recomment_fund)
    private ImageView recommendFundImage;

    private int activePosition;
    /**
     * Records whether the rule panel was last toggled open; unsubscribeAll derives the new
     * visibility from this flag rather than from the layout itself.
     */
    private boolean activeTextVisible;
    /**
     * Height reported by the rule list adapter; each scroll tick moves one fifteenth of it.
     */
    private int scrollStep;
    /**
     * Rule content split on '|' characters, one entry per list row.
     */
    private String[] ruleLines;
    /**
     * Set only when the recommended-fund lookup returns a non-empty id; the recommend dialog
     * checks it before opening fund details.
     */
    private String fundId;

    /**
     * Copied from the first product entry on each successful load and handed to the purchase
     * screen together with activeId.
     */
    public double restrictionAmount;
    int activeId;

    /**
     * Mirrors the state reported to onHiddenChanged: true when shown, false when hidden.
     */
    public boolean fragmentVisible=false;

    /**
     * The recommend dialog in checkRecommendFund opens on its own only while this is true.
     */
    boolean reminderEnabled=false;

    // Scrolls the rule text into view step by step until the bottom is reached
    Handler scrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Reposts itself every 10 ms, each time scrolling by scrollStep / 15 pixels, until the
            // child's measured height equals scrollY plus the visible height; for example
            // scrollStep 300 moves 20 px per tick. The chain ends only on that exact match or when
            // removeCallbacksAndMessages clears it.
            if (scrollView.getChildAt(0).getMeasuredHeight() != scrollView.getScrollY() + scrollView.getHeight()) {

                scrollView.scrollBy(0, scrollStep / 15);
                scrollHandler.sendEmptyMessageDelayed(0, 10);

            }
        }
    };

    private String fundName = "";

    /**
     * Puts the position into the arguments bundle, which onCreate reads back.
     */
    public static ActiveFragment newInstance(int position) {
        ActiveFragment f = new ActiveFragment();
        Bundle b = new Bundle();
        b.putInt("position", position);
        f.setArguments(b);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.activity_active, container, false);
        ViewUtils.inject(this, contentView);       //注入view和事件
        initView();
        // Rule text is requested once per view creation, while product data comes later through
        // loadData2.
        loadBorrowRule();
        return contentView;
    }

    @Override
    public void initView() {
        recommendFundImage.setImageResource(R.anim.active_fund_animation);

        // The ring starts empty on a 0–100 scale, matching the integer invest percentage set after
        // loading.
        imageProgress.setBitmap(R.drawable.money_home_none);
        imageProgress.setMaxProgress(100);
        imageProgress.setProgress(0);
        imageProgress.setRingWidth((int) getResources().getDimension(R.dimen.active_ring_with));
        imageProgress.setmRingBgColor(Color.LTGRAY);
        imageProgress.setmRingColor(Color.parseColor("#FFba25"));

        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves touch handling to the scroll view itself.
                return false;
            }
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null unless the fragment was built through newInstance, so this line
        // needs that factory.
        activePosition = getArguments().getInt("position");

    }


    /**
     * Requests the product list with num "1"; the outer result and the inner data result must both
     * be "1" and the list non-null, otherwise the message is shown, buying is disabled and the
     * countdown hidden. Only the list's first entry is read.
     */
    public void onNetworkRestored() {
        ActiveReq req = new ActiveReq();
        req.num = "1";
        ApiClient.getInstance().findBorrowListRedemp(req, new JsonResponseCallback<ActiveResp>(ActiveResp.class) {
            @Override
            public void onSuccess(int i, Header[] headers, ActiveResp borrowListResp) {

                if ("1".equalsIgnoreCase(borrowListResp.result)) {
                    if (borrowListResp.data != null && "1".equalsIgnoreCase(borrowListResp.data.result) && borrowListResp.data.RedemptionVoList != null) {
                        // Starts the separate fund lookup, passing this response so its status and
                        // remaining time can decide whether the dialog pops.
                        checkRecommendFund(borrowListResp);
                        activeBannerText.setText(borrowListResp.data.RedemptionVoList.get(0).title);
                        imageProgress.setProgress(borrowListResp.data.RedemptionVoList.get(0).investPercentInt);

                        DecimalFormat df = new DecimalFormat("###########0.0");
                        DecimalFormat moneyDf = new DecimalFormat("###########0.00");
                        // annualRate is a fraction: 0.085 becomes 8.5 with one decimal. Amounts
                        // use two decimals, so amount 10000 and investAmount 2500 show 10000.00元
                        // total and 7500.00元 available.
                        percentText.setText(df.format(borrowListResp.data.RedemptionVoList.get(0).annualRate*100) + "");
                        totalCountText.setText(moneyDf.format(borrowListResp.data.RedemptionVoList.get(0).amount) + "元");
                        useableCountText.setText(moneyDf.format(borrowListResp.data.RedemptionVoList.get(0).amount - borrowListResp.data.RedemptionVoList.get(0).investAmount) + "元");

                        // Kept for checkAuthAndBuy, which forwards both values to the purchase
                        // activity.
                        activeId=borrowListResp.data.RedemptionVoList.get(0).borrowId;
                        restrictionAmount=borrowListResp.data.RedemptionVoList.get(0).restrictionAmount;

                        long leaveToInvest = borrowListResp.data.RedemptionVoList.get(0).leaveToInvest;
                        // A value above 1 puts the countdown in place of the button, and when it
                        // finishes resetBuyButton brings back an enabled button.
                        if (leaveToInvest > 1L) {
                            timeCountDownContainer.setVisibility(View.VISIBLE);
                            buyNowButton.setVisibility(View.GONE);
                            timeCountDownLayout.setImagePrefix("nw_yellow_").setLeaveTime(leaveToInvest).setOnFinishListener(() -> resetBuyButton());
                        } else {
                            timeCountDownContainer.setVisibility(View.GONE);
                            buyNowButton.setVisibility(View.VISIBLE);
                            // Statuses 6, 7 and 9 give the disabled full state with white text;
                            // any other status enables buying in the accent colour.
                            if ((borrowListResp.data.RedemptionVoList.get(0).status == 6)
                                    || (borrowListResp.data.RedemptionVoList.get(0).status == 7)
                                    || (borrowListResp.data.RedemptionVoList.get(0).status == 9)) {
                                buyNowButton.setEnabled(false);
                                buyNowButton.setText("标已满");
                                moneyHomeImage.setImageResource(R.drawable.money_home_full);
                                percentText.setTextColor(Color.WHITE);
                                percentSignText.setTextColor(Color.WHITE);
                                descriptionText.setTextColor(Color.WHITE);
                            } else {
                                buyNowButton.setEnabled(true);
                                buyNowButton.setText("立即投标");
                                moneyHomeImage.setImageResource(R.drawable.money_home_none);
                                percentText.setTextColor(Color.parseColor("#FFba25"));
                                percentSignText.setTextColor(Color.parseColor("#FFba25"));
                                descriptionText.setTextColor(Color.parseColor("#FFba25"));

                            }
                        }
                    } else {
                        showToast(borrowListResp.data.msg);
                        buyNowButton.setEnabled(false);
                        timeCountDownContainer.setVisibility(View.GONE);
                    }
                } else {
                    showToast(borrowListResp.errorMsg);
                    buyNowButton.setEnabled(false);
                    timeCountDownContainer.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                LoadingHelper.dismiss();
                // Any request failure leaves the button disabled and the countdown hidden.
                buyNowButton.setEnabled(false);
                timeCountDownContainer.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Switches from the countdown to an enabled buy button without looking at the product status.
     */
    final void resetBuyButton() {
        timeCountDownContainer.setVisibility(View.GONE);
        buyNowButton.setVisibility(View.VISIBLE);
        buyNowButton.setEnabled(true);
        buyNowButton.setText("立即投标");
    }

    /**
     * xUtils binds clicks on these three ids to this method during ViewUtils.inject.
     */
    @OnClick({R.id.bt_buy_now, R.id.ib_know_active, R.id.im_recomment_fund})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ib_know_active:
                // Logs a tracked event and toggles the rule panel.
                showTrackedToast("lb_25_02_01_01", new HashMap[]{});
                unsubscribeAll();
                break;
            case R.id.bt_buy_now:
                // Guests are sent to login; logged-in users go through the auth check before
                // buying.
                if (!app.isLoggedIn()) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    checkAuthAndBuy();
                }
                break;
            case R.id.im_recomment_fund:

                showRecommendDialog();

                break;
        }
    }

    /**
     * Builds a full-screen dialog whose image slides down from 409 dp above its place over one
     * second. Tapping the image dismisses the dialog and opens fund details; tapping close slides
     * it back up and dismisses once that animation ends.
     */
    private void showRecommendDialog() {
        final TranslateAnimation inAnimation=new TranslateAnimation(Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, -DimenUtil.dipToPx(getResources(), 409),
                Animation.ABSOLUTE, 0);
        inAnimation.setDuration(1000);
        final TranslateAnimation outAnimation=new TranslateAnimation(Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, -DimenUtil.dipToPx(getResources(), 409));
        outAnimation.setDuration(1000);

        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        View layout= View.inflate(getActivity(), R.layout.dialog_layout_recommend_fund,null);
        ImageView image=(ImageView)layout.findViewById(R.id.im_fund_image);
        ImageView imageClose=(ImageView)layout.findViewById(R.id.im_close);
        image.startAnimation(inAnimation);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

                // fundId stays empty until checkRecommendFund succeeds, so an early tap only gets
                // a toast.
                if(StringUtils.isEmpty(fundId)){
                    showToast("未获取到推荐基金。");
                }else{
                    Bundle bundle=new Bundle();
                    bundle.putString("fnFundId",""+fundId);
                    bundle.putInt("type",1);
                    openActivity(FundDetailActivity.class, bundle);
                }
            }
        });
        imageClose.setOnClickListener(view -> image.startAnimation(outAnimation));
        outAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                dialog.dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        dialog.show();
        // Content and size are applied after show so they act on the created window; width and
        // height are set to the full display size.
        dialog.getWindow().setContentView(layout);
        Display display=getActivity().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams attrs=dialog.getWindow().getAttributes();
        attrs.width=display.getWidth();
        attrs.height=display.getHeight();
        dialog.getWindow().setAttributes(attrs);
    }

    /**
     * Toggles the rule panel. On opening, pending scroll messages are cleared so only one scroll
     * loop runs, and the first message is posted after layout so measured heights are ready.
     */
    public void unsubscribeAll() {
        activeTextLayout.setVisibility(activeTextVisible ? View.GONE : View.VISIBLE);
        activeTextVisible = !activeTextVisible;
        if (activeTextLayout.getVisibility() == View.VISIBLE) {
            scrollHandler.removeCallbacksAndMessages(null);
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollHandler.sendEmptyMessage(0);
                }
            });
        }
    }

    private void loadBorrowRule() {
        ApiClient.getInstance().findBorrowRule("/app/borrowRule/findBorrowRule.mxd?borrowType=5", new JsonResponseCallback<FindBorrowRuleResp>(FindBorrowRuleResp.class) {
            @Override
            public void onSuccess(int i, Header[] headers, FindBorrowRuleResp resp) {
                // Needs result "1" and data; the know-active layout becomes clickable only here,
                // and a failed request makes it unclickable.
                if (resp.data != null && "1".equalsIgnoreCase(resp.result)) {
                    knowActiveLayout.setClickable(true);
                    if (TextUtils.isEmpty(resp.data.ruleContent)) {
                        // Empty rule content sends the same request again, repeating until content
                        // arrives or a request fails.
                        loadBorrowRule();
                    } else {
                        ruleLines = resp.data.ruleContent.split("\\|");
                        // The list first gets the largest height; the adapter then reports a
                        // height through onAction, which replaces it and becomes the scroll step.
                        activeTextList.getLayoutParams().height = Integer.MAX_VALUE;

                        activeTextList.setAdapter(new ActiveTextAdapter(getActivity(), ruleLines,
                                new ActionListener() {
                                    @Override
                                    public void onAction(int messageId, Object obj) {
                                        activeTextList.getLayoutParams().height = (int) obj;
                                        scrollStep = (int) obj;
                                    }
                                }));
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String errorCode,
                          Throwable throwable) {
                knowActiveLayout.setClickable(false);
            }
        });
    }

    @Override
    public void loadData2() {
        // imageProgress is null until onCreateView has injected views, so earlier calls do
        // nothing; otherwise the ring is reset before reloading.
        if (imageProgress != null) {
            imageProgress.setProgress(0);
            onNetworkRestored();
        }
    }

    /**
     * Shows the recommend image when the lookup returns result "1" and a fund id, otherwise hides
     * it. The dialog pops at most once per product and user: the key is the borrow id joined with
     * the login user id, kept under active_titile. The product must also have status 6, 7 or 9, or
     * leaveToInvest / 3600 of at least 6, meaning 21600 or more.
     */
    private void checkRecommendFund(final ActiveResp activeResp) {
        ApiClient.getInstance().findFundId("/borrowApp/findFundId.mxd", new JsonResponseCallback<FindFundIdResp>(FindFundIdResp.class){
            @Override
            public void onSuccess(int i, Header[] headers, FindFundIdResp resp) {
                if("1".equals(resp.result)&&!StringUtils.isEmpty(resp.data.fundId)){
                    recommendFundImage.setVisibility(View.VISIBLE);
                    fundId=resp.data.fundId;
                    fundName=resp.data.fundName;

                    String flag=PreferenceUtil.getString(getActivity(),"active_titile","");

                    if(!(activeResp.data.RedemptionVoList.get(0).borrowId+app.getLoginUserId()).equals(flag)&&
                            ((activeResp.data.RedemptionVoList.get(0).status==6)||
                                    (activeResp.data.RedemptionVoList.get(0).status==7)||
                                    (activeResp.data.RedemptionVoList.get(0).status==9)||
                                    (activeResp.data.RedemptionVoList.get(0).leaveToInvest / 3600 >= 6))) {

                        // The key is stored only when the dialog is actually shown, so later loads
                        // for the same product and user skip it.
                        if (reminderEnabled) {
                            PreferenceUtil.putString(getActivity(), "active_titile", activeResp.data.RedemptionVoList.get(0).borrowId + app.getLoginUserId());
                            showRecommendDialog();
                        }
                    }
                }else{
                    recommendFundImage.setVisibility(View.GONE);
                }

            }

            // A failed lookup leaves the image and fund id as they were.
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {

            }
        });
    }

    /**
     * Leaving the screen closes the rule panel, empties the ring and stops the countdown; the next
     * loadData2 fills them again.
     */
    @Override
    public void onStop() {
        super.onStop();

        activeTextLayout.setVisibility(View.GONE);
        imageProgress.setProgress(0);
        timeCountDownLayout.stop();

    }


    /**
     * Queries auth info of type "2" for the logged-in user behind a loading overlay. Status "9"
     * logs a tracked event and opens the purchase screen with restrictionAmount and activeId, any
     * other status shows the real-name dialog, and missing data only closes the overlay.
     */
    private void checkAuthAndBuy() {
        AuthInfoReq req = new AuthInfoReq();

        req.userId = app.getLoginUserId();
        req.authTypeId = "2";

        LoadingHelper.show(getActivity());
        ApiClient.getInstance().findAuthInfo(req, new JsonResponseCallback<AuthInfoResp>(AuthInfoResp.class) {
            @Override
            public void onSuccess(int i, Header[] headers, AuthInfoResp authInfoResp) {
                LoadingHelper.dismiss();
                if (authInfoResp.data != null) {
                    if (authInfoResp.data.status.equals("9")) {
                        showTrackedToast("lb_25_01_01_01",new HashMap[]{});
                        Bundle bundle = new Bundle();
                        bundle.putDouble("restrictionAmount",restrictionAmount);
                        bundle.putInt("activeId",activeId);
                        Intent intent = new Intent(getActivity(), TimelyBenefitsBuyActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        DialogUtils.showRealNameAuthDialog(getActivity(), false);
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                LoadingHelper.dismiss();
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        AppLog.d("-----------" + hidden);
        if (!hidden) {
            fragmentVisible = true;
        } else {
            fragmentVisible = false;
        }

    }
}
