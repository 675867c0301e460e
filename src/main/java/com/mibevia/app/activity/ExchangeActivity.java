/*
 * Lets the user pick a quantity and a shipping address, then redeem the item of one event.
 * loadData fetches the user's addresses and shows either the only one or the one flagged default,
 * storing its id in addressId. onActivityResult can replace that address with one picked on
 * another screen, or reload the list after a new address is added. The confirm button needs a
 * chosen address, then runs checkExchange and, only if the server's check passes, submitExchange;
 * both read the quantity from the exchangeAcount text.
 */
package com.mibevia.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.mobile.base.http.callback.JsonResponseCallback;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mibevia.R;
import com.mibevia.app.base.BaseMXActivity;
import com.mibevia.app.base.LoadingHelper;
import com.mibevia.app.beans.request.CheckExchangePriReq;
import com.mibevia.app.beans.request.ExchangeReq;
import com.mibevia.app.beans.request.FindJfAddressVoListReq;
import com.mibevia.app.beans.response.CheckExchangePriResp;
import com.mibevia.app.beans.response.ExchangeResp;
import com.mibevia.app.beans.response.FindJfAddressVoListResp;
import com.mibevia.app.net.ApiClient;
import com.mibevia.app.net.JfAddressApi;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

/**
 * 兑换详情
 */

public class ExchangeActivity extends BaseMXActivity {

    @ViewInject(R.id.ib_plus)
    private ImageButton plus;

    @ViewInject(R.id.tv_exchange_acount)
    private TextView exchangeAcount;

    @ViewInject(R.id.rl_add_address)
    private RelativeLayout add_address;

    @ViewInject(R.id.rl_default_address)
    private RelativeLayout default_address;

    @ViewInject(R.id.tv_name)
    private TextView addressName;

    @ViewInject(R.id.tv_phone_number)
    private TextView phoneNumber;

    @ViewInject(R.id.tv_address_info)
    private TextView address;

    /**
     * Event id from the launching intent; it is "-1" until initView reads the extras, and becomes
     * null if the bundle has no "eventId" key.
     */
    private String eventId = "-1";
    /**
     * Channel label from the intent; the limited-time label disables the plus button.
     */
    private String channle = "";
    /**
     * Id of the chosen shipping address; -1 means none is chosen, which blocks the confirm button
     * with a toast.
     */
    private int addressId = -1;
    /**
     * Address count from the last list load, -1 before any load succeeds; only 0 sends the
     * add-address click to the new-address screen, and any other value, -1 included, opens the
     * picker.
     */
    private int addressCount = -1;

    @Override
    public int setLayoutResId() {
        return R.layout.exchange_activity;
    }

    @Override
    public void initView() {
        setDefaultAccountCenterStyleTopBar().setTitleMiddleText("兑换详情");
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            eventId = bundle.getString("eventId");
            channle = bundle.getString("channle");
            // With plus disabled the count can only drop from its shown value, and never below 1.
            if ("限时抢兑".equals(channle)) {
                plus.setEnabled(false);
            }
        }
    }

    @Override
    public void loadData() {
        loadAddressList();
    }

    @Override
    @OnClick({R.id.tv_confirm_exchange, R.id.rl_default_address, R.id.ib_subtract, R.id.ib_plus,
            R.id.bt_confirm_exchange, R.id.rl_add_address, R.id.iv_topbar_left})
    public void onClick(View view) {
        Intent intent;
        Bundle bundle;
        int n;
        switch (view.getId()) {
            case R.id.iv_topbar_left:
                finish();
                break;
            case R.id.ib_subtract:
                // The shown text is the only store of the quantity; e.g. at "1" this gives 0, the
                // check fails and the text stays "1".
                n = Integer.parseInt(exchangeAcount.getText().toString()) - 1;
                if (n < 1) {
                    showShortToast("兑换数量最少为 1");
                } else {
                    exchangeAcount.setText(n + "");
                }
                break;
            case R.id.ib_plus:
                // No upper bound is checked here, e.g. "3" becomes "4"; the value is sent as
                // itemCount by checkExchange and submitExchange.
                n = Integer.parseInt(exchangeAcount.getText().toString()) + 1;
                exchangeAcount.setText(n + "");
                break;
            case R.id.rl_default_address:
                intent = new Intent(this, ShipAddressActivity.class);
                bundle = new Bundle();
                // The "request" extra of "1" and request code 1 open the address list for picking;
                // the pick comes back through onActivityResult with resultCode 1.
                bundle.putString("request", "1");
                intent.putExtras(bundle);
                startActivityForResult(intent, 1);
                break;
            case R.id.bt_confirm_exchange:
                // addressId is set only by a list load or by a returned pick, so an unset address
                // never reaches the server.
                if (addressId == -1) {
                    showShortToast("请选择收货地址");
                } else {
                    checkExchange();
                }
                break;
            case R.id.rl_add_address:
                if (addressCount == 0) {
                    // Request code 2 makes onActivityResult reload the list when this screen
                    // returns.
                    intent = new Intent(this, ShipAddressAddActivity.class);
                    startActivityForResult(intent, 2);
                } else {
                    intent = new Intent(this, ShipAddressActivity.class);
                    bundle = new Bundle();
                    bundle.putString("request", "1");
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 1);
                }
                break;
        }
    }

    /**
     * 加载物品兑换地址
     */
    private void loadAddressList() {
        FindJfAddressVoListReq request = new FindJfAddressVoListReq();
        // The loading dialog is dismissed in both callbacks.
        request.userId = app.getLoginUserId();
        LoadingHelper.show(this);
        JfAddressApi.getInstance().findJfAddressVoList(request, new JsonResponseCallback<FindJfAddressVoListResp>
                (FindJfAddressVoListResp.class) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, FindJfAddressVoListResp resp) {
                LoadingHelper.dismiss();
                // A null list returns early, leaving addressCount and the address rows unchanged.
                if (resp.data.list == null) {
                    return;
                }
                addressCount = resp.data.list.size();
                FindJfAddressVoListResp.AddressItem addressItem;
                ArrayList<FindJfAddressVoListResp.AddressItem> results = resp.data.list;
                //收货地址只有1个
                if (addressCount == 1) {
                    // With exactly one address it is shown whatever its defaultFlag.
                    addressItem = results.get(0);
                    add_address.setVisibility(View.GONE);
                    default_address.setVisibility(View.VISIBLE);
                    addressName.setText(addressItem.name);
                    phoneNumber.setText(addressItem.phone);
                    // Province and address are joined with no separator.
                    address.setText(addressItem.province + addressItem.address);
                    addressId = addressItem.id;
                } else {
                    // With several addresses, only the first flagged "1" is shown. If none is
                    // flagged, or the list is empty, addressId keeps its earlier value (-1 on
                    // first load) and the user must pick one.
                    for (int i = 0; i < results.size(); i++) {
                        addressItem = results.get(i);
                        //如果默认则显示默认
                        if ("1".equals(addressItem.defaultFlag)) {
                            add_address.setVisibility(View.GONE);
                            default_address.setVisibility(View.VISIBLE);
                            addressName.setText(addressItem.name);
                            phoneNumber.setText(addressItem.phone);
                            address.setText(addressItem.province + addressItem.address);
                            addressId = addressItem.id;
                            break;
                        }
                    }
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
                LoadingHelper.dismiss();
                showNoNetWorkToast();
            }
        });
    }

    private void checkExchange() {
        CheckExchangePriReq request = new CheckExchangePriReq();
        request.userId = app.getLoginUserId();
        request.eventId = eventId;
        // Quantity and address id go as strings, e.g. addressId 12 becomes "12".
        request.itemCount = exchangeAcount.getText().toString();
        request.addressId = "" + addressId;
        LoadingHelper.show(this);
        ApiClient.getInstance().checkExchangePrivilege(request, new JsonResponseCallback<CheckExchangePriResp>(CheckExchangePriResp.class) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, CheckExchangePriResp resp) {
                // The dialog closes here; submitExchange does not show it again but still
                // dismisses it in its callbacks.
                LoadingHelper.dismiss();
                if (resp != null) {
                    // Only a passed check leads to submitExchange; otherwise errMsg is parsed as
                    // HTML and shown as plain text.
                    if (resp.data.success) {
                        submitExchange();
                    } else {
                        showShortToast(Html.fromHtml(resp.data.errMsg).toString());
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
                LoadingHelper.dismiss();
                showNoNetWorkToast();
            }
        });
    }

    private void submitExchange() {
        final ExchangeReq request = new ExchangeReq();
        request.userId = app.getLoginUserId();
        request.eventId = eventId;
        request.itemCount = exchangeAcount.getText().toString();
        String itemCount = exchangeAcount.getText().toString();
        request.addressId = "" + addressId;
        // The path carries the same values as the request, e.g. userId 7, eventId "5", count "2"
        // and address 12 give "/jfEvent/exchange.mxd?userId=7&eventId=5&itemCount=2&addressId=12".
        String param = "/jfEvent/exchange.mxd?userId=" + app.getLoginUserId() + "&eventId=" + eventId +
                "&itemCount=" + itemCount + "&addressId=" + addressId;
        JfAddressApi.getInstance().exchange(request, new JsonResponseCallback<ExchangeResp>(ExchangeResp.class) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, ExchangeResp resp) {
                if (resp != null) {
                    // The dismiss happens only inside the non-null branch.
                    LoadingHelper.dismiss();
                    // Result "1" means the redemption is done, so the screen closes and shows a
                    // completion toast.
                    if ("1".equals(resp.result)) {
                        finish();
                        showShortToast("您兑换已完成\n您可以在积分账户中进行查看");
                    } else {
                        showShortToast(Html.fromHtml(resp.data.errMsg).toString());
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
                LoadingHelper.dismiss();
                showNoNetWorkToast();
            }
        },param);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //1 表示从收货领取地址传递过来的数据
        if (resultCode == 1) {
            FindJfAddressVoListResp.AddressItem item = (FindJfAddressVoListResp.AddressItem) data.getSerializableExtra("address");
            add_address.setVisibility(View.GONE);
            default_address.setVisibility(View.VISIBLE);
            addressName.setText(item.name);
            phoneNumber.setText(item.phone);
            address.setText(item.province + item.address);
            addressId = item.id;
        }
        //2 表示从新增地址页面返回
        else if (requestCode == 2) {
            //调用收货地址接口重新加载数据
            loadAddressList();
        }
    }
}
