// Stand-in for the RongCloud IMKit (not served): posted on io.rong.eventbus.EventBus when the other
// party's avatar in the chat screen's message list is tapped.
package io.rong.imkit.event;

public class CardOnclickEvent {
}
