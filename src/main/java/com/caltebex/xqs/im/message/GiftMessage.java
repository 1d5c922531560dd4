/*
 * Carries a chat gift as one JSON string. obtain builds that string from the gift fields, encode
 * wraps it as {"content": ...} in UTF-8, and the byte[] constructor unwraps it again, so the text
 * comes back as it was sent. getSearchableWord parses it once more to index the gift by its name.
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
 * A gift sent in a chat. getContent() is the gift as JSON text: giftId, giftName, imgUrl, svgUrl,
 * count, price and the server's logId. It travels as {"content": that text}.
 */
@MessageTag(value = "TT:GiftMsg", flag = MessageTag.ISCOUNTED)
public class GiftMessage extends MessageContent {
    public static String TAG = "SNS--GiftMessage";
    private String content;

    /**
     * Reads back what encode produced; if the bytes are not JSON, the error is logged and content
     * stays null, and a missing key gives an empty string.
     */
    public GiftMessage(byte[] data) {
        try {
            content = new JSONObject(new String(data, StandardCharsets.UTF_8)).optString("content");
        } catch (JSONException e) {
            KLog.e(TAG, e);
        }
    }

    private GiftMessage(String content) {
        this.content = content;
    }

    /**
     * JSONObject.put throws only for a null key or a non-finite number, and neither can occur with
     * these arguments, so the IllegalArgumentException is not expected to fire.
     */
    public static GiftMessage obtain(int giftId, String giftName, String imgUrl, String svgUrl, int count, int price, long logId) {
        try {
            JSONObject json = new JSONObject();
            json.put("giftId", giftId);
            json.put("giftName", giftName);
            json.put("imgUrl", imgUrl);
            json.put("svgUrl", svgUrl);
            json.put("count", count);
            json.put("price", price);
            json.put("logId", logId);
            return new GiftMessage(json.toString());
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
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
            // A null giftName is dropped by put, so optString yields "" and the word is just
            // "[礼物]"; content that is null or not parsable reaches the catch and gives the same
            // result.
            return Collections.singletonList("[礼物]" + new JSONObject(content).optString("giftName"));
        } catch (JSONException | NullPointerException e) {
            return Collections.singletonList("[礼物]");
        }
    }
}
