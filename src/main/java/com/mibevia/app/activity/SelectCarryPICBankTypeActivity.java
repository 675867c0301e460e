/*
 * Lists bank names fetched from the server and returns the one the user taps to the calling
 * screen. initView wires an initially empty adapter and the tap handler. loadData then requests
 * the list and swaps it into that adapter, so rows appear only after a successful load.
 */
package com.mibevia.app.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.app.mobile.base.http.callback.JsonResponseCallback;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mibevia.R;
import com.mibevia.app.adapter.BankNameAdapter;
import com.mibevia.app.base.BaseMXActivity;
import com.mibevia.app.beans.response.GetBankCardTypeResp;
import com.mibevia.app.net.ApiClient;

import cz.msebera.android.httpclient.Header;

/**
 * 选择修改银行卡所属银行
 */

public class SelectCarryPICBankTypeActivity extends BaseMXActivity {


    @ViewInject(R.id.ll_bank_list)
    ListView bankListView;

    private BankNameAdapter bankAdapter;

    @Override
    public int setLayoutResId() {
        return R.layout.activity_select_carry_picbank_type;
    }

    @Override
    public void initView() {
        setDefaultAccountCenterStyleTopBar().setTitleMiddleText("修改银行卡");
        // Starts with a null list; loadBankList later replaces bankList in place and notifies the
        // adapter.
        bankAdapter = new BankNameAdapter(null);
        bankListView.setAdapter(bankAdapter);

        bankListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                Intent intent = new Intent();
                // Hands back the tapped bank entry under "bankCard" with result code 1 and closes;
                // the row position indexes bankList directly.
                intent.putExtra("bankCard", bankAdapter.bankList.get(position));
                setResult(1, intent);
                finish();
            }
        });
    }

    @Override
    public void loadData() {
        loadBankList();
    }


    public void loadBankList() {
        String uri = "/bankCard/findBankNameListOfYeePay.mxd?type=bank";
        ApiClient.getInstance().getBankCardType(uri, new JsonResponseCallback<GetBankCardTypeResp>(GetBankCardTypeResp.class) {
            @Override
            public void onSuccess(int arg0, Header[] arg1, GetBankCardTypeResp resp) {

                // A null response shows nothing, and a response without data shows its errorMsg. A
                // null or empty list leaves the current rows untouched.
                if (resp == null || resp.data == null) {
                    if (resp != null) {
                        showShortToast(resp.errorMsg);
                    }
                } else {
                    if(resp.data.list != null && resp.data.list.size() > 0) {
                        bankAdapter.bankList = resp.data.list;
                        bankAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, String arg2,
                                  Throwable arg3) {
                // Any failure shows the generic no-network toast, whatever the status code.
                showNoNetWorkToast();
            }
        });
    }

}
