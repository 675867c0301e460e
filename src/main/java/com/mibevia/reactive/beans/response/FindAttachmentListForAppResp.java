package com.mibevia.reactive.beans.response;

import com.app.mobile.base.response.BaseResp;
import com.mibevia.app.beans.response.AuthType;

import java.util.ArrayList;

public class FindAttachmentListForAppResp extends BaseResp {
    public Data data;

    public static class Data {
        public ArrayList<AuthType.ImageObj> list;
    }
}
