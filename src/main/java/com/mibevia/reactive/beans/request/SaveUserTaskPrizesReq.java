package com.mibevia.reactive.beans.request;

import java.io.Serializable;

public class SaveUserTaskPrizesReq implements Serializable {
    public String userId;
}
