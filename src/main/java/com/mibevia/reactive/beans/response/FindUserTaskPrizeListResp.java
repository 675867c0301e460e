package com.mibevia.reactive.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.util.ArrayList;

public class FindUserTaskPrizeListResp extends BaseResp {
    public ArrayList<Prize> data;

    public static class Prize {
        public String prizeType, prizeAmount, taskDesc;
    }
}
