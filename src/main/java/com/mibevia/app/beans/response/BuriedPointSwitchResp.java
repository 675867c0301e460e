/*
 * Adds a data holder with one int status, which reads 0 when unset.
 */
package com.mibevia.app.beans.response;

import com.app.mobile.base.response.BaseResp;

public class BuriedPointSwitchResp extends BaseResp {
    public Data data;

    public static class Data {
        public int status;
    }
}
