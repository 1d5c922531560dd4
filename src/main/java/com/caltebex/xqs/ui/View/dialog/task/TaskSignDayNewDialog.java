/*
 * Shows the sign-in list as a DialogQueue subclass that builds its content in onCreate instead of
 * in a separate show method. onCreate applies the layout and window settings, then initView finds
 * the list and initData attaches the adapter and starts the first fetch. Responses and successful
 * sign-ins go through the handler: message 1 refills taskMsgList from obj and notifies the
 * adapter, and message 0 fetches the list again.
 */
package com.caltebex.xqs.ui.View.dialog.task;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;

import com.caltebex.xqs.R;
import com.caltebex.xqs.data.SnsRepository;
import com.caltebex.xqs.data.http.HttpCallBack;
import com.caltebex.xqs.data.http.model.TaskMsg;
import com.caltebex.xqs.ui.View.dialog.DialogMenager.DialogQueue;
import com.caltebex.xqs.ui.task.adapter.TaskSignDayAdapter;

import java.util.ArrayList;
import java.util.List;

import me.goldze.mvvmhabit.utils.KLog;
import me.goldze.mvvmhabit.utils.ToastUtils;

import retrofit2.Call;

public class TaskSignDayNewDialog extends DialogQueue {
    private final String TAG = "SNS--TaskSignDayNewDialog";
    private TaskSignDayAdapter adapter;
    ListView lv_layoutTaskSign;
    private List<TaskMsg> taskMsgList;
    private Context context;

    public TaskSignDayNewDialog(@NonNull Context context) {
        super(context);
        // The constructor only stores the context. Views are looked up in onCreate, so none exist
        // right after construction.
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before initView; otherwise findViewById returns null and
        // setAdapter in initData fails.
        setContentView(R.layout.fragment_task_sign_day);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//设置dialog背景透明
        getWindow().setGravity(Gravity.CENTER);//设置dialog居中显示
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);//设置dialog的宽度为屏幕宽度
        setCanceledOnTouchOutside(true);//点击dialog外部可关闭

        initView();
        initData();
    }

    private void initView(){
        lv_layoutTaskSign = findViewById(R.id.lv_layoutTaskSign);
        // Logs the view reference that was found, which is null if the layout has no such id.
        KLog.i(TAG, "lv_layoutTaskSign是否为空："+lv_layoutTaskSign);
    }

    private void initData(){
        taskMsgList = new ArrayList<>();
        adapter = new TaskSignDayAdapter(context, taskMsgList, new TaskSignDayAdapter.OnClickSignListener() {
            @Override
            public void onClick(int position) {
                // Only rows whose status equals 2 start sign-in. The tap position indexes
                // taskMsgList.
                if(taskMsgList.get(position).getStatus() == 2) {
                    Call call = SnsRepository.getInstance().getUserService().triggerSignIn();
                    SnsRepository.getInstance().execute(call, new HttpCallBack<TaskMsg>() {
                        @Override
                        public void onSuccess(TaskMsg data) {
                            ToastUtils.showLong(data.getMsg());
                            Message message = new Message();
                            message.what = 0;
                            // The reload goes through the handler as message 0 instead of a direct
                            // getSignList call.
                            handler.sendMessage(message);
                        }

                        @Override
                        public void onError(int code, String message) {

                        }
                    });
                }
            }
        });
        lv_layoutTaskSign.setAdapter(adapter);
        getSignList();
    }

    private void getSignList(){
        Call call = SnsRepository.getInstance().getUserService().signInList();
        SnsRepository.getInstance().execute(call, data -> {
            Message message = new Message();
            // obj carries the untyped response to case 1, which casts it to a list of TaskMsg.
            message.obj = data;
            message.what = 1;
            handler.sendMessage(message);
        });
    }

    /**
     * With no Looper argument, messages are handled on the looper of the thread that constructed
     * the dialog.
     */
    private Handler handler = new Handler(new Handler.Callback(){
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 0:
                    getSignList();
                    break;
                case 1:
                    // The list is cleared and refilled, never reassigned, so the instance handed
                    // to the adapter is the one that changes before notifyDataSetChanged.
                    taskMsgList.clear();
                    taskMsgList.addAll((List<TaskMsg>) msg.obj);
                    adapter.notifyDataSetChanged();
                    break;
            }
            return false;
        }
    });
}
