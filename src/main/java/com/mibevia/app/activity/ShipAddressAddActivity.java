/*
 * Form for a shipping address that either creates a new entry or updates one passed in. initView
 * decides the mode: when the "requestCode" extra is "2", the serialized "address" becomes
 * editItem, which sets the title and prefills the fields. The save button checks the trimmed
 * fields, then sends an add request or an edit request depending on whether editItem is null. Both
 * requests share one callback from saveCallback, which closes the screen only on a result of "1".
 */
package com.mibevia.app.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.app.mobile.base.http.callback.JsonResponseCallback;
import com.app.mobile.base.response.BaseResp;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mibevia.R;
import com.mibevia.app.base.BaseMXActivity;
import com.mibevia.app.base.LoadingHelper;
import com.mibevia.app.beans.request.AddAddressVoReq;
import com.mibevia.app.beans.request.EditJfAddressVoReq;
import com.mibevia.app.beans.response.AddAddressVoResp;
import com.mibevia.app.beans.response.EditJfAddressVoResp;
import com.mibevia.app.beans.response.FindJfAddressVoListResp;
import com.mibevia.app.net.JfAddressApi;
import com.mibevia.app.utils.Validator;

import cz.msebera.android.httpclient.Header;

/**
 * Adds a shipping address, or edits the one passed as "address" when "requestCode" is "2".
 */
public class ShipAddressAddActivity extends BaseMXActivity {

    @ViewInject(R.id.et_ship_name)
    private EditText nameEdit;
    @ViewInject(R.id.et_ship_phone)
    private EditText phoneEdit;
    @ViewInject(R.id.et_ship_province)
    private EditText provinceEdit;
    @ViewInject(R.id.et_ship_address)
    private EditText addressEdit;
    @ViewInject(R.id.cb_ship_default)
    private CheckBox defaultBox;

    /**
     * Address being edited. Null means add mode, and the save click branches on it.
     */
    private FindJfAddressVoListResp.AddressItem editItem;

    @Override
    public int setLayoutResId() {
        return R.layout.ship_address_add_activity;
    }

    @Override
    public void initView() {
        Bundle extras = getIntent().getExtras();
        if (extras != null && "2".equals(extras.getString("requestCode"))) {
            editItem = (FindJfAddressVoListResp.AddressItem) extras.getSerializable("address");
        }
        setDefaultAccountCenterStyleTopBar().setTitleMiddleText(editItem == null ? "添加地址" : "编辑地址");
        if (editItem != null) {
            nameEdit.setText(editItem.name);
            phoneEdit.setText(editItem.phone);
            provinceEdit.setText(editItem.province);
            addressEdit.setText(editItem.address);
            defaultBox.setChecked("1".equals(editItem.defaultFlag));
        }
    }

    @Override
    public void loadData() {
    }

    @Override
    @OnClick(R.id.bt_ship_save)
    public void onClick(View v) {
        String name = nameEdit.getText().toString().trim();
        String phone = phoneEdit.getText().toString().trim();
        String province = provinceEdit.getText().toString().trim();
        String address = addressEdit.getText().toString().trim();
        // Name, province and address must be non-empty after trimming. The phone gets its own
        // check and message below.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(province) || TextUtils.isEmpty(address)) {
            showShortToast("请填写完整的收货信息");
            return;
        }
        if (!Validator.isMobile(phone)) {
            showShortToast("请输入正确的手机号码");
            return;
        }
        // The checkbox maps to "1" or "0", the same coding initView reads back from defaultFlag.
        String defaultFlag = defaultBox.isChecked() ? "1" : "0";
        // The loader shown here is dismissed by saveCallback on both success and failure.
        LoadingHelper.show(this);
        if (editItem == null) {
            AddAddressVoReq req = new AddAddressVoReq();
            req.userId = app.getLoginUserId();
            req.name = name;
            req.phone = phone;
            req.province = province;
            req.address = address;
            req.defaultFlag = defaultFlag;
            JfAddressApi.getInstance().addAddress(req, saveCallback(AddAddressVoResp.class));
        } else {
            EditJfAddressVoReq req = new EditJfAddressVoReq();
            req.userId = app.getLoginUserId();
            // The id is sent in its string form through concatenation with an empty string.
            req.addressId = editItem.id + "";
            req.name = name;
            req.phone = phone;
            req.province = province;
            req.address = address;
            req.defaultFlag = defaultFlag;
            JfAddressApi.getInstance().editJfAddress(req, saveCallback(EditJfAddressVoResp.class));
        }
    }

    /**
     * Builds one callback for either request type, since it only reads the result and errorMsg
     * fields of BaseResp. A null response or any result other than "1" keeps the form open with a
     * toast, so the user can save again.
     */
    private <T extends BaseResp> JsonResponseCallback<T> saveCallback(Class<T> cls) {
        return new JsonResponseCallback<T>(cls) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, T resp) {
                LoadingHelper.dismiss();
                if (resp != null && "1".equals(resp.result)) {
                    showShortToast("保存成功");
                    finish();
                } else {
                    // A null response has no errorMsg to show, so a fixed failure text is used
                    // instead.
                    showShortToast(resp == null ? "保存失败" : resp.errorMsg);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String message, Throwable throwable) {
                LoadingHelper.dismiss();
                showNoNetWorkToast();
            }
        };
    }
}
