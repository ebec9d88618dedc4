/*
 * Keeps the ruler's value as a float in millilitres and draws the ticks relative to it, so the
 * tick under the centre line is the current value. Dragging converts the finger's horizontal
 * movement at 10 ml per tickSpacing pixels and subtracts it, clamped to 0 to 5000. It reports the
 * value rounded to the nearest 10 through onScrollResult. Lifting the finger snaps value itself to
 * that multiple and reports it through onEndResult.
 */
package com.obnedor.hxg.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.jhbadddjs.R;

/**
 * A horizontal ruler of millilitres, 0 to 5000 in steps of 10, wide enough for a drink and a day's
 * goal. Dragging moves the scale under the middle mark; the value is reported as text such as
 * "250.0" while dragging and when the drag ends.
 */
public class RulerView extends View {
    private static final int MIN = 0;
    private static final int MAX = 5000;
    private static final int STEP = 10;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float tickSpacing;
    private float value;
    private float lastX;
    private OnChooseResultListener onChooseResultListener;

    public RulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Ticks sit 8 dp apart at any screen density, for example 16 px at density 2.
        tickSpacing = 8 * getResources().getDisplayMetrics().density;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setCurrentValue(int value) {
        this.value = Math.max(MIN, Math.min(MAX, value));
        invalidate();
    }

    public void setOnChooseResultListener(OnChooseResultListener onChooseResultListener) {
        this.onChooseResultListener = onChooseResultListener;
    }

    private String snapped() {
        // Rounds to a multiple of STEP and prints it as a float: 247 gives Math.round(24.7) = 25,
        // then "250.0".
        return String.valueOf((float) Math.round(value / STEP) * STEP);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving left raises the value: at 16 px per tick, a 40 px move to the left adds
                // 40 / 16 * 10 = 25 ml.
                value = Math.max(MIN, Math.min(MAX, value - (event.getX() - lastX) / tickSpacing * STEP));
                lastX = event.getX();
                invalidate();
                if (onChooseResultListener != null) {
                    onChooseResultListener.onScrollResult(snapped());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Snapping the stored value means the next drag starts from the number that was
                // just reported.
                value = Math.round(value / STEP) * STEP;
                invalidate();
                if (onChooseResultListener != null) {
                    onChooseResultListener.onEndResult(snapped());
                }
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float center = getWidth() / 2f;
        // first is the value at the left edge, cut down to a multiple of STEP. With value 1000, a
        // centre of 160 px and 16 px ticks, it gives 1000 - 100 = 900. Near 0 it goes negative, so
        // the loop starts at MIN.
        int first = (int) (value - center / tickSpacing * STEP) / STEP * STEP;
        paint.setColor(Color.GRAY);
        for (int v = Math.max(MIN, first); v <= MAX; v += STEP) {
            float x = center + (v - value) / STEP * tickSpacing;
            if (x > getWidth()) {
                break;
            }
            // Every 100 ml gets a longer, thicker tick with its number underneath.
            boolean major = v % 100 == 0;
            paint.setStrokeWidth(major ? 3 : 1);
            canvas.drawLine(x, 0, x, getHeight() * (major ? 0.45f : 0.25f), paint);
            if (major) {
                canvas.drawText(String.valueOf(v), x, getHeight() * 0.8f, paint);
            }
        }
        paint.setColor(ContextCompat.getColor(getContext(), R.color.main_blue));
        paint.setStrokeWidth(6);
        canvas.drawLine(center, 0, center, getHeight() * 0.6f, paint);
    }

    public interface OnChooseResultListener {
        void onScrollResult(String result);

        void onEndResult(String result);
    }
}
