package com.mibevia.deposit.beans.request;

import java.io.Serializable;

public class GetInvestFormParamsReq implements Serializable {
    public String userId, borrowId, amount, forgerPwdUrl, transActionUrl, successResultUrl, source, ticketId;
}
