/*
 * Stand-in for circleprogress's ArcProgress: the only served version (1.1.0) has setProgress(int)
 * alone, and the drink page calls setProgress(float). Draws a grey arc and, over it, the share
 * progress / max in blue.
 */
package com.github.lzyzsd.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ArcProgress extends View {
    private static final float START_ANGLE = 135f;
    private static final float SWEEP_ANGLE = 270f;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int max = 100;
    private float progress;

    /**
     * attrs are passed to View only. The library's ArcProgress reads its own arc_ attributes, such
     * as max and colours, from the layout, but this stub keeps its defaults.
     */
    public ArcProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public int getMax() {
        return max;
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    /**
     * Only the two arcs are drawn. The library's ArcProgress also draws the progress number as
     * text.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = Math.min(getWidth(), getHeight()) / 12f;
        paint.setStrokeWidth(stroke);
        oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setColor(Color.parseColor("#DDEEF3"));
        canvas.drawArc(oval, START_ANGLE, SWEEP_ANGLE, false, paint);
        if (max > 0 && progress > 0) {
            paint.setColor(Color.parseColor("#37A7CA"));
            canvas.drawArc(oval, START_ANGLE, SWEEP_ANGLE * Math.min(1f, progress / max), false, paint);
        }
    }
}
