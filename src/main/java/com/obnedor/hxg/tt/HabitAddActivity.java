/*
 * Builds the habits on offer from the habit_names string array and shows them in a four-column
 * grid. On a tap, the chosen entry becomes a HabitMainModel with the period from rg_type and the
 * target count from np_count. It is inserted through DBHelper.addHabit, and the page closes.
 */
package com.obnedor.hxg.tt;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obnedor.hxg.adapter.HabitAddAdapter;
import com.obnedor.hxg.entity.HabitMainModel;
import com.obnedor.hxg.entity.UnDefaultHabitModel;
import com.obnedor.hxg.util.DBHelper;
import com.obnedor.hxg.widget.QNumberPicker;
import com.jhbadddjs.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The habits that can be added: tapping one stores it with the chosen period and taps a period.
 */
public class HabitAddActivity extends Activity {
    private RadioGroup rg_type;
    private QNumberPicker np_count;
    private HabitAddAdapter addAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_habit_add);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rg_type = findViewById(R.id.rg_type);
        np_count = findViewById(R.id.np_count);
        // The count runs from 1 to 99, and that value becomes the new habit's danceAll.
        np_count.setMinValue(1);
        np_count.setMaxValue(99);

        String[] names = getResources().getStringArray(R.array.habit_names);
        List<UnDefaultHabitModel> list = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            UnDefaultHabitModel model = new UnDefaultHabitModel();
            model.setText(names[i]);
            // The icon tag is the 1-based position in the array, as text: the third name gets "3".
            model.setImgTag(String.valueOf(i + 1));
            // The colour tag cycles through "1" to "9": index 0 gets "1", index 8 gets "9", and
            // index 9 wraps back to "1".
            model.setColorTag(String.valueOf(i % 9 + 1));
            list.add(model);
        }
        addAdapter = new HabitAddAdapter(R.layout.item_habit_add);
        RecyclerView rlv_content = findViewById(R.id.rlv_content);
        rlv_content.setLayoutManager(new GridLayoutManager(this, 4));
        rlv_content.setAdapter(addAdapter);
        addAdapter.setNewData(list);
        addAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the adapter's data at the tapped position, which is the list built above.
                addHabit(addAdapter.getData().get(position));
            }
        });
    }

    private void addHabit(UnDefaultHabitModel item) {
        Calendar c = Calendar.getInstance();
        HabitMainModel model = new HabitMainModel();
        model.setText(item.getText());
        model.setImgTag(item.getImgTag());
        model.setColorTag(item.getColorTag());
        // With no button checked the id is -1, which falls to "1" like any button other than
        // rb_week ("2") and rb_month ("3").
        int checked = rg_type.getCheckedRadioButtonId();
        model.setType(checked == R.id.rb_week ? "2" : checked == R.id.rb_month ? "3" : "1");
        // A new habit starts with dance 0 and no sign JSON, so its sign column is stored as NULL.
        model.setDance(0);
        model.setDanceAll(np_count.getValue());
        // Stamps today's date, with Calendar.MONTH shifted from 0-based to 1 to 12.
        model.setYear(c.get(Calendar.YEAR));
        model.setMonth(c.get(Calendar.MONTH) + 1);
        model.setDay(c.get(Calendar.DAY_OF_MONTH));
        // The id stays 0 here and SQLite assigns the real key, which appears only when habits are
        // read again.
        DBHelper.getInstance().addHabit(model);
        // Closes right after the insert, so one tap adds exactly one habit.
        finish();
    }
}
