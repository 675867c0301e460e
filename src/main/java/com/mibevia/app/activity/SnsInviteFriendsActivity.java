/*
 * Fetches the user's invite link, draws it as a QR code, and shares it to social channels with
 * tracking parameters for each channel. loadData requests the link, and the success callback
 * stores baseUrl, draws the QR code, builds shareContent and replaces shareUtils with one that
 * carries that content and shows a toast for each share result. Each share tap rebuilds shareUrl
 * from baseUrl, adds the channel and tag, writes the result into shareContent.connectUrl and then
 * calls the channel's share method. Taps made before the link arrives work with an empty baseUrl
 * and the first MXShareUtils, which was created without content. Activity results are passed to
 * the Tencent instance.
 */
package com.mibevia.app.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.app.mobile.base.http.callback.JsonResponseCallback;
import com.mibevia.R;
import com.mibevia.app.base.BaseMXActivity;
import com.mibevia.app.beans.request.GetUserEncryptionUrlReq;
import com.mibevia.app.beans.response.GetUserEncryptionUrlResp;
import com.mibevia.app.net.ApiClient;
import com.mibevia.app.utils.AppState;
import com.mibevia.app.utils.MXShareUtils;
import com.mibevia.app.utils.MXShareUtils.ShareContent;
import com.mibevia.app.utils.QrCodeUtils;
import com.mibevia.app.utils.ShareConstants.SHARE_CHANNEL;
import com.mibevia.app.utils.ShareConstants.SHARE_OPERATE;
import com.mibevia.app.utils.ShareConstants.SHARE_PLATFORM;
import com.tencent.tauth.Tencent;

import cz.msebera.android.httpclient.Header;

/**
 * 邀请好友
 */
public class SnsInviteFriendsActivity extends BaseMXActivity {
    /**
     * The charekey parameter plus one of the tags below marks which channel a link came from; it
     * is only added to shared links when baseUrl doesn't already contain it.
     */
    static String charekeyParam = "&charekey=";
    static String wechatTag = "App-wx";
    static String momentsTag = "App-pyq";
    static String weiboTag = "App-tsina";
    static String qqTag = "App-qq";
    static String qrcodeTag = "App-qrcode";

    @ViewInject(R.id.two_dimension_code)
    private ImageView qrCodeImage;
    private MXShareUtils shareUtils;

    private String baseUrl = "";
    private String toastMessage = "";
    /**
     * Message code 1 shows whatever text is in toastMessage; any other code shows the generic
     * success toast.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                showShortToast(toastMessage);
            } else {
                showShortToast("分享成功");
            }
        }
    };

    @Override
    public int setLayoutResId() {
        return R.layout.activity_sns_invite_friends;
    }

    @Override
    public void initView() {
        setDefaultAccountCenterStyleTopBar().setTitleMiddleText("邀请好友")
                .setIsListenNetwork(true);
        // onActivityResult forwards to this instance, so it has to exist before any result can
        // come back.
        tencentAuth = Tencent.createInstance("YOUR_QQ_APP_ID",
                this);
        // This first instance has no share content; setupShareCallback replaces it once the link
        // arrives.
        shareUtils = new MXShareUtils(this);
    }

    @Override
    public void loadData() {
        requestInviteUrl();
    }

    private void requestInviteUrl() {
        GetUserEncryptionUrlReq req = new GetUserEncryptionUrlReq();
        req.userId = app.getLoginUserId();
        ApiClient.getInstance().getUserEncryptionUrl(req,
                new JsonResponseCallback<GetUserEncryptionUrlResp>(GetUserEncryptionUrlResp.class) {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, GetUserEncryptionUrlResp result) {
                        // A null response or null data leaves baseUrl empty and shareContent
                        // unset, so later shares carry no link.
                        if (result != null && result.data != null) {
                            baseUrl = result.data.url;
                            if (!TextUtils.isEmpty(baseUrl)) {
                                // The QR link always has the QR-code channel and the charekey tag
                                // added, in the form
                                // baseUrl&SC_PLATFORM=…&SC_CHANNEL=…&SC_OPERATE=…&charekey=App-qrcode.
                                String qrUrl = baseUrl + "&SC_PLATFORM="
                                        + SHARE_PLATFORM.ANDROID.getValue() + "&SC_CHANNEL="
                                        + SHARE_CHANNEL.QRCODE.getValue() + "&SC_OPERATE="
                                        + SHARE_OPERATE.INVITE.getValue();
                                QrCodeUtils.showQrCode(qrCodeImage, qrUrl + charekeyParam + qrcodeTag);
                            }
                            // The share title is used as both the title and the body text.
                            shareTitle = result.data.shareTile;
                            shareImageUrl = result.data.logUrl;
                            shareContent = new ShareContent();

                            shareContent.title = shareTitle;
                            shareContent.text = shareTitle;
                            shareContent.imageUrl = shareImageUrl;
                            shareContent.connectUrl = baseUrl;
                            // Must run after shareContent is built, because the new MXShareUtils
                            // is given that content.
                            setupShareCallback();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String errret,
                            Throwable throwable) {
                        showShortToast(R.string.network_connect_fail);
                    }
                });
    }

    ShareContent shareContent;
    Tencent tencentAuth;
    public String shareTitle, shareImageUrl;

    private void setupShareCallback() {
        shareUtils = new MXShareUtils(this, shareContent);
        shareUtils.setShareListener(new MXShareUtils.ShareListener() {

            @Override
            public void onSuccess() {
                showShortToast("分享成功");
            }

            @Override
            public void onFailure() {
                showShortToast("分享失败");
            }

            @Override
            public void onCancel() {
                showShortToast("分享取消");
            }
        });
    }

    SHARE_CHANNEL shareChannel;
    String shareUrl;

    @OnClick({R.id.sns_wechat, R.id.iv_topbar_left, R.id.sns_wechatmoments,
             R.id.sns_sinaweibo, R.id.sns_qq, R.id.sns_address_list, R.id.sns_address_list_bottom})
    @Override
    public void onClick(View v) {
        // shareUrl is rebuilt from baseUrl on every tap, so channel parameters from an earlier tap
        // never build up.
        shareUrl = baseUrl + "&SC_PLATFORM=" +
                SHARE_PLATFORM.ANDROID.getValue() + "&SC_OPERATE=" + SHARE_OPERATE.INVITE.getValue();

        switch (v.getId()) {
        case R.id.sns_address_list:
        // The contact option opens the contact screen and leaves shareContent unchanged.
        case R.id.sns_address_list_bottom:
            notePointUmeng("user_F_telephone");
            shareChannel = SHARE_CHANNEL.CONTACT;
            startActivity(InviteShowContactActivity.class);

            break;

        case R.id.sns_sinaweibo:
            shareChannel = SHARE_CHANNEL.WEIBO;
            shareUrl += "&SC_CHANNEL=" + shareChannel.getValue();
            AppState.shareFlag = false;
            // For Weibo, the result looks like
            // baseUrl&SC_PLATFORM=…&SC_OPERATE=…&SC_CHANNEL=…&charekey=App-tsina.
            if (shouldAppendChannelKey()) {
                shareUrl += charekeyParam + weiboTag;
            }
            // shareContent is null until the link request succeeds; in that case the share runs
            // without the channel link.
            if (shareContent != null) {
                shareContent.connectUrl = shareUrl;
            }
            shareUtils.shareToWeibo();
            break;

        case R.id.sns_qq:
            shareChannel = SHARE_CHANNEL.QQ;
            shareUrl += "&SC_CHANNEL=" + shareChannel.getValue();
            AppState.shareFlag = false;
            if (shouldAppendChannelKey()) {
                shareUrl += charekeyParam + qqTag;
            }
            if (shareContent != null) {
                shareContent.connectUrl = shareUrl;
            }
            shareUtils.shareToQQ();
            break;

        case R.id.sns_wechat:
            shareChannel = SHARE_CHANNEL.WECHAT;
            shareUrl += "&SC_CHANNEL=" + shareChannel.getValue();
            AppState.shareFlag = false;
            if (shouldAppendChannelKey()) {
                shareUrl += charekeyParam + wechatTag;
            }
            if (shareContent != null) {
                shareContent.connectUrl = shareUrl;
            }
            shareUtils.shareToWechat();
            break;

        case R.id.sns_wechatmoments:
            shareChannel = SHARE_CHANNEL.WECHAT_MOMENT;
            shareUrl += "&SC_CHANNEL=" + shareChannel.getValue();
            AppState.shareFlag = false;
            if (shouldAppendChannelKey()) {
                shareUrl += charekeyParam + momentsTag;
            }
            if (shareContent != null) {
                shareContent.connectUrl = shareUrl;
            }
            shareUtils.shareToWechatMoments();
            break;

        case R.id.iv_topbar_left:
            finish();
            break;

        default:
            break;
        }
    }

    private boolean shouldAppendChannelKey() {
        // Returns false when there is no link yet or when the link already carries a charekey, so
        // the tag is never added twice.
        return !TextUtils.isEmpty(baseUrl) && !baseUrl.contains(charekeyParam);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // shareUtils can still be null here if onResume runs before initView has created it.
        if (shareUtils != null) {
            shareUtils.onResume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The results of QQ sharing come back through this callback and must reach the Tencent
        // instance.
        tencentAuth.onActivityResult(requestCode, resultCode,
                data);
    }
}
