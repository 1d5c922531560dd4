/*
 * A bottom sheet whose album row runs a listener supplied by the caller and whose cancel row
 * dismisses. Unlike the centred dialogs, it can also be closed by touching outside it.
 */
package com.caltebex.xqs.ui.View.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.bytedance.applog.tracker.Tracker;
import com.caltebex.xqs.R;

/**
 * Bottom sheet with "从相册选择" and "取消". The album listener is the caller's and dismisses the
 * dialog itself; cancel only dismisses.
 */
public class SelectPhotoDialog extends Dialog {
    /**
     * Attached unchanged to the album row, so click tracking and dismissing are that listener's
     * job.
     */
    private View.OnClickListener onAlbumClick;

    public SelectPhotoDialog(Context context, View.OnClickListener onAlbumClick) {
        super(context);
        this.onAlbumClick = onAlbumClick;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_select_photo);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Bottom gravity together with full width makes the dialog sit as a sheet along the bottom
        // of the screen.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Outside touches cancel this dialog, which is the reverse of the other dialogs' setting.
        setCanceledOnTouchOutside(true);

        findViewById(R.id.tv_album).setOnClickListener(onAlbumClick);
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                dismiss();
            }
        });
    }
}
