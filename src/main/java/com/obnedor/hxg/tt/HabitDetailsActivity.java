/*
 * Reads the habit from the intent, parses its sign JSON into SignModel records, and shows how many
 * there are with a unit chosen by the habit's type. It then fills a seven-column grid from
 * monthDays, which walks a cloned Calendar from the Sunday on or before the 1st through whole
 * weeks, flagging each cell for current month, today and signed.
 */
package com.obnedor.hxg.tt;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.obnedor.hxg.adapter.CalendarAdapter;
import com.obnedor.hxg.entity.CalendarModel;
import com.obnedor.hxg.entity.HabitMainModel;
import com.obnedor.hxg.entity.SignModel;
import com.obnedor.hxg.util.GsonUtils;
import com.obnedor.hxg.util.HabitImgRes;
import com.jhbadddjs.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * One habit (extra "model"): its icon, its number of sign records and this month's calendar with
 * the signed days marked.
 */
public class HabitDetailsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_habit_details);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The extra must be present, since every later line reads from model.
        HabitMainModel model = (HabitMainModel) getIntent().getSerializableExtra("model");
        ((ImageView) findViewById(R.id.iv_bg)).setImageResource(HabitImgRes.getBgDraw(model.getColorTag()));
        ((ImageView) findViewById(R.id.iv_img)).setImageResource(HabitImgRes.getRes1(model.getImgTag()));
        ((TextView) findViewById(R.id.tv_title)).setText(model.getText());
        List<SignModel> signs = GsonUtils.fromJsonList(model.getSign(), new TypeToken<List<SignModel>>() {
        }.getType());
        // A null parse result counts as zero records; after this, type "1" and "2" pick their own
        // unit text and any other value, including "3", gets the third.
        if (signs == null) {
            signs = new ArrayList<>();
        }
        ((TextView) findViewById(R.id.tv_days)).setText(String.valueOf(signs.size()));
        ((TextView) findViewById(R.id.tv_unit)).setText(model.getType().equals("1") ? "天" : model.getType().equals("2") ? "周" : "月");

        // One Calendar feeds both the heading and the grid, so they agree on the month.
        Calendar today = Calendar.getInstance();
        ((TextView) findViewById(R.id.tv_month)).setText(today.get(Calendar.YEAR) + "年" + (today.get(Calendar.MONTH) + 1) + "月");
        CalendarAdapter calendarAdapter = new CalendarAdapter(R.layout.item_calendar);
        RecyclerView rlv_content = findViewById(R.id.rlv_content);
        // Seven columns match the seven cells per week that monthDays produces.
        rlv_content.setLayoutManager(new GridLayoutManager(this, 7));
        rlv_content.setAdapter(calendarAdapter);
        calendarAdapter.setNewData(monthDays(today, signs));
    }

    /**
     * The weeks (Sunday first) that hold today's month; the days before and after it belong to the
     * neighbouring months.
     */
    private List<CalendarModel> monthDays(Calendar today, List<SignModel> signs) {
        // Cloned so that moving to the 1st and stepping day by day leaves the caller's Calendar
        // untouched.
        Calendar day = (Calendar) today.clone();
        day.set(Calendar.DAY_OF_MONTH, 1);
        // Leading cells taken from the previous month: DAY_OF_WEEK runs from SUNDAY (1) to
        // SATURDAY (7), so a month that starts on a Wednesday (4) gives 3.
        int before = day.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        // Rounds leading cells plus days of the month up to whole weeks: 3 + 31 = 34, and (34 + 6)
        // / 7 * 7 = 35 cells, the last of them from the next month.
        int cells = (before + today.getActualMaximum(Calendar.DAY_OF_MONTH) + 6) / 7 * 7;
        // Steps back to the Sunday that opens the first week; Calendar rolls into the previous
        // month and year as needed.
        day.add(Calendar.DAY_OF_MONTH, -before);
        List<CalendarModel> list = new ArrayList<>();
        for (int i = 0; i < cells; i++) {
            int year = day.get(Calendar.YEAR);
            int month = day.get(Calendar.MONTH) + 1;
            CalendarModel model = new CalendarModel();
            model.setDay(day.get(Calendar.DAY_OF_MONTH));
            // Only the month field is compared; leading and trailing cells lie at most six days
            // outside the month, so they always fall in a different month and the year is not
            // needed.
            model.setIsCurMonth(day.get(Calendar.MONTH) == today.get(Calendar.MONTH) ? 1 : 0);
            // Today is matched by year and by day of year together, so the same date in another
            // year does not count.
            model.setIsToday(year == today.get(Calendar.YEAR) && day.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR) ? 1 : 0);
            // Every sign is checked against every cell, so a duplicate sign for one date still
            // just sets the flag to 1.
            for (SignModel sign : signs) {
                // Matches on the cell's own year and month, so a sign in a neighbouring month also
                // marks that leading or trailing cell.
                if (sign.getYear() == year && sign.getMonth() == month && sign.getDay() == model.getDay()) {
                    model.setIsSign(1);
                }
            }
            list.add(model);
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        return list;
    }
}
