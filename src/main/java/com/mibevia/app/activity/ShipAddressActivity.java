/*
 * Lists the logged-in user's shipping addresses and reloads them from the server on every resume.
 * The "request" extra decides what a row tap does: "2" hands the address back with result code 2,
 * "1" hands it back with result code 1, and anything else opens a dialog to set it as default,
 * edit it or delete it. Set-default and delete call the address API and then reload through
 * loadAddressList. That reload also records the address flagged as default, which mode "2" returns
 * when the user leaves through the top-bar back icon or the back key.
 */
package com.mibevia.app.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.mobile.base.http.callback.JsonResponseCallback;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mibevia.R;
import com.mibevia.app.adapter.ShipAddressAdapter;
import com.mibevia.app.base.BaseMXActivity;
import com.mibevia.app.base.LoadingHelper;
import com.mibevia.app.beans.request.DeleteJfAddressReq;
import com.mibevia.app.beans.request.FindJfAddressVoListReq;
import com.mibevia.app.beans.request.SetDefaultJfAddressVoReq;
import com.mibevia.app.beans.response.DeleteJfAddressResp;
import com.mibevia.app.beans.response.FindJfAddressVoListResp;
import com.mibevia.app.beans.response.SetDefaultJfAddressVoResp;
import com.mibevia.app.net.JfAddressApi;
import com.mibevia.app.utils.DialogUtils;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

public class ShipAddressActivity extends BaseMXActivity {

    @ViewInject(R.id.lv_ship_address)
    private ListView listView;

    private ShipAddressAdapter adapter;
    private ArrayList<FindJfAddressVoListResp.AddressItem> addressList = new ArrayList<FindJfAddressVoListResp.AddressItem>();
    /**
     * Stays null when the intent has no extras. Null matches neither "1" nor "2", so taps then
     * open the options dialog.
     */
    private String requestType;
    /**
     * Holds the last item with defaultFlag "1" from the latest successful load. It is only ever
     * assigned, so a reload that finds no default keeps the earlier value, or null if none was
     * ever found.
     */
    private FindJfAddressVoListResp.AddressItem defaultAddress;

    @Override
    public int setLayoutResId() {
        return R.layout.ship_address_activity;
    }

    @Override
    public void initView() {
        setDefaultAccountCenterStyleTopBar().setTitleMiddleText("收货地址").setTitleRightText("添加地址", new RightClickListener() {

            @Override
            public void onRightClick() {
                startActivity(ShipAddressAddActivity.class);
            }
        });

        addressList = new ArrayList<FindJfAddressVoListResp.AddressItem>();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // arg2 is the row position, used directly as an index into addressList.
                if ("2".equals(requestType)) {
                    returnSelectedAddress(arg2);
                } else if ("1".equals(requestType)) {
                    returnChosenAddress(arg2);
                } else {
                    showAddressOptions(arg2);
                }

            }
        });

        adapter = new ShipAddressAdapter(addressList);
        listView.setAdapter(adapter);
    }

    @Override
    public void loadData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            requestType = bundle.getString("request");
        }
    }

    public void showAddressOptions(int index) {
        // The dialog helper passes the built dialog and its inflated view, so the option handlers
        // can dismiss the dialog before acting.
        DialogUtils.showCustomLayoutDialog(this, R.layout.edit_address_layout, true,
                (dialog, optionsView) -> bindOptionClicks(index, dialog, optionsView));
    }

    /**
     * 绑定事件
     */
    void bindOptionClicks(int index, AlertDialog dialog, View optionsView) {

        TextView setDefaultTv = (TextView) optionsView.findViewById(R.id.tv_set_default_address);
        TextView editAddressTv = (TextView) optionsView.findViewById(R.id.tv_edit_address);
        TextView deleteAddressTv = (TextView) optionsView.findViewById(R.id.tv_delete_address);

        // Each handler captures the row index from when the dialog was opened.
        setDefaultTv.setOnClickListener(v -> onSetDefaultClick(dialog, index, v));
        editAddressTv.setOnClickListener(v -> onEditClick(dialog, index, v));
        deleteAddressTv.setOnClickListener(v -> onDeleteClick(dialog, index, v));
    }

    final void onSetDefaultClick(AlertDialog dialog, int index, View v) {
        dialog.dismiss();
        setDefaultAddress(index);
    }

    final void onEditClick(AlertDialog dialog, int index, View v) {
        dialog.dismiss();
        startEditAddress(index);
    }

    void onDeleteClick(AlertDialog dialog, int index, View v) {
        dialog.dismiss();
        deleteAddress(index);
    }

    protected void startEditAddress(int index) {
        FindJfAddressVoListResp.AddressItem item = addressList.get(index);
        Bundle bundle = new Bundle();
        // The chosen item travels serialized under "address". The list reloads when this screen
        // resumes, so any edit appears without an explicit refresh.
        bundle.putString("requestCode", "2");
        bundle.putSerializable("address", item);
        startActivity(ShipAddressAddActivity.class, bundle);
    }

    private void deleteAddress(int index) {
        DeleteJfAddressReq req = new DeleteJfAddressReq();
        // The id is turned into a string by concatenation.
        req.addressId = addressList.get(index).id + "";
        JfAddressApi.getInstance().deleteJfAddress(req, new JsonResponseCallback<DeleteJfAddressResp>(DeleteJfAddressResp.class) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, DeleteJfAddressResp response) {
                if ("1".equals(response.result)) {
                    // Clearing and notifying before the reload removes the old rows at once. The
                    // reload then refills them, including the new default entry. No loading dialog
                    // is shown here, and a failed request gives no feedback.
                    addressList.clear();
                    adapter.notifyDataSetChanged();
                    loadAddressList();
                    showShortToast("删除成功");

                } else {
                    showShortToast(response.errorMsg);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String rawJsonData, Throwable throwable) {
            }
        });

    }

    private void loadAddressList() {
        FindJfAddressVoListReq req = new FindJfAddressVoListReq();
        req.userId = app.getLoginUserId();
        // Both callbacks dismiss the loading dialog, so it closes on success and on failure.
        LoadingHelper.show(this);
        JfAddressApi.getInstance().findJfAddressVoList(req, new JsonResponseCallback<FindJfAddressVoListResp>(FindJfAddressVoListResp.class) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, FindJfAddressVoListResp response) {
                LoadingHelper.dismiss();
                if (response != null) {

                    // response.data is read without a null check. A null list leaves the rows
                    // already shown unchanged.
                    if (response.data.list != null) {

                        addressList.clear();
                        addressList.addAll(response.data.list);
                        listView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();

                        // The loop keeps the last match. For flags "0", "1", "1", defaultAddress
                        // ends as the item at index 2.
                        for (int i = 0; i < addressList.size(); i++) {
                            if ("1".equals(addressList.get(i).defaultFlag)) {
                                defaultAddress = addressList.get(i);
                            }
                        }
                    }
                } else {
                    // This runs only when the whole response is null, not when the list is empty.
                    showShortToast(getResources().getString(R.string.no_data));
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String rawJsonData, Throwable throwable) {
                LoadingHelper.dismiss();
                showNoNetWorkToast();
            }
        });
    }

    protected void returnSelectedAddress(int index) {
        Intent intent = new Intent();
        intent.putExtra("address", addressList.get(index));
        // Identical to returnChosenAddress except for result code 2, which is what separates the
        // two request modes for the caller.
        setResult(2, intent);
        finish();
    }

    protected void setDefaultAddress(int index) {
        SetDefaultJfAddressVoReq req = new SetDefaultJfAddressVoReq();
        req.userId = app.getLoginUserId();
        req.addressId = addressList.get(index).id + "";
        LoadingHelper.show(this);
        JfAddressApi.getInstance().setDefaultJfAddress(req, new JsonResponseCallback<SetDefaultJfAddressVoResp>(SetDefaultJfAddressVoResp.class) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, SetDefaultJfAddressVoResp response) {
                LoadingHelper.dismiss();
                if ("1".equals(response.result)) {
                    showShortToast("设置默认成功");
                    // Reloading refreshes every row's default flag and also updates
                    // defaultAddress.
                    loadAddressList();
                } else {
                    showShortToast("设置默认失败");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String rawJsonData, Throwable throwable) {
                LoadingHelper.dismiss();
                showNoNetWorkToast();
            }
        });

    }

    protected void returnChosenAddress(int index) {
        Intent intent = new Intent();
        intent.putExtra("address", addressList.get(index));
        setResult(1, intent);
        finish();
    }

    @Override
    @OnClick(R.id.iv_topbar_left)
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_topbar_left:
            // In mode "2", leaving without tapping a row still returns defaultAddress, which may
            // be null, with result code 2. Other modes just close.
            if ("2".equals(requestType)) {
                Intent intent = new Intent();
                intent.putExtra("address", defaultAddress);
                setResult(2, intent);
                finish();
            } else {
                finish();
            }
            break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on the first start too, so this is both the initial load and the refresh after
        // returning from the add or edit screen.
        loadAddressList();
    }

    @Override
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {

        // Outside mode "2", every key gets the default handling.
        if (!"2".equals(requestType)) {
            return super.onKeyDown(keyCode, event);
        }

        switch (keyCode) {

        case KeyEvent.KEYCODE_BACK:
            Intent intent = new Intent();
            intent.putExtra("address", defaultAddress);
            setResult(2, intent);
            finish();
            return false;
        }

        // In mode "2", other keys return false without calling super, so they skip the default
        // handling.
        return false;
    }

}
