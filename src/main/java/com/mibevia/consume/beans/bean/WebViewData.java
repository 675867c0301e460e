/*
 * Serializable holder of a page url, title text, an optional title-bar right action and a bottom
 * action. Only the url is set by the constructor.
 */
package com.mibevia.consume.beans.bean;

import com.mibevia.app.actions.inter.BottomAction;
import com.mibevia.app.view.TitleBar;

import java.io.Serializable;

public class WebViewData implements Serializable {
    public String url;
    public String titleText;
    public TitleBar.ActionItem rightAction;
    public BottomAction bottomAction;

    public WebViewData(String url) {
        this.url = url;
    }

    public void setBottomAction(BottomAction bottomAction) {
        this.bottomAction = bottomAction;
    }
}
