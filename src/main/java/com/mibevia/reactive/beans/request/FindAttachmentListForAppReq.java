package com.mibevia.reactive.beans.request;

import java.io.Serializable;

public class FindAttachmentListForAppReq implements Serializable {
    public String loanid, type;
}
