// Stand-in for the ID-card camera of the OCR UI library (com.gamerole.orcameralib, not served): there
// is no camera to frame the card with, so the "photo" is a card-sized JPEG drawn here. It is written
// to the extra "outputFilePath" and the screen finishes with RESULT_OK, handing back "contentType"
// ("IDCardFront" portrait side, "IDCardBack" emblem side) as the real camera does. Without an
// output path, or if the file cannot be written, it finishes with RESULT_CANCELED.
package com.gamerole.orcameralib;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class CameraActivity extends Activity {
    private static final String TAG = "CameraActivity";
    private static final String KEY_OUTPUT_FILE_PATH = "outputFilePath";
    private static final String KEY_CONTENT_TYPE = "contentType";
    private static final String CONTENT_TYPE_ID_CARD_BACK = "IDCardBack";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String outputFilePath = getIntent().getStringExtra(KEY_OUTPUT_FILE_PATH);
        String contentType = getIntent().getStringExtra(KEY_CONTENT_TYPE);
        if (TextUtils.isEmpty(outputFilePath)) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        try {
            takePicture(new File(outputFilePath), contentType);
            Intent result = new Intent();
            result.putExtra(KEY_CONTENT_TYPE, contentType);
            setResult(RESULT_OK, result);
        } catch (IOException e) {
            Log.e(TAG, "cannot write " + outputFilePath, e);
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private void takePicture(File outputFile, String contentType) throws IOException {
        File dir = outputFile.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        Bitmap bitmap = Bitmap.createBitmap(856, 540, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(214, 230, 240));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(40);
        boolean back = CONTENT_TYPE_ID_CARD_BACK.equals(contentType);
        canvas.drawText(back ? "居民身份证 国徽面" : "居民身份证 人像面", 60, 90, paint);
        paint.setColor(Color.GRAY);
        if (back) {
            canvas.drawCircle(140, 270, 90, paint);
        } else {
            canvas.drawRoundRect(new RectF(590, 140, 800, 420), 12, 12, paint);
        }
        try (OutputStream out = new FileOutputStream(outputFile)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            bitmap.recycle();
        }
    }
}
