/*
 * A shared BaseApi for item listing, timed-buy, category and banner endpoints; each call becomes a
 * signed POST to a fixed path.
 */
package com.mibevia.app.net;

import com.app.mobile.base.http.callback.JsonResponseCallback;
import com.mibevia.app.beans.request.BaseReq;
import com.mibevia.app.beans.request.ScoreGetItemByConditionRep;
import com.mibevia.app.beans.response.BannerResp;
import com.mibevia.app.beans.response.ScoreChannelsResp;
import com.mibevia.app.beans.response.ScoreGetItemByConditionResp;

public class ScoreApi extends BaseApi {

    private static ScoreApi sInstance;

    public static ScoreApi getInstance() {
        if (sInstance == null) {
            sInstance = new ScoreApi();
        }
        return sInstance;
    }

    public final void getItemByCondition(ScoreGetItemByConditionRep scoreGetItemByConditionRep, JsonResponseCallback<ScoreGetItemByConditionResp> jsonResponseCallback) {
        post(scoreGetItemByConditionRep, "/jfEvent/getItemByCondition.mxd",jsonResponseCallback);
    }

    public final void getFindTimeBuy(ScoreGetItemByConditionRep scoreGetItemByConditionRep, JsonResponseCallback<ScoreGetItemByConditionResp> jsonResponseCallback) {
        post(scoreGetItemByConditionRep, "/jfEvent/getFindTimeBuy.mxd",jsonResponseCallback);
    }

    public final void getItemCategories(JsonResponseCallback<ScoreChannelsResp> jsonResponseCallback) {
        // A fresh BaseReq is sent, so only its non-null fields, if any, go out alongside the
        // common parameters.
        postDefault(new BaseReq(), "/jfItemCategory/getItemCategorys.mxd", jsonResponseCallback);
    }

    /**
     * 获取广告Banner
     */
    public final void getBannerByNodeId(String nodeId,JsonResponseCallback<BannerResp> jsonResponseCallback) {
        // nodeId is concatenated without URL-encoding; get2 then parses it back out of the query
        // and posts it as a body parameter.
        get2("/cms/findBannerImageByNodeId.mxd"+"?nodeId="+nodeId,jsonResponseCallback);
    }
}
