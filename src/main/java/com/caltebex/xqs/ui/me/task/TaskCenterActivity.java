/*
 * Shows two server-backed lists, sign-in days and tasks. Each is fetched through SnsRepository
 * into a list that its adapter wraps. getSignList and getTaskList both run on create, and both run
 * again after a successful sign-in so each list shows its result. Each response clears its list
 * before filling it, so a null response leaves that list empty.
 */
package com.caltebex.xqs.ui.me.task;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.caltebex.xqs.R;
import com.caltebex.xqs.data.SnsRepository;
import com.caltebex.xqs.data.http.HttpSuccessCallBack;
import com.caltebex.xqs.data.http.model.TaskBean;
import com.caltebex.xqs.data.http.model.TaskMsg;
import com.caltebex.xqs.ui.BaseActivity;
import com.caltebex.xqs.ui.task.adapter.TaskSignDayAdapter;

import java.util.ArrayList;
import java.util.List;

import me.goldze.mvvmhabit.utils.ToastUtils;

import retrofit2.Call;

/**
 * 任务中心：签到列表和每日任务
 */
public class TaskCenterActivity extends BaseActivity {
    /**
     * Both lists are cleared and refilled in place; the adapters hold references to these same
     * objects.
     */
    private final List<TaskMsg> signList = new ArrayList<>();
    private final List<TaskMsg> taskList = new ArrayList<>();
    private TaskSignDayAdapter signAdapter;
    private ArrayAdapter<TaskMsg> taskAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_center);
        initTitle("任务中心");
        ListView lvSign = findViewById(R.id.lv_sign);
        ListView lvTask = findViewById(R.id.lv_task);
        signAdapter = new TaskSignDayAdapter(this, signList, new TaskSignDayAdapter.OnClickSignListener() {
            @Override
            public void onClick(int position) {
                // Only a sign-in entry with status 2 sends the sign-in request; taps on entries
                // with any other status do nothing.
                if (signList.get(position).getStatus() == 2) {
                    signIn();
                }
            }
        });
        lvSign.setAdapter(signAdapter);
        taskAdapter = new ArrayAdapter<TaskMsg>(this, android.R.layout.simple_list_item_1, taskList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                ((TextView) view.findViewById(android.R.id.text1)).setText(getItem(position).getMsg() + (getItem(position).getStatus() == 1 ? "（已完成）" : ""));
                return view;
            }
        };
        lvTask.setAdapter(taskAdapter);
        getSignList();
        getTaskList();
    }

    private void signIn() {
        Call call = SnsRepository.getInstance().getUserService().triggerSignIn();
        SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<TaskMsg>() {
            @Override
            public void onSuccess(TaskMsg data) {
                // The server message is shown only when data is present, but both lists reload
                // either way.
                if (data != null) {
                    ToastUtils.showLong(data.getMsg());
                }
                getSignList();
                getTaskList();
            }
        });
    }

    private void getSignList() {
        Call call = SnsRepository.getInstance().getUserService().signInList();
        SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<List<TaskMsg>>() {
            @Override
            public void onSuccess(List<TaskMsg> data) {
                // Cleared before the null check, so a null answer leaves no stale days on screen.
                signList.clear();
                if (data != null) {
                    signList.addAll(data);
                }
                signAdapter.notifyDataSetChanged();
            }
        });
    }

    private void getTaskList() {
        Call call = SnsRepository.getInstance().getUserService().getTaskList();
        SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<TaskBean>() {
            @Override
            public void onSuccess(TaskBean data) {
                taskList.clear();
                // Both the wrapper and its inner list are checked for null before copying.
                if (data != null && data.getList() != null) {
                    taskList.addAll(data.getList());
                }
                taskAdapter.notifyDataSetChanged();
            }
        });
    }
}
