/*
 * Wraps one SQLite file with two tables created on first open: drink_day, looked up by year, month
 * and day, and habit, looked up by id. init makes the single static instance and getInstance hands
 * it out, so init must run first. Readers turn cursor rows into models through drinkDay or inline
 * code. Writers turn a model into ContentValues through drinkValues or habitValues, which must
 * keep the same column names as the reads.
 */
package com.obnedor.hxg.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obnedor.hxg.entity.DrinkTongjiModel;
import com.obnedor.hxg.entity.HabitMainModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's SQLite store: one row a day of drinking (its goal and its records as JSON) and one row
 * a habit. The application hands it its Context at start (see App).
 */
public class DBHelper extends SQLiteOpenHelper {
    private static final String DRINK = "drink_day";
    private static final String HABIT = "habit";
    /**
     * Shared filter for one drink day; dayArgs supplies its three values in this order.
     */
    private static final String DAY_WHERE = "year=? AND month=? AND day=?";
    /**
     * Null until init runs; getInstance returns it as it is.
     */
    private static DBHelper instance;

    private DBHelper(Context context) {
        // Names the database file and schema version 1; onCreate makes the tables on the first
        // open.
        super(context, "obnedor.db", null, 1);
    }

    public static void init(Context context) {
        // Keeps the application context rather than the caller, so an Activity passed here is not
        // held on to.
        instance = new DBHelper(context.getApplicationContext());
    }

    public static DBHelper getInstance() {
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The schema does not make dates unique: queryDrinkDay takes the lowest id when a date has
        // several rows, while updaDrinkDay writes to all of them.
        db.execSQL("CREATE TABLE " + DRINK + " (id INTEGER PRIMARY KEY AUTOINCREMENT, year INTEGER, month INTEGER,"
                + " day INTEGER, zongliiang INTEGER, dabiao TEXT, mlist TEXT)");
        // sign holds the JSON text of SignModel records and is NULL for a habit inserted without
        // one.
        db.execSQL("CREATE TABLE " + HABIT + " (id INTEGER PRIMARY KEY AUTOINCREMENT, text TEXT, imgTag TEXT,"
                + " colorTag TEXT, type TEXT, dance INTEGER, danceAll INTEGER, year INTEGER, month INTEGER,"
                + " day INTEGER, sign TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Calls success with the day's row, or fail when there is none, and returns the row or null.
     */
    public DrinkTongjiModel queryDrinkDay(int year, int month, int day, CallBack callBack) {
        // Stays null when no row matches, which sends the fail callback and a null return.
        DrinkTongjiModel model = null;
        // Ordered by id so the earliest inserted row wins; try-with-resources closes the cursor
        // before any callback runs.
        try (Cursor cursor = getReadableDatabase().query(DRINK, null, DAY_WHERE, dayArgs(year, month, day), null, null, "id")) {
            if (cursor.moveToFirst()) {
                model = drinkDay(cursor);
            }
        }
        // The callback runs synchronously on the caller's thread before the return, so callers may
        // use the callback, the return value or both.
        if (model == null) {
            callBack.fail();
        } else {
            callBack.success(model);
        }
        return model;
    }

    public void addDrinkDay(DrinkTongjiModel model) {
        // Always inserts, even when a row for that date already exists.
        getWritableDatabase().insert(DRINK, null, drinkValues(model));
    }

    public void updaDrinkDay(DrinkTongjiModel model) {
        // Matches rows by the model's own date, so that date must be the one the row was read
        // with; no row changes when none has that date.
        getWritableDatabase().update(DRINK, drinkValues(model), DAY_WHERE, dayArgs(model.getYear(), model.getMonth(), model.getDay()));
    }

    /**
     * Every day row, oldest first.
     */
    public List<DrinkTongjiModel> queryDrinkSign() {
        List<DrinkTongjiModel> list = new ArrayList<>();
        // Sorts numerically by year, month and day, with id breaking ties, so the oldest day comes
        // first whatever the insert order.
        try (Cursor cursor = getReadableDatabase().query(DRINK, null, null, null, null, null, "year, month, day, id")) {
            while (cursor.moveToNext()) {
                list.add(drinkDay(cursor));
            }
        }
        return list;
    }

    public void addHabit(HabitMainModel model) {
        getWritableDatabase().insert(HABIT, null, habitValues(model));
    }

    public void updaHabit(HabitMainModel model) {
        getWritableDatabase().update(HABIT, habitValues(model), "id=?", new String[]{String.valueOf(model.getId())});
    }

    /**
     * Every habit, in the order they were added.
     */
    public List<HabitMainModel> queryHabitSign() {
        List<HabitMainModel> list = new ArrayList<>();
        // Ordered by id, which SQLite raises with each insert, so habits come back in insert
        // order.
        try (Cursor c = getReadableDatabase().query(HABIT, null, null, null, null, null, "id")) {
            while (c.moveToNext()) {
                HabitMainModel model = new HabitMainModel();
                // getColumnIndexOrThrow throws if a column name here drifts from the CREATE TABLE
                // text.
                model.setId(c.getInt(c.getColumnIndexOrThrow("id")));
                model.setText(c.getString(c.getColumnIndexOrThrow("text")));
                model.setImgTag(c.getString(c.getColumnIndexOrThrow("imgTag")));
                model.setColorTag(c.getString(c.getColumnIndexOrThrow("colorTag")));
                model.setType(c.getString(c.getColumnIndexOrThrow("type")));
                model.setDance(c.getInt(c.getColumnIndexOrThrow("dance")));
                model.setDanceAll(c.getInt(c.getColumnIndexOrThrow("danceAll")));
                model.setYear(c.getInt(c.getColumnIndexOrThrow("year")));
                model.setMonth(c.getInt(c.getColumnIndexOrThrow("month")));
                model.setDay(c.getInt(c.getColumnIndexOrThrow("day")));
                model.setSign(c.getString(c.getColumnIndexOrThrow("sign")));
                list.add(model);
            }
        }
        return list;
    }

    /**
     * Values are bound in the order of DAY_WHERE's placeholders: year, then month, then day.
     */
    private static String[] dayArgs(int year, int month, int day) {
        return new String[]{String.valueOf(year), String.valueOf(month), String.valueOf(day)};
    }

    /**
     * Reads the row at the cursor's current position; the id column is not copied, so a
     * DrinkTongjiModel carries no id.
     */
    private static DrinkTongjiModel drinkDay(Cursor c) {
        DrinkTongjiModel model = new DrinkTongjiModel();
        model.setYear(c.getInt(c.getColumnIndexOrThrow("year")));
        model.setMonth(c.getInt(c.getColumnIndexOrThrow("month")));
        model.setDay(c.getInt(c.getColumnIndexOrThrow("day")));
        model.setZongliiang(c.getInt(c.getColumnIndexOrThrow("zongliiang")));
        model.setDabiao(c.getString(c.getColumnIndexOrThrow("dabiao")));
        model.setMList(c.getString(c.getColumnIndexOrThrow("mlist")));
        return model;
    }

    /**
     * Leaves out id, so an insert gets a new key and an update keeps the old one.
     */
    private static ContentValues drinkValues(DrinkTongjiModel model) {
        ContentValues values = new ContentValues();
        values.put("year", model.getYear());
        values.put("month", model.getMonth());
        values.put("day", model.getDay());
        values.put("zongliiang", model.getZongliiang());
        values.put("dabiao", model.getDabiao());
        values.put("mlist", model.getMList());
        return values;
    }

    /**
     * Leaves out id: an insert lets SQLite assign it, and updaHabit uses it only in the WHERE
     * clause.
     */
    private static ContentValues habitValues(HabitMainModel model) {
        ContentValues values = new ContentValues();
        values.put("text", model.getText());
        values.put("imgTag", model.getImgTag());
        values.put("colorTag", model.getColorTag());
        values.put("type", model.getType());
        values.put("dance", model.getDance());
        values.put("danceAll", model.getDanceAll());
        values.put("year", model.getYear());
        values.put("month", model.getMonth());
        values.put("day", model.getDay());
        values.put("sign", model.getSign());
        return values;
    }

    /**
     * Result hook for queryDrinkDay; success receives the DrinkTongjiModel typed as Object.
     */
    public interface CallBack {
        void success(Object result);

        void fail();
    }
}
