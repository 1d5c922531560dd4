/*
 * Files a report against another user. onCreate reads the target and call details from the intent
 * and starts two lookups that may finish in either order: the report reasons, which become radio
 * buttons, and the target's numeric id. submit needs both a checked reason and a resolved id, then
 * sends them with type, callId and the trimmed description, closing the screen only on success.
 */
package com.caltebex.xqs.ui.me;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.bytedance.applog.tracker.Tracker;
import com.caltebex.xqs.R;
import com.caltebex.xqs.data.SnsRepository;
import com.caltebex.xqs.data.http.HttpSuccessCallBack;
import com.caltebex.xqs.data.http.model.ReportTypeBean;
import com.caltebex.xqs.data.http.model.UserInfo;
import com.caltebex.xqs.ui.BaseActivity;

import java.util.List;

import me.goldze.mvvmhabit.utils.KLog;
import me.goldze.mvvmhabit.utils.ToastUtils;

import retrofit2.Call;

/**
 * 举报用户，extras "userId"(String)、"type"(int)、"callId"(int)
 */
public class ReportUserActivity extends BaseActivity {
    public static String TAG = "SNS---ReportUserActivity";
    private String userId;
    private int type;
    private int callId;
    /**
     * Numeric id of the reported user, resolved from userId; 0 until that lookup succeeds, and
     * submit refuses to send while it is 0.
     */
    private int uid;
    private RadioGroup rgType;
    private EditText etDesc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_user);
        initTitle("举报");
        userId = getIntent().getStringExtra("userId");
        // Both default to 0 when the extra is absent and are sent unchanged with the report.
        type = getIntent().getIntExtra("type", 0);
        callId = getIntent().getIntExtra("callId", 0);
        KLog.i(TAG, "userId=" + userId + ",type=" + type + ",callId=" + callId);
        rgType = findViewById(R.id.rg_type);
        etDesc = findViewById(R.id.et_desc);
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                submit();
            }
        });
        getTypeList();
        getUid();
    }

    private void getTypeList() {
        Call call = SnsRepository.getInstance().getUserService().typeList();
        SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<List<ReportTypeBean>>() {
            @Override
            public void onSuccess(List<ReportTypeBean> data) {
                // Cleared before the null check, so a null list leaves no options and submit then
                // asks for a type.
                rgType.removeAllViews();
                if (data == null) {
                    return;
                }
                for (ReportTypeBean bean : data) {
                    RadioButton radioButton = new RadioButton(ReportUserActivity.this);
                    // A generated id is what getCheckedRadioButtonId returns and what submit then
                    // looks up.
                    radioButton.setId(View.generateViewId());
                    radioButton.setText(bean.getName());
                    // The reason id is stored as a String tag; submit casts the tag back to
                    // String.
                    radioButton.setTag(bean.getId() + "");
                    rgType.addView(radioButton);
                }
            }
        });
    }

    // 举报接口要数字uid，页面只拿到userId
    private void getUid() {
        // With no userId the lookup is skipped and uid stays 0.
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        Call call = SnsRepository.getInstance().getUserListService().userDetail(userId);
        SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<UserInfo>() {
            @Override
            public void onSuccess(UserInfo data) {
                if (data != null) {
                    uid = data.getId();
                }
            }
        });
    }

    private void submit() {
        // With nothing checked the id is -1 and the lookup yields null.
        RadioButton checked = rgType.findViewById(rgType.getCheckedRadioButtonId());
        if (checked == null) {
            ToastUtils.showShort("请选择举报类型");
            return;
        }
        // Also reached when the user lookup has not finished yet or has failed.
        if (uid == 0) {
            ToastUtils.showShort("未知用户id");
            return;
        }
        String desc = etDesc.getText().toString().trim();
        Call call = SnsRepository.getInstance().getUserService().addNew(uid, (String) checked.getTag(), type, callId, desc);
        SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                ToastUtils.showShort("举报成功，我们会尽快处理");
                finish();
            }
        });
    }
}
