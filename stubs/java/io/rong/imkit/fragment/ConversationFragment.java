// Stand-in for the RongCloud IMKit conversation screen (not served; the app extends the vendor's modified
// version): an androidx Fragment on layout R.layout.rc_fr_conversation (kept in the app's resources, as
// the vendor AAR's layouts are merged into the app's) with a title bar, a name card, the message list
// (RecyclerView) of one conversation and an input bar (voice toggle, text field or hold-to-talk button,
// emoticons, send). Target id, title and type come from the arguments, or from the hosting activity's
// extras, under the keys RongIM.startConversation sets. The fragment is registered on
// io.rong.eventbus.EventBus from onCreate to onDestroy (so a subclass's onEvent* methods get events) and
// reloads the list for every Message of its conversation posted there; while shown, its conversation
// counts as read. Tapping the other party's avatar posts CardOnclickEvent.
package io.rong.imkit.fragment;

import android.content.Context;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.caltebex.xqs.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import io.rong.eventbus.EventBus;
import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.event.CardOnclickEvent;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.HQVoiceMessage;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

public class ConversationFragment extends Fragment {
    private static final String TAG = "ConversationFragment";
    private static final int MESSAGE_COUNT = 100;
    private static final String[] EMOTICONS = {"😀", "😂", "😍", "😘", "😊", "😭", "😡", "👍", "🌹", "❤"};

    protected String mTargetId;
    protected Conversation.ConversationType mConversationType;
    protected String mTitle;
    protected RongExtension mRongExtension;
    protected LinearLayout ll_card;
    protected ImageView iv_head;
    protected TextView tvName;
    protected TextView tvAge;
    protected TextView tvDesc;
    protected ImageView iv_pay_user;

    private RecyclerView mMessageList;
    private MessageAdapter mAdapter;
    private EditText mEditText;
    private Button mAudioInputToggle;
    private MediaRecorder mRecorder;
    private File mVoiceFile;
    private long mRecordStart;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args == null && getActivity() != null) {
            args = getActivity().getIntent().getExtras();
        }
        if (args != null) {
            mTargetId = args.getString(RongIM.EXTRA_TARGET_ID);
            mTitle = args.getString(RongIM.EXTRA_TITLE);
            mConversationType = Conversation.ConversationType.fromName(args.getString(RongIM.EXTRA_CONVERSATION_TYPE));
        }
        if (mConversationType == null || mConversationType == Conversation.ConversationType.NONE) {
            mConversationType = Conversation.ConversationType.PRIVATE;
        }
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.rc_fr_conversation, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView title = view.findViewById(R.id.tv_friend_name);
        UserInfo userInfo = RongIM.getInstance().getUserInfo(mTargetId);
        if (!TextUtils.isEmpty(mTitle)) {
            title.setText(mTitle);
        } else if (userInfo != null && userInfo.getName() != null) {
            title.setText(userInfo.getName());
        } else {
            title.setText(mTargetId);
        }
        ll_card = view.findViewById(R.id.ll_card);
        iv_head = view.findViewById(R.id.iv_head);
        tvName = view.findViewById(R.id.tv_name);
        tvAge = view.findViewById(R.id.tv_age);
        tvDesc = view.findViewById(R.id.tv_desc);
        iv_pay_user = view.findViewById(R.id.iv_pay_user);

        mMessageList = view.findViewById(R.id.rc_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setStackFromEnd(true);
        mMessageList.setLayoutManager(layoutManager);
        mAdapter = new MessageAdapter();
        mMessageList.setAdapter(mAdapter);

        mRongExtension = view.findViewById(R.id.rc_extension);
        mEditText = view.findViewById(R.id.rc_edit_text);
        mAudioInputToggle = view.findViewById(R.id.rc_audio_input_toggle);
        final ImageView voiceToggle = view.findViewById(R.id.rc_voice_toggle);
        voiceToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches between typing and hold-to-talk.
                if (mEditText.getVisibility() == View.VISIBLE) {
                    mEditText.setVisibility(View.GONE);
                    mAudioInputToggle.setVisibility(View.VISIBLE);
                    hideKeyboard(mEditText);
                } else {
                    mAudioInputToggle.setVisibility(View.GONE);
                    mEditText.setVisibility(View.VISIBLE);
                }
            }
        });
        mAudioInputToggle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                onVoiceInputToggleTouch(v, event);
                return true;
            }
        });
        final ViewGroup emoticonBoard = view.findViewById(R.id.rc_emoticon_board);
        for (final String emoticon : EMOTICONS) {
            TextView item = new TextView(getContext());
            item.setText(emoticon);
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
            item.setPadding(12, 12, 12, 12);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mEditText.append(emoticon);
                }
            });
            emoticonBoard.addView(item);
        }
        view.findViewById(R.id.rc_emoticon_toggle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onEmoticonToggleClick(v, emoticonBoard);
            }
        });
        view.findViewById(R.id.rc_send_toggle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSendToggleClick(v, mEditText.getText().toString());
            }
        });
        loadMessages();
    }

    @Override
    public void onResume() {
        super.onResume();
        RongIMClient.getInstance().setConversationOnScreen(mConversationType, mTargetId, true);
    }

    @Override
    public void onPause() {
        RongIMClient.getInstance().setConversationOnScreen(mConversationType, mTargetId, false);
        super.onPause();
    }

    public Conversation.ConversationType getConversationType() {
        return mConversationType;
    }

    public String getTargetId() {
        return mTargetId;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(View view, int id) {
        return (T) view.findViewById(id);
    }

    /**
     * Hold to talk: recording starts on press; on release a recording of at least 1 s is sent as a
     * voice message, a shorter one is dropped with a toast; a cancelled touch drops it.
     */
    public void onVoiceInputToggleTouch(View v, MotionEvent event) {
        Button button = (Button) v;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                button.setText("松开 结束");
                startRecording();
                break;
            case MotionEvent.ACTION_UP:
                button.setText("按住 说话");
                int seconds = (int) ((SystemClock.elapsedRealtime() - mRecordStart) / 1000);
                File file = stopRecording();
                if (file == null) {
                    return;
                }
                if (seconds < 1) {
                    Toast.makeText(getContext(), "录音时间太短", Toast.LENGTH_SHORT).show();
                    return;
                }
                sendMessage(HQVoiceMessage.obtain(Uri.fromFile(file), seconds));
                break;
            case MotionEvent.ACTION_CANCEL:
                button.setText("按住 说话");
                stopRecording();
                break;
            default:
                break;
        }
    }

    /**
     * Shows or hides the emoticon board; showing it closes the keyboard.
     */
    public void onEmoticonToggleClick(View v, ViewGroup extensionBoard) {
        if (extensionBoard.getVisibility() == View.VISIBLE) {
            extensionBoard.setVisibility(View.GONE);
        } else {
            extensionBoard.setVisibility(View.VISIBLE);
            hideKeyboard(mEditText);
        }
    }

    /**
     * Sends the typed text as a text message and empties the field; blank text sends nothing.
     */
    public void onSendToggleClick(View v, String text) {
        if (TextUtils.isEmpty(text) || text.trim().isEmpty()) {
            return;
        }
        sendMessage(TextMessage.obtain(text));
        mEditText.setText("");
    }

    public void onEventMainThread(Message message) {
        if (message.getConversationType() == mConversationType && TextUtils.equals(message.getTargetId(), mTargetId)) {
            loadMessages();
        }
    }

    private void sendMessage(MessageContent content) {
        Message message = Message.obtain(mTargetId, mConversationType, content);
        RongIM.getInstance().sendMessage(message, null, null, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {
            }

            @Override
            public void onSuccess(Message message) {
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                Log.e(TAG, "send failed: " + errorCode.getMessage());
                if (getContext() != null) {
                    Toast.makeText(getContext(), "发送失败：" + errorCode.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Only the latest MESSAGE_COUNT messages are ever loaded, and scrolling up fetches nothing
     * older. IMKit's message list loads earlier history as the user scrolls up.
     */
    private void loadMessages() {
        RongIMClient.getInstance().getLatestMessages(mConversationType, mTargetId, MESSAGE_COUNT, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                if (mAdapter == null || getView() == null) {
                    return;
                }
                mAdapter.setMessages(messages);
                if (!messages.isEmpty()) {
                    mMessageList.scrollToPosition(messages.size() - 1);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Log.e(TAG, "load failed: " + errorCode.getMessage());
            }
        });
    }

    private void startRecording() {
        mRecordStart = SystemClock.elapsedRealtime();
        mVoiceFile = new File(getContext().getCacheDir(), "voice_" + System.currentTimeMillis() + ".aac");
        try {
            mRecorder = new MediaRecorder();
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mRecorder.setOutputFile(mVoiceFile.getAbsolutePath());
            mRecorder.prepare();
            mRecorder.start();
        } catch (Exception e) {
            Log.e(TAG, "cannot record", e);
            mRecorder = null;
            mVoiceFile = null;
            Toast.makeText(getContext(), "无法录音，请检查录音权限", Toast.LENGTH_SHORT).show();
        }
    }

    private File stopRecording() {
        if (mRecorder == null) {
            return null;
        }
        try {
            mRecorder.stop();
        } catch (RuntimeException e) {
            Log.e(TAG, "stop recording", e);
        }
        mRecorder.release();
        mRecorder = null;
        return mVoiceFile;
    }

    private void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Every message is shown as a one-line text summary here. IMKit's list draws each content type
     * with its own item view, for example image thumbnails and playable voice bubbles.
     */
    private static String summaryOf(MessageContent content) {
        if (content instanceof TextMessage) {
            return ((TextMessage) content).getContent();
        }
        if (content instanceof ImageMessage) {
            return "[图片]";
        }
        if (content instanceof HQVoiceMessage) {
            return "[语音] " + ((HQVoiceMessage) content).getDuration() + "\"";
        }
        List<String> words = content == null ? null : content.getSearchableWord();
        if (words != null && !words.isEmpty()) {
            return TextUtils.join(" ", words);
        }
        return "[消息]";
    }

    private class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.Holder> {
        private final List<Message> messages = new ArrayList<>();

        void setMessages(List<Message> list) {
            messages.clear();
            messages.addAll(list);
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, context.getResources().getDisplayMetrics());
            LinearLayout row = new LinearLayout(context);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            row.setPadding(16, 8, 16, 8);
            ImageView portrait = new ImageView(context);
            portrait.setLayoutParams(new LinearLayout.LayoutParams(size, size));
            portrait.setImageResource(android.R.drawable.sym_def_app_icon);
            TextView text = new TextView(context);
            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            textParams.setMargins(16, 0, 16, 0);
            text.setLayoutParams(textParams);
            text.setPadding(24, 16, 24, 16);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            row.addView(portrait);
            row.addView(text);
            return new Holder(row, portrait, text);
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            Message message = messages.get(position);
            boolean sent = message.getMessageDirection() == Message.MessageDirection.SEND;
            holder.row.setGravity(sent ? Gravity.END : Gravity.START);
            holder.text.setText(summaryOf(message.getContent()));
            holder.text.setBackgroundColor(sent ? 0xFF9EEA6A : 0xFFFFFFFF);
            // The avatar stands on the bubble's outer side: after it for sent messages, before it otherwise.
            holder.row.removeAllViews();
            if (sent) {
                holder.row.addView(holder.text);
                holder.row.addView(holder.portrait);
                holder.portrait.setOnClickListener(null);
            } else {
                holder.row.addView(holder.portrait);
                holder.row.addView(holder.text);
                holder.portrait.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventBus.getDefault().post(new CardOnclickEvent());
                    }
                });
            }
            UserInfo userInfo = RongIM.getInstance().getUserInfo(message.getSenderUserId());
            if (userInfo != null && userInfo.getPortraitUri() != null) {
                Glide.with(holder.portrait).load(userInfo.getPortraitUri()).placeholder(android.R.drawable.sym_def_app_icon).into(holder.portrait);
            } else {
                holder.portrait.setImageResource(android.R.drawable.sym_def_app_icon);
            }
        }

        @Override
        public int getItemCount() {
            return messages.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            final LinearLayout row;
            final ImageView portrait;
            final TextView text;

            Holder(LinearLayout row, ImageView portrait, TextView text) {
                super(row);
                this.row = row;
                this.portrait = portrait;
                this.text = text;
            }
        }
    }
}
