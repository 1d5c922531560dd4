/*
 * Records, lists, plays and deletes short voice clips kept through AutoRecordDao. Pressing the
 * record button starts a MediaRecorder that writes AMR-NB to a temporary file. Releasing or
 * cancelling the press stops it and measures whole seconds. The clip is then either discarded or
 * handed to the DAO with its duration, after which loadRecords rebuilds the list from the DAO. At
 * most one recorder and one player are held at a time: starting a recording or a new playback
 * first releases the current player, and onDestroy releases both.
 */
package com.caltebex.xqs.ui.me.record;

import android.Manifest;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.caltebex.xqs.R;
import com.caltebex.xqs.data.AutoRecordDao;
import com.caltebex.xqs.data.model.RecordBean;
import com.caltebex.xqs.ui.BaseActivity;
import com.caltebex.xqs.ui.View.dialog.DialogUtil.CommitDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.goldze.mvvmhabit.utils.KLog;
import me.goldze.mvvmhabit.utils.ToastUtils;

/**
 * 自动打招呼录音：按住录音，点击播放，长按删除
 */
public class MyRecordActivity extends BaseActivity {
    public static String TAG = "SNS---MyRecordActivity";
    /**
     * Adapter backing list, cleared and refilled in place by loadRecords.
     */
    private final List<RecordBean> recordList = new ArrayList<>();
    private ArrayAdapter<RecordBean> adapter;
    private TextView tvEmpty;
    private Button btnRecord;
    /**
     * Non-null only while a recording runs; stopRecord relies on this to ignore an up event when
     * nothing was started.
     */
    private MediaRecorder mediaRecorder;
    private MediaPlayer mediaPlayer;
    /**
     * Output of the current recording, always the same file name inside the DAO's record
     * directory.
     */
    private File recordFile;
    /**
     * elapsedRealtime at start, so changes to the wall clock do not affect the measured length.
     */
    private long recordStartTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_record);
        initTitle("我的录音");
        tvEmpty = findViewById(R.id.tv_empty);
        btnRecord = findViewById(R.id.btn_record);
        ListView lvRecord = findViewById(R.id.lv_record);
        adapter = new ArrayAdapter<RecordBean>(this, android.R.layout.simple_list_item_2, android.R.id.text1, recordList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Rows are labelled by list position, so index 0 shows 录音1, and the second line
                // shows the stored duration in seconds.
                View view = super.getView(position, convertView, parent);
                ((TextView) view.findViewById(android.R.id.text1)).setText("录音" + (position + 1));
                ((TextView) view.findViewById(android.R.id.text2)).setText(getItem(position).getDuration() + "秒");
                return view;
            }
        };
        lvRecord.setAdapter(adapter);
        lvRecord.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                play(recordList.get(position));
            }
        });
        lvRecord.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The bean is captured now, so confirming deletes that record even if the list was
                // reloaded while the dialog was open.
                final RecordBean bean = recordList.get(position);
                CommitDialog dialog = new CommitDialog(MyRecordActivity.this, "删除", "确定删除这条录音吗？");
                dialog.setOnClick(new CommitDialog.OnCommitResult() {
                    @Override
                    public void onClick() {
                        AutoRecordDao.getInstance().deleteRecord(bean);
                        // Reloads from the DAO instead of removing the row locally, so the list
                        // shows what the DAO holds after the delete.
                        loadRecords();
                    }
                });
                dialog.show();
                return true;
            }
        });
        btnRecord.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startRecord();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        stopRecord();
                        break;
                }
                // Returning true consumes every event; consuming ACTION_DOWN is what lets the
                // button receive the later UP or CANCEL that stops recording.
                return true;
            }
        });
        loadRecords();
    }

    private void loadRecords() {
        recordList.clear();
        recordList.addAll(AutoRecordDao.getInstance().getFilesAllName());
        adapter.notifyDataSetChanged();
        tvEmpty.setVisibility(recordList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void startRecord() {
        // Without permission no recorder is created, so mediaRecorder stays null and the matching
        // stopRecord returns at once; after granting, the user must press again.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ToastUtils.showShort("需获得录音权限");
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 1);
            return;
        }
        // Any playback is released before the microphone is opened.
        stopPlay();
        try {
            recordFile = new File(AutoRecordDao.getInstance().getRecordDir(), "recording.tmp");
            mediaRecorder = new MediaRecorder();
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mediaRecorder.setOutputFile(recordFile.getAbsolutePath());
            mediaRecorder.prepare();
            mediaRecorder.start();
            // The start time is taken only after start() has succeeded.
            recordStartTime = SystemClock.elapsedRealtime();
            btnRecord.setText("松开结束");
        } catch (Exception e) {
            KLog.e(TAG, e);
            ToastUtils.showShort("录音失败");
            // The failed recorder is released and nulled, so the coming UP event's stopRecord does
            // nothing.
            releaseRecorder();
        }
    }

    private void stopRecord() {
        if (mediaRecorder == null) {
            return;
        }
        btnRecord.setText("按住录音");
        // Integer division truncates to whole seconds: 1999 ms gives 1, while 999 ms gives 0 and
        // the clip is discarded below.
        int duration = (int) ((SystemClock.elapsedRealtime() - recordStartTime) / 1000);
        try {
            // MediaRecorder.stop throws a RuntimeException when no valid data was captured, for
            // example after a very short press; that case counts as zero length.
            mediaRecorder.stop();
        } catch (Exception e) {
            KLog.e(TAG, e);
            duration = 0;
        }
        // Released before the length check, so both outcomes leave no recorder behind.
        releaseRecorder();
        if (duration < 1) {
            recordFile.delete();
            ToastUtils.showShort("录音时间太短");
            return;
        }
        // Only recordings of at least one second reach the DAO.
        AutoRecordDao.getInstance().addRecord(recordFile, duration);
        loadRecords();
    }

    private void releaseRecorder() {
        if (mediaRecorder != null) {
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }

    private void play(RecordBean bean) {
        stopPlay();
        try {
            mediaPlayer = new MediaPlayer();
            // Plays the file at the bean's path; the completion listener releases the player when
            // playback ends.
            mediaPlayer.setDataSource(bean.getPath());
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopPlay();
                }
            });
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            KLog.e(TAG, e);
            ToastUtils.showShort("播放失败");
            // Releases a player left half set up by a failed setDataSource or prepare.
            stopPlay();
        }
    }

    private void stopPlay() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Stops a recording still in progress and frees the player when the activity is destroyed.
        releaseRecorder();
        stopPlay();
        super.onDestroy();
    }
}
