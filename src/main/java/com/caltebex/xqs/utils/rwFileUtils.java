/*
 * Writes and reads whole text files as UTF-8 by path, logging failures instead of throwing. A
 * write replaces the file's contents, and a read returns "" when the file is missing or cannot be
 * read.
 */
package com.caltebex.xqs.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import me.goldze.mvvmhabit.utils.KLog;

// 读写文本文件
public class rwFileUtils {

    private static final String TAG = "SNS---rwFileUtils";

    // 覆盖写入
    public static void saveFileData(String filePath, String data) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(filePath, false);
            // A null data value writes an empty file, which still erases the old contents.
            fos.write((data == null ? "" : data).getBytes("UTF-8"));
            fos.flush();
        } catch (Exception e) {
            KLog.e(TAG, "写文件失败：" + filePath + "," + e.getMessage());
        } finally {
            // The stream is closed in finally even after a failed write; errors from close are
            // ignored.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    // 文件不存在或读取失败时返回 ""
    public static String readFileData(String filePath) {
        File file = new File(filePath);
        if (!file.exists()) {
            KLog.i(TAG, filePath + " 文件不存在");
            return "";
        }
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            // The buffer is sized from the length at open time. A single read may return fewer
            // bytes, so the loop repeats until the buffer is full or the stream ends, and the text
            // is built from the bytes actually read.
            byte[] buffer = new byte[(int) file.length()];
            int read = 0;
            while (read < buffer.length) {
                int len = fis.read(buffer, read, buffer.length - read);
                if (len < 0) {
                    break;
                }
                read += len;
            }
            return new String(buffer, 0, read, "UTF-8");
        } catch (Exception e) {
            KLog.e(TAG, "读文件失败：" + filePath + "," + e.getMessage());
            return "";
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
