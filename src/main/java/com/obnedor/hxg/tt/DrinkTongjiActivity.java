/*
 * Shows drink statistics in two horizontal lists that are fed the same list of day rows from
 * DBHelper.queryDrinkSign: one drawn with DrinkTongjiAdapter items and one with
 * DrinkTongjiDateAdapter items.
 */
package com.obnedor.hxg.tt;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obnedor.hxg.adapter.DrinkTongjiAdapter;
import com.obnedor.hxg.adapter.DrinkTongjiDateAdapter;
import com.obnedor.hxg.entity.DrinkTongjiModel;
import com.obnedor.hxg.util.DBHelper;
import com.jhbadddjs.R;

import java.util.List;

/**
 * Statistics: a bar for each stored day, oldest first, with its date under it.
 */
public class DrinkTongjiActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drink_tongji);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Read once on create, so rows stored while the page is open appear only when it is opened
        // again. Both adapters get this same list, so item i in each refers to the same day.
        List<DrinkTongjiModel> days = DBHelper.getInstance().queryDrinkSign();
        DrinkTongjiAdapter tongjiAdapter = new DrinkTongjiAdapter(R.layout.item_tongji);
        RecyclerView rlv_tongji = findViewById(R.id.rlv_tongji);
        rlv_tongji.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rlv_tongji.setAdapter(tongjiAdapter);
        // An empty table gives an empty list, and both lists are then shown with no items.
        tongjiAdapter.setNewData(days);

        DrinkTongjiDateAdapter dateAdapter = new DrinkTongjiDateAdapter(R.layout.item_tongji_date);
        RecyclerView rlv_date = findViewById(R.id.rlv_date);
        rlv_date.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rlv_date.setAdapter(dateAdapter);
        // The date list gets the same data object as the bar list, so their item counts always
        // match.
        dateAdapter.setNewData(days);
    }
}
