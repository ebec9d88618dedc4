/*
 * Draws a column of strings as a selection wheel and turns vertical drags into a new selection.
 * selected is the list index drawn at the centre, and offset is the drag in pixels not yet turned
 * into a row change. onTouchEvent moves offset and steps selected each time offset passes half a
 * row. settle() then brings offset back to zero before select() reports the centred string.
 * indexAt maps rows to indices and wraps them when looping is on.
 */
package com.obnedor.hxg.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Canvas;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.jhbadddjs.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of strings: dragging moves the rows, and when the drag settles the row in the
 * middle is the selected one and is reported to OnSelectListener.
 */
public class PickerView extends View {
    /**
     * rowHeight divides the view height by this, so a 500 px view gives 100 px rows.
     */
    private static final int VISIBLE_ROWS = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<String> dataList = new ArrayList<>();
    private int selected;
    private float offset;
    private float lastY;
    private boolean canScroll = true;
    private boolean canScrollLoop = true;
    private boolean canShowAnim = true;
    private ValueAnimator animator;
    private OnSelectListener onSelectListener;

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setDataList(List<String> dataList) {
        this.dataList = dataList;
        selected = 0;
        invalidate();
    }

    /**
     * index must lie inside dataList, because select() reads dataList.get(selected) without a
     * check.
     */
    public void setSelected(int index) {
        selected = index;
        offset = 0;
        invalidate();
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    public void setCanScrollLoop(boolean canScrollLoop) {
        this.canScrollLoop = canScrollLoop;
    }

    public void setCanShowAnim(boolean canShowAnim) {
        this.canShowAnim = canShowAnim;
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    /**
     * The listener is cleared before cancel(), and cancel() also runs onAnimationEnd, so a
     * cancelled settle reports nothing.
     */
    public void onDestroy() {
        onSelectListener = null;
        if (animator != null) {
            animator.cancel();
        }
    }

    private float rowHeight() {
        return getHeight() / (float) VISIBLE_ROWS;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float rowHeight = rowHeight();
        // i runs from -3 to 3, one row beyond each edge, so rows sliding in during a drag are
        // already drawn.
        for (int i = -VISIBLE_ROWS / 2 - 1; i <= VISIBLE_ROWS / 2 + 1; i++) {
            int index = indexAt(selected + i);
            if (index < 0) {
                continue;
            }
            float y = getHeight() / 2f + i * rowHeight + offset;
            // distance is 0 at the centre and 1 at an edge or beyond. In a 500 px view, a row 125
            // px off centre gets 0.5, which gives text 0.5 of a row high and 65% alpha.
            float distance = Math.min(1f, Math.abs(y - getHeight() / 2f) / (getHeight() / 2f));
            paint.setTextSize(rowHeight * (0.6f - 0.2f * distance));
            paint.setColor(i == 0 ? ContextCompat.getColor(getContext(), R.color.main_blue) : Color.GRAY);
            paint.setAlpha((int) (255 * (1 - 0.7f * distance)));
            // Subtracting half of descent plus ascent centres the glyphs vertically on y.
            canvas.drawText(dataList.get(index), getWidth() / 2f, y - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }

    /** The list index for a row, wrapped when looping, or -1 past either end. */
    private int indexAt(int row) {
        int size = dataList.size();
        if (canScrollLoop && size > 0) {
            // The double modulo keeps negative rows in range: with size 5, row -1 gives ((-1 % 5)
            // + 5) % 5 = 4.
            return ((row % size) + size) % size;
        }
        return row >= 0 && row < size ? row : -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the touch to the parent when scrolling is off or there is nothing
        // to pick.
        if (!canScroll || dataList.isEmpty()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (animator != null) {
                    animator.cancel();
                }
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                float half = rowHeight() / 2;
                // Each pass of half a row steps selected and moves offset back by a full row. With
                // 100 px rows, offset 130 becomes selected - 1 with offset 30. Without looping,
                // these loops stop at the ends, so offset keeps growing there until settle.
                while (offset > half && indexAt(selected - 1) >= 0) {
                    selected = indexAt(selected - 1);
                    offset -= rowHeight();
                }
                while (offset < -half && indexAt(selected + 1) >= 0) {
                    selected = indexAt(selected + 1);
                    offset += rowHeight();
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                settle();
                break;
        }
        return true;
    }

    private void settle() {
        if (!canShowAnim) {
            offset = 0;
            invalidate();
            select();
            return;
        }
        animator = ValueAnimator.ofFloat(offset, 0);
        animator.setDuration(150);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                offset = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                select();
            }
        });
        animator.start();
    }

    /**
     * onTouchEvent only settles with a non-empty list, so after a drag selected is a valid index
     * here.
     */
    private void select() {
        if (onSelectListener != null) {
            onSelectListener.onSelect(this, dataList.get(selected));
        }
    }

    public interface OnSelectListener {
        void onSelect(View view, String selected);
    }
}
