/*
 * Places MainMineFragment in the container and binds the sw_project switch to the isProject
 * preference. The switch starts checked only when the stored value is "1", and each toggle writes
 * "1" or "0" at once. MainActivity reads the value only in its onCreate.
 */
package com.obnedor.hxg.tt;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.obnedor.hxg.fragment.MainMineFragment;
import com.obnedor.hxg.util.PreferencesUtils;
import com.jhbadddjs.R;

/**
 * Settings: the app's head and whether the drink page comes first (isProject "1") or not ("0").
 */
public class SetActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getFragmentManager().beginTransaction().replace(R.id.container, new MainMineFragment()).commit();
        Switch sw_project = findViewById(R.id.sw_project);
        // setChecked runs before the listener is attached, so showing the stored value does not
        // write it back.
        sw_project.setChecked(PreferencesUtils.getString(this, PreferencesUtils.isProject, "").equals("1"));
        sw_project.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PreferencesUtils.putString(SetActivity.this, PreferencesUtils.isProject, isChecked ? "1" : "0");
            }
        });
    }
}
