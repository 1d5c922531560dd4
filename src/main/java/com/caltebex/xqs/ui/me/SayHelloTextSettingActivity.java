/*
 * Keeps an editable list of greeting texts. It loads the list from AutoRecordDao once in onCreate
 * and shows it through an ArrayAdapter that wraps the same helloList. After every add, edit or
 * delete it writes the whole list back. editHello handles both adding (position -1) and editing.
 * save is the single path that persists the list, redraws it and updates the empty hint, so each
 * change to helloList is followed by save.
 */
package com.caltebex.xqs.ui.me;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.caltebex.xqs.R;
import com.caltebex.xqs.data.AutoRecordDao;
import com.caltebex.xqs.ui.BaseActivity;
import com.caltebex.xqs.ui.View.dialog.DialogUtil.CommitDialog;
import com.caltebex.xqs.ui.View.dialog.DialogUtil.InputDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 自动打招呼语设置：点击编辑，长按删除
 */
public class SayHelloTextSettingActivity extends BaseActivity {
    /**
     * Length limit handed to the input dialog for each greeting.
     */
    private static final int MAX_LENGTH = 50;
    /**
     * Backing list of the adapter; it is changed in place and never replaced, so the adapter
     * always sees the current contents.
     */
    private final List<String> helloList = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView tvEmpty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_say_hello_text_setting);
        initTitle("打招呼语设置");
        tvEmpty = findViewById(R.id.tv_empty);
        ListView lvHello = findViewById(R.id.lv_hello);
        // Read from the DAO only here; later changes live in helloList and go back to the DAO as a
        // whole list through save.
        helloList.addAll(AutoRecordDao.getInstance().getHelloTxtList(this));
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, helloList);
        lvHello.setAdapter(adapter);
        lvHello.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Tracker.onItemClick(parent, view, position, id);
                editHello(position);
            }
        });
        lvHello.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                CommitDialog dialog = new CommitDialog(SayHelloTextSettingActivity.this, "删除", "确定删除这条打招呼语吗？");
                dialog.setOnClick(new CommitDialog.OnCommitResult() {
                    @Override
                    public void onClick() {
                        // Removes the index captured when the long press happened; later entries
                        // shift down by one, and the following save redraws them.
                        helloList.remove(position);
                        save();
                    }
                });
                dialog.show();
                return true;
            }
        });
        findViewById(R.id.btn_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                editHello(-1);
            }
        });
        // Sets the empty hint for the initially loaded list, since no save has run yet.
        refreshEmpty();
    }

    /**
     * position -1 为新增
     */
    private void editHello(final int position) {
        // A negative position opens an empty dialog titled for adding; otherwise the dialog is
        // prefilled with the text currently at that index.
        InputDialog dialog = new InputDialog(this, position < 0 ? "添加打招呼语" : "修改打招呼语", position < 0 ? "" : helloList.get(position));
        dialog.setOnClick(new InputDialog.OnCommitResult() {
            @Override
            public void onClick(String text) {
                // Same sign test as the dialog title: -1 appends at the end, and any other index
                // replaces in place, so the list only grows on add.
                if (position < 0) {
                    helloList.add(text);
                } else {
                    helloList.set(position, text);
                }
                save();
            }
        });
        dialog.show();
        dialog.setHintText("请输入打招呼语");
        dialog.setMaxLeng(MAX_LENGTH);
    }

    /**
     * Persists the full current list rather than a change, then redraws the rows and updates the
     * empty hint.
     */
    private void save() {
        AutoRecordDao.getInstance().saveHelloTxtList(this, helloList);
        adapter.notifyDataSetChanged();
        refreshEmpty();
    }

    private void refreshEmpty() {
        tvEmpty.setVisibility(helloList.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
