package com.caltebex.xqs.im.message;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import me.goldze.mvvmhabit.utils.KLog;

/**
 * An invitation into a family, sent to a group. Its content is the JSON text
 * {"data":[{"text","color","action","param"}...]}: segments read in order, an empty action is plain
 * text, "familyInfo" (param = family id) and "joinFamily" are the tappable parts.
 */
@MessageTag(value = "TT:FamilyInvitationMsg", flag = MessageTag.ISCOUNTED)
public class FamilyInvitationMessage extends MessageContent {
    public static String TAG = "SNS--FamilyInvitationMessage";
    private String content;

    public FamilyInvitationMessage(byte[] data) {
        try {
            content = new JSONObject(new String(data, StandardCharsets.UTF_8)).optString("content");
        } catch (JSONException e) {
            KLog.e(TAG, e);
        }
    }

    private FamilyInvitationMessage(String content) {
        this.content = content;
    }

    public static FamilyInvitationMessage obtain(String json) {
        return new FamilyInvitationMessage(json);
    }

    @Override
    public byte[] encode() {
        try {
            return new JSONObject().put("content", content).toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            KLog.e(TAG, e);
            return null;
        }
    }

    /**
     * The segments' texts joined, as the invitation reads.
     */
    @Override
    public List<String> getSearchableWord() {
        StringBuilder text = new StringBuilder();
        try {
            JSONArray data = new JSONObject(content).getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                text.append(data.getJSONObject(i).optString("text"));
            }
        } catch (JSONException | NullPointerException e) {
            KLog.e(TAG, e);
        }
        return Collections.singletonList(text.toString());
    }
}
