/*
 * Extends BaseReq with a user id and a dictionary version string.
 */
package com.mibevia.consume.beans.request;

import com.mibevia.app.beans.request.BaseReq;

public class AddressCodeReq extends BaseReq {
    public String userId;
    public String dictVersion;
}
