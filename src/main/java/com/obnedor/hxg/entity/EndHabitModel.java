/*
 * Text, icon tag and colour tag of a habit, readable only: the class has no setters or constructor
 * that assigns them.
 */
package com.obnedor.hxg.entity;

public class EndHabitModel {
    private String text;
    private String imgTag;
    private String colorTag;

    public String getText() {
        return text;
    }

    public String getImgTag() {
        return imgTag;
    }

    public String getColorTag() {
        return colorTag;
    }
}
