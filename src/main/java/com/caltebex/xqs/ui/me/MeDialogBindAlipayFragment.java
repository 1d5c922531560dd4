/*
 * Shows a centered, untitled dialog on a transparent, full-width window, with an account field
 * prefilled from the given value and commit and cancel buttons. The dialog, its view and the field
 * are kept in fields, so the click listeners built inside AlipayDialog can still reach them when
 * clicked. A tap outside does not close it; only cancel or a successful save does.
 */
package com.caltebex.xqs.ui.me;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.bytedance.applog.tracker.Tracker;
import com.caltebex.xqs.R;
import com.caltebex.xqs.data.SnsRepository;
import com.caltebex.xqs.data.http.HttpSuccessCallBack;
import com.caltebex.xqs.event.EarnMessage;

import io.rong.eventbus.EventBus;
import me.goldze.mvvmhabit.utils.ToastUtils;

import retrofit2.Call;

/**
 * Builds its own Dialog through AlipayDialog (like TaskSignDayDialog.BottomDialog). Confirm saves
 * the account with user/updateAliPayAccount; on success EarnMessage goes out on the Rong bus, where
 * MeEarnActivity listens, and the dialog closes. An empty account or a failed request keeps it
 * open.
 */
public class MeDialogBindAlipayFragment extends Fragment {
    /**
     * Replaced on every AlipayDialog call; both listeners read this field when clicked rather than
     * holding their own copy.
     */
    Dialog dialog;
    View view;
    EditText et_account;

    /**
     * Shows the dialog first and wires its views after; when called on the main thread, the
     * listeners are in place before any click can be delivered.
     */
    public void AlipayDialog(Context context, String alipayAccount) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        view = View.inflate(context, R.layout.dialog_bind_alipay, null);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.CENTER);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        et_account = view.findViewById(R.id.et_account);
        // A null or empty account leaves the field as inflated.
        if (!TextUtils.isEmpty(alipayAccount)) {
            et_account.setText(alipayAccount);
        }
        view.findViewById(R.id.tv_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                // Trimmed first, so input of only spaces counts as empty and stops here with a
                // toast.
                String account = et_account.getText().toString().trim();
                if (TextUtils.isEmpty(account)) {
                    ToastUtils.showShort("请输入支付宝账号");
                    return;
                }
                Call call = SnsRepository.getInstance().getUserService().updateAliPayAccount(account);
                // Only a success callback is given; on a failed request nothing here closes the
                // dialog, and what is shown is left to the repository's execute.
                SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        ToastUtils.showShort("绑定成功");
                        EventBus.getDefault().post(new EarnMessage());
                        dialog.dismiss();
                    }
                });
            }
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                dialog.dismiss();
            }
        });
    }
}
