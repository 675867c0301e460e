package com.mibevia.app;

import com.google.gson.Gson;
import com.mibevia.AppDriver;


/** Support for the start, home, invest-list, bid-detail and investing tests. */
public final class InvestApp {
    private InvestApp() {
    }

    public static AppDriver driver() throws Exception {
        return new AppDriver();
    }

    /** An answer for a path of the reactive client, whose server sends the JSON inside a JSON string. */
    public static String rx(String json) {
        return new Gson().toJson(json);
    }
}
