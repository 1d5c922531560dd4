/*
 * Shows a centered dialog with a sign-in list and keeps that list matched to the server.
 * BottomDialog inflates the layout, shows the dialog, finds the views and then calls initData,
 * which builds the adapter around taskMsgList and requests the list. Each response refills
 * taskMsgList, notifies the adapter and posts a handler message that notifies it again. Tapping a
 * row whose status is 2 triggers sign-in, toasts the server's message and fetches the list again.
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

import com.caltebex.xqs.R;
import com.caltebex.xqs.data.SnsRepository;
import com.caltebex.xqs.data.http.HttpCallBack;
import com.caltebex.xqs.data.http.model.TaskMsg;
import com.caltebex.xqs.ui.task.adapter.TaskSignDayAdapter;

import java.util.ArrayList;
import java.util.List;

import me.goldze.mvvmhabit.utils.ToastUtils;

import retrofit2.Call;

public class TaskMainDialog {
    private final String TAG = "SNS--TaskMainDialog";
    private TaskSignDayAdapter adapter;
    private View view;
    private Context context;
    private Dialog dialog;
    private LinearLayout layoutTabSign,layoutTabDialy;
    private ListView rvTaskSign,rvTaskDialy;
    private List<TaskMsg> taskMsgList;

    /**
     * The views are looked up only after dialog.show(). initData must run last because it calls
     * setAdapter on rvTaskSign, which is null until it is found here.
     */
    public void BottomDialog(Context context) {
        this.context = context;
        dialog = new Dialog(context);
        view = View.inflate(context, R.layout.fragment_task_main, null);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.main_menu_animStyle);
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();

        layoutTabSign = view.findViewById(R.id.layoutTabSign);
        layoutTabDialy = view.findViewById(R.id.layoutTabDialy);
        rvTaskSign = view.findViewById(R.id.rvTaskSign);
        rvTaskDialy = view.findViewById(R.id.rvTaskDialy);

        initData();
    }

    private void initData(){
        taskMsgList = new ArrayList<>();
        // The listener gets a row position and reads that row's status from taskMsgList. Rows with
        // any other status do nothing when tapped.
        adapter = new TaskSignDayAdapter(context, taskMsgList, new TaskSignDayAdapter.OnClickSignListener() {
            @Override
            public void onClick(int position) {
                if(taskMsgList.get(position).getStatus() == 2) {
                    Call call = SnsRepository.getInstance().getUserService().triggerSignIn();
                    SnsRepository.getInstance().execute(call, new HttpCallBack<TaskMsg>() {
                        @Override
                        public void onSuccess(TaskMsg data) {
                            ToastUtils.showLong(data.getMsg());
                            getSignList();
                        }

                        @Override
                        public void onError(int code, String message) {

                        }
                    });
                }
            }
        });
        rvTaskSign.setAdapter(adapter);
        getSignList();
    }

    private void getSignList(){
        Call call = SnsRepository.getInstance().getUserService().signInList();
        SnsRepository.getInstance().execute(call, data -> {
            // The adapter is told at once, in the same main-thread callback that changes the list.
            taskMsgList.clear();
            // The list is cleared and refilled in place, never reassigned, so the instance passed
            // to the adapter's constructor is the one that changes. The untyped response is cast
            // without a check.
            taskMsgList.addAll((List<TaskMsg>) data);
            adapter.notifyDataSetChanged();
            // The message carries the response in obj, but case 1 of the handler ignores it and
            // only calls notifyDataSetChanged.
            Message message = new Message();
            message.obj = data;
            message.what = 1;
            handler.sendMessage(message);
        });
    }

    /**
     * With no Looper argument, messages are handled on the looper of the thread that constructs
     * this object. Case 0 reloads the list and case 1 refreshes the adapter.
     */
    private Handler handler = new Handler(new Handler.Callback(){
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 0:
                    getSignList();
                    break;
                case 1:
                    adapter.notifyDataSetChanged();
                    break;
            }
            return false;
        }
    });
}
