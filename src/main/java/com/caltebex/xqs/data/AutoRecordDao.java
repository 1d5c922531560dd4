/*
 * Stores the voice clips and the greeting texts used for automatic greetings, all under the app's
 * files directory. Clips live in an autoRecord subfolder, and each clip's name carries its length
 * in seconds, so listing the folder is enough to rebuild RecordBeans. Greetings are one JSON array
 * of strings, read and written whole. getRecordDir needs SnsApplication.onCreate to have set the
 * context; the greeting methods take a Context from the caller instead.
 */
package com.caltebex.xqs.data;

import android.content.Context;

import com.caltebex.xqs.app.SnsApplication;
import com.caltebex.xqs.data.model.RecordBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.goldze.mvvmhabit.utils.KLog;

/**
 * 自动打招呼的录音文件和打招呼语，都存放在应用的 files 目录下。
 * 录音文件名为 record_<时间>_<秒数>.amr，打招呼语存为 helloTxt.json。
 */
public class AutoRecordDao {
    private static final String TAG = "SNS--AutoRecordDao";
    private static final String RECORD_DIR = "autoRecord";
    private static final String RECORD_SUFFIX = ".amr";
    private static final String HELLO_TXT_FILE = "helloTxt.json";
    private static AutoRecordDao instance;

    /**
     * Lazy singleton; synchronized so that two threads calling it first cannot build two
     * instances.
     */
    public static synchronized AutoRecordDao getInstance() {
        if (instance == null) {
            instance = new AutoRecordDao();
        }
        return instance;
    }

    public File getRecordDir() {
        // Creates the folder on first use, so callers can list or move files into it straight
        // away.
        File dir = new File(SnsApplication.getContext().getFilesDir(), RECORD_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * 按录制先后排列的录音文件，没有时返回空列表
     */
    public List<RecordBean> getFilesAllName() {
        List<RecordBean> list = new ArrayList<>();
        File[] files = getRecordDir().listFiles();
        if (files == null) {
            return list;
        }
        // Sorting by path puts record_100_3.amr before record_200_7.amr, so clips come out in
        // recording order while the time fields have the same number of digits.
        Arrays.sort(files);
        for (File file : files) {
            String name = file.getName();
            if (!file.isFile() || !name.endsWith(RECORD_SUFFIX)) {
                continue;
            }
            RecordBean bean = new RecordBean();
            bean.setPath(file.getAbsolutePath());
            // For record_1234_15.amr, removing .amr and splitting on _ gives record, 1234 and 15,
            // so the duration is 15; a last part that is not a number gives 0.
            String[] parts = name.substring(0, name.length() - RECORD_SUFFIX.length()).split("_");
            try {
                bean.setDuration(Integer.parseInt(parts[parts.length - 1]));
            } catch (NumberFormatException e) {
                bean.setDuration(0);
            }
            list.add(bean);
        }
        return list;
    }

    /**
     * 把录好的文件以时长命名存入录音目录
     */
    public boolean addRecord(File recordFile, int duration) {
        // The current time in milliseconds keeps names unique and sortable, and the duration goes
        // last, where getFilesAllName reads it back.
        File dest = new File(getRecordDir(), "record_" + System.currentTimeMillis() + "_" + duration + RECORD_SUFFIX);
        // The result of renameTo is the only way a caller learns that the move failed.
        return recordFile.renameTo(dest);
    }

    public boolean deleteRecord(RecordBean recordBean) {
        return new File(recordBean.getPath()).delete();
    }

    /**
     * 打招呼语列表，没有时返回空列表
     */
    public List<String> getHelloTxtList(Context context) {
        File file = new File(context.getFilesDir(), HELLO_TXT_FILE);
        if (!file.exists()) {
            return new ArrayList<>();
        }
        // A missing file, unreadable JSON or an I/O error all end in an empty list (errors are
        // logged), and a file holding JSON null also maps to an empty list.
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            List<String> list = new Gson().fromJson(reader, new TypeToken<List<String>>() {
            }.getType());
            return list == null ? new ArrayList<String>() : list;
        } catch (Exception e) {
            KLog.e(TAG, e);
            return new ArrayList<>();
        }
    }

    public void saveHelloTxtList(Context context, List<String> list) {
        File file = new File(context.getFilesDir(), HELLO_TXT_FILE);
        // Overwrites the whole file on each save; a failure is only logged, so the caller cannot
        // tell that the save failed.
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            new Gson().toJson(list, writer);
        } catch (Exception e) {
            KLog.e(TAG, e);
        }
    }
}
