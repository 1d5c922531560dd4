/*
 * Handles a `SuiVideoInviEvent` invitation. Accept starts `SuiVideoActivity` with the room id and
 * nickname as intent extras. Refuse sends `suiVideo_refuse` and only logs the result. Both buttons
 * dismiss straight away, without waiting for anything.
 */
package com.caltebex.xqs.ui.View.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.caltebex.xqs.R;
import com.caltebex.xqs.data.SnsRepository;
import com.caltebex.xqs.data.http.HttpSuccessCallBack;
import com.caltebex.xqs.event.SuiVideoInviEvent;
import com.caltebex.xqs.ui.SnsCallKit.SuiVideoActivity;
import com.caltebex.xqs.ui.View.dialog.DialogMenager.DialogQueue;

import me.goldze.mvvmhabit.utils.KLog;

import retrofit2.Call;

/**
 * A random-video invitation. "接听" opens SuiVideoActivity with the room id and nickName (the
 * activity accepts the room itself); "拒绝" sends suiVideo_refuse, with refuseToday 1 when
 * "今日不再提醒" is checked. Both close the dialog at once.
 */
public class SuiVideoDialog extends DialogQueue {
    /**
     * Log tag, used only when logging the refuse result.
     */
    private final String TAG = "SNS--SuiVideoDialog";
    private Context context;
    private SuiVideoInviEvent event;

    public SuiVideoDialog(Context context, SuiVideoInviEvent event) {
        super(context);
        this.context = context;
        this.event = event;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_sui_video);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(false);

        CheckBox cbRefuseToday = findViewById(R.id.cb_refuse_today);
        // An empty nickname keeps the layout's default text. Otherwise the text names the inviter.
        if (!TextUtils.isEmpty(event.getNickName())) {
            ((TextView) findViewById(R.id.tv_content)).setText(event.getNickName() + "邀请你视频聊天");
        }
        findViewById(R.id.tv_accept).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                Intent intent = new Intent(context, SuiVideoActivity.class);
                // The extra keys "room_id" and "nickName" are what the started activity has to
                // read, so renaming them here breaks that hand-off.
                intent.putExtra("room_id", event.getRoomId());
                intent.putExtra("nickName", event.getNickName());
                context.startActivity(intent);
                dismiss();
            }
        });
        findViewById(R.id.tv_refuse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                // `refuseToday` is 1 when the checkbox is ticked and 0 otherwise. The checkbox is
                // read at click time.
                Call call = SnsRepository.getInstance().getCallService().suiVideo_refuse(event.getRoomId(), cbRefuseToday.isChecked() ? 1 : 0);
                SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<Boolean>() {
                    @Override
                    public void onSuccess(Boolean result) {
                        // The result is only logged. A failed refuse is not shown to the user and
                        // does not reopen the dialog.
                        KLog.i(TAG, "拒绝随聊：" + result);
                    }
                });
                // Dismisses right after queuing the request, without waiting for its callback.
                dismiss();
            }
        });
    }
}
