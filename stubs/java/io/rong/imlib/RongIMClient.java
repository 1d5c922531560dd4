// Stand-in for the RongCloud IM SDK's client (not served; the IM cloud cannot be had): a plain in-process
// client. connect succeeds for a non-empty token (the user id is the <userId> of a "rong-<userId>-<suffix>"
// token as the backend stand-in issues them, else the whole token) and fails otherwise. Messages sent or
// received are kept per signed-in user and conversation; a received message counts as unread until its
// conversation is shown on screen or cleared. Sending content of a class nobody registered
// (RongIM.registerMessageType; text, image and HQ voice are built in) fails with PARAMETER_ERROR, sending
// while not connected with RC_NET_CHANNEL_INVALID. Callbacks arrive on the main thread.
// Test-facing: injectReceivedMessage(Message) plays the other party's part (a message arriving).
package io.rong.imlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.rong.eventbus.EventBus;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.HQVoiceMessage;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

public class RongIMClient {
    private static final RongIMClient instance = new RongIMClient();
    private static final Map<String, Class<? extends MessageContent>> messageTypes = new HashMap<>();
    private static Context context;

    static {
        registerMessageType(TextMessage.class);
        registerMessageType(ImageMessage.class);
        registerMessageType(HQVoiceMessage.class);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * user id -> conversation key -> messages, oldest first.
     */
    private final Map<String, Map<String, List<Message>>> store = new HashMap<>();
    private final List<String> conversationsOnScreen = new ArrayList<>();
    private String currentUserId;

    /**
     * Starts from empty local data, as the SDK does in a freshly installed app (its store lives in the
     * app's data folder).
     */
    public static void init(Context context, String appKey) {
        // appKey is never read here, whereas the SDK uses it to identify the app to the RongCloud
        // servers.
        RongIMClient.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        synchronized (instance) {
            instance.store.clear();
            instance.conversationsOnScreen.clear();
            instance.currentUserId = null;
        }
    }

    public static RongIMClient getInstance() {
        return instance;
    }

    public static Context getContext() {
        return context;
    }

    public static void registerMessageType(Class<? extends MessageContent> type) {
        MessageTag tag = type.getAnnotation(MessageTag.class);
        if (tag == null) {
            throw new IllegalArgumentException(type.getName() + " has no @MessageTag");
        }
        synchronized (messageTypes) {
            messageTypes.put(tag.value(), type);
        }
    }

    public void connect(String token, int timeLimit, final ConnectCallback callback) {
        // No server is contacted and timeLimit is ignored, so any non-empty token succeeds,
        // whereas the SDK checks the token with the RongCloud server before reporting success.
        final String userId = userIdOfToken(token);
        synchronized (this) {
            currentUserId = userId;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (userId == null) {
                    callback.onError(ConnectionErrorCode.RC_CONN_TOKEN_INCORRECT);
                } else {
                    callback.onSuccess(userId);
                }
            }
        });
    }

    public synchronized void logout() {
        currentUserId = null;
        conversationsOnScreen.clear();
    }

    public synchronized String getCurrentUserId() {
        return currentUserId;
    }

    public void getTotalUnreadCount(ResultCallback<Integer> callback) {
        int count = 0;
        synchronized (this) {
            for (List<Message> messages : conversations().values()) {
                count += unread(messages);
            }
        }
        deliver(callback, count);
    }

    /**
     * The signed-in user's conversations of the given types (all types when none is given), the one
     * with the latest message first.
     */
    public void getConversationList(ResultCallback<List<Conversation>> callback, Conversation.ConversationType... types) {
        List<Conversation> list = new ArrayList<>();
        synchronized (this) {
            for (List<Message> messages : conversations().values()) {
                if (messages.isEmpty()) {
                    continue;
                }
                Message latest = messages.get(messages.size() - 1);
                if (types.length == 0 || Arrays.asList(types).contains(latest.getConversationType())) {
                    list.add(new Conversation(latest.getConversationType(), latest.getTargetId(), unread(messages), latest));
                }
            }
        }
        Collections.sort(list, new Comparator<Conversation>() {
            @Override
            public int compare(Conversation a, Conversation b) {
                return Long.compare(b.getSentTime(), a.getSentTime());
            }
        });
        deliver(callback, list);
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        synchronized (this) {
            for (Message message : messagesOf(type, targetId)) {
                message.setRead(true);
            }
        }
        deliver(callback, true);
    }

    public void getLatestMessages(Conversation.ConversationType type, String targetId, int count, ResultCallback<List<Message>> callback) {
        List<Message> latest;
        synchronized (this) {
            List<Message> messages = messagesOf(type, targetId);
            latest = new ArrayList<>(messages.subList(Math.max(0, messages.size() - count), messages.size()));
        }
        deliver(callback, latest);
    }

    public void removeConversation(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        boolean removed;
        synchronized (this) {
            removed = conversations().remove(key(type, targetId)) != null;
        }
        deliver(callback, removed);
    }

    /**
     * While a conversation is on screen, what it holds and what arrives in it counts as read.
     */
    public synchronized void setConversationOnScreen(Conversation.ConversationType type, String targetId, boolean onScreen) {
        String key = key(type, targetId);
        conversationsOnScreen.remove(key);
        if (onScreen) {
            conversationsOnScreen.add(key);
            for (Message message : messagesOf(type, targetId)) {
                message.setRead(true);
            }
        }
    }

    public void setPushContentShowStatus(boolean status, OperationCallback callback) {
        // The status is ignored and onSuccess always follows, whereas the SDK applies the setting
        // through its server.
        deliver(callback);
    }

    /**
     * Quiet hours are neither stored nor applied here, unlike the SDK; the callback only ever gets
     * onSuccess.
     */
    public void setNotificationQuietHours(String startTime, int spanMinutes, OperationCallback callback) {
        deliver(callback);
    }

    /**
     * Nothing is removed because nothing was stored; onSuccess always follows.
     */
    public void removeNotificationQuietHours(OperationCallback callback) {
        deliver(callback);
    }

    public void sendMessage(final Message message, String pushContent, String pushData, final IRongCallback.ISendMessageCallback callback) {
        final ErrorCode error = send(message);
        // pushContent and pushData are ignored and nothing leaves the process, so onAttached and
        // onSuccess fire back to back in one posted task, whereas the SDK reports success only
        // once the server accepts the message.
        post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (error == null) {
                    callback.onAttached(message);
                    callback.onSuccess(message);
                } else {
                    callback.onError(message, error);
                }
            }
        });
    }

    public void sendImageMessage(Conversation.ConversationType type, String targetId, MessageContent content,
                                 String pushContent, String pushData, final SendImageMessageCallback callback) {
        final Message message = Message.obtain(targetId, type, content);
        final ErrorCode error = send(message);
        post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (error == null) {
                    callback.onAttached(message);
                    // Progress jumps straight to 100 with no upload, whereas the SDK uploads the
                    // image first and reports its progress step by step.
                    callback.onProgress(message, 100);
                    callback.onSuccess(message);
                } else {
                    callback.onError(message, error);
                }
            }
        });
    }

    /** Test-facing: the other party's message arrives (stored, counted unread, posted on the Rong bus). */
    public void injectReceivedMessage(Message message) {
        synchronized (this) {
            if (currentUserId == null) {
                throw new IllegalStateException("IM not connected: no message can arrive");
            }
            message.setMessageDirection(Message.MessageDirection.RECEIVE);
            if (message.getSenderUserId() == null) {
                message.setSenderUserId(message.getTargetId());
            }
            message.setSentTime(System.currentTimeMillis());
            message.setRead(conversationsOnScreen.contains(key(message.getConversationType(), message.getTargetId())));
            messagesOf(message.getConversationType(), message.getTargetId()).add(message);
        }
        EventBus.getDefault().post(message);
    }

    /**
     * Stores an outgoing message in its conversation; null when it went out, PARAMETER_ERROR when it is
     * not sendable (no target, or content of a type nobody registered), RC_NET_CHANNEL_INVALID when not
     * connected.
     */
    private synchronized ErrorCode send(Message message) {
        if (message == null || message.getContent() == null || TextUtils.isEmpty(message.getTargetId())
                || message.getConversationType() == null) {
            return ErrorCode.PARAMETER_ERROR;
        }
        synchronized (messageTypes) {
            if (messageTypes.get(message.getObjectName()) != message.getContent().getClass()) {
                return ErrorCode.PARAMETER_ERROR;
            }
        }
        if (message.getContent().encode() == null) {
            return ErrorCode.PARAMETER_ERROR;
        }
        if (currentUserId == null) {
            return ErrorCode.RC_NET_CHANNEL_INVALID;
        }
        message.setMessageDirection(Message.MessageDirection.SEND);
        message.setSenderUserId(currentUserId);
        message.setSentTime(System.currentTimeMillis());
        message.setRead(true);
        messagesOf(message.getConversationType(), message.getTargetId()).add(message);
        return null;
    }

    private static String userIdOfToken(String token) {
        if (TextUtils.isEmpty(token)) {
            return null;
        }
        if (token.startsWith("rong-") && token.lastIndexOf('-') > "rong-".length()) {
            return token.substring("rong-".length(), token.lastIndexOf('-'));
        }
        return token;
    }

    private static String key(Conversation.ConversationType type, String targetId) {
        return (type == null ? "" : type.getName()) + ":" + targetId;
    }

    private static int unread(List<Message> messages) {
        int count = 0;
        for (Message message : messages) {
            if (!message.isRead()) {
                count++;
            }
        }
        return count;
    }

    private Map<String, List<Message>> conversations() {
        if (currentUserId == null) {
            return new LinkedHashMap<>();
        }
        Map<String, List<Message>> conversations = store.get(currentUserId);
        if (conversations == null) {
            conversations = new LinkedHashMap<>();
            store.put(currentUserId, conversations);
        }
        return conversations;
    }

    private List<Message> messagesOf(Conversation.ConversationType type, String targetId) {
        Map<String, List<Message>> conversations = conversations();
        List<Message> messages = conversations.get(key(type, targetId));
        if (messages == null) {
            messages = new ArrayList<>();
            conversations.put(key(type, targetId), messages);
        }
        return messages;
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    private <T> void deliver(final ResultCallback<T> callback, final T result) {
        if (callback == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(result);
            }
        });
    }

    private void deliver(final OperationCallback callback) {
        if (callback == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        });
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ConnectCallback {
        public abstract void onSuccess(String userId);

        public abstract void onError(ConnectionErrorCode errorCode);
    }

    public abstract static class SendImageMessageCallback {
        public abstract void onAttached(Message message);

        public abstract void onError(Message message, ErrorCode errorCode);

        public abstract void onSuccess(Message message);

        public abstract void onProgress(Message message, int progress);
    }

    /**
     * Only two codes exist here, of the many the SDK defines.
     */
    public enum ErrorCode {
        RC_NET_CHANNEL_INVALID("Socket does not exist: IM not connected"),
        PARAMETER_ERROR("Parameter error");

        private final String message;

        ErrorCode(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }

    /**
     * Only the wrong-token case exists here, of the many connection errors the SDK defines.
     */
    public enum ConnectionErrorCode {
        RC_CONN_TOKEN_INCORRECT(31004);

        private final int code;

        ConnectionErrorCode(int code) {
            this.code = code;
        }

        public int getValue() {
            return code;
        }
    }
}
