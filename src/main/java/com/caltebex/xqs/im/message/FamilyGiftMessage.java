/*
 * Wraps a JSON text in an outer JSON object so it can be sent and read back through the IM SDK.
 * The byte[] constructor and encode are inverses, and both use UTF-8. getSearchableWord parses the
 * inner text to build a one-line gift summary for search.
 */
package com.caltebex.xqs.im.message;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import me.goldze.mvvmhabit.utils.KLog;

/**
 * A gift given in a family group, announced to the group. getContent() is JSON text with giftName,
 * count and nickName (the receiver). It travels as {"content": that text}.
 */
@MessageTag(value = "TT:FamilyGiftMsg", flag = MessageTag.ISCOUNTED)
public class FamilyGiftMessage extends MessageContent {
    public static String TAG = "SNS--FamilyGiftMessage";
    private String content;

    public FamilyGiftMessage(byte[] data) {
        try {
            // A malformed payload is logged and leaves content null; a missing content key gives
            // an empty string.
            content = new JSONObject(new String(data, StandardCharsets.UTF_8)).optString("content");
        } catch (JSONException e) {
            KLog.e(TAG, e);
        }
    }

    public String getContent() {
        return content;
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

    @Override
    public List<String> getSearchableWord() {
        try {
            JSONObject json = new JSONObject(content);
            // With giftName A, count 3 and nickName B, this gives "[礼物]A×3送给B". A missing count is
            // taken as 1, and missing names become empty.
            return Collections.singletonList("[礼物]" + json.optString("giftName") + "×" + json.optInt("count", 1)
                    + "送给" + json.optString("nickName"));
        } catch (JSONException | NullPointerException e) {
            // Content that is null or not JSON falls back to the bare gift tag.
            return Collections.singletonList("[礼物]");
        }
    }
}
