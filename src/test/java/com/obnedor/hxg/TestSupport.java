package com.obnedor.hxg;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

/**
 * The pages load on background threads and answer through the main looper: settle() lets both run.
 */
public final class TestSupport {
    private TestSupport() {
    }

    public static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
