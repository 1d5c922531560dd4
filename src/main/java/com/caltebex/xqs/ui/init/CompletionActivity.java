/*
 * Collects sex, nickname and birthday for a new account and submits them with userInit. A
 * server-suggested nickname is requested when the screen opens and again on the random button, and
 * it fills the field only when the reply is non-empty. The birthday comes from a date picker and
 * is kept as a yyyy-MM-dd string. submit checks the three fields in order, stops at the first
 * missing one with a toast, and on success stores the chosen sex in SnsRepository and finishes.
 */
package com.caltebex.xqs.ui.init;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.caltebex.xqs.R;
import com.caltebex.xqs.data.SnsRepository;
import com.caltebex.xqs.data.http.HttpSuccessCallBack;
import com.caltebex.xqs.data.http.model.UserInfo;
import com.caltebex.xqs.ui.BaseActivity;

import java.util.Locale;

import me.goldze.mvvmhabit.utils.ToastUtils;

import retrofit2.Call;

/**
 * 首次登录完善资料：性别、昵称、生日
 */
public class CompletionActivity extends BaseActivity {
    private RadioGroup rgSex;
    private EditText etNickName;
    private TextView tvBirthday;
    /**
     * Null until a date is picked; submit treats null or empty as not chosen.
     */
    private String birthday;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_completion);
        initTitle("完善资料");
        rgSex = findViewById(R.id.rg_sex);
        etNickName = findViewById(R.id.et_nick_name);
        tvBirthday = findViewById(R.id.tv_birthday);

        findViewById(R.id.btn_random_nick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                randomNickName();
            }
        });
        tvBirthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                // The picker always opens at 2000-01-01, not at a previously chosen date.
                new DatePickerDialog(CompletionActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // The picker's month is zero-based, hence the +1: accepting the initial
                        // 2000, 0, 1 gives "2000-01-01".
                        birthday = String.format(Locale.CHINA, "%04d-%02d-%02d", year, month + 1, dayOfMonth);
                        tvBirthday.setText(birthday);
                    }
                }, 2000, 0, 1).show();
            }
        });
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                submit();
            }
        });
        randomNickName();
    }

    private void randomNickName() {
        Call call = SnsRepository.getInstance().getLoginService().randomNickName();
        SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                // An empty suggestion keeps whatever is already in the field.
                if (!TextUtils.isEmpty(data)) {
                    etNickName.setText(data);
                }
            }
        });
    }

    private void submit() {
        int checkedId = rgSex.getCheckedRadioButtonId();
        // NO_ID means neither radio button is checked.
        if (checkedId == View.NO_ID) {
            ToastUtils.showShort("请选择性别");
            return;
        }
        // Male maps to 1; any other checked button maps to 2.
        final int sex = checkedId == R.id.rb_male ? 1 : 2;
        String nickName = etNickName.getText().toString().trim();
        if (TextUtils.isEmpty(nickName)) {
            ToastUtils.showShort("请输入昵称");
            return;
        }
        if (TextUtils.isEmpty(birthday)) {
            ToastUtils.showShort("请选择生日");
            return;
        }
        Call call = SnsRepository.getInstance().getUserService().userInit(sex, nickName, null, birthday, 0);
        SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<UserInfo>() {
            @Override
            public void onSuccess(UserInfo data) {
                // Sex is stored locally only after the server has accepted the profile.
                SnsRepository.getInstance().setUserSex(sex);
                ToastUtils.showShort("资料已完善");
                finish();
            }
        });
    }
}
