/*
 * Holds five user settings, all ints: isVoice, isVideo, isOnlineSound, isOnlineRemind and guard.
 */
package com.caltebex.xqs.data.http.model;

public class UserSetting {
    /**
     * Though named like flags, these are ints, so any value fits and an unset one reads 0; compare
     * them with numbers, not booleans.
     */
    private int isVoice;
    private int isVideo;
    private int isOnlineSound;
    private int isOnlineRemind;
    private int guard;

    public int getIsVoice() {
        return isVoice;
    }

    public void setIsVoice(int isVoice) {
        this.isVoice = isVoice;
    }

    public int getIsVideo() {
        return isVideo;
    }

    public void setIsVideo(int isVideo) {
        this.isVideo = isVideo;
    }

    public int getIsOnlineSound() {
        return isOnlineSound;
    }

    public void setIsOnlineSound(int isOnlineSound) {
        this.isOnlineSound = isOnlineSound;
    }

    public int getIsOnlineRemind() {
        return isOnlineRemind;
    }

    public void setIsOnlineRemind(int isOnlineRemind) {
        this.isOnlineRemind = isOnlineRemind;
    }

    public int getGuard() {
        return guard;
    }

    public void setGuard(int guard) {
        this.guard = guard;
    }
}
