package com.caltebex.xqs.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.applog.tracker.Tracker;
import com.caltebex.xqs.R;
import com.caltebex.xqs.ui.View.dialog.LoadingDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

import me.goldze.mvvmhabit.utils.KLog;

/**
 * Wraps the layout given to setContentView(int) under a title bar (back, title, right button),
 * unless isNotTitle(true) is called, which works before or after setContentView. Subclasses with
 * greenrobot @Subscribe methods are registered on the greenrobot bus from onStart until onDestroy.
 */
public class BaseActivity extends AppCompatActivity {
    private final String TAG = "SNS--BaseActivity";
    private boolean isNotTitle = false;
    private View titleBar;
    private TextView tv_title;
    private TextView tv_title_right;
    private ImageView iv_title_right;
    private String title;
    private String rightText;
    private View.OnClickListener rightListener;
    private LoadingDialog loadingDialog;

    @Override
    public void setContentView(int layoutResID) {
        if (isNotTitle) {
            super.setContentView(layoutResID);
            return;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        titleBar = getLayoutInflater().inflate(R.layout.layout_title_bar, root, false);
        root.addView(titleBar);
        FrameLayout content = new FrameLayout(this);
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        getLayoutInflater().inflate(layoutResID, content, true);
        super.setContentView(root);

        tv_title = titleBar.findViewById(R.id.tv_title);
        tv_title_right = titleBar.findViewById(R.id.tv_title_right);
        iv_title_right = titleBar.findViewById(R.id.iv_title_right);
        titleBar.findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                finish();
            }
        });
        // Title and right button set before setContentView are applied now.
        if (title != null) {
            tv_title.setText(title);
        }
        showTitleRight();
    }

    /**
     * true hides the title bar (or leaves it out when called before setContentView).
     */
    public void isNotTitle(boolean flag) {
        isNotTitle = flag;
        if (titleBar != null) {
            titleBar.setVisibility(flag ? View.GONE : View.VISIBLE);
        }
    }

    public void initTitle(String title) {
        this.title = title;
        if (tv_title != null) {
            tv_title.setText(title);
        }
    }

    public void setTitleRight(String text, View.OnClickListener listener) {
        rightText = text;
        rightListener = listener;
        showTitleRight();
    }

    private void showTitleRight() {
        if (tv_title_right == null) {
            return;
        }
        if (rightText != null) {
            iv_title_right.setVisibility(View.GONE);
            tv_title_right.setVisibility(View.VISIBLE);
            tv_title_right.setText(rightText);
            tv_title_right.setOnClickListener(rightListener);
        }
    }

    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        if (!loadingDialog.isShowing() && !isFinishing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Draws the decor view into a bitmap, leaving out the status bar (the top of the visible
     * display frame). Null while the window has no size yet.
     */
    public Bitmap shotActivityNoStatusBar(Activity activity) {
        View view = activity.getWindow().getDecorView();
        Rect rect = new Rect();
        view.getWindowVisibleDisplayFrame(rect);
        int statusBarHeight = rect.top;
        int width = view.getWidth();
        int height = view.getHeight() - statusBarHeight;
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.translate(0, -statusBarHeight);
        view.draw(canvas);
        return bitmap;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered here, after the subclass's onCreate has found its views, because sticky
        // events are delivered during register.
        if (!EventBus.getDefault().isRegistered(this)) {
            try {
                EventBus.getDefault().register(this);
            } catch (EventBusException e) {
                // No @Subscribe method in this activity.
                KLog.i(TAG, getClass().getSimpleName() + "未注册EventBus");
            }
        }
    }

    @Override
    protected void onDestroy() {
        dismissLoading();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
