/*
 * Fetches the logged-in user's identity info and shows the real name and a masked ID-card number.
 * loadData sends one request. The success callback keeps the response in userInfo and fills the
 * two text views, while failure shows the network toast. The loading indicator shown before the
 * request is dismissed in both callbacks.
 */
package com.mibevia.app.activity;

import android.widget.TextView;

import com.app.mobile.base.http.callback.JsonResponseCallback;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mibevia.R;
import com.mibevia.app.base.BaseMXActivity;
import com.mibevia.app.base.LoadingHelper;
import com.mibevia.app.beans.request.FindUserInfoReq;
import com.mibevia.app.beans.response.FindUserInfoResp;
import com.mibevia.app.net.ApiClient;

import cz.msebera.android.httpclient.Header;

/**
 * 实名认证信息
 */
public class RealNameInfoActivity extends BaseMXActivity {
    @ViewInject(R.id.tv_name_auth)
    private TextView nameText;//真实姓名显示
    @ViewInject(R.id.tv_idcard_auth)
    private TextView idCardText; //身份证号显示

    /**
     * Holds the latest response; it is written and read only inside the success callback.
     */
    private FindUserInfoResp userInfo;

    @Override
    public void initView() {
       setDefaultAccountCenterStyleTopBar().setTitleMiddleText("实名认证");
    }

    @Override
    public void loadData() {
          loadUserInfo();
    }

    @Override
    public int setLayoutResId() {
        return R.layout.rname_info_activity;
    }

    private void loadUserInfo(){
        FindUserInfoReq req = new FindUserInfoReq();
        req.userId = app.getLoginUserId();
        LoadingHelper.show(this);
        ApiClient.getInstance().findUserInfo(req,new JsonResponseCallback<FindUserInfoResp>(FindUserInfoResp.class){
            @Override
            public void onSuccess(int statusCode, Header[] headers, FindUserInfoResp response) {
                LoadingHelper.dismiss();
                userInfo = response;
                if(userInfo != null && userInfo.data != null && userInfo.data.idCard != null){
                    // Numbers longer than 7 characters keep the first 3 and last 4 characters with
                    // eleven asterisks between them, so an 18-character number becomes 3 + 11 + 4
                    // = 18 characters. Values of 7 or fewer characters are shown as they are,
                    // because keeping 3 + 4 characters would leave nothing hidden.
                    if (userInfo.data.idCard.length() > 7) {
                        StringBuffer idCardSB = new StringBuffer();
                        idCardSB.append(userInfo.data.idCard.substring(0,3));
                        idCardSB.append("***********");
                        idCardSB.append(userInfo.data.idCard.substring(userInfo.data.idCard.length() - 4));
                        idCardText.setText(idCardSB.toString());
                    }
                    else{
                        idCardText.setText(userInfo.data.idCard);
                    }
                }
                // The name is set separately from the ID-card check, so a null idCard still lets
                // the name appear.
                if (userInfo != null && userInfo.data != null) {
                    nameText.setText(userInfo.data.realName);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                LoadingHelper.dismiss();
                showNoNetWorkToast();
            }
        });
    }
}
