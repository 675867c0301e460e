/*
 * Sends the user's written feedback. The title bar's right button calls submitFeedBack, which
 * stores the text in content and stops with a toast when it is empty; otherwise sendFeedBack posts
 * it with the login user id. A result of "1" shows the server's data.msg and closes the screen,
 * other results toast errorMsg, and a null response or a network failure shows the no-network
 * toast.
 */
package com.mibevia.app.activity;

import android.widget.EditText;

import com.app.mobile.base.util.StringUtils;
import com.app.mobile.base.http.callback.JsonResponseCallback;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mibevia.R;
import com.mibevia.app.base.BaseMXActivity;
import com.mibevia.app.base.LoadingHelper;
import com.mibevia.app.beans.request.FeedBackReq;
import com.mibevia.app.beans.response.FeedBackResp;
import com.mibevia.app.net.ApiClient;

import cz.msebera.android.httpclient.Header;

/**
 * 意见反馈
 */
public class FeedBackActivity extends BaseMXActivity {

    @ViewInject(R.id.et_feed_back)
    private EditText et_feed_back;

    /**
     * Holds the last submitted text between submitFeedBack and sendFeedBack.
     */
    private String content;

    @Override
    public void initView() {
        setDefaultAccountCenterStyleTopBar()
                .setTitleMiddleText("反馈")
                .setTitleRightText("反馈", new RightClickListener() {
                    @Override
                    public void onRightClick() {
                        submitFeedBack();
                    }
                });
    }

    @Override
    public void loadData() {

    }

    @Override
    public int setLayoutResId() {
        return R.layout.activity_feed_back;
    }

    /**
     * 提交反馈信息
     */
    private void submitFeedBack(){
        // The text is not trimmed, so spaces alone pass the check if StringUtils.isEmpty tests
        // only length.
        content = et_feed_back.getText().toString();
        if(StringUtils.isEmpty(content)){
            showShortToast("请您留下宝贵意见");
            return;
        }
        sendFeedBack();
    }

    /**
     * 接口请求
     */
    private void sendFeedBack() {
        LoadingHelper.show(this);
        FeedBackReq request = new FeedBackReq();
        request.userId = app.getLoginUserId();
        request.content = content;
        ApiClient.getInstance().addFeedback(request, new JsonResponseCallback<FeedBackResp>
                (FeedBackResp.class) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
                LoadingHelper.dismiss();
                showNoNetWorkToast();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, FeedBackResp resp) {
                LoadingHelper.dismiss();
                if (resp != null) {
                    // Either inner result shows data.msg and closes the screen, so only the outer
                    // result decides whether it stays open.
                    if ("1".equalsIgnoreCase(resp.result)) {
                        if ("1".equalsIgnoreCase(resp.data.result)) {
                            showLongToast(resp.data.msg);
                        } else {
                            showLongToast(resp.data.msg);
                        }
                        FeedBackActivity.this.finish();
                    } else {
                        showLongToast(resp.errorMsg);
                    }
                } else {
                    showNoNetWorkToast();
                }
            }

        });
    }

}
