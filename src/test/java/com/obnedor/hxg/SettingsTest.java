/*
 * Robolectric tests for the settings screen and several small widgets. They check that the
 * settings switch decides which page a later MainActivity opens on, that WebViewActivity loads its
 * url extra, and that the habit page's banner follows the answers passed to its handler. They also
 * check the edit and middle dialogs, the time picker's callback and the countdown text. Pages that
 * load in the background are started through TestSupport.startMain, so their answers have arrived
 * before anything is asserted.
 */
package com.obnedor.hxg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.obnedor.hxg.fragment.FragmentDrink;
import com.obnedor.hxg.fragment.FragmentHabit;
import com.obnedor.hxg.fragment.MainMineFragment;
import com.obnedor.hxg.tt.MainActivity;
import com.obnedor.hxg.tt.SetActivity;
import com.obnedor.hxg.tt.WebViewActivity;
import com.obnedor.hxg.util.TimeCount;
import com.obnedor.hxg.widget.DefaultDialogEdit;
import com.obnedor.hxg.widget.DefaultDialogMiddle;
import com.obnedor.hxg.widget.TimePicker;
import com.jhbadddjs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Set only by the edit dialog's ok callback, so it stays null until ok fires. JUnit makes a
     * new test instance for each test, so it starts at null every time.
     */
    private String typed;

    @Test
    public void theSwitchPutsTheDrinkPageFirstOnTheNextStart() throws Exception {
        MainActivity main = TestSupport.startMain().get();
        main.findViewById(R.id.iv_set).performClick();
        // Under Robolectric the click only records the Intent, so the settings activity is built
        // by hand from it on the next line.
        Intent intent = shadowOf(main).getNextStartedActivity();
        SetActivity set = Robolectric.buildActivity(SetActivity.class, intent).setup().get();
        assertTrue(set.getFragmentManager().findFragmentById(R.id.container) instanceof MainMineFragment);
        // The switch is clicked once from its starting state, and no assertion is made on this
        // screen afterwards.
        set.findViewById(R.id.sw_project).performClick();

        // A second, separate MainActivity stands for the next start, so the test passes only if
        // the switch's choice outlives the first activity.
        MainActivity next = TestSupport.startMain().get();
        assertTrue(next.getFragmentManager().findFragmentById(R.id.container) instanceof FragmentDrink);
        // The first tab's label follows the first page, so it reads 喝水 rather than 习惯.
        assertEquals("喝水", ((TextView) next.findViewById(R.id.tv_tab1)).getText().toString());
    }

    @Test
    public void webViewActivityLoadsItsUrl() {
        Intent intent = new Intent().putExtra("url", "https://page.example/a.html");
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        // The shadow only records the URL given to loadUrl, so nothing is fetched from the
        // network.
        assertEquals("https://page.example/a.html", shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void bannerShowsTheAnsweredUrlOpensLinksAndHidesOnAnEmptyAnswer() throws Exception {
        MainActivity main = TestSupport.startMain().get();
        FragmentHabit habit = (FragmentHabit) main.getFragmentManager().findFragmentById(R.id.container);
        WebView banner = main.findViewById(R.id.webView);
        // The banner stays hidden until an answer arrives.
        assertEquals(View.GONE, banner.getVisibility());

        // handleMessage is called directly on the test thread with the URL in obj, standing for an
        // answer from the background load.
        habit.handleMessage(message("https://ad.example/banner.html"));
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals("https://ad.example/banner.html", shadowOf(banner).getLastLoadedUrl());
        // A true result means the banner WebView does not load the link itself; the page opens
        // WebViewActivity for it instead, as checked next.
        assertTrue(shadowOf(banner).getWebViewClient().shouldOverrideUrlLoading(banner, "https://ad.example/item.html"));
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://ad.example/item.html", opened.getStringExtra("url"));

        // An empty answer hides the banner again after it was shown.
        habit.handleMessage(message(""));
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void editDialogStaysOpenWhenEmptyAndHandsOnTypedText() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DefaultDialogEdit dialog = DefaultDialogEdit.getInstance(activity, false, new DefaultDialogEdit.Click() {
            @Override
            public void ok(String content) {
                typed = content;
            }

            @Override
            public void cancel() {
            }
        });
        dialog.show();
        // With the field empty, ok keeps the dialog open and never calls the callback, which is
        // why typed is still null.
        dialog.findViewById(R.id.tv_ok).performClick();
        assertTrue(dialog.isShowing());
        assertNull(typed);

        ((EditText) dialog.findViewById(R.id.et_content)).setText("早睡");
        dialog.findViewById(R.id.tv_ok).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("早睡", typed);
    }

    @Test
    public void middleDialogHidesAnEmptyTitle() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With an empty title and these flags, the test expects both the title and the cancel
        // button to be gone while the content shows.
        DefaultDialogMiddle dialog = DefaultDialogMiddle.getInstance(activity, true, "", "内容", null);
        dialog.show();
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_title).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_content).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_cancel).getVisibility());
    }

    @Test
    public void timePickerReportsThePickedTime() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // An array is used because the anonymous callback can only capture effectively final
        // locals, but it may still write into their elements.
        final int[] picked = new int[2];
        new TimePicker(activity, new TimePicker.Callback() {
            @Override
            public void onTimeSelected(int hourOfDay, int minute) {
                picked[0] = hourOfDay;
                picked[1] = minute;
            }
        }, 8, 30).show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((NumberPicker) dialog.findViewById(R.id.dpv_hour)).setValue(21);
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertEquals(21, picked[0]);
        assertEquals(30, picked[1]);
    }

    @Test
    public void timeCountFinishMakesTheButtonClickableAgain() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextView button = new TextView(activity);
        // The tick and finish methods are called directly below, so no timer runs during the test.
        TimeCount count = new TimeCount(60000, 1000);
        count.sendValidCodeOnTick(button, 4999);
        assertFalse(button.isClickable());
        // 4999 ms left shows as 4 seconds, so the remaining time is cut down to whole seconds
        // rather than rounded: 4999 / 1000 = 4.
        assertEquals("4秒后可重新发送", button.getText().toString());
        count.sendValidCodeOnFinish(button);
        assertTrue(button.isClickable());
    }

    private static Message message(String answer) {
        // Message.obtain takes a Message from the shared pool; only obj is filled in, because that
        // is all the page reads.
        Message message = Message.obtain();
        message.obj = answer;
        return message;
    }
}
