package com.caltebex.xqs.ui.im;

import android.os.Bundle;
import android.text.TextUtils;

import com.caltebex.xqs.R;
import com.caltebex.xqs.ui.BaseActivity;

import io.rong.imkit.RongIM;

import me.goldze.mvvmhabit.utils.KLog;

/**
 * Host of the private chat screen, opened by RongIM.startConversation. The intent's extras
 * (targetId, title, conversationType) become SnsConversationFragment's arguments; without a
 * target id there is nothing to show and the screen closes.
 */
public class ConversationActivity extends BaseActivity {
    public static String TAG = "SNS--ConversationActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isNotTitle(true);
        setContentView(R.layout.activity_conversation);
        String targetId = getIntent().getStringExtra(RongIM.EXTRA_TARGET_ID);
        KLog.i(TAG, "targetId=" + targetId + ",title=" + getIntent().getStringExtra(RongIM.EXTRA_TITLE));
        if (TextUtils.isEmpty(targetId)) {
            finish();
            return;
        }
        // On re-creation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            SnsConversationFragment fragment = new SnsConversationFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_conversation, fragment).commit();
        }
    }
}
