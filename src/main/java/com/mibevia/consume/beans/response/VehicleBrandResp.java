/*
 * BaseResp subclass adding no fields; only its class identity distinguishes it.
 */
package com.mibevia.consume.beans.response;

import com.app.mobile.base.response.BaseResp;

public class VehicleBrandResp extends BaseResp {
}
