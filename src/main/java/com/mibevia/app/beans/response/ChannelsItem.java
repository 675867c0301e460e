/*
 * Plain pair of a string id and a string name, with no BaseResp parent.
 */
package com.mibevia.app.beans.response;

public class ChannelsItem {
    public String id;
    public String name;
}
