/*
 * Carries a login code that is fixed at construction and only readable afterwards.
 */
package com.caltebex.xqs.event;

public class WeChatLoginEvent {
    private String code;

    public WeChatLoginEvent(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
