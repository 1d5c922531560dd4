// Stand-in for the RongCloud IMKit's input extension (not served): the chat screen's input area (voice
// toggle, text field or hold-to-talk button, emoticon toggle, send button, emoticon board), laid out
// by the conversation layout; ConversationFragment wires its children.
package io.rong.imkit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class RongExtension extends LinearLayout {

    public RongExtension(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}
