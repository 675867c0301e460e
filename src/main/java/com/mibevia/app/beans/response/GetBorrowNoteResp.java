/*
 * Response whose data object holds an integer result, a note text and a message, alongside
 * whatever BaseResp supplies.
 */
package com.mibevia.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

public class GetBorrowNoteResp extends BaseResp {
    public Data data;

    public class Data implements Serializable{
        public int result;
        public String note;
        public String msg;
    }
}
