/*
 * Carries a balance notice as a diamond count, read-only here.
 */
package com.caltebex.xqs.event;

public class BalanceNoticeEvent {
    private int diamonds;

    public int getDiamonds() {
        return diamonds;
    }
}
