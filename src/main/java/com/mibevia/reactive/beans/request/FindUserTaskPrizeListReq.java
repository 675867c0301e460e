package com.mibevia.reactive.beans.request;

import java.io.Serializable;

public class FindUserTaskPrizeListReq implements Serializable {
    public String userId;
}
