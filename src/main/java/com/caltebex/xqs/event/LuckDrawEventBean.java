/*
 * Carries a raw JSON string for a luck draw, left unparsed here.
 */
package com.caltebex.xqs.event;

public class LuckDrawEventBean {
    private String json;

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }
}
