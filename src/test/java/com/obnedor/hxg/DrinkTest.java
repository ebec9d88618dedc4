/*
 * Robolectric tests of the drink page, with the isProject preference set to "1" before each test
 * so MainActivity opens on it. Most tests seed day rows through addDay, then start MainActivity.
 * They drive it through clicks, popups and ruler or picker drags via TestSupport. They then check
 * both the views and the rows read back from DBHelper. tick turns millilitres into drag pixels: a
 * ruler drag of -n * tick raises the value by n * 10 ml.
 */
package com.obnedor.hxg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.github.lzyzsd.circleprogress.ArcProgress;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obnedor.hxg.entity.DrinkModel;
import com.obnedor.hxg.entity.DrinkTongjiModel;
import com.obnedor.hxg.tt.DrinkRecordActivity;
import com.obnedor.hxg.tt.DrinkTongjiActivity;
import com.obnedor.hxg.tt.MainActivity;
import com.obnedor.hxg.util.DBHelper;
import com.obnedor.hxg.util.GsonUtils;
import com.obnedor.hxg.util.PreferencesUtils;
import com.jhbadddjs.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DrinkTest {
    /** Pixels the ruler moves for 10 ml. */
    private final float tick = 8 * RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density;
    /**
     * Set by each test that starts the activity; open() reads the next started activity from it.
     */
    private MainActivity main;

    @Before
    public void drinkPageFirst() {
        // Runs before each test, so every test's MainActivity starts with this value already
        // stored.
        PreferencesUtils.putString(RuntimeEnvironment.getApplication(), PreferencesUtils.isProject, "1");
    }

    @Test
    public void loggingDrinksAddsRecordsProgressAndHistory() throws Exception {
        main = TestSupport.startMain().get();
        // With no drag, OK is expected to log 150 ml, and that becomes the total in tv_cur.
        main.findViewById(R.id.tv_sign).performClick();
        TestSupport.popup().findViewById(R.id.tv_ok).performClick();
        TestSupport.settle();
        assertEquals("150", text(main.getWindow().getDecorView(), R.id.tv_cur));

        main.findViewById(R.id.tv_sign).performClick();
        View pop = TestSupport.popup();
        // Dragging left by ten ticks adds 10 * 10 ml, so 150 becomes the 250ml label.
        TestSupport.drag(pop.findViewById(R.id.scaleView2), -10 * tick, 0);
        assertEquals("250ml", text(pop, R.id.tv_poison));
        int hour = pickHourTwoLater(pop);
        pop.findViewById(R.id.tv_ok).performClick();
        TestSupport.settle();

        // 150 + 250 = 400 fills both tv_cur and the arc's progress, against a max of 1000.
        assertEquals("400", text(main.getWindow().getDecorView(), R.id.tv_cur));
        ArcProgress arc = main.findViewById(R.id.arc_progress);
        assertEquals(400f, arc.getProgress(), 0f);
        assertEquals(1000, arc.getMax());
        // Item 0 is the newest record, so it shows the 250 amount and the hour picked two later.
        View latest = TestSupport.item(main.findViewById(R.id.rlv_content), 0);
        assertEquals("250", text(latest, R.id.tv_obnedor));
        assertTrue(text(latest, R.id.tv_time).startsWith(String.format("%02d:", hour)));

        main.findViewById(R.id.tv_sign).performClick();
        // The third popup's history list has the last logged amount at its top.
        RecyclerView history = TestSupport.popup().findViewById(R.id.recyclerView);
        assertEquals("250ml", ((TextView) TestSupport.item(history, 0)).getText().toString());
    }

    @Test
    public void theGoalSetOnTheRulerMakesTodaysRowAndShowsOnThePage() throws Exception {
        main = TestSupport.startMain().get();
        main.findViewById(R.id.iv_edit).performClick();
        View pop = TestSupport.popup();
        // 100 ticks left add 1000 ml, and tv_all is expected to read 2000, so the ruler starts at
        // 1000 here.
        TestSupport.drag(pop.findViewById(R.id.scaleView2), -100 * tick, 0);
        pop.findViewById(R.id.tv_ok).performClick();
        TestSupport.settle();
        assertEquals("2000", text(main.getWindow().getDecorView(), R.id.tv_all));

        // A drink logged after the change must use 2000 as the arc's max.
        main.findViewById(R.id.tv_sign).performClick();
        TestSupport.popup().findViewById(R.id.tv_ok).performClick();
        TestSupport.settle();
        assertEquals(2000, ((ArcProgress) main.findViewById(R.id.arc_progress)).getMax());
    }

    @Test
    public void deletingOneRecordAndEditingAnotherChangeTheDay() throws Exception {
        // The records get timestamps 1 and 2, and item 0 is the 200 record, so deleting it leaves
        // only the 100 record.
        addDay(0, 100, 200);
        main = TestSupport.startMain().get();
        RecyclerView records = main.findViewById(R.id.rlv_content);
        TestSupport.item(records, 0).findViewById(R.id.tv_del).performClick();
        TestSupport.popup().findViewById(R.id.tv_ok).performClick();
        TestSupport.settle();
        assertEquals(1, records(0).size());
        assertEquals(100, records(0).get(0).getBenciheshui());

        TestSupport.item(records, 0).findViewById(R.id.tv_time).performClick();
        View pop = TestSupport.popup();
        // 20 ticks add 200 ml to the remaining 100, giving 300.
        TestSupport.drag(pop.findViewById(R.id.scaleView2), -20 * tick, 0);
        int hour = pickHourTwoLater(pop);
        pop.findViewById(R.id.tv_ok).performClick();
        TestSupport.settle();

        DrinkModel edited = records(0).get(0);
        assertEquals(300, edited.getBenciheshui());
        assertEquals(hour, edited.getHour());
        // The edit must keep the record's timestamp 1 rather than give it a new one.
        assertEquals(1L, edited.getTimestamp());
    }

    @Test
    public void recordsScreenListsAllOfTodayNewestFirst() throws Exception {
        addDay(0, 100, 200, 300);
        main = TestSupport.startMain().get();
        main.findViewById(R.id.tv_more).performClick();
        // open() checks that tv_more started DrinkRecordActivity and builds that screen from the
        // same intent.
        Activity screen = open(DrinkRecordActivity.class);
        RecyclerView list = screen.findViewById(R.id.rlv_content);

        // All three of today's records are listed, with the last one added (300) first.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("300", text(TestSupport.item(list, 0), R.id.tv_obnedor));
    }

    @Test
    public void statisticsScreenHasABarForEachDay() throws Exception {
        // Three consecutive days with zongliiang 1000 each; the middle day has no records.
        addDay(-2, 500);
        addDay(-1);
        addDay(0, 400, 500);
        main = TestSupport.startMain().get();
        main.findViewById(R.id.iv_back).performClick();
        Activity screen = open(DrinkTongjiActivity.class);
        RecyclerView bars = screen.findViewById(R.id.rlv_tongji);

        assertEquals(3, bars.getAdapter().getItemCount());
        // Item 0 is the oldest day, with its single 500 record; item 2 is today, with 400 + 500 =
        // 900.
        assertEquals("500", text(TestSupport.item(bars, 0), R.id.tv_yh));
        View today = TestSupport.item(bars, 2);
        assertEquals("900", text(today, R.id.tv_yh));
        // 900 of the goal 1000: the drunk part is nine tenths of the bar.
        float bar = today.findViewById(R.id.fl_content).getLayoutParams().height;
        // Divides the drunk part's height by the whole bar's height, with 0.03 of slack for pixel
        // rounding.
        assertEquals(0.9f, today.findViewById(R.id.tv_yh).getLayoutParams().height / bar, 0.03f);
        assertEquals(3, ((RecyclerView) screen.findViewById(R.id.rlv_date)).getAdapter().getItemCount());
    }

    @Test
    public void streakStopsAtTheFirstDayWithoutRecords() throws Exception {
        // Today and yesterday have records but two days ago has none, so the count stops at 2 and
        // never reaches the record from three days ago.
        addDay(-3, 100);
        addDay(-2);
        addDay(-1, 100);
        addDay(0, 100);
        main = TestSupport.startMain().get();

        assertEquals("2", text(main.getWindow().getDecorView(), R.id.tv_days));
    }

    /** Opens the date picker from the pop, drags its hours up two rows from the pop's hour and confirms. */
    private int pickHourTwoLater(View pop) throws Exception {
        // Reads the hour from the first two characters of tv_time, which is expected to start with
        // the hour as two digits.
        int start = Integer.parseInt(text(pop, R.id.tv_time).substring(0, 2));
        pop.findViewById(R.id.tv_time).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        View hours = TestSupport.layout(picker.getWindow().getDecorView()).findViewById(R.id.dpv_hour);
        // Dragging up by 2/5 of the column's height is expected to advance two rows; a 500 px
        // column moves 200 px.
        TestSupport.drag(hours, 0, -hours.getHeight() * 2 / 5f);
        picker.findViewById(R.id.tv_confirm).performClick();
        int hour = Integer.parseInt(text(pop, R.id.tv_time).substring(0, 2));
        // The delta of 1 allows one hour either way, so start 10 expects 12, and 11 or 13 also
        // pass.
        assertEquals((start + 2) % 24, hour, 1);
        return hour;
    }

    private <T extends Activity> T open(Class<T> screen) {
        // Takes the activity MainActivity last asked to start and fails unless it is the expected
        // class. It then creates and resumes that screen from the same intent.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** A day row that many days from today, with one record of each amount (timestamps 1, 2, ...). */
    private static void addDay(int offset, int... amounts) {
        // offset is negative for past days, and Calendar.add rolls the month and year over as
        // needed.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, offset);
        DrinkTongjiModel model = new DrinkTongjiModel();
        model.setYear(day.get(Calendar.YEAR));
        model.setMonth(day.get(Calendar.MONTH) + 1);
        model.setDay(day.get(Calendar.DAY_OF_MONTH));
        model.setZongliiang(1000);
        List<DrinkModel> records = new ArrayList<>();
        for (int i = 0; i < amounts.length; i++) {
            DrinkModel record = new DrinkModel();
            // Timestamps start at 1 and rise with each amount, so later amounts in the call count
            // as newer records.
            record.setTimestamp(i + 1);
            record.setBenciheshui(amounts[i]);
            record.setHour(8 + i);
            record.setYear(model.getYear());
            record.setMonth(model.getMonth());
            record.setDay(model.getDay());
            records.add(record);
        }
        // A day's records are stored as one JSON array string on the day row.
        model.setMList(new Gson().toJson(records));
        DBHelper.getInstance().addDrinkDay(model);
    }

    private static List<DrinkModel> records(int offset) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, offset);
        // The callback only fills the parameter. A missing row returns null, and model.getMList()
        // then throws.
        DrinkTongjiModel model = DBHelper.getInstance().queryDrinkDay(day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1,
                day.get(Calendar.DAY_OF_MONTH), new AppTest.Answer());
        return GsonUtils.fromJsonList(model.getMList(), new TypeToken<List<DrinkModel>>() {
        }.getType());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
