// Stand-in for the RongCloud RTC library's room (not served; the RTC cloud cannot be had): a plain object
// naming the room it stands for. The app only holds one as a field.
package cn.rongcloud.rtc.api;

public class RCRTCRoom {
    private final String roomId;

    public RCRTCRoom(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomId() {
        return roomId;
    }
}
