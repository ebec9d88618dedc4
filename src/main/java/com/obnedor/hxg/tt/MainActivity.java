/*
 * On create, registers with EventBus, starts DrinkService and picks the first page from the stored
 * isProject setting. setCurrentPage remembers the page name and swaps in a new fragment, so
 * onMessageEvent can rebuild the same page, and onDestroy undoes the registration.
 */
package com.obnedor.hxg.tt;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;

import com.obnedor.hxg.entity.MessageEvent;
import com.obnedor.hxg.fragment.FragmentDrink;
import com.obnedor.hxg.fragment.FragmentHabit;
import com.obnedor.hxg.service.DrinkService;
import com.obnedor.hxg.util.PreferencesUtils;
import com.jhbadddjs.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The launcher: shows the habit page ("xiguan") or the drink page ("obnedor").
 */
public class MainActivity extends Activity {
    /**
     * Name of the page last shown, "obnedor" or "xiguan", kept so a reload can rebuild the same
     * page.
     */
    private String currentPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        EventBus.getDefault().register(this);
        startService(new Intent(this, DrinkService.class));
        // Only the exact value "1" selects the drink page; a missing setting (default "") or "0"
        // selects the habit page.
        setCurrentPage(PreferencesUtils.getString(this, PreferencesUtils.isProject, "").equals("1") ? "obnedor" : "xiguan");
    }

    public void setCurrentPage(String page) {
        currentPage = page;
        // Any name other than "obnedor" gives the habit page, and a fresh fragment is made each
        // time, so a reload starts the page's state over.
        Fragment fragment = page.equals("obnedor") ? new FragmentDrink() : new FragmentHabit();
        getFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    /**
     * Event 999 from DrinkService: a new day began, so the page shown loads again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event.getEvent() == 999) {
            setCurrentPage(currentPage);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
