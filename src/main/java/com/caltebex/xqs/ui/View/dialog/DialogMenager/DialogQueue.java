package com.caltebex.xqs.ui.View.dialog.DialogMenager;

import android.app.Dialog;
import android.content.Context;

/**
 * 弹窗，加入队列自动显示
 */
public class DialogQueue extends Dialog {
    DialogManager dialogManager;

    public DialogQueue(Context context) {
        super(context);
    }

    public void setDialogManager(DialogManager manager) {
        this.dialogManager = manager;
    }


    @Override
    public void dismiss() {
        super.dismiss();
        // Without a manager this is a plain dismiss. With one, a dialog still waiting (or already
        // gone) only leaves the queue; the one on screen at the head is dropped and the next one is
        // shown after 100 ms.
        if (dialogManager != null) {
            if (dialogManager.dialogList.indexOf(this) != 0) {
                dialogManager.dialogList.remove(this);
                return;
            }
            dialogManager.removeFirst();
            try {
                Thread.sleep(100);//延时
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            dialogManager.nexDialog();//显示下一个
        }
    }

    @Override
    public void show() {
        super.show();
    }
}
