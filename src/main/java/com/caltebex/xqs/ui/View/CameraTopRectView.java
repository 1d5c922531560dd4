/*
 * Overlay drawn above the camera preview: a translucent black mask covers the view except for a
 * card-shaped hole, with a white border around the hole and a hint line below it. The hole is
 * computed once per size change into cardRect and reused by each onDraw.
 */
package com.caltebex.xqs.ui.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 拍身份证时盖在预览上的取景框：框外半透明遮罩，框线和提示文字
 */
public class CameraTopRectView extends View {
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF cardRect = new RectF();
    private final Path maskPath = new Path();

    public CameraTopRectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // Alpha 0x99 is about 60% opaque black.
        maskPaint.setColor(0x99000000);
        linePaint.setColor(Color.WHITE);
        linePaint.setStyle(Paint.Style.STROKE);
        // Stroke width and text size are in dp: 2 dp lines and 14 dp text.
        linePaint.setStrokeWidth(2 * density);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(14 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        cardRect.set(getCardRect(w, h));
    }

    /**
     * 取景框：宽占 85%，按身份证 85.6x54 的比例，居中
     */
    static RectF getCardRect(int w, int h) {
        // Example: 1080x1920 gives cardW 918 and cardH about 579.1, under 1632, so left is 81 and
        // top is about 670.4. In 1920x1080, cardH about 1029.5 exceeds 918, so cardH becomes 918
        // and cardW about 1455.3.
        float cardW = w * 0.85f;
        float cardH = cardW * 54f / 85.6f;
        if (cardH > h * 0.85f) {
            cardH = h * 0.85f;
            cardW = cardH * 85.6f / 54f;
        }
        float left = (w - cardW) / 2f;
        float top = (h - cardH) / 2f;
        return new RectF(left, top, left + cardW, top + cardH);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        maskPath.reset();
        // With EVEN_ODD, the area inside both rectangles is not filled, which cuts the hole out of
        // the full-view rectangle.
        maskPath.setFillType(Path.FillType.EVEN_ODD);
        maskPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        maskPath.addRect(cardRect, Path.Direction.CW);
        canvas.drawPath(maskPath, maskPaint);
        canvas.drawRect(cardRect, linePaint);
        // The hint is centred horizontally with its baseline two text sizes below the frame.
        canvas.drawText("请将身份证放入框内，并对齐四周边框", getWidth() / 2f, cardRect.bottom + textPaint.getTextSize() * 2, textPaint);
    }
}
