/*
 * Response whose data object holds only a list of ChannelsItem entries.
 */
package com.mibevia.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.util.List;

public class ScoreChannelsResp extends BaseResp {
    public Data data;

    public static class Data {
        public List<ChannelsItem> list;
    }
}
