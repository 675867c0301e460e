/*
 * Extends BaseResp with a data holder whose list holds Banner objects from the request package.
 */
package com.mibevia.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import com.mibevia.app.beans.request.Banner;

import java.util.List;

public class BannerResp extends BaseResp {
    public Data data;

    public static class Data {
        public List<Banner> list;
    }
}
