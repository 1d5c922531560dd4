// Stand-in for the BadgeView library (q.rorbin.badgeview, not served): draws a red number badge
// over the top-right corner of its target. A FrameLayout target gets the badge as its top child;
// any other target is wrapped, in place, in a FrameLayout holding the target and the badge.
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class QBadgeView extends View implements Badge {
    private int mBadgeNumber;
    private float mGravityOffsetX;
    private float mGravityOffsetY;
    private boolean mShowShadow = true;
    private final Paint mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBadgeRect = new RectF();

    public QBadgeView(Context context) {
        super(context);
        mBackgroundPaint.setColor(0xFFE84E40);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
        mGravityOffsetX = dp(1);
        mGravityOffsetY = dp(1);
        setVisibility(INVISIBLE);
    }

    public Badge bindTarget(View view) {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (view instanceof FrameLayout) {
            ((FrameLayout) view).addView(this, params);
        } else if (view.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) view.getParent();
            int index = parent.indexOfChild(view);
            ViewGroup.LayoutParams targetParams = view.getLayoutParams();
            parent.removeView(view);
            FrameLayout container = new FrameLayout(getContext());
            parent.addView(container, index, targetParams);
            container.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            container.addView(this, params);
        }
        return this;
    }

    @Override
    public Badge setBadgeNumber(int badgeNum) {
        mBadgeNumber = badgeNum;
        setVisibility(badgeNum == 0 ? INVISIBLE : VISIBLE);
        invalidate();
        return this;
    }

    @Override
    public int getBadgeNumber() {
        return mBadgeNumber;
    }

    public String getBadgeText() {
        if (mBadgeNumber <= 0) {
            return null;
        }
        return mBadgeNumber > 99 ? "99+" : String.valueOf(mBadgeNumber);
    }

    @Override
    public Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue) {
        mGravityOffsetX = isDpValue ? dp(offsetX) : offsetX;
        mGravityOffsetY = isDpValue ? dp(offsetY) : offsetY;
        invalidate();
        return this;
    }

    @Override
    public Badge setShowShadow(boolean showShadow) {
        mShowShadow = showShadow;
        invalidate();
        return this;
    }

    @Override
    public void hide(boolean animate) {
        // The animate flag is ignored, so the badge simply disappears. The library's hide(true)
        // plays its burst animation before it clears the number.
        setBadgeNumber(0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBadgeNumber == 0) {
            return;
        }
        if (mShowShadow) {
            mBackgroundPaint.setShadowLayer(dp(2), 0, dp(1), 0x33000000);
        } else {
            mBackgroundPaint.clearShadowLayer();
        }
        String text = getBadgeText();
        float height = text == null ? dp(8) : mTextPaint.getTextSize() + dp(6);
        float width = text == null ? height : Math.max(height, mTextPaint.measureText(text) + dp(8));
        float right = getWidth() - mGravityOffsetX;
        float top = mGravityOffsetY;
        mBadgeRect.set(right - width, top, right, top + height);
        canvas.drawRoundRect(mBadgeRect, height / 2, height / 2, mBackgroundPaint);
        if (text != null) {
            Paint.FontMetrics metrics = mTextPaint.getFontMetrics();
            float baseline = mBadgeRect.centerY() - (metrics.ascent + metrics.descent) / 2;
            canvas.drawText(text, mBadgeRect.centerX(), baseline, mTextPaint);
        }
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
