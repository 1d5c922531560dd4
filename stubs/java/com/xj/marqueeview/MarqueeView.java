// Stand-in for the MarqueeView library (com.xj.marqueeview, not served): a ViewFlipper showing the
// adapter's items one at a time, sliding up to the next every 3 s. Flipping starts by itself when
// the adapter has more than one item; startFlip/stopFilp (sic) start and stop it.
package com.xj.marqueeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

import com.xj.marqueeview.base.MultiItemTypeAdapter;

public class MarqueeView extends ViewFlipper {
    private static final int INTERVAL = 3000;
    private static final int ANIM_DURATION = 500;

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(INTERVAL);
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    private static Animation slide(float fromY, float toY) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(ANIM_DURATION);
        return animation;
    }

    public void setAdapter(MultiItemTypeAdapter<?> adapter) {
        stopFlipping();
        removeAllViews();
        int count = adapter.getItemCount();
        for (int i = 0; i < count; i++) {
            addView(adapter.getItemView(this, i));
        }
        if (count > 1) {
            startFlip();
        }
    }

    public void startFlip() {
        startFlipping();
    }

    public void stopFilp() {
        stopFlipping();
    }

    public boolean isStart() {
        return isFlipping();
    }
}
