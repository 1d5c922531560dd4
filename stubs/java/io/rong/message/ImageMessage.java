// Stand-in for the RongCloud IM SDK's image message (not served): object name "RC:ImgMsg"; keeps the
// thumbnail and local URIs and whether the full image is sent.
package io.rong.message;

import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag(value = "RC:ImgMsg", flag = MessageTag.ISCOUNTED)
public class ImageMessage extends MessageContent {
    private Uri thumUri;
    private Uri localUri;
    private boolean isFull;

    private ImageMessage(Uri thumUri, Uri localUri, boolean isFull) {
        this.thumUri = thumUri;
        this.localUri = localUri;
        this.isFull = isFull;
    }

    public static ImageMessage obtain(Uri thumUri, Uri localUri, boolean isFull) {
        return new ImageMessage(thumUri, localUri, isFull);
    }

    @Override
    public byte[] encode() {
        try {
            return new JSONObject().put("thumUri", String.valueOf(thumUri)).put("localUri", String.valueOf(localUri))
                    .put("full", isFull).toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
