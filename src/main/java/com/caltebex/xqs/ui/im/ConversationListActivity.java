/*
 * Hosts the RongIM conversation list fragment, passing it the launch intent's URI, or a default
 * list URI when the activity was started without data. The fragment is added only on first
 * creation; after re-creation the fragment manager restores the existing one.
 */
package com.caltebex.xqs.ui.im;

import android.net.Uri;
import android.os.Bundle;

import com.caltebex.xqs.R;
import com.caltebex.xqs.ui.BaseActivity;

import io.rong.imkit.fragment.ConversationListFragment;

/**
 * 融云会话列表，由 rong://com.caltebex.sns/conversationlist 打开；地址里指定的会话类型才显示，没有指定就显示全部。
 */
public class ConversationListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation_list);
        initTitle("会话列表");
        if (savedInstanceState == null) {
            ConversationListFragment fragment = new ConversationListFragment();
            Uri uri = getIntent().getData();
            fragment.setUri(uri != null ? uri : Uri.parse("rong://com.caltebex.sns/conversationlist"));
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_conversation_list, fragment).commit();
        }
    }
}
