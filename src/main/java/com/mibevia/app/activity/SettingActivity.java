/*
 * Builds the settings screen, and every time the screen resumes it fires four independent
 * requests: account profile, emergency contacts, configured web page links and the compliance
 * score. Each response fills in its own rows and labels. Several responses also store values in
 * fields: the page links, the trimmed contact list, realNameState and the assessment label text.
 * onClick later reads those fields to decide which screen to open, so a tap made before a response
 * arrives acts on the starting values. Logging out goes through a confirmation dialog.
 */
package com.mibevia.app.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mibevia.R;
import com.mibevia.app.base.BaseMXActivity;
import com.mibevia.app.base.LoadingHelper;
import com.mibevia.app.base.MinxinApplication;
import com.mibevia.app.beans.request.FindAccountMsgReq;
import com.mibevia.app.beans.request.FindRelationShipListReq;
import com.mibevia.app.beans.request.SettingH5UrlReq;
import com.mibevia.app.beans.response.FindAccountMsgResp;
import com.mibevia.app.beans.response.FindRelationShipListResp;
import com.mibevia.app.beans.response.SettingH5UrlResp;
import com.mibevia.app.net.ApiClient;
import com.mibevia.app.utils.DialogUtils;
import com.mibevia.app.utils.TabSwitchUtils;
import com.mibevia.app.view.CircleImageView;
import com.mibevia.consume.beans.bean.WebViewData;
import com.mibevia.deposit.activity.JxBankcardManageActivity;
import com.mibevia.reactive.activity.UserRiskEvaluationActivity;
import com.mibevia.reactive.beans.request.FindUserComplianceScoreReq;
import com.mibevia.reactive.beans.response.FindUserComplianceScoreResp;

import com.app.mobile.base.util.PreferenceUtil;
import com.app.mobile.base.util.StringUtils;
import com.app.mobile.base.http.callback.JsonResponseCallback;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 设置界面
 */
public class SettingActivity extends BaseMXActivity {

    @ViewInject(R.id.rl_safe)
    private RelativeLayout safeLayout;
    @ViewInject(R.id.rl_about_us)
    private RelativeLayout aboutUsLayout;
    @ViewInject(R.id.tv_line5)
    private ImageView line5Image;
    @ViewInject(R.id.iv_line3)
    private ImageView line3Image;
    @ViewInject(R.id.tv_is_setting_contact)
    private TextView contactStatusText;

    @ViewInject(R.id.rl_assessment)
    private RelativeLayout assessmentLayout;
    @ViewInject(R.id.tv_assessment)
    private TextView assessmentText;

    @ViewInject(R.id.iv_prompt_icon)
    private ImageView promptIcon;

    @ViewInject(R.id.iv_tx)
    private CircleImageView avatarImage;
    @ViewInject(R.id.tv_nickname)
    private TextView nicknameText;
    @ViewInject(R.id.tv_account_name)
    private TextView accountNameText;
    @ViewInject(R.id.tv_prompt)
    private TextView promptText;

    /**
     * Holds the contact list from the last successful contacts response, after its leading entries
     * without a phone number are removed. It stays null until such a response arrives, and while
     * it is null or empty onClick opens the add-contact screen.
     */
    private ArrayList<FindRelationShipListResp.Data.LinkMan> linkMen;

    /**
     * Assigned only when a response carries a non-empty link, so an earlier value survives a later
     * empty response. While it is empty, a tap on the assessment row re-requests the links instead
     * of opening a page.
     */
    private String complianceUrl;
    /**
     * Overwritten with whatever the links response returns, which may be null. onClick checks for
     * empty before opening a web page, so a null value just makes the row do nothing.
     */
    private String safeUrl = "";
    private String introduceUrl = "";
    /**
     * Overwritten by each successful account response. The code only acts on 1 and 0; any other
     * value, including the starting one, leaves the prompt views unchanged and skips the red-dot
     * preference write in onClick.
     */
    private int realNameState = 9;
    private String placeholderState = "9";

    @Override
    public void initView() {
        setDefaultAccountCenterStyleTopBar().setTitleMiddleText("设置");
    }

    @Override
    public void loadData() {
        // The three requests are not chained, so their responses can arrive and update the screen
        // in any order.
        loadH5Urls();
        loadRelationshipStatus();
        loadComplianceScore();
    }

    @Override
    public int setLayoutResId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing here as well as loading the rest means edits made on screens opened from this
        // one show up when the user comes back.
        loadAccountInfo();
        loadData();
    }

    /**
     * 设置视图是否可见
     *
     * @param flag
     * @param view
     */
    private void setViewVisible(boolean flag, View view) {
        // A hidden view uses GONE rather than INVISIBLE, so it also gives up its space in the
        // layout.
        if (flag) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Requests the logged-in user's profile to fill the avatar, account label, real-name prompt
     * and nickname. The failure callback is empty, and an outer result other than "1" is ignored,
     * so in both cases the header keeps its current content.
     */
    private void loadAccountInfo() {
        FindAccountMsgReq req = new FindAccountMsgReq();
        req.userId = app.getLoginUserId();

        ApiClient.getInstance().findAccountMsg(req, new JsonResponseCallback<FindAccountMsgResp>(FindAccountMsgResp.class) {
            @Override
            public void onSuccess(int i, Header[] headers, FindAccountMsgResp resp) {
                if (resp != null && "1".equalsIgnoreCase(resp.result)) {
                    // Both the outer and the inner result must be "1". When only the inner one
                    // fails, the nickname and account labels are cleared.
                    if (resp.data != null && "1".equalsIgnoreCase(resp.data.result)) {
                        // An empty profile image link falls back to the bundled default drawable;
                        // otherwise the shared image loader fetches the image into the circular
                        // view.
                        if (resp.data.personalInfoVo.profileImageUrl.isEmpty()) {
                            avatarImage.setImageResource(R.drawable.tx);
                        } else {
                            MinxinApplication.getImageLoader().displayImage(resp.data.personalInfoVo.profileImageUrl, avatarImage);
                        }

                        String mobilePhone = resp.data.personalInfoVo.mobilePhone;
                        String realname = resp.data.personalInfoVo.realname;
                        String email = resp.data.personalInfoVo.email;

                        // The account label shows the first non-empty value in this order: phone,
                        // then real name, then email.
                        if (!StringUtils.isEmpty(mobilePhone)) {
                            // Phones longer than 7 characters keep the first three and everything
                            // from index 7 on, with four stars in between: "12345678901" becomes
                            // "123" + "****" + "8901" = "123****8901". Shorter values are shown as
                            // they are.
                            if (mobilePhone.length() > 7) {
                                StringBuffer phone = new StringBuffer();
                                phone.append(mobilePhone.substring(0, 3)).append("****").append(mobilePhone.substring(7));
                                accountNameText.setText(phone.toString());
                            } else {
                                accountNameText.setText(mobilePhone);
                            }
                        } else if (!StringUtils.isEmpty(realname)) {
                            accountNameText.setText(realname);
                        } else if (!StringUtils.isEmpty(email)) {
                            accountNameText.setText(email);
                        } else {
                            accountNameText.setText(realname);
                        }

                        // 如果实名认证通过, 隐藏红点
                        realNameState = resp.data.personalInfoVo.realNameState;
                        // State 1 hides both the red dot and the prompt text. State 0 always shows
                        // the "not verified" prompt, while the red dot depends on a stored
                        // preference.
                        if (realNameState == 1) {
                            promptIcon.setVisibility(View.GONE);
                            promptText.setVisibility(View.GONE);
                        } else if (realNameState == 0) {
                            // 是否显示红点
                            boolean isShowNoRealNameRedPoint = PreferenceUtil.getBoolean(SettingActivity.this,
                                    "isShowNoRealNameRedPoint", false);
                            setViewVisible(isShowNoRealNameRedPoint, promptIcon);
                            promptText.setVisibility(View.VISIBLE);
                            promptText.setText("未实名认证");
                        }

                        // With no nickname, state 0 shows only the "nickname not set" placeholder,
                        // and any other state prefixes the placeholder with the real name.
                        if (StringUtils.isEmpty(resp.data.personalInfoVo.nickName)) {
                            if (realNameState == 0) {
                                nicknameText.setText(" 昵称未设置");
                            } else {
                                nicknameText.setText(realname + "  昵称未设置");
                            }
                        } else {
                            nicknameText.setText(resp.data.personalInfoVo.nickName);
                        }

                    } else {
                        nicknameText.setText("");
                        accountNameText.setText("");
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {

            }
        });

    }

    /**
     * 获取紧急联系人数据
     */
    private void loadRelationshipStatus() {
        // Requests the user's contact list with a fixed type of "1". The label changes only when
        // the outer result is "1" and the list is present; a network failure shows a toast.
        FindRelationShipListReq req = new FindRelationShipListReq();
        req.userId = app.getLoginUserId();
        req.type = "1";
        ApiClient.getInstance().findRelationshipList(req, new JsonResponseCallback<FindRelationShipListResp>(FindRelationShipListResp.class) {
            @Override
            public void onSuccess(int i, Header[] headers, FindRelationShipListResp resp) {
                if (resp != null && "1".equalsIgnoreCase(resp.result)) {
                    if (resp.data != null && resp.data.list != null) {
                        linkMen = resp.data.list;
                        // 去掉前面没有手机号的联系人
                        while (linkMen.size() > 0 && StringUtils.isEmpty(linkMen.get(0).mobilePhone)) {
                            linkMen.remove(0);
                        }
                        if (linkMen.size() > 0) {
                            contactStatusText.setText("已设置");
                        } else {
                            contactStatusText.setText("");
                        }
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                showNoNetWorkToast();
            }
        });
    }

    /**
     * 获取H5界面url
     */
    private void loadH5Urls() {
        // Asks for a comma-separated set of link types in one request; the response carries the
        // safety, introduction and assessment links as separate fields.
        SettingH5UrlReq req = new SettingH5UrlReq();
        req.typeSign = "1,2,3,6";
        ApiClient.getInstance().findAppConfLink(req, new JsonResponseCallback<SettingH5UrlResp>(SettingH5UrlResp.class) {
            @Override
            public void onSuccess(int i, Header[] headers, SettingH5UrlResp resp) {
                if (resp != null && "1".equalsIgnoreCase(resp.result)) {
                    if (resp.data != null) {
                        safeUrl = resp.data.safeEnsure;
                        // The safety row and its divider are shown or hidden together, based on
                        // whether the link is null or empty; the about-us row below follows the
                        // same rule.
                        if (safeUrl != null && !"".equalsIgnoreCase(safeUrl)) {
                            safeLayout.setVisibility(View.VISIBLE);
                            line5Image.setVisibility(View.VISIBLE);
                        } else {
                            safeLayout.setVisibility(View.GONE);
                            line5Image.setVisibility(View.GONE);
                        }
                        introduceUrl = resp.data.platformIntroduce;
                        if (introduceUrl != null && !"".equalsIgnoreCase(introduceUrl)) {
                            aboutUsLayout.setVisibility(View.VISIBLE);
                            line3Image.setVisibility(View.VISIBLE);
                        } else {
                            aboutUsLayout.setVisibility(View.GONE);
                            line3Image.setVisibility(View.GONE);
                        }
                        // Without an assessment link the whole row is hidden, and complianceUrl
                        // keeps any earlier value.
                        if (StringUtils.isEmpty(resp.data.complianceQuestionUrl)) {
                            //隐藏评估
                            assessmentLayout.setVisibility(View.GONE);
                        } else {
                            complianceUrl = resp.data.complianceQuestionUrl;
                            assessmentLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {

            }
        });
    }


    /**
     * Uses the reactive API client instead of the callback client and delivers the result on the
     * main thread. Errors go to ignoreError, so the assessment label keeps its previous text.
     */
    public void loadComplianceScore() {
        FindUserComplianceScoreReq request = new FindUserComplianceScoreReq();
        request.userId = app.getLoginUserId();

        com.mibevia.reactive.net.api.ApiClient.getService()
                .findUserComplianceScore(com.mibevia.reactive.net.api.RequestBuilder.build(request, "/user/findUserComplianceScore.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showComplianceScore, SettingActivity::ignoreError);
    }

    /**
     * Swallows every error from the compliance score stream, so a failed request leaves the screen
     * unchanged.
     */
    static void ignoreError(Throwable error) {
        //ignore
    }

    public void showComplianceScore(FindUserComplianceScoreResp resp) {
        // Dismisses any loading indicator before checking the result, so it is also dismissed when
        // the result is not "1".
        LoadingHelper.dismissLoading();
        if ("1".equals(resp.result)) {
            // Only the scores "0" to "5" are mapped: "0" shows the "assess now" prompt in the
            // settings colour, and 1 to 5 show a risk label in orange. Any other value leaves the
            // label untouched. onClick compares against the exact "assess now" text.
            switch (resp.data.complianceScore) {
                case "0":
                    assessmentText.setText("立即评估");
                    assessmentText.setTextColor(getResources().getColor(R.color.setting_tv));
                    break;
                case "1":
                    assessmentText.setText("积极型");
                    assessmentText.setTextColor(getResources().getColor(R.color.orange_002));
                    break;
                case "2":
                    assessmentText.setText("成长型");
                    assessmentText.setTextColor(getResources().getColor(R.color.orange_002));
                    break;
                case "3":
                    assessmentText.setText("稳健型");
                    assessmentText.setTextColor(getResources().getColor(R.color.orange_002));
                    break;
                case "4":
                    assessmentText.setText("安稳型");
                    assessmentText.setTextColor(getResources().getColor(R.color.orange_002));
                    break;
                case "5":
                    assessmentText.setText("保守型");
                    assessmentText.setTextColor(getResources().getColor(R.color.orange_002));
                    break;

            }
        }
    }

    /**
     * 退出登录对话框
     */
    private void showLogoutDialog() {
        // On confirm, the stored user info is cleared, the dialog is closed and the app switches
        // to tab 0. The per-user guide flag is removed so its value does not carry over to whoever
        // logs in next.
        DialogUtils.showSimpleConfirmDialog(this, "是否退出当前用户", new DialogUtils.DialogClickListener() {
            @Override
            public void onPrimaryClick(Dialog dialog, View v) {
                MinxinApplication.getInstance().clearUserInfo();
                dialog.dismiss();
                TabSwitchUtils.switchTab(0);
                PreferenceUtil.remove(SettingActivity.this.context, "isShowTradeCodeGuideForCurrentUser");
            }
        });
    }

    @OnClick({R.id.btn_exit, R.id.rl_myinfo, R.id.rl_pwd_setting, R.id
            .rl_bank_card_setting, R.id.rl_address_setting, R.id.rl_safe, R.id.rl_about_us, R.id
            .rl_contacts_setting, R.id.rl_version, R.id.rl_assessment})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //登录密码设置
            case R.id.rl_pwd_setting:
                startActivity(PwdSettingActivity.class);
                break;
            case R.id.rl_myinfo:
                // Visiting account info while unverified stores false for the red-dot preference,
                // so the dot stays hidden on later account responses.
                if (realNameState == 0) {
                    PreferenceUtil.putBoolean(SettingActivity.this, "isShowNoRealNameRedPoint", false);
                }
                startActivity(AccountInfoActivity.class);
                break;
            //银行卡管理
            case R.id.rl_bank_card_setting:
                startActivity(JxBankcardManageActivity.class);
                break;
            //收货地址
            case R.id.rl_address_setting:
                startActivity(ShipAddressActivity.class);
                break;
            case R.id.rl_safe:
                // The row opens the web view only when a link has arrived, passing it as a
                // serializable WebViewData under the key "data"; the about-us and assessment rows
                // pass their links the same way.
                if (!StringUtils.isEmpty(safeUrl)) {
                    Bundle bundleSafe = new Bundle();
                    bundleSafe.putSerializable("data", new WebViewData(safeUrl));
                    startActivity(WebViewActivity.class, bundleSafe);
                }
                break;
            case R.id.rl_about_us:
                if (!StringUtils.isEmpty(introduceUrl)) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", new WebViewData(introduceUrl));
                    startActivity(WebViewActivity.class, bundle);
                }
                break;
            case R.id.rl_version:
                startActivity(AboutUsActivity.class);
                break;
            case R.id.rl_contacts_setting:
                // Opens the contact list screen when at least one contact with a leading phone
                // number remains after trimming; otherwise it opens the add-contact screen.
                if (linkMen != null && linkMen.size() > 0) {
                    startActivity(LinkmanUrgencyActivity.class);
                } else {
                    startActivity(LinkmanAddActivity.class);
                }
                break;
            case R.id.rl_assessment:
                // 合规
                if (assessmentText.getText().toString().trim().equals("立即评估")) {

                    if (StringUtils.isEmpty(complianceUrl)) {
                        // No link has been received yet, so the links are requested again. Nothing
                        // opens on this tap; the user has to tap once more after the response
                        // arrives.
                        loadH5Urls();

                    } else {
                        Bundle bundle2 = new Bundle();
                        bundle2.putSerializable("data", new WebViewData(complianceUrl));
                        startActivity(WebViewActivity.class, bundle2);

                    }

                } else {
                    startActivity(UserRiskEvaluationActivity.class);
                }
                break;
            case R.id.btn_exit:
                showLogoutDialog();
                break;
            default:
                break;
        }
    }
}
