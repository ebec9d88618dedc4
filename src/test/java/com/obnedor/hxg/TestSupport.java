/*
 * Static helpers that drive app screens under Robolectric, which has no real window or user.
 * Starting MainActivity and dragging both end in settle, so background loads have answered before
 * the caller asserts anything. The list, pop-up and layout helpers force a measure and layout at
 * fixed sizes, so child views exist and have real coordinates without a display.
 */
package com.obnedor.hxg;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.obnedor.hxg.tt.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * The pages load on background threads and answer through the main looper: settle() lets both run.
 */
public final class TestSupport {
    /**
     * Only static helpers live here, so no instance is ever made.
     */
    private TestSupport() {
    }

    public static void settle() throws InterruptedException {
        // Ten rounds, each of 50 ms real sleep and then 200 ms of main-looper time: about 0.5 s of
        // wall time and 2 s of looper time in all. Work that answers after the last round is left
        // unrun.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
    }

    public static ActivityController<MainActivity> startMain() throws InterruptedException {
        // setup() takes the activity through create, start and resume and makes it visible before
        // settling.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        return controller;
    }

    /** A finger put down on the view, moved by dx and dy in steps, and lifted. */
    public static void drag(View view, float dx, float dy) throws InterruptedException {
        // All events share the down time t and take event times t+1 to t+11, so the view sees one
        // ordered gesture.
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Step i moves i/10 of the way: with dx = 100, step 3 is at x + 30 and step 10 is at x
            // + 100.
            view.onTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10, 0));
        }
        view.onTouchEvent(MotionEvent.obtain(t, t + 11, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        settle();
    }

    public static View item(RecyclerView list, int position) {
        // Without a measure and layout at a fixed size, the list creates no item views. A position
        // outside what fits in 480 x 2000 gives a null holder and a NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The content of the pop-up shown last, laid out on a 480 x 800 screen. */
    public static View popup() {
        // This is null if no pop-up was shown, and layout then throws.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return layout(popup.getContentView());
    }

    public static View layout(View root) {
        // EXACTLY specs force this size whatever the views ask for.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        return root;
    }
}
