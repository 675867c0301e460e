/*
 * Response holder whose data object carries userId, mobilePhone, name and email, all strings.
 */
package com.mibevia.app.beans.response;

import com.app.mobile.base.response.BaseResp;

public class GetPhoneNumResp extends BaseResp {
    public Data data;

    public static class Data {
        public String userId;
        public String mobilePhone;
        public String name;
        public String email;
    }
}
