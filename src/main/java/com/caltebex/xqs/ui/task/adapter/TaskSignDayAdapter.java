package com.caltebex.xqs.ui.task.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.caltebex.xqs.R;
import com.caltebex.xqs.data.http.model.TaskMsg;

import java.util.List;

/**
 * 签到列表，status 1 已签到、2 可签到，其余未到
 */
public class TaskSignDayAdapter extends BaseAdapter {
    private final Context context;
    private final List<TaskMsg> list;
    private final OnClickSignListener onClickSignListener;

    public TaskSignDayAdapter(Context context, List<TaskMsg> list, OnClickSignListener onClickSignListener) {
        this.context = context;
        this.list = list;
        this.onClickSignListener = onClickSignListener;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_task_sign_day, parent, false);
        }
        TaskMsg taskMsg = list.get(position);
        TextView tvDay = convertView.findViewById(R.id.tv_day);
        TextView tvMsg = convertView.findViewById(R.id.tv_msg);
        TextView tvSign = convertView.findViewById(R.id.tv_sign);
        tvDay.setText("第" + (position + 1) + "天");
        tvMsg.setText(taskMsg.getMsg());
        if (taskMsg.getStatus() == 1) {
            tvSign.setText("已签到");
            tvSign.setEnabled(false);
        } else if (taskMsg.getStatus() == 2) {
            tvSign.setText("签到");
            tvSign.setEnabled(true);
        } else {
            tvSign.setText("未到");
            tvSign.setEnabled(false);
        }
        tvSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                onClickSignListener.onClick(position);
            }
        });
        return convertView;
    }

    public interface OnClickSignListener {
        void onClick(int position);
    }
}
