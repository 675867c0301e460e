/*
 * Extends BaseResp with data as a bare list of strings rather than a nested holder.
 */
package com.mibevia.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.util.List;

public class AdvancedResp extends BaseResp {
    public List<String> data;
}
