package com.mibevia.deposit.beans.request;

import java.io.Serializable;

public class OpenAccountReq implements Serializable {
    public String userId, realName, idCard, obligatePhoneNo, cardNo, tid, clientType, ref;
}
