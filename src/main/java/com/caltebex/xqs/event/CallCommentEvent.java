/*
 * Carries what a call comment needs: the call id, the isProcess flag, a nickname, an avatar URL
 * and the list of comment tags. It is Serializable, so the tags list and its elements must also be
 * serializable whenever the event is serialized.
 */
package com.caltebex.xqs.event;

import com.caltebex.xqs.data.http.model.CallCommentTag;
import java.io.Serializable;
import java.util.List;

public class CallCommentEvent implements Serializable {
    private int isProcess;
    private int callId;
    private String nickName;
    private String headImgUrl;
    private List<CallCommentTag> tags;

    public int getIsProcess() {
        return isProcess;
    }

    public void setIsProcess(int isProcess) {
        this.isProcess = isProcess;
    }

    public int getCallId() {
        return callId;
    }

    public void setCallId(int callId) {
        this.callId = callId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public List<CallCommentTag> getTags() {
        return tags;
    }
}
