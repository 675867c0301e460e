/*
 * Adds a Serializable data holder with an ArrayList of LinkMan entries. Each LinkMan is
 * Serializable and holds a long relationshipId that defaults to 0, plus name, relation and
 * mobilePhone strings.
 */
package com.mibevia.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;
import java.util.ArrayList;

public class FindRelationShipListResp extends BaseResp {
    public Data data;

    public static class Data implements Serializable {
        public ArrayList<LinkMan> list;

        public static class LinkMan implements Serializable {
            public long relationshipId;
            public String name;
            public String relation;
            public String mobilePhone;
        }
    }
}
