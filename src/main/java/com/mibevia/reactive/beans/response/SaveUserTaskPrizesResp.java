package com.mibevia.reactive.beans.response;

import com.app.mobile.base.response.BaseResp;

public class SaveUserTaskPrizesResp extends BaseResp {
}
