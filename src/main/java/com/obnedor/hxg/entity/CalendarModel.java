/*
 * One cell of the habit details calendar: its day of month plus int flags that
 * HabitDetailsActivity.monthDays sets to 1 or 0 for being in the shown month, being today and
 * having a sign record.
 */
package com.obnedor.hxg.entity;

public class CalendarModel {
    /**
     * Day of month only; a cell keeps no month or year, so a leading or trailing cell shows just
     * this number.
     */
    private int day;
    private int isCurMonth;
    private int isToday;
    private int isselect;
    private int isSign;

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getIsCurMonth() {
        return isCurMonth;
    }

    public void setIsCurMonth(int isCurMonth) {
        this.isCurMonth = isCurMonth;
    }

    public int getIsToday() {
        return isToday;
    }

    public void setIsToday(int isToday) {
        this.isToday = isToday;
    }

    public int getIsselect() {
        return isselect;
    }

    public void setIsselect(int isselect) {
        this.isselect = isselect;
    }

    public int getIsSign() {
        return isSign;
    }

    public void setIsSign(int isSign) {
        this.isSign = isSign;
    }
}
