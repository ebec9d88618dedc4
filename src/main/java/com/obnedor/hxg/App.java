package com.obnedor.hxg;

import android.app.Application;

import com.obnedor.hxg.util.DBHelper;

/**
 * Hands the database its Context before any page or the service asks for it.
 */
public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // Must run before anything calls DBHelper.getInstance, which returns null until init has
        // run.
        DBHelper.init(this);
    }
}
