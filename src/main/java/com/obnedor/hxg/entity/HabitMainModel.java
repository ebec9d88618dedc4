/*
 * One row of DBHelper's habit table, passed whole between pages as a Serializable intent extra
 * that HabitDetailsActivity reads from "model". HabitAddActivity fills it for a new habit, and the
 * sign column holds the JSON list of SignModel records.
 */
package com.obnedor.hxg.entity;

import java.io.Serializable;

public class HabitMainModel implements Serializable {
    /**
     * Set only when read back from the database; a new habit leaves it 0 and SQLite assigns the
     * key, while updaHabit matches rows on it.
     */
    private int id;
    private String text;
    private String imgTag;
    private String colorTag;
    /**
     * Period code: "2" when rb_week is checked, "3" for rb_month, "1" otherwise;
     * HabitDetailsActivity chooses its unit label from it.
     */
    private String type;
    /**
     * Starts at 0 for a new habit; danceAll is the picker value from 1 to 99 chosen when the habit
     * is added.
     */
    private int dance;
    private int danceAll;
    /**
     * Date the habit was added, with month from 1 to 12.
     */
    private int year;
    private int month;
    private int day;
    /**
     * JSON text of the SignModel list; a new habit leaves it null, and HabitDetailsActivity shows
     * 0 records when the parse gives null.
     */
    private String sign;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getImgTag() {
        return imgTag;
    }

    public void setImgTag(String imgTag) {
        this.imgTag = imgTag;
    }

    public String getColorTag() {
        return colorTag;
    }

    public void setColorTag(String colorTag) {
        this.colorTag = colorTag;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getDance() {
        return dance;
    }

    public void setDance(int dance) {
        this.dance = dance;
    }

    public int getDanceAll() {
        return danceAll;
    }

    public void setDanceAll(int danceAll) {
        this.danceAll = danceAll;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
