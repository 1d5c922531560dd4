// Stand-in for the RongCloud RTC library's room (not served; the RTC cloud cannot be had): the app only
// holds one as a field.
package cn.rongcloud.rtc.api;

public class RCRTCRoom {
}
