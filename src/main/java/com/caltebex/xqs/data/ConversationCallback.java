/*
 * Callback that hands over one ConversationInfo.
 */
package com.caltebex.xqs.data;

import com.caltebex.xqs.data.http.model.ConversationInfo;

public interface ConversationCallback {

    void onGotConversationInfo(ConversationInfo conversationInfo);
}
