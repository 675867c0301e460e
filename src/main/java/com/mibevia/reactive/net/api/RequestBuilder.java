package com.mibevia.reactive.net.api;

import com.loopj.android.http.RequestParams;
import com.mibevia.app.debug.ServerUrlConfig;
import com.mibevia.app.net.BaseApi;

import java.util.Map;
import java.util.TreeMap;

public final class RequestBuilder extends BaseApi {

    private RequestBuilder() {
    }

    public static Map<String, String> build(Object request, String path) {
        RequestBuilder builder = new RequestBuilder();
        RequestParams params = new RequestParams();
        if (request != null) {
            builder.addReflectedFields(request.getClass(), params, request, false);
        }
        String url = (ServerUrlConfig.getInstance().getUrl() + "/" + path).replaceAll("//", "/").replaceAll(":/", "://");
        String mxd = builder.buildSignedUrl(url, params);
        Map<String, String> fields = new TreeMap<>(builder.paramMap);
        fields.put("mxd", mxd);
        return fields;
    }
}
