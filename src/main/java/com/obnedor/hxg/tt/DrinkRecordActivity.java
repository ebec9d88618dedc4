/*
 * Lists today's drink records and lets each one be deleted or edited through pop-ups. Both actions
 * end in replaceRecord, which reads today's row again from DBHelper, parses its mlist JSON into
 * DrinkModel objects, changes the record with the matching timestamp, writes the JSON back with
 * updaDrinkDay and redraws. The list on screen is always rebuilt from the database, so the
 * adapter's data is never written back.
 */
package com.obnedor.hxg.tt;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obnedor.hxg.adapter.DrinkRecordAdapter;
import com.obnedor.hxg.entity.DrinkModel;
import com.obnedor.hxg.entity.DrinkTongjiModel;
import com.obnedor.hxg.util.DBHelper;
import com.obnedor.hxg.util.GsonUtils;
import com.obnedor.hxg.widget.DrinkDeletePop;
import com.obnedor.hxg.widget.DrinkTimePop;
import com.jhbadddjs.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * All of today's drink records, newest first; a record is deleted or edited as on the drink page.
 */
public class DrinkRecordActivity extends Activity {
    private RecyclerView rlv_content;
    private DrinkRecordAdapter recordAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drink_record);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rlv_content = findViewById(R.id.rlv_content);
        rlv_content.setLayoutManager(new LinearLayoutManager(this));
        // The handlers key on timestamp rather than on position, because the adapter shows the
        // stored list reversed.
        recordAdapter = new DrinkRecordAdapter(R.layout.item_drink_layout);
        rlv_content.setAdapter(recordAdapter);
        recordAdapter.setDel(new DrinkRecordAdapter.Del() {
            @Override
            public void del(int index, final long timestamp) {
                // Only the confirm callback deletes; passing a null record tells replaceRecord to
                // remove the match.
                DrinkDeletePop pop = new DrinkDeletePop(DrinkRecordActivity.this);
                pop.showAtLocation(rlv_content, Gravity.CENTER, 0, 0);
                pop.setConfirm(new DrinkDeletePop.Confirm() {
                    @Override
                    public void ok() {
                        replaceRecord(timestamp, null);
                    }
                });
            }
        });
        recordAdapter.setModify(new DrinkRecordAdapter.Modify() {
            @Override
            public void index(final long timestamp, final int year, final int month, final int day, int h, int m, int v) {
                // The pop-up starts from the record's current amount v, hour h and minute m.
                DrinkTimePop pop = new DrinkTimePop(DrinkRecordActivity.this, 3, v, h, m);
                pop.showAtLocation(rlv_content, Gravity.CENTER, 0, 0);
                pop.setConfirm(new DrinkTimePop.Confirm() {
                    @Override
                    public void ok(int hour, int minute, int value) {
                        // A new model replaces the old one whole but keeps its timestamp and date,
                        // so the edited record stays in the same slot and stays findable by its
                        // key.
                        DrinkModel model = new DrinkModel();
                        model.setTimestamp(timestamp);
                        model.setHour(hour);
                        model.setMinute(minute);
                        model.setBenciheshui(value);
                        model.setYear(year);
                        model.setMonth(month);
                        model.setDay(day);
                        replaceRecord(timestamp, model);
                    }
                });
            }
        });
        // Fills the list once here; later refreshes come only from replaceRecord.
        showRecords();
    }

    private void showRecords() {
        // Reversed so the last element of the stored list appears at the top: stored [a, b, c] is
        // shown as c, b, a.
        List<DrinkModel> newestFirst = records(today());
        Collections.reverse(newestFirst);
        recordAdapter.setNewData(newestFirst);
    }

    /**
     * Reads today's row, with Calendar.MONTH shifted from 0-based (January is 0) to 1 to 12. The
     * callbacks do nothing, so only the returned value, or null when no row exists, is used.
     */
    private DrinkTongjiModel today() {
        Calendar calendar = Calendar.getInstance();
        return DBHelper.getInstance().queryDrinkDay(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH), new DBHelper.CallBack() {
                    @Override
                    public void success(Object result) {
                    }

                    @Override
                    public void fail() {
                    }
                });
    }

    /**
     * Parses the day's mlist; a null day or a null parse result gives a new empty list.
     */
    private static List<DrinkModel> records(DrinkTongjiModel day) {
        List<DrinkModel> list = day == null ? null : GsonUtils.<DrinkModel>fromJsonList(day.getMList(), new TypeToken<List<DrinkModel>>() {
        }.getType());
        return list == null ? new ArrayList<DrinkModel>() : list;
    }

    /**
     * Puts the record in the place of today's record with that timestamp, or removes that record
     * when it is null, then lists today's records again.
     */
    private void replaceRecord(long timestamp, DrinkModel record) {
        DrinkTongjiModel day = today();
        List<DrinkModel> list = records(day);
        // Because of the break, only the first record with that timestamp is touched, and removing
        // inside the loop is fine since the loop stops right after.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getTimestamp() == timestamp) {
                if (record == null) {
                    list.remove(i);
                } else {
                    list.set(i, record);
                }
                break;
            }
        }
        // The whole list is serialised again into mlist; if no record matched, the same records
        // are written back.
        day.setMList(new Gson().toJson(list));
        // Updates by the year, month and day read from the row, so the write goes back to the row
        // it came from.
        DBHelper.getInstance().updaDrinkDay(day);
        // Reads from the database again rather than patching the adapter, so the screen shows what
        // was stored.
        showRecords();
    }
}
