/*
 * One day's drink row as DBHelper reads and writes it: the date that picks the row, the zongliiang
 * and dabiao columns, and mList, the JSON text of the day's DrinkModel records.
 */
package com.obnedor.hxg.entity;

public class DrinkTongjiModel {
    /**
     * Year, month and day select the row in DBHelper.updaDrinkDay, so changing them makes an
     * update target another date's row.
     */
    private int year;
    private int month;
    private int day;
    private int zongliiang;
    private String dabiao;
    /**
     * When parsing this gives null, DrinkRecordActivity treats the day as having no records.
     */
    private String mList;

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

    public int getZongliiang() {
        return zongliiang;
    }

    public void setZongliiang(int zongliiang) {
        this.zongliiang = zongliiang;
    }

    public String getDabiao() {
        return dabiao;
    }

    public void setDabiao(String dabiao) {
        this.dabiao = dabiao;
    }

    public String getMList() {
        return mList;
    }

    public void setMList(String mList) {
        this.mList = mList;
    }
}
