// Stand-in for the RongCloud IM SDK (not served): the send callback; onAttached when the message is stored
// in its conversation, then onSuccess or onError, all on the main thread.
package io.rong.imlib;

import io.rong.imlib.model.Message;

public interface IRongCallback {

    interface ISendMessageCallback {
        void onAttached(Message message);

        void onSuccess(Message message);

        void onError(Message message, RongIMClient.ErrorCode errorCode);
    }
}
