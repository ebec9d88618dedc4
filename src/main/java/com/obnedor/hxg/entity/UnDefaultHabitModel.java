/*
 * A habit offered on the add page, built from the habit_names array: the icon tag is the 1-based
 * index and the colour tag cycles from 1 to 9.
 */
package com.obnedor.hxg.entity;

public class UnDefaultHabitModel {
    private String text;
    private String imgTag;
    private String colorTag;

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
}
