/*
 * Robolectric tests of the main screen and of day-row storage. They cover switching between the
 * two tab pages, DBHelper.queryDrinkDay failing until addDrinkDay stores the day, and DrinkService
 * creating today's row while a date-change broadcast replaces the shown page. year, month and day
 * hold today's date, with month made 1-based because Calendar.MONTH starts at 0.
 */
package com.obnedor.hxg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.content.Intent;

import com.obnedor.hxg.entity.DrinkTongjiModel;
import com.obnedor.hxg.fragment.FragmentDrink;
import com.obnedor.hxg.fragment.FragmentHabit;
import com.obnedor.hxg.service.DrinkService;
import com.obnedor.hxg.tt.MainActivity;
import com.obnedor.hxg.util.DBHelper;
import com.jhbadddjs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private final Calendar now = Calendar.getInstance();
    private final int year = now.get(Calendar.YEAR);
    private final int month = now.get(Calendar.MONTH) + 1;
    private final int day = now.get(Calendar.DAY_OF_MONTH);

    @Test
    public void tabsSwitchBetweenThePages() throws Exception {
        MainActivity main = TestSupport.startMain().get();
        main.findViewById(R.id.tv_tab2).performClick();
        TestSupport.settle();
        assertTrue(page(main) instanceof FragmentDrink);
        main.findViewById(R.id.tv_tab1).performClick();
        TestSupport.settle();
        assertTrue(page(main) instanceof FragmentHabit);
    }

    @Test
    public void queryDrinkDayFailsUntilTheDayIsAdded() {
        Answer answer = new Answer();
        // With no row for today, the query returns null and calls fail() on the callback.
        assertNull(DBHelper.getInstance().queryDrinkDay(year, month, day, answer));
        assertTrue(answer.failed);

        DrinkTongjiModel model = new DrinkTongjiModel();
        model.setYear(year);
        model.setMonth(month);
        model.setDay(day);
        model.setZongliiang(1500);
        DBHelper.getInstance().addDrinkDay(model);
        // The stored row reaches the test through success(), which puts it in answer.result.
        DBHelper.getInstance().queryDrinkDay(year, month, day, answer);
        assertEquals(1500, ((DrinkTongjiModel) answer.result).getZongliiang());
    }

    @Test
    public void serviceMakesTodaysRowAndANewDayReloadsThePage() throws Exception {
        MainActivity main = TestSupport.startMain().get();
        Intent started = org.robolectric.Shadows.shadowOf(main).getNextStartedService();
        assertEquals(DrinkService.class.getName(), started.getComponent().getClassName());

        ServiceController<DrinkService> service = Robolectric.buildService(DrinkService.class).create();
        DrinkTongjiModel today = null;
        // Polls every 100 ms, up to 50 times, for the row the service creates. If the row never
        // appears, today stays null and getZongliiang throws.
        for (int i = 0; i < 50 && today == null; i++) {
            Thread.sleep(100);
            today = DBHelper.getInstance().queryDrinkDay(year, month, day, new Answer());
        }
        assertEquals(1000, today.getZongliiang());

        Fragment before = page(main);
        // A date-change broadcast must swap in a new FragmentHabit instance rather than keep the
        // old page object.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_DATE_CHANGED));
        TestSupport.settle();
        assertNotSame(before, page(main));
        assertSame(FragmentHabit.class, page(main).getClass());
        service.destroy();
    }

    private static Fragment page(MainActivity main) {
        return main.getFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * Records a CallBack outcome: failed after fail() and result after success(). One instance may
     * be reused, so failed stays true after a later success.
     */
    static class Answer implements DBHelper.CallBack {
        boolean failed;
        Object result;

        @Override
        public void success(Object result) {
            this.result = result;
        }

        @Override
        public void fail() {
            failed = true;
        }
    }
}
