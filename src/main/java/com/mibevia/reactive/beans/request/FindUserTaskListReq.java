package com.mibevia.reactive.beans.request;

import java.io.Serializable;

public class FindUserTaskListReq implements Serializable {
    public String userId, pageNo, pageSize;
}
