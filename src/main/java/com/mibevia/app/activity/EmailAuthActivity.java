/*
 * Shows the logged-in user's email and offers a way to change it by phone. loadData asks
 * ApiClient.findUser for the current user, keeps the response in userInfo, and copies the email to
 * the screen and to AppState.userEmail. The change row opens a two-button dialog whose confirm
 * action calls the service line, and both buttons close this screen.
 */
package com.mibevia.app.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.app.mobile.base.http.callback.JsonResponseCallback;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mibevia.R;
import com.mibevia.app.base.BaseMXActivity;
import com.mibevia.app.beans.request.FindUserReq;
import com.mibevia.app.beans.response.FindUserResp;
import com.mibevia.app.net.ApiClient;
import com.mibevia.app.utils.AppState;
import com.mibevia.app.utils.DialogUtils;

import cz.msebera.android.httpclient.Header;

public class EmailAuthActivity extends BaseMXActivity {

	@Override
	public int setLayoutResId() {
		return R.layout.email_auth_activity;
	}

	@Override
	public void initView() {
		setDefaultAccountCenterStyleTopBar().setTitleMiddleText("邮箱认证", new BaseMXActivity.MiddleClickListener[0]);
	}

	@Override
	public void loadData() {
		loadUserEmail();
	}


    @ViewInject(R.id.tv_email_auth)
    private TextView emailText;
	@OnClick({R.id.iv_topbar_left,R.id.rl_change_auth_email})
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_topbar_left:
			finish();
			break;
            case R.id.rl_change_auth_email:
                showContactServiceDialog();
                break;
		default:
			break;
		}
	}

	/**
	 * Last findUser response; it is set only in the success callback.
	 */
	private FindUserResp userInfo;


    private void showContactServiceDialog(){
        DialogUtils.showTwoButtonDialog(context,"如果需要变更邮箱","请联系客服进行人工修改\n400-555-0100","取消","确定", true, true, false, new DialogUtils.DialogClickListener() {
            @Override
            public void onPrimaryClick(Dialog dialog, View v) {
                Intent intent = new Intent();
                // ACTION_CALL places the call directly. If that throws SecurityException, the same
                // intent is resent as ACTION_DIAL, which only opens the dialer with the number
                // filled in.
                intent.setAction("android.intent.action.CALL");
                intent.setData(Uri.parse("tel:400-555-0100"));
                try {
                    context.startActivity(intent);
                } catch (SecurityException e) {
                    intent.setAction("android.intent.action.DIAL");
                    context.startActivity(intent);
                }
                finish();
            }

            @Override
            public void onSecondaryClick(Dialog dialog, View v) {
                // Runs the listener's default secondary handling, then closes this screen as well.
                super.onSecondaryClick(dialog, v);
                finish();
            }
        });

    }
    protected void loadUserEmail() {
        FindUserReq findUserReq = new FindUserReq();
        findUserReq.userId=app.getLoginUserId();
        ApiClient.getInstance().findUser(findUserReq, new JsonResponseCallback<FindUserResp>(FindUserResp.class) {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                          FindUserResp response) {

                userInfo = response;
                String email = "";
                // A null email, or one of three characters or fewer, is replaced by an empty
                // string, so "a@b" is shown and cached as empty.
                if (userInfo.data.email != null && userInfo.data.email.length() > 3) {
                    email = userInfo.data.email;
                }
                AppState.userEmail = email;
                emailText.setText(email);

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String failString,
                                  Throwable throwable) {
                // A failed request only shows the no-network toast, and the email text keeps its
                // previous value.
                showNoNetWorkToast();
            }

        });
    }
}
