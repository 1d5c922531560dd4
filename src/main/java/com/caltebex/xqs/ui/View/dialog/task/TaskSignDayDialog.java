/*
 * Builds and shows a centered dialog of sign-in days. It extends Fragment but creates its own
 * Dialog inside BottomDialog. BottomDialog inflates the layout and shows the dialog, then initView
 * finds the list and initData attaches the adapter and requests the list. Every change to
 * taskMsgList goes through the handler: a list response is posted as message 1, which refills the
 * list and notifies the adapter, and a successful sign-in posts message 0, which fetches the list
 * again.
 */
package com.caltebex.xqs.ui.View.dialog.task;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.caltebex.xqs.R;
import com.caltebex.xqs.data.SnsRepository;
import com.caltebex.xqs.data.http.HttpCallBack;
import com.caltebex.xqs.data.http.model.TaskMsg;
import com.caltebex.xqs.ui.task.adapter.TaskSignDayAdapter;

import java.util.ArrayList;
import java.util.List;

import me.goldze.mvvmhabit.utils.ToastUtils;

import retrofit2.Call;

public class TaskSignDayDialog extends Fragment {
    private final String TAG = "SNS--TaskSignDayDialog";
    Context mContext;
    private TaskSignDayAdapter adapter;
    View view;
    private Context context;
    ListView lv_layoutTaskSign;
    Dialog dialog;
    private List<TaskMsg> taskMsgList;
    LinearLayout taskLinearLayout;

    public void BottomDialog(Context context) {
        this.context = context;
        dialog = new Dialog(context);
        view = View.inflate(context, R.layout.fragment_task_sign_day, null);
        mContext = view.getContext();
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.main_menu_animStyle);
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();

        // initView has to run first, since initData calls setAdapter on lv_layoutTaskSign.
        initView(view);
        initData();
    }

    private void initView(View view){
        lv_layoutTaskSign = view.findViewById(R.id.lv_layoutTaskSign);
    }

    private void initData(){
        taskMsgList = new ArrayList<>();
        adapter = new TaskSignDayAdapter(context, taskMsgList, new TaskSignDayAdapter.OnClickSignListener() {
            @Override
            public void onClick(int position) {
                // Only a row whose status equals 2 triggers sign-in. The tap position indexes
                // taskMsgList directly.
                if(taskMsgList.get(position).getStatus() == 2) {
                    Call call = SnsRepository.getInstance().getUserService().triggerSignIn();
                    SnsRepository.getInstance().execute(call, new HttpCallBack<TaskMsg>() {
                        @Override
                        public void onSuccess(TaskMsg data) {
                            ToastUtils.showLong(data.getMsg());
                            // Instead of calling getSignList here, the reload is sent through the
                            // handler as message 0.
                            Message message = new Message();
                            message.what = 0;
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
            // The response travels in obj, so case 1 of the handler refills the list rather than
            // this callback.
            Message message = new Message();
            message.obj = data;
            message.what = 1;
            handler.sendMessage(message);
        });
    }

    /**
     * With no Looper argument, this Handler uses the looper of the thread that constructs the
     * object, so both cases run there.
     */
    private Handler handler = new Handler(new Handler.Callback(){
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 0:
                    getSignList();
                    break;
                case 1:
                    taskMsgList.clear();
                    // The list is cleared and refilled rather than reassigned, which keeps the
                    // instance given to the adapter. obj is cast without a check.
                    taskMsgList.addAll((List<TaskMsg>) msg.obj);
                    adapter.notifyDataSetChanged();
                    break;
            }
            return false;
        }
    });
}
