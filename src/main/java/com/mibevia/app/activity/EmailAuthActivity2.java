/*
 * Collects a new email address and submits it as an authentication record. submitEmail checks the
 * format locally, then asks ApiClient.findEmail whether the address is already taken. Only a
 * result other than "1" leads on to submitAuthInfo, which sends the record through addAuthInfo and
 * closes the screen when the server answers 1. The loading indicator opened before the first
 * request is dismissed in every callback of both requests.
 */
package com.mibevia.app.activity;

import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.app.mobile.base.http.callback.JsonResponseCallback;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mibevia.R;
import com.mibevia.app.base.BaseMXActivity;
import com.mibevia.app.base.LoadingHelper;
import com.mibevia.app.beans.request.AddAuthInfoReq;
import com.mibevia.app.beans.request.FindEmailReq;
import com.mibevia.app.beans.response.AddAuthInfoResp;
import com.mibevia.app.beans.response.FindEmailResp;
import com.mibevia.app.net.ApiClient;
import com.mibevia.app.utils.AmountUtils;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;
import java.util.Map;

public class EmailAuthActivity2 extends BaseMXActivity {

	@Override
	public int setLayoutResId() {
		return R.layout.email_auth1_activity;
	}

	@Override
	public void initView() {
		setDefaultAccountCenterStyleTopBar().setTitleMiddleText("邮箱认证", new BaseMXActivity.MiddleClickListener[0]);
	}

	@Override
	public void loadData() {

	}
    @ViewInject(R.id.et_name)
    private EditText emailInput;

	@OnClick({R.id.bt_submit})
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
            case R.id.bt_submit:
                submitEmail();
                break;

            default:
                break;
		}
	}

    /**
     * Keeps the checked address so that submitAuthInfo, which runs later from the findEmail
     * callback, sends exactly that value even if the input has changed in the meantime.
     */
    private String inputEmail;
    private void submitEmail() {

        inputEmail=emailInput.getText().toString();
        // A malformed address stops here with a toast, and no request is sent.
        if (!AmountUtils.isEmail(inputEmail)) {
            showShortToast("请输入合法邮箱");
            return;
        }
        FindEmailReq findEmailReq=new FindEmailReq();
        findEmailReq.userEmail=inputEmail;

        LoadingHelper.showLoading(EmailAuthActivity2.this);
        ApiClient.getInstance().findEmail(findEmailReq, new JsonResponseCallback<FindEmailResp>(FindEmailResp.class) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, FindEmailResp response) {
                LoadingHelper.dismissLoading();
                // A null response does nothing. A result of "1", compared as a string, means the
                // address exists, so only a toast is shown; any other result goes on to create the
                // record.
                if (response != null) {
                    if ("1".equals(response.data.result)) {
                        showShortToast("邮箱已存在");
                    }else {
                        submitAuthInfo();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String failString, Throwable throwable) {
                LoadingHelper.dismissLoading();
                showNoNetWorkToast();
            }

        });

    }

    protected void submitAuthInfo() {
        // otherInfo becomes an object with one "email" key holding name "email", a display label
        // under "chinese", and the typed address under "value". It is serialized with toJSONString
        // into the request.
        JSONObject otherInfo = new JSONObject();
        Map<String, String> emailmap = new HashMap<String, String>();
        emailmap.put("name", "email");
        emailmap.put("chinese", "姓名");
        emailmap.put("value", inputEmail);
        try {
            otherInfo.put("email", emailmap);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }


        AddAuthInfoReq authInfoReq=new AddAuthInfoReq();
        authInfoReq.userId=app.getLoginUserId();
        // verifiedId is sent as the string "4", and userId is the logged-in user.
        authInfoReq.verifiedId="4";
        authInfoReq.otherInfo=otherInfo.toJSONString();
        ApiClient.getInstance().addAuthInfo(authInfoReq, new JsonResponseCallback<AddAuthInfoResp>(AddAuthInfoResp.class) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, AddAuthInfoResp response) {
                LoadingHelper.dismissLoading();
                if (response != null) {
                    // Here result is compared as a number: 1 closes the screen, and anything else
                    // asks the user to try again. A null response does nothing.
                    if (1 == response.data.result) {
                        finish();
                    } else {
                        showShortToast("认证失败请重新认证");
                    }
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                          String responseString, Throwable throwable) {
                LoadingHelper.dismissLoading();
                showNoNetWorkToast();
            }

        });
    }
}
