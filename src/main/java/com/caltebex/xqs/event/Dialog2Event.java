/*
 * Describes a dialog through five read-only strings: title, content text, image URL, and an action
 * together with its param.
 */
package com.caltebex.xqs.event;

public class Dialog2Event {
    private String title;
    private String content;
    private String imgUrl;
    private String action;
    private String param;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getAction() {
        return action;
    }

    public String getParam() {
        return param;
    }
}
