/*
 * Reads an image's pixel size from a content Uri without decoding any pixels, and makes a reduced
 * bitmap from a file path. getimage decodes bounds only, picks a whole-number sample factor from
 * the longer side, and decodes at that factor. compressImage then re-encodes the result as JPEG at
 * falling quality and decodes those bytes back into the returned bitmap.
 */
package com.caltebex.xqs.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import me.goldze.mvvmhabit.utils.KLog;

/**
 * 图片尺寸读取与压缩
 */
public class BitmapHandleUtils {
    private static final String TAG = "SNS--BitmapHandleUtils";

    /**
     * 原图宽高，读不到时为 {0, 0}
     */
    public static int[] getImageSize(Context context, Uri uri) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeStream only fills outWidth and outHeight and
        // allocates no pixel memory.
        options.inJustDecodeBounds = true;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (Exception e) {
            // On an open or decode failure the size fields stay unset, and the clamp below turns
            // any negative value into 0.
            KLog.e(TAG, "getImageSize:" + e);
        }
        KLog.i(TAG, "原图宽高:" + options.outWidth + "x" + options.outHeight);
        return new int[]{Math.max(options.outWidth, 0), Math.max(options.outHeight, 0)};
    }

    /**
     * 按比例缩到 480x800 以内，再按质量压到 100KB 以内
     */
    public static Bitmap getimage(String srcPath) {
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, newOpts);
        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        float hh = 800f;
        float ww = 480f;
        int be = 1;
        // Only the longer side decides the factor, truncated: 3000x2000 gives 3000/480 = 6.25, so
        // 6, and 1000x2000 gives 2000/800 = 2.5, so 2. A square image keeps 1 at any size.
        if (w > h && w > ww) {
            be = (int) (w / ww);
        } else if (w < h && h > hh) {
            be = (int) (h / hh);
        }
        // Keeps inSampleSize at least 1, for example when the bounds decode failed and both sides
        // are unset.
        if (be <= 0) {
            be = 1;
        }
        newOpts.inSampleSize = be;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
        // A missing or undecodable file yields null here, and that null is returned instead of
        // being compressed.
        if (bitmap == null) {
            return null;
        }
        return compressImage(bitmap);
    }

    /**
     * Lowers JPEG quality from 100 in steps of 10, resetting the buffer before each re-encode. It
     * stops once the size is within the limit or quality reaches 10, so there are at most 9
     * retries. Pixel dimensions are unchanged; only quality drops.
     */
    private static Bitmap compressImage(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        image.compress(Bitmap.CompressFormat.JPEG, options, baos);
        // The limit uses integer KB: 103,423 bytes gives 100 and passes, while 103,424 gives 101
        // and triggers another pass.
        while (baos.toByteArray().length / 1024 > 100 && options > 10) {
            baos.reset();
            options -= 10;
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        return BitmapFactory.decodeStream(isBm, null, null);
    }
}
