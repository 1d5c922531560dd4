/*
 * Names a sender user id and a receiver user id through two public fields.
 */
package com.caltebex.xqs.event;

public class FirstMesgEvent {
    public String fromUserId;
    public String toUserId;
}
