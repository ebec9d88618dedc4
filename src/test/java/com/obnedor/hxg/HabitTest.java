/*
 * Robolectric tests of the habit page, its add screen and its details screen. Tests seed habits
 * through addHabit, whose sign field is a JSON list of SignModel days built by signedOn. They then
 * start MainActivity and check the cells and the dance count and signs stored by DBHelper.
 * FragmentHabit.isSign is a static field, so it is reset to false before each test to keep one
 * test's value from reaching the next.
 */
package com.obnedor.hxg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obnedor.hxg.entity.CalendarModel;
import com.obnedor.hxg.entity.HabitMainModel;
import com.obnedor.hxg.entity.SignModel;
import com.obnedor.hxg.fragment.FragmentHabit;
import com.obnedor.hxg.tt.HabitAddActivity;
import com.obnedor.hxg.tt.HabitDetailsActivity;
import com.obnedor.hxg.tt.MainActivity;
import com.obnedor.hxg.util.DBHelper;
import com.obnedor.hxg.widget.QNumberPicker;
import com.jhbadddjs.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HabitTest {
    private final Calendar now = Calendar.getInstance();

    @Before
    public void firstLoad() {
        FragmentHabit.isSign = false;
    }

    @Test
    public void habitAddedOnTheAddScreenShowsOnTheHabitPage() throws Exception {
        ActivityController<MainActivity> main = TestSupport.startMain();
        main.get().findViewById(R.id.iv_add).performClick();
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        HabitAddActivity add = Robolectric.buildActivity(HabitAddActivity.class, intent).setup().get();
        // rb_week picks the weekly type, stored as "2", and count picker value 2 shows in the cell
        // as "0/2".
        add.findViewById(R.id.rb_week).performClick();
        ((QNumberPicker) add.findViewById(R.id.np_count)).setValue(2);
        // Tapping item 8 of rlv_content saves the habit and finishes the screen; the stored imgTag
        // is "9", one more than the position.
        TestSupport.item(add.findViewById(R.id.rlv_content), 8).performClick();
        assertTrue(add.isFinishing());

        // The test relies on pause and resume to reload the habit page with the new row.
        main.pause().resume();
        TestSupport.settle();
        View cell = TestSupport.item(main.get().findViewById(R.id.rlv_content), 0);
        assertEquals("读书", text(cell, R.id.tv_title));
        assertEquals("0/2", text(cell, R.id.tv_days));
        HabitMainModel stored = DBHelper.getInstance().queryHabitSign().get(0);
        assertEquals("2", stored.getType());
        assertEquals("9", stored.getImgTag());
        assertEquals(now.get(Calendar.DAY_OF_MONTH), stored.getDay());
    }

    @Test
    public void tappingADailyHabitSignsTodayAndShowsThePop() throws Exception {
        // A daily habit ("1") that needs one tap, with none done yet and no signs.
        addHabit("1", 1, 0, now, null);
        MainActivity main = TestSupport.startMain().get();
        RecyclerView list = main.findViewById(R.id.rlv_content);
        TestSupport.item(list, 0).performClick();
        TestSupport.settle();

        // One tap completes it, so exactly one sign, dated today, is stored.
        List<SignModel> signs = signs();
        assertEquals(1, signs.size());
        assertEquals(now.get(Calendar.DAY_OF_MONTH), signs.get(0).getDay());
        View cell = TestSupport.item(list, 0);
        // A signed cell shows fl_press, and the days label joins count and unit in both the cell
        // and the popup.
        assertEquals(View.VISIBLE, cell.findViewById(R.id.fl_press).getVisibility());
        assertEquals("1天", text(cell, R.id.tv_days) + text(cell, R.id.tv_unit));
        View pop = TestSupport.popup();
        assertEquals("1天", text(pop, R.id.tv_days) + text(pop, R.id.tv_unit));

        pop.findViewById(R.id.tv_details).performClick();
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(HabitDetailsActivity.class.getName(), details.getComponent().getClassName());
    }

    @Test
    public void aHabitNeedingTwoTapsIsNotSignedAfterOne() throws Exception {
        // When two taps are needed, one tap only raises the count, and no sign is written.
        addHabit("1", 2, 0, now, null);
        MainActivity main = TestSupport.startMain().get();
        RecyclerView list = main.findViewById(R.id.rlv_content);
        TestSupport.item(list, 0).performClick();
        TestSupport.settle();

        assertEquals("1/2", text(TestSupport.item(list, 0), R.id.tv_days));
        assertNull(DBHelper.getInstance().queryHabitSign().get(0).getSign());
    }

    @Test
    public void confirmingTheDialogCancelsTodaysSign() throws Exception {
        // Already signed today with dance 1, so tapping the cell asks to cancel instead of signing
        // again.
        addHabit("1", 1, 1, now, signedOn(now));
        ActivityController<MainActivity> main = TestSupport.startMain();
        TestSupport.item(main.get().findViewById(R.id.rlv_content), 0).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_ok).performClick();
        TestSupport.settle();

        assertTrue(signs().isEmpty());
        // Cancelling removes today's sign and resets dance to 0, and the reload then shows 0/1.
        assertEquals(0, DBHelper.getInstance().queryHabitSign().get(0).getDance());
        main.pause().resume();
        TestSupport.settle();
        assertEquals("0/1", text(TestSupport.item(main.get().findViewById(R.id.rlv_content), 0), R.id.tv_days));
    }

    @Test
    public void aDailyHabitLastTappedYesterdayStartsAtZero() throws Exception {
        Calendar yesterday = (Calendar) now.clone();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        // Dance 2 of 3 was set yesterday; a daily count is expected to start over at 0 once
        // MainActivity loads today.
        addHabit("1", 3, 2, yesterday, null);
        TestSupport.startMain();

        assertEquals(0, DBHelper.getInstance().queryHabitSign().get(0).getDance());
    }

    @Test
    public void aWeeklyHabitStaysDoneForSevenDaysFromItsSign() throws Exception {
        Calendar threeDaysAgo = (Calendar) now.clone();
        threeDaysAgo.add(Calendar.DAY_OF_MONTH, -3);
        Calendar eightDaysAgo = (Calendar) now.clone();
        eightDaysAgo.add(Calendar.DAY_OF_MONTH, -8);
        // Two weekly habits, signed 3 and 8 days ago. The first is within seven days, so it keeps
        // dance 1 and shows as done. The second is past seven days, so its dance resets to 0 and
        // fl_press is hidden.
        addHabit("2", 2, 1, threeDaysAgo, signedOn(threeDaysAgo));
        addHabit("2", 2, 1, eightDaysAgo, signedOn(eightDaysAgo));
        MainActivity main = TestSupport.startMain().get();
        RecyclerView list = main.findViewById(R.id.rlv_content);

        List<HabitMainModel> habits = DBHelper.getInstance().queryHabitSign();
        assertEquals(1, habits.get(0).getDance());
        assertEquals(0, habits.get(1).getDance());
        assertEquals("1周", text(TestSupport.item(list, 0), R.id.tv_days) + text(TestSupport.item(list, 0), R.id.tv_unit));
        assertEquals(View.GONE, TestSupport.item(list, 1).findViewById(R.id.fl_press).getVisibility());
    }

    @Test
    public void aWeeklyHabitDoneTodayKeepsItsCountBesideAnOlderSign() throws Exception {
        Calendar tenDaysAgo = (Calendar) now.clone();
        tenDaysAgo.add(Calendar.DAY_OF_MONTH, -10);
        // Signed ten days ago, so the weekly habit is no longer done. Tapping adds a second sign,
        // and after the reload dance stays at 1 instead of resetting.
        addHabit("2", 1, 0, tenDaysAgo, signedOn(tenDaysAgo));
        ActivityController<MainActivity> main = TestSupport.startMain();
        TestSupport.item(main.get().findViewById(R.id.rlv_content), 0).performClick();
        TestSupport.settle();
        main.pause().resume();
        TestSupport.settle();

        assertEquals(2, signs().size());
        assertEquals(1, DBHelper.getInstance().queryHabitSign().get(0).getDance());
    }

    @Test
    public void detailsMarkTheSignedDayInThisMonth() {
        HabitMainModel model = addHabit("1", 1, 1, now, signedOn(now));
        // putExtra only accepts HabitMainModel if it is Serializable or Parcelable, so the habit
        // travels to the details screen as the "model" extra.
        Intent intent = new Intent().putExtra("model", model);
        HabitDetailsActivity details = Robolectric.buildActivity(HabitDetailsActivity.class, intent).setup().get();
        RecyclerView calendar = details.findViewById(R.id.rlv_content);
        List<CalendarModel> days = ((com.obnedor.hxg.adapter.CalendarAdapter) calendar.getAdapter()).getData();

        // The calendar fills whole weeks, so its size is a multiple of 7. Its first cell is either
        // day 1 or a day from another month.
        assertEquals(0, days.size() % 7);
        assertTrue(days.get(0).getDay() == 1 || days.get(0).getIsCurMonth() == 0);
        // today ends at the last cell flagged isToday; if no cell is flagged, get(-1) throws.
        int today = -1;
        for (int i = 0; i < days.size(); i++) {
            if (days.get(i).getIsToday() == 1) {
                today = i;
            }
        }
        assertEquals(now.get(Calendar.DAY_OF_MONTH), days.get(today).getDay());
        assertEquals(1, days.get(today).getIsSign());
        assertEquals(View.VISIBLE, TestSupport.item(calendar, today).findViewById(R.id.iv_sign).getVisibility());
        // A single sign gives a count of 1 on the details screen.
        assertEquals("1", text(details.getWindow().getDecorView(), R.id.tv_days));
    }

    /**
     * Adds one habit and returns the first row from queryHabitSign, which is the new habit
     * whenever it is the only one stored.
     */
    private static HabitMainModel addHabit(String type, int danceAll, int dance, Calendar day, String sign) {
        HabitMainModel model = new HabitMainModel();
        model.setText("读书");
        model.setImgTag("9");
        model.setColorTag("9");
        model.setType(type);
        model.setDanceAll(danceAll);
        model.setDance(dance);
        model.setYear(day.get(Calendar.YEAR));
        model.setMonth(day.get(Calendar.MONTH) + 1);
        model.setDay(day.get(Calendar.DAY_OF_MONTH));
        model.setSign(sign);
        DBHelper.getInstance().addHabit(model);
        return DBHelper.getInstance().queryHabitSign().get(0);
    }

    /**
     * Builds the sign JSON as a one-element array holding that day's date and its time in
     * milliseconds.
     */
    private static String signedOn(Calendar day) {
        SignModel sign = new SignModel();
        sign.setYear(day.get(Calendar.YEAR));
        sign.setMonth(day.get(Calendar.MONTH) + 1);
        sign.setDay(day.get(Calendar.DAY_OF_MONTH));
        sign.setMill(day.getTimeInMillis());
        return new Gson().toJson(Collections.singletonList(sign));
    }

    /**
     * Returns the first stored habit's signs, or null when its sign field is null or empty.
     */
    private static List<SignModel> signs() {
        String sign = DBHelper.getInstance().queryHabitSign().get(0).getSign();
        return com.obnedor.hxg.util.GsonUtils.fromJsonList(sign, new com.google.gson.reflect.TypeToken<List<SignModel>>() {
        }.getType());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
