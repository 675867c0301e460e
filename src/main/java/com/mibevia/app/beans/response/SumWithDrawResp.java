/*
 * Response holder whose data object carries fee and withdrawCount, both kept as strings.
 */
package com.mibevia.app.beans.response;

import com.app.mobile.base.response.BaseResp;

public class SumWithDrawResp extends BaseResp {
    public Data data;

    public static class Data {
        public String fee;
        public String withdrawCount;
    }
}
