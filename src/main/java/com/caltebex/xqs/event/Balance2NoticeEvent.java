/*
 * Carries one balance notice tip as text, read through getTips.
 */
package com.caltebex.xqs.event;

public class Balance2NoticeEvent {
    private String tips;

    public String getTips() {
        return tips;
    }
}
