/*
 * Empty marker event for login; its type alone is the signal.
 */
package com.caltebex.xqs.event;

public class LoginMessageEvent {
}
