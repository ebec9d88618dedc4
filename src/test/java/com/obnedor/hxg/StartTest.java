/*
 * Opens whatever activity the manifest names as the launcher entry, exactly as a launch would, and
 * waits for its background loads to answer. It then checks that the habit page is shown with both
 * tab labels. NATIVE graphics mode makes the drawing into the bitmap real, so the saved PNG shows
 * the actual screen.
 */
package com.obnedor.hxg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.obnedor.hxg.fragment.FragmentHabit;
import com.jhbadddjs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as the launcher does and writes what it shows to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void launcherOpensHabitPageWithTwoTabs() throws Exception {
        // Returns null if the package declares no launcher activity, and the next line then fails
        // with a NullPointerException.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.jhbadddjs");
        // The class is resolved from the intent, so the test keeps working if the manifest's
        // launcher activity changes.
        Class<? extends Activity> main = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(main, launch).setup().get();
        TestSupport.settle();

        assertTrue(activity.getFragmentManager().findFragmentById(R.id.container) instanceof FragmentHabit);
        assertEquals("习惯", ((TextView) activity.findViewById(R.id.tv_tab1)).getText().toString());
        assertEquals("喝水", ((TextView) activity.findViewById(R.id.tv_tab2)).getText().toString());

        View screen = activity.getWindow().getDecorView();
        // The size comes from the decor view after setup has laid it out. A zero width or height
        // makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream throws if target
        // does not exist there.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
