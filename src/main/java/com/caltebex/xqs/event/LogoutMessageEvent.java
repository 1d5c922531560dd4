/*
 * Empty marker event for logout; its type alone is the signal.
 */
package com.caltebex.xqs.event;

public class LogoutMessageEvent {
}
