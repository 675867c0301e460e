/*
 * Collects a real name and ID-card number, checks their format on the device, and submits them to
 * the server for real-name verification. A tap on the submit button reads both fields and calls
 * submitAuth. submitAuth either rejects bad input with a toast or builds a request whose otherInfo
 * is a JSON object of three labelled entries, shows the loading indicator and sends the request.
 * The callback routes on the server's result code: 1 or 2 counts as success, 3 opens the
 * unverified dialog, and anything else shows the server's message. fromPlace, read from the
 * launching intent in loadData, decides whether success just closes this screen or first opens the
 * success page.
 */
package com.mibevia.app.activity;

import android.os.Bundle;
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
import com.mibevia.app.base.MinxinApplication;
import com.mibevia.app.beans.request.AddRealnameAuthReq;
import com.mibevia.consume.beans.response.AddRealnameAuthResp;
import com.mibevia.app.net.ApiClient;
import com.mibevia.app.utils.AmountUtils;
import com.mibevia.app.utils.DialogUtils;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;
import java.util.Map;

/**
 * 实名认证Activity
 */
public class RealNameAuthActivity extends BaseMXActivity {


    @ViewInject(R.id.et_name)
    private EditText nameEdit;//真实姓名输入框
    @ViewInject(R.id.et_idcard)
    private EditText idCardEdit; //身份证号输入框

    private String realName ;
    private String idCard;
    /**
     * Only the value "1" changes behaviour: on success it closes this screen without opening the
     * success page, while null or any other value opens RealNameSucceedActivity first.
     */
    private String fromPlace; //从哪个页面 跳转来的

    private int submitCount = 0;

    @Override
    public void initView() {
      setDefaultAccountCenterStyleTopBar().setTitleMiddleText("实名认证");
    }

    @Override
    public void loadData() {

        // When the screen is started without extras, fromPlace stays null, so a successful submit
        // goes on to the success page.
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            fromPlace = bundle.getString("from_place");
        }
    }

    @Override
    public int setLayoutResId() {
        return R.layout.rname_auth_activity;
    }

    @Override
    @OnClick({R.id.bt_submit})
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.bt_submit:   //提交验证
                notePointUmeng("gz_07_01_01_01");
                realName = nameEdit.getText().toString();
                idCard = idCardEdit.getText().toString();
                submitAuth();
                break;
        }
    }

    private void submitAuth(){
        realName = nameEdit.getText().toString();
        idCard = idCardEdit.getText().toString();
        // The name is checked before the ID number, so when both are invalid only the name toast
        // appears; either failure returns before any request is sent or the loading indicator is
        // shown.
        if(!AmountUtils.isValidName(realName)){
            showShortToast("请输入正确格式的姓名");
            return;
        }
        else if(!(AmountUtils.isValidIdCard(idCard))){
            showShortToast("请输入正确的身份证号");
            return;
        }
        // Each field becomes a map holding a key name, a Chinese label and the value, and the
        // three maps sit under fixed keys of one JSON object that is serialised into otherInfo
        // below.
        JSONObject jsonObject = new JSONObject();
        Map<String,String> nameMap = new HashMap<String,String>();
        nameMap.put("name","inName");
        nameMap.put("chinese","姓名");
        nameMap.put("value",realName);

        Map<String,String> idCardMap = new HashMap<String,String>();
        idCardMap.put("name","inId");
        idCardMap.put("chinese","证件号");
        idCardMap.put("value",idCard);

        Map<String,String> validMap = new HashMap<String,String>();
        validMap.put("name","valid");
        validMap.put("chinese","有效期");
        // The validity entry always carries this fixed value, not anything the user typed.
        validMap.put("value","2099-12-31");
        try {
            jsonObject.put("realName",nameMap);
            jsonObject.put("idCard", idCardMap);
            jsonObject.put("valid", validMap);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AddRealnameAuthReq req = new AddRealnameAuthReq();
        req.userId = app.getLoginUserId();
        req.realname = realName+"";
        req.idCard = idCard + "";
        req.otherInfo = jsonObject.toJSONString();
        req.clientType = "4";
        // ref and promation both receive the same channel value from the application instance.
        req.ref = MinxinApplication.getInstance2().getChannel();
        req.promation= MinxinApplication.getInstance2().getChannel();
        req.source = "2";
        // Both callbacks dismiss this indicator, so every outcome of the request ends it.
        LoadingHelper.show(this);
        ApiClient.getInstance().addRealnameAuth(req,new JsonResponseCallback<AddRealnameAuthResp>(AddRealnameAuthResp.class){

            @Override
            public void onSuccess(int statusCode, Header[] headers, AddRealnameAuthResp response) {
                LoadingHelper.dismiss();
                // A null response or null data is handled like a network failure and shows the
                // same toast as onFailure.
                if (response != null && response.data != null){
                    switch(response.data.result){
                        // Results 1 and 2 share one path: show the server message, record the
                        // event, then leave this screen.
                        case "1":
                        case "2":
                            showShortToast(response.data.msg);
                            notePointUmeng("user_Real-name_count");
                            if ("1".equals(fromPlace)){
                                finish();
                            }else{
                                // The success page is started before finish so that it opens as
                                // this screen closes.
                                startActivity(RealNameSucceedActivity.class);
                                finish();
                            }
                            break;
                        case "3":
                            showUnverifiedDialog();
                            break;
                        default:
                            showShortToast(response.data.msg);
                            break;
                    }
                }
                else{
                    showNoNetWorkToast();
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                LoadingHelper.dismiss();
                showNoNetWorkToast();
            }
        });
    }

    private void showUnverifiedDialog(){
        DialogUtils.showRealNameAuthDialog(context,true);
    }


}
