package com.mibevia.reactive.beans.request;

import java.io.Serializable;

public class FindUserComplianceScoreReq implements Serializable {
    public String userId;
}
