// Stand-in for the wildma PictureSelector library's picker screen (not served): there is no one to
// choose in a gallery, so the picture is the newest image MediaStore lists on this machine or, when
// it lists none, an image drawn here into the cache folder. With cropping on it is cut and scaled as
// asked and written next to it. The result is RESULT_OK with the PictureBean under
// "picture_result", or RESULT_CANCELED if no file could be had.
package com.wildma.pictureselector;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class PictureSelectActivity extends Activity {
    private static final String TAG = "PictureSelectActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        try {
            // No camera or album choice is offered, unlike the library, whose screen first asks
            // the user to take a photo or pick one from the gallery.
            File picture = findLatestPicture();
            if (picture == null) {
                picture = drawPicture();
            }
            PictureBean pictureBean;
            if (intent.getBooleanExtra(PictureSelector.ENABLE_CROP, false)) {
                File cropped = crop(picture, intent.getIntExtra(PictureSelector.CROP_WIDTH, 200), intent.getIntExtra(PictureSelector.CROP_HEIGHT, 200),
                        intent.getIntExtra(PictureSelector.RATIO_WIDTH, 1), intent.getIntExtra(PictureSelector.RATIO_HEIGHT, 1));
                pictureBean = new PictureBean(cropped.getAbsolutePath(), Uri.fromFile(cropped), true);
            } else {
                pictureBean = new PictureBean(picture.getAbsolutePath(), Uri.fromFile(picture), false);
            }
            Intent result = new Intent();
            result.putExtra(PictureSelector.PICTURE_RESULT, pictureBean);
            setResult(RESULT_OK, result);
        } catch (IOException e) {
            Log.e(TAG, "no picture", e);
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private File findLatestPicture() {
        String[] projection = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null && new File(path).isFile()) {
                    return new File(path);
                }
            }
        } catch (RuntimeException e) {
            Log.w(TAG, "cannot read MediaStore: " + e);
        }
        return null;
    }

    private File getPictureDir() throws IOException {
        File base = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
        File dir = new File(base, "PictureSelector");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        return dir;
    }

    private File drawPicture() throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(640, 640, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(120, 170, 220));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.rgb(250, 220, 120));
        canvas.drawCircle(320, 260, 150, paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(36);
        canvas.drawText("IMG " + System.currentTimeMillis(), 160, 540, paint);
        return write(bitmap, new File(getPictureDir(), "IMG_" + System.currentTimeMillis() + ".jpg"));
    }

    private File crop(File picture, int cropWidth, int cropHeight, int ratioWidth, int ratioHeight) throws IOException {
        Bitmap source = BitmapFactory.decodeFile(picture.getAbsolutePath());
        if (source == null) {
            throw new IOException("cannot decode " + picture);
        }
        int width = source.getWidth();
        int height = source.getHeight();
        if ((long) width * ratioHeight > (long) height * ratioWidth) {
            width = height * ratioWidth / ratioHeight;
        } else {
            height = width * ratioHeight / ratioWidth;
        }
        // The kept region is always centred and fixed, where the library hands cropping to the
        // system crop screen for the user to frame; for example 640x480 at ratio 1:1 keeps 480x480
        // starting at x 80.
        Bitmap cut = Bitmap.createBitmap(source, (source.getWidth() - width) / 2, (source.getHeight() - height) / 2, width, height);
        Bitmap scaled = Bitmap.createScaledBitmap(cut, cropWidth, cropHeight, true);
        return write(scaled, new File(getPictureDir(), "CROP_" + System.currentTimeMillis() + ".jpg"));
    }

    private static File write(Bitmap bitmap, File file) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }
}
