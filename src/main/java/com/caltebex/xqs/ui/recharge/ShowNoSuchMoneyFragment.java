/*
 * BottomDialog builds and shows a plain Dialog, wires its two buttons and then asks the server for
 * the balance, whose answer fills tv_diamonds later. The fields dialog, view and tv_diamonds carry
 * state from BottomDialog to the listeners and to getBalance, so getBalance relies on BottomDialog
 * having run; a second call replaces them with a new dialog.
 */
package com.caltebex.xqs.ui.recharge;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bytedance.applog.tracker.Tracker;
import com.caltebex.xqs.R;
import com.caltebex.xqs.data.SnsRepository;
import com.caltebex.xqs.data.http.HttpSuccessCallBack;
import com.caltebex.xqs.data.http.model.UserBalance;

import retrofit2.Call;

/**
 * "余额不足" bottom sheet built through BottomDialog (like TaskSignDayDialog), not through the
 * fragment lifecycle. It shows the current diamonds; "去充值" opens RechargeNewActivity from the
 * given activity.
 */
public class ShowNoSuchMoneyFragment extends Fragment {
    Dialog dialog;
    View view;
    TextView tv_diamonds;

    /**
     * context inflates and hosts the dialog, while activity is used only to start the recharge
     * screen, so the two may differ.
     */
    public void BottomDialog(Context context, final Activity activity) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        view = View.inflate(context, R.layout.dialog_no_such_money, null);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Bottom gravity, full width and a transparent window background make the dialog sit as a
        // sheet along the bottom edge.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        tv_diamonds = view.findViewById(R.id.tv_diamonds);
        view.findViewById(R.id.tv_recharge).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                // The recharge screen is started first and the sheet is then dismissed, so it is
                // gone when the user comes back.
                activity.startActivity(new Intent(activity, RechargeNewActivity.class));
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                dialog.dismiss();
            }
        });
        getBalance();
    }

    private void getBalance() {
        Call call = SnsRepository.getInstance().getUserService().balance();
        SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<UserBalance>() {
            @Override
            public void onSuccess(UserBalance userBalance) {
                // Runs on the main thread because RetrofitClient posts callbacks to the main
                // looper; on an error nothing is set here and the layout's own text stays.
                tv_diamonds.setText("当前钻石余额：" + userBalance.getDiamonds());
            }
        });
    }
}
