/*
 * BaseResp subclass that adds no fields, placed in the request package.
 */
package com.mibevia.consume.beans.request;

import com.app.mobile.base.response.BaseResp;

public class CreditLimitResp extends BaseResp {
}
