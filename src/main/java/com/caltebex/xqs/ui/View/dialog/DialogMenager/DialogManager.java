/*
 * Keeps dialogs in a FIFO list and shows only the head. Adding to an empty list shows it at once.
 * When a queued dialog is dismissed it calls removeFirst and then nexDialog, which shows the next
 * one.
 */
package com.caltebex.xqs.ui.View.dialog.DialogMenager;

import java.util.ArrayList;
import java.util.List;

/**
 * 弹窗管理器
 */
public class DialogManager {

    /**
     * Index 0 is the dialog on screen. Later entries wait in the order they were added.
     */
    List<DialogQueue> dialogList;

    public DialogManager() {
        dialogList = new ArrayList<>();
    }

    /**
     * 添加
     *
     * @param queue
     */
    public synchronized void addQueue(DialogQueue queue) {
        queue.setDialogManager(this);
        dialogList.add(queue);
        if (dialogList.size() == 1) {
            //列表为空时，实时显示弹窗
            nexDialog();
        }
    }

    /**
     * 下一个
     */
    public synchronized void nexDialog() {
        if (dialogList.size() > 0) {
            dialogList.get(0).show();
        }
    }

    /**
     * 移除第一个
     */
    public synchronized void removeFirst() {
        if (dialogList.size() > 0) {
            dialogList.remove(0);
        }
    }
}
