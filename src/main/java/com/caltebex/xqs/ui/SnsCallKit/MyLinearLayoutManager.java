/*
 * Linear layout manager whose programmatic smooth scrolls run at a fixed speed. Each
 * smoothScrollToPosition call builds a new LinearSmoothScroller, points it at the target position
 * and starts it. The scroller asks this manager which way to travel and uses MILLISECONDS_PER_INCH
 * to decide how long each pixel of travel takes.
 */
package com.caltebex.xqs.ui.SnsCallKit;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class MyLinearLayoutManager extends LinearLayoutManager {

    private String TAG = "MyLinearLayoutManager";
    /**
     * Base value for the scroller's per-pixel time; a lower value makes each scroll finish faster.
     */
    private float MILLISECONDS_PER_INCH = 5f;
    private boolean looperEnable = true;
    private Context context;

    public MyLinearLayoutManager(Context context) {
        super(context);
        this.context = context;
    }

    public MyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public MyLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                // Delegates to the layout manager, which knows the orientation, so the scroller
                // can head toward a target that is not laid out yet.
                return MyLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Milliseconds per pixel. With 5 and a density of 3.0, each pixel takes about 1.67
                // ms, so a 300 px move lasts roughly 500 ms.
                return MILLISECONDS_PER_INCH / displayMetrics.density;
            }
        };

        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }
}
