/*
 * Fetches one message for the logged-in user by the "messageId" extra and shows its title, send
 * time and HTML body. initView only reads the id, and the request itself is issued from loadData.
 * The reply is checked through two success flags, one on the response envelope and one on its
 * data.
 */
package com.mibevia.app.activity;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.app.mobile.base.util.DateFormatUtils;
import com.app.mobile.base.util.StringUtils;
import com.app.mobile.base.http.callback.JsonResponseCallback;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mibevia.R;
import com.mibevia.app.base.BaseMXActivity;
import com.mibevia.app.base.LoadingHelper;
import com.mibevia.app.beans.request.MessageDetailsReq;
import com.mibevia.app.beans.response.MessageDetailsResp;
import com.mibevia.app.net.ApiClient;

import cz.msebera.android.httpclient.Header;

/**
 * 消息详情
 */

public class InstationMessageDetailsActivity extends BaseMXActivity {

    @ViewInject(R.id.tv_title)
    private TextView titleView;//标题
    @ViewInject(R.id.tv_title_time)
    private TextView timeView;//时间
    @ViewInject(R.id.tv_content)
    private TextView contentView;//内容
    /**
     * Stays null when the activity is launched without extras; it is sent in the request as it is.
     */
    private String messageId;

    @Override
    public int setLayoutResId() {
        return R.layout.activity_instation_message_details;
    }

    @Override
    public void initView() {
        setDefaultAccountCenterStyleTopBar().setTitleMiddleText("站内消息");
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            messageId = bundle.getString("messageId");
        }
    }

    @Override
    public void loadData() {
        requestMessageDetails();
    }


    private void requestMessageDetails() {
        // Both callbacks dismiss the loading dialog first, so every finished request closes it.
        LoadingHelper.show(this);
        MessageDetailsReq req = new MessageDetailsReq();
        req.userId = app.getLoginUserId();
        req.messageId = messageId;
        ApiClient.getInstance()
                .readMessage(req, new JsonResponseCallback<MessageDetailsResp>(MessageDetailsResp.class) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, MessageDetailsResp results) {

                        LoadingHelper.dismiss();
                        // An envelope result of "1" means the call worked; a non-null reply with
                        // any other value shows its errorMsg.
                        if (results != null && "1".equalsIgnoreCase(results.result)) {
                            if (results.data != null) {
                                // If the inner result is anything other than "1", the views stay
                                // empty and no message is shown.
                                if ("1".equalsIgnoreCase(results.data.result)) {
                                    titleView.setText(results.data.title);
                                    String content = results.data.content;
                                    // An empty or missing body becomes "", so the content view is
                                    // cleared rather than given null.
                                    if (StringUtils.isEmpty((CharSequence) content)) {
                                        content = "";
                                    }
                                    contentView.setText(Html.fromHtml(content));
                                    String time = "";
                                    // sendTime is parsed with Long.valueOf, so it must be a
                                    // decimal number string; an empty value leaves the time view
                                    // blank.
                                    if (!results.data.sendTime.isEmpty()) {
                                        time = DateFormatUtils.formatDateTime(Long.valueOf(results.data.sendTime).longValue());
                                    }
                                    timeView.setText(time);
                                }
                            }
                        } else if (results != null) {
                            showShortToast(results.errorMsg);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        LoadingHelper.dismiss();
                        // Any transport failure shows the generic no-network toast, whatever the
                        // status code.
                        showNoNetWorkToast();
                    }
                });
    }
}
