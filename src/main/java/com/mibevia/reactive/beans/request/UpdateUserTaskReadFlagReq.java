package com.mibevia.reactive.beans.request;

import java.io.Serializable;

public class UpdateUserTaskReadFlagReq implements Serializable {
    public String userTaskId;
}
