/*
 * Hosts the IM conversation list as a child fragment inside fl_conversation_list, configured by a
 * URI built from the app's package name.
 */
package com.caltebex.xqs.ui.message;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.caltebex.xqs.R;

import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imlib.model.Conversation;

/**
 * 消息 tab：融云会话列表(私聊、家族群聊、系统号)，点一行打开该会话。
 */
public class MessageFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_message, container, false);
        // Added only on first creation; after recreation the child fragment manager restores the
        // existing child, and adding another would stack a second list.
        if (savedInstanceState == null) {
            ConversationListFragment fragment = new ConversationListFragment();
            Uri uri = Uri.parse("rong://" + requireContext().getPackageName()).buildUpon()
                    .appendPath("conversationlist")
                    .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false")
                    .appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "false")
                    .appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(), "false")
                    .build();
            fragment.setUri(uri);
            getChildFragmentManager().beginTransaction().replace(R.id.fl_conversation_list, fragment).commit();
        }
        return root;
    }
}
