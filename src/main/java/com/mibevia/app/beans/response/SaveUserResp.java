/*
 * Response that adds nothing to BaseResp, so callers read only the fields BaseResp holds.
 */
package com.mibevia.app.beans.response;

import com.app.mobile.base.response.BaseResp;

public class SaveUserResp extends BaseResp {
}
