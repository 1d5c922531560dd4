/*
 * Edits face-beauty settings. A switch stores an on/off flag in SnsRepository as 1 or 0. Five seek
 * bars write their levels straight into the beauty parameter model taken from the same repository.
 * initSeekBar converts between the model's 0–1 levels and 0–100 progress, and each bar gets its
 * own listener that picks the setter by view id. onPause only asks IMManager to register its video
 * frame listener.
 */
package com.caltebex.xqs.ui.me.faceunit.activity;

import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.Switch;

import com.caltebex.xqs.R;
import com.caltebex.xqs.data.SnsRepository;
import com.caltebex.xqs.im.IMManager;
import com.caltebex.xqs.ui.BaseActivity;
import com.faceunity.nama.module.AccessBeautyParameterModel;

/**
 * 美颜设置：开关 + 磨皮、美白、红润、瘦脸、大眼，进度 0-100 对应参数 0-1
 */
public class FUBeautyActivity extends BaseActivity {
    /**
     * Model whose levels the seek bars read once at setup and write on every progress change.
     */
    private AccessBeautyParameterModel beautyModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fubeauty);
        initTitle("美颜设置");
        beautyModel = SnsRepository.getInstance().getFaceBeautyModule();

        Switch swBeauty = findViewById(R.id.sw_beauty);
        // The stored state is applied before the listener is attached, so loading it does not
        // write the same value back.
        swBeauty.setChecked(SnsRepository.getInstance().getBeauty() == 1);
        swBeauty.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SnsRepository.getInstance().setBeauty(isChecked ? 1 : 0);
            }
        });

        initSeekBar(R.id.sb_blur, beautyModel.getmBlurLevel());
        initSeekBar(R.id.sb_color, beautyModel.getmColorLevel());
        initSeekBar(R.id.sb_red, beautyModel.getmRedLevel());
        initSeekBar(R.id.sb_cheek_thinning, beautyModel.getmCheekThinning());
        initSeekBar(R.id.sb_eye_enlarging, beautyModel.getmEyeEnlarging());
    }

    @Override
    protected void onPause() {
        super.onPause();
        IMManager.getInstance().registerVideoFrameListener();
    }

    private void initSeekBar(final int id, float value) {
        SeekBar seekBar = findViewById(id);
        seekBar.setMax(100);
        // Example: a stored level of 0.42 becomes progress 42. Progress is set before the listener
        // is attached, so this initial value is not written back to the model.
        seekBar.setProgress(Math.round(value * 100));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Reverse mapping: progress 42 gives 0.42. fromUser is not checked, so any later
                // progress change updates the model, not only drags by the user.
                float level = progress / 100f;
                // The id captured by initSeekBar selects the setter; an id not listed here changes
                // nothing.
                switch (id) {
                    case R.id.sb_blur:
                        beautyModel.setmBlurLevel(level);
                        break;
                    case R.id.sb_color:
                        beautyModel.setmColorLevel(level);
                        break;
                    case R.id.sb_red:
                        beautyModel.setmRedLevel(level);
                        break;
                    case R.id.sb_cheek_thinning:
                        beautyModel.setmCheekThinning(level);
                        break;
                    case R.id.sb_eye_enlarging:
                        beautyModel.setmEyeEnlarging(level);
                        break;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }
}
