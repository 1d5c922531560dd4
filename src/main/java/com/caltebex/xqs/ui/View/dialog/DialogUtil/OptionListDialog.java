/*
 * Shows a list of strings and reports which row was tapped. A tap passes the row's index to
 * OnItemClick and then dismisses the dialog. The window grows with the list up to a cap, and a
 * touch outside the dialog closes it without a callback.
 */
package com.caltebex.xqs.ui.View.dialog.DialogUtil;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bytedance.applog.tracker.Tracker;
import com.caltebex.xqs.R;

import java.util.List;

import me.goldze.mvvmhabit.utils.KLog;

public class OptionListDialog extends Dialog {
    private Context context;
    private ListView lv_option;
    private List<String> optionList;
    private final String TAG="SNS--OptionListDialog";

    public OptionListDialog(Context context, List<String> optionList) {
        super(context);
        this.context = context;
        this.optionList = optionList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_option_list);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setGravity(Gravity.CENTER);
        // Display width and height come from the default display. The width is only logged. The
        // height sets the cap for long lists.
        int intWidth = (int) (getWindow().getWindowManager().getDefaultDisplay().getWidth() * 0.9);
        int intHeight = getWindow().getWindowManager().getDefaultDisplay().getHeight();
        KLog.i(TAG,"intWidth:"+intWidth+":"+("intHeight"+intHeight));
        // More than 10 options fixes the height at 70% of the display so the list scrolls. For
        // example, a 2000-pixel display gives 1400. With 10 or fewer, the window wraps its
        // content.
        if (optionList.size() > 10) {
            getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, (int) (intHeight*0.7));
        } else {
            getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        // Closing by an outside touch does not call onItemClick.
        this.setCanceledOnTouchOutside(true);
        lv_option = findViewById(R.id.lv_option);
        // ArrayAdapter is given only a resource id, so item_option must be a TextView. Each row
        // shows the string at that index.
        lv_option.setAdapter(new ArrayAdapter(context, R.layout.item_option, optionList));
        lv_option.setOnItemClickListener((parent, view, position, id) -> {
            Tracker.onItemClick(parent, view, position, id);
            // position is the index into optionList. setOnItemClick must have been called before
            // any tap, because the callback is used without a null check.
            onItemClick.onClick(position);
            dismiss();
        });
    }

    public OnItemClick onItemClick;

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public interface OnItemClick {
        void onClick(int position);
    }

}
