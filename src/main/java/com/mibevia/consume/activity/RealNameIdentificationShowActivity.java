/*
 * Fetches the logged-in user's authentication record and shows the real name and a partly masked
 * ID card number. A result of "1" with data fills the two views; any other result shows the
 * server's error message; a network failure shows the no-network toast.
 */
package com.mibevia.consume.activity;

import android.widget.TextView;

import com.app.mobile.base.http.callback.JsonResponseCallback;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mibevia.R;
import com.mibevia.app.base.BaseMXActivity;
import com.mibevia.app.base.LoadingHelper;
import com.mibevia.app.beans.request.FindAuthStatusAndCountReq;
import com.mibevia.app.beans.response.FindAuthStatusAndCountResp;
import com.mibevia.app.net.ApiClient;

import cz.msebera.android.httpclient.Header;

public class RealNameIdentificationShowActivity extends BaseMXActivity {
    @ViewInject(R.id.tv_real_name)
    private TextView nameView;
    @ViewInject(R.id.tv_id_card)
    private TextView idCardView;

    @Override
    public int setLayoutResId() {
        return R.layout.activity_realnameidentification_show;
    }

    @Override
    public void initView() {
        setDefaultAccountCenterStyleTopBar().setTitleMiddleText("实名认证");
    }

    @Override
    public void loadData() {
        FindAuthStatusAndCountReq req = new FindAuthStatusAndCountReq();
        req.userId = app.getLoginUserId();
        // The auth type sent with the query.
        req.authTypeId = "2";
        LoadingHelper.show(context);
        ApiClient.getInstance().findAuthStatusAndCount(req, new JsonResponseCallback<FindAuthStatusAndCountResp>(FindAuthStatusAndCountResp.class) {
            @Override
            public void onSuccess(int i, Header[] headers, FindAuthStatusAndCountResp resp) {
                LoadingHelper.dismiss();
                if ("1".equals(resp.result) && resp.data != null) {
                    String cardNo = resp.data.cardNo;
                    nameView.setText(resp.data.userName);
                    // Keeps characters 0 to 2 and from 14 onward and puts 11 stars in between;
                    // e.g. an 18-character number becomes 3 + 11 + 4 = 18 characters. A null
                    // number, or one of 14 characters or fewer, is shown as is.
                    idCardView.setText(cardNo != null && cardNo.length() > 14 ? cardNo.substring(0, 3) + "***********" + cardNo.substring(14) : cardNo);
                } else {
                    showLongToast(resp.errorMsg);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                LoadingHelper.dismiss();
                showNoNetWorkToast();
            }
        });
    }
}
