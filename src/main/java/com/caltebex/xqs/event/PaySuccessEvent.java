/*
 * Carries the diamond count of a successful payment, read-only here.
 */
package com.caltebex.xqs.event;

public class PaySuccessEvent {
    private int diamonds;

    public int getDiamonds() {
        return diamonds;
    }
}
