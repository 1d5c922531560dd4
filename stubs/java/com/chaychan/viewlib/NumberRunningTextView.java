// Stand-in for chaychan's NumberRunningTextView (com.chaychan.viewlib, not served): a TextView whose
// setContent runs a number up from 0 to the new value over one second, keeping the value's own
// decimal places, and ends on the text exactly as given. Text that is not a number, zero, or the
// same content as last time is shown at once.
package com.chaychan.viewlib;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class NumberRunningTextView extends TextView {
    private static final int DURATION = 1000;
    private String mContent;
    private ValueAnimator mAnimator;

    public NumberRunningTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setContent(final String content) {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        boolean unchanged = content != null && content.equals(mContent);
        mContent = content;
        final BigDecimal target = parse(content);
        if (unchanged || target == null || target.signum() == 0) {
            setText(content);
            return;
        }
        final int scale = Math.max(target.scale(), 0);
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = animation.getAnimatedFraction();
                if (fraction >= 1f) {
                    setText(content);
                } else {
                    setText(target.multiply(BigDecimal.valueOf(fraction)).setScale(scale, RoundingMode.DOWN).toPlainString());
                }
            }
        });
        mAnimator.start();
    }

    private static BigDecimal parse(String content) {
        if (content == null) {
            return null;
        }
        try {
            return new BigDecimal(content.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
            setText(mContent);
        }
    }
}
