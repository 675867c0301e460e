/*
 * A shared BaseApi for the address endpoints and two related calls. Each method posts its request
 * bean's fields to a fixed relative path, which BaseApi joins to the configured base URL and
 * signs. exchange instead sends a caller-supplied URL through get2, so that URL's query parameters
 * become the POST body.
 */
package com.mibevia.app.net;

import com.app.mobile.base.http.callback.JsonResponseCallback;
import com.mibevia.app.beans.request.AddAddressVoReq;
import com.mibevia.app.beans.request.DeleteJfAddressReq;
import com.mibevia.app.beans.request.EditJfAddressVoReq;
import com.mibevia.app.beans.request.ExchangeReq;
import com.mibevia.app.beans.request.FindJfAddressVoListReq;
import com.mibevia.app.beans.request.GetGoodSelectionReq;
import com.mibevia.app.beans.request.SetDefaultJfAddressVoReq;
import com.mibevia.app.beans.response.AddAddressVoResp;
import com.mibevia.app.beans.response.DeleteJfAddressResp;
import com.mibevia.app.beans.response.EditJfAddressVoResp;
import com.mibevia.app.beans.response.ExchangeResp;
import com.mibevia.app.beans.response.FindJfAddressVoListResp;
import com.mibevia.app.beans.response.GetGoodSelectionResp;
import com.mibevia.app.beans.response.SetDefaultJfAddressVoResp;

public class JfAddressApi extends BaseApi {

    private static JfAddressApi instance;

    /**
     * Created lazily on first call and then reused, so all callers share one instance and its
     * inherited parameter maps.
     */
    public static JfAddressApi getInstance() {
        if (instance == null)
            instance = new JfAddressApi();
        return instance;
    }

    /**
     * 获取地址列表
     */
    public final void findJfAddressVoList(FindJfAddressVoListReq findJfAddressVoReq, JsonResponseCallback<FindJfAddressVoListResp> jsonResponseCallback) {
        // The leading slash yields host//jfAddress/..., which BaseApi's double-slash collapsing
        // reduces to host/jfAddress/....
        post(findJfAddressVoReq, "/jfAddress/findJfAddressVoList.mxd",jsonResponseCallback);
    }

    /**
     *添加地址
     */
    public final void addAddress(AddAddressVoReq addAddressVoReq, JsonResponseCallback<AddAddressVoResp> jsonResponseCallback) {
        post(addAddressVoReq, "/jfAddress/addJfAddressVo.mxd",jsonResponseCallback);
    }


    public final void deleteJfAddress(DeleteJfAddressReq deleteJfAddressReq,JsonResponseCallback<DeleteJfAddressResp> jsonResponseCallback) {
        post(deleteJfAddressReq, "/jfAddress/deleteJfAddressVo.mxd",jsonResponseCallback);
    }

    /**
     * The request goes out through get2 built from url; a relative url is joined to the base URL,
     * and its query parameters are posted as the body.
     */
    public final void exchange(ExchangeReq exchangeReq, JsonResponseCallback<ExchangeResp> jsonResponseCallback,String url) {
        get2(url, jsonResponseCallback);
    }


    public final void setDefaultJfAddress(SetDefaultJfAddressVoReq defaultJfAddressVoReq, JsonResponseCallback<SetDefaultJfAddressVoResp> jsonResponseCallback) {
        post(defaultJfAddressVoReq, "/jfAddress/setDefaultJfAddressVo.mxd",jsonResponseCallback);
    }
    public final void editJfAddress(EditJfAddressVoReq editJfAddressVoReq, JsonResponseCallback<EditJfAddressVoResp> jsonResponseCallback) {
        post(editJfAddressVoReq, "/jfAddress/editJfAddressVo.mxd",jsonResponseCallback);
    }
    public final void getGoodSelection(GetGoodSelectionReq getGoodSelectionReq, JsonResponseCallback<GetGoodSelectionResp> jsonResponseCallback) {
        post(getGoodSelectionReq, "/jfEvent/getGoodSelection.mxd",jsonResponseCallback);
    }



}
