/*
 * BaseResp subclass whose data holds a list of dictionaries, each with type, typeName, version and
 * a list of code and name pairs. Nothing initialises either list, so each stays null until filled.
 */
package com.mibevia.consume.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;
import java.util.List;

public class QueryCodelistResp extends BaseResp {
    public CodeInfo data;

    public static class CodeInfo implements Serializable {
        public List<CodeListInfo> dictList;

        public static class CodeListInfo implements Serializable {
            public String type;
            public String typeName;
            public String version;
            public List<Code> codeList;
        }

        public static class Code implements Serializable {
            public String code;
            public String name;
        }
    }
}
