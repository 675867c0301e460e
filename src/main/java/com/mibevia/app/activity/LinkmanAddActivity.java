/*
 * Creates or edits one emergency contact (name, relation, phone) and reports success to the caller
 * with result code 1. initView reads startActivityCode from the extras. Code 1 means edit mode:
 * the fields are prefilled from the passed LinkMan and the trade-password field is shown; anything
 * else means add mode. In edit mode, submit validates the input and checks the trade password with
 * the server, and only a "1" result lets updateLinkman send the change. In add mode, addLinkman
 * validates and sends a new record directly. The name, phone and relation fields carry the
 * validated input from the verify step into updateLinkman.
 */
package com.mibevia.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.app.mobile.base.util.PasswordEncoder;
import com.app.mobile.base.util.StringUtils;
import com.app.mobile.base.http.callback.JsonResponseCallback;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mibevia.R;
import com.mibevia.app.base.BaseMXActivity;
import com.mibevia.app.base.LoadingHelper;
import com.mibevia.app.beans.request.AddRelationShipReq;
import com.mibevia.app.beans.request.UpdateRelationShipReq;
import com.mibevia.app.beans.request.VerifyPayPasswordByUseridReq;
import com.mibevia.app.beans.response.AddRelationShipResp;
import com.mibevia.app.beans.response.FindRelationShipListResp;
import com.mibevia.app.beans.response.UpdateRelationShipResp;
import com.mibevia.app.beans.response.VerifyPayPasswordByUseridResp;
import com.mibevia.app.net.ApiClient;
import com.mibevia.app.utils.AmountUtils;
import com.mibevia.app.view.MinXinKeyboard;

import cz.msebera.android.httpclient.Header;

/**
 * 新增紧急联系人 | 修改紧急联系人
 */
public class LinkmanAddActivity extends BaseMXActivity {
    private String payPassword;
    /**
     * Filled from the inputs at submit time and read later by updateLinkman, after the password
     * check returns.
     */
    private String name;
    private String phone;
    private String relation;
    /**
     * Set only in edit mode; updateLinkman reads its relationshipId, so it must not be null
     * whenever that path runs.
     */
    private FindRelationShipListResp.Data.LinkMan linkman;
    /**
     * 1 means edit mode; without extras it stays 0, which selects add mode.
     */
    private int startCode;
    @ViewInject(R.id.et_name)
    private EditText nameInput;
    @ViewInject(R.id.et_relation)
    private EditText relationInput;
    @ViewInject(R.id.et_phone)
    private EditText phoneInput;
    @ViewInject(R.id.et_deal_passward)
    private EditText passwordInput;
    @ViewInject(R.id.bt_submit)
    private Button submitButton;

    @Override
    public int setLayoutResId() {
        return R.layout.linkman_add_activity;
    }

    @Override
    public void initView() {
        // Binds the password field to the app's numeric on-screen keyboard.
        MinXinKeyboard minXinKeyboard = new MinXinKeyboard(this);
        minXinKeyboard.bindEditText(passwordInput, MinXinKeyboard.TYPE.NUM);
        setDefaultAccountCenterStyleTopBar()
                .setTitleMiddleText("紧急联系人");
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            startCode = bundle.getInt("startActivityCode");
            if (startCode == 1) {
                // Edit mode expects a LinkMan under "startActivityData"; its values become the
                // starting text, which the user can then change.
                linkman = (FindRelationShipListResp.Data.LinkMan) bundle.getSerializable("startActivityData");
                nameInput.setText(linkman.name);
                relationInput.setText(linkman.relation);
                phoneInput.setText(linkman.mobilePhone);
            }
        }
        // Checked after reading the extras, so missing extras fall through to add mode with the
        // password field hidden.
        if (startCode != 1) {
            passwordInput.setVisibility(View.GONE);
            submitButton.setText("提交");
        } else {
            passwordInput.setVisibility(View.VISIBLE);
            submitButton.setText("立即修改");
        }
    }

    @Override
    public void loadData() {

    }

    @OnClick({R.id.iv_topbar_left, R.id.bt_submit})
    @Override
    public void onClick(View v) {
        // The base class handles the click first, then this switch handles back and submit.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_topbar_left:
                finish();
                break;
            case R.id.bt_submit:
                // Editing must pass a trade-password check before saving; adding needs no
                // password.
                if (startCode == 1) {
                    verifyPayPasswordAndSave();
                } else {
                    addLinkman();
                }
                break;
        }
    }

    //校验交易密码是否正确有效
    private void verifyPayPasswordAndSave() {
        payPassword = passwordInput.getText().toString();
        name = nameInput.getText().toString();
        phone = phoneInput.getText().toString();
        relation = relationInput.getText().toString();
        // Validation stops at the first failing check with a toast, in the order name, phone,
        // relation, password, so no request is sent for invalid input.
        if (!AmountUtils.isValidName(name)) {
            showShortToast("请输入正确格式的名字");
            return;
        }
        if (!AmountUtils.isValidPhone(phone)) {
            showShortToast("请输入正确手机号");
            return;
        }
        if (StringUtils.isEmpty(relation)) {
            showShortToast("关系不能为空");
            return;
        }
        if (StringUtils.isEmpty(payPassword)) {
            showShortToast("请输入交易密码");
            return;
        }
        VerifyPayPasswordByUseridReq verifyPayPasswordByUseridReq = new VerifyPayPasswordByUseridReq();
        verifyPayPasswordByUseridReq.userId = app.getLoginUserId();
        // The password is encoded before sending, and isEncode 2 tells the server it arrives
        // encoded.
        verifyPayPasswordByUseridReq.payPassword = PasswordEncoder.encode(payPassword);
        verifyPayPasswordByUseridReq.isEncode = 2;
        LoadingHelper.show(this);
        ApiClient.getInstance().verifyPayPasswordByUserId(verifyPayPasswordByUseridReq, new JsonResponseCallback<VerifyPayPasswordByUseridResp>(VerifyPayPasswordByUseridResp.class) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, VerifyPayPasswordByUseridResp response) {
                LoadingHelper.dismiss();
                // A null response only dismisses the loading dialog and does nothing else.
                if (null != response) {
                    //处理成功的结果
                    if ("1".equals(response.data.result)) {
                        //密码正确，进行modify操作
                        updateLinkman();
                    } else {
                        // Any result other than "1" is treated as a wrong password, and nothing is
                        // saved.
                        showShortToast("交易密码不正确");
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String errMsg, Throwable t) {
                LoadingHelper.dismiss();
                showNoNetWorkToast();
            }
        });
    }

    /**
     * 添加联系人
     */
    protected void addLinkman() {
        AddRelationShipReq addRelationShipReq = new AddRelationShipReq();
        name = nameInput.getText().toString();
        phone = phoneInput.getText().toString();
        relation = relationInput.getText().toString();

        if (!AmountUtils.isValidName(name)) {
            showShortToast("请输入正确格式的名字");
            return;
        }
        if (!AmountUtils.isValidPhone(phone)) {
            showShortToast("请输入正确手机号");
            return;
        }
        if (StringUtils.isEmpty(relation)) {
            showShortToast("关系不能为空");
            return;
        }
        // The user id is sent as a string here, while the verify request takes it without
        // conversion.
        addRelationShipReq.userId = app.getLoginUserId() + "";
        addRelationShipReq.name = name;
        addRelationShipReq.mobilePhone = phone;
        addRelationShipReq.relation = relation;
        // "1" is the same type value LinkmanUrgencyActivity uses when fetching its list, so the
        // new record shows up there.
        addRelationShipReq.type = "1";
        ApiClient.getInstance().addRelationship(
                addRelationShipReq,
                new JsonResponseCallback<AddRelationShipResp>(AddRelationShipResp.class) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          AddRelationShipResp response) {
                        LoadingHelper.dismiss();
                        // A null data field ends the callback without a message; only result "1"
                        // counts as success.
                        if (null != response.data) {//处理成功的结果
                            if ("1".equals(response.data.result)) {
                                showShortToast("添加成功");
                                // Result code 1 is what LinkmanUrgencyActivity checks before
                                // refetching its list.
                                setResult(1, null);
                                finish();
                            } else {
                                showShortToast("添加失败");
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String errMsg, Throwable t) {
                        LoadingHelper.dismiss();
                        showNoNetWorkToast();
                    }
                });
    }

    /**
     * 更新联系人
     */
    protected void updateLinkman() {
        // Runs only after the password check succeeds, and uses the name, phone and relation
        // stored by verifyPayPasswordAndSave instead of re-reading the inputs.
        UpdateRelationShipReq updateRelationShipReq = new UpdateRelationShipReq();
        updateRelationShipReq.relationshipId = linkman.relationshipId + "";
        updateRelationShipReq.name = name;
        updateRelationShipReq.mobilePhone = phone;
        updateRelationShipReq.relation = relation;
        ApiClient.getInstance().updateRelationship(
                updateRelationShipReq,
                new JsonResponseCallback<UpdateRelationShipResp>(UpdateRelationShipResp.class) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          UpdateRelationShipResp response) {
                        LoadingHelper.dismiss();
                        if (null != response.data) {//处理成功的结果
                            if ("1".equals(response.data.result)) {
                                showShortToast("修改成功");
                                // Uses the same result code 1 as the add path, so the list screen
                                // refreshes in both cases.
                                setResult(1);
                                finish();
                            } else {
                                showShortToast("修改失败");
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String errMsg, Throwable t) {
                        LoadingHelper.dismiss();
                        showNoNetWorkToast();
                    }
                });
    }

}
