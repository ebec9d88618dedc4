/*
 * Turns a numeric string key into a drawable resource id for habit icons and their backgrounds.
 * All four static methods share one pattern: the result starts as the drawable for key "1", a
 * switch replaces it on an exact match, and any other key returns that default. getRes and getRes1
 * accept "1" to "21", while getDrawColor and getBgDraw accept only "1" to "9". A null key throws
 * NullPointerException, because a switch on a String calls hashCode on it. Adding a habit key
 * means adding a case to each method that should know it.
 */
package com.obnedor.hxg.util;

import com.jhbadddjs.R;

/**
 * Holds only static lookups and no state.
 */
public class HabitImgRes {


    /**
     * Keys "1" to "21" each pick a distinct icon; "0", "22" or any other string keeps icon_banana,
     * the same result as "1".
     */
    public static int getRes(String img) {
        // The default equals case "1", so a caller cannot tell an unknown key from "1".
        int res = R.drawable.icon_banana;
        // Strings are matched exactly, so " 3" or "03" get the default, not the case "3" icon.
        switch (img) {
            case "1":
                res = R.drawable.icon_banana;
                break;
            case "2":
                // Key "2" uses icn_drink here, while getRes1 uses icon_drink1 for the same key.
                res = R.drawable.icn_drink;
                break;
            case "3":
                res = R.drawable.icon_rice;
                break;
            case "4":
                res = R.drawable.icon_motion;
                break;
            case "5":
                res = R.drawable.icon_hbb;
                break;
            case "6":
                res = R.drawable.icon_mood;
                break;
            case "7":
                res = R.drawable.icon_zq;
                break;
            case "8":
                res = R.drawable.icon_clock;
                break;
            case "9":
                res = R.drawable.icon_book;
                break;
            case "10":
                res = R.drawable.icon_bijiben;
                break;
            case "11":
                res = R.drawable.icon_cat;
                break;
            case "12":
                res = R.drawable.icon_dianying;
                break;
            case "13":
                res = R.drawable.icon_huaban;
                break;
            case "14":
                res = R.drawable.icon_rili;
                break;
            case "15":
                res = R.drawable.icon_shoubiao;
                break;
            case "16":
                res = R.drawable.icon_tangguo;
                break;
            case "17":
                res = R.drawable.icon_xiangji;
                break;
            case "18":
                res = R.drawable.icon_ya;
                break;
            case "19":
                res = R.drawable.icon_yao;
                break;
            case "20":
                res = R.drawable.icon_yinyue;
                break;
            case "21":
                res = R.drawable.icon_youyong;
                break;

        }
        return res;
    }

    /**
     * Same 21 keys as getRes, returning the alternate drawable for each; keys "1" to "9" use names
     * ending in 1 and "10" to "21" names ending in 2, so a new key needs its matching name here
     * and in getRes.
     */
    public static int getRes1(String img) {
        // Unknown keys fall back to icon_banana1, the same as "1".
        int res = R.drawable.icon_banana1;
        switch (img) {
            case "1":
                res = R.drawable.icon_banana1;
                break;
            case "2":
                res = R.drawable.icon_drink1;
                break;
            case "3":
                res = R.drawable.icon_rice1;
                break;
            case "4":
                res = R.drawable.icon_motion1;
                break;
            case "5":
                res = R.drawable.icon_hbb1;
                break;
            case "6":
                res = R.drawable.icon_mood1;
                break;
            case "7":
                res = R.drawable.icon_zq1;
                break;
            case "8":
                res = R.drawable.icon_clock1;
                break;
            case "9":
                res = R.drawable.icon_book1;
                break;
            case "10":
                // From here to "21" the names end in 2: "10" gives icon_bijiben2, while getRes
                // gives icon_bijiben.
                res = R.drawable.icon_bijiben2;
                break;
            case "11":
                res = R.drawable.icon_cat2;
                break;
            case "12":
                res = R.drawable.icon_dianying2;
                break;
            case "13":
                res = R.drawable.icon_huaban2;
                break;
            case "14":
                res = R.drawable.icon_rili2;
                break;
            case "15":
                res = R.drawable.icon_shoubiao2;
                break;
            case "16":
                res = R.drawable.icon_tangguo2;
                break;
            case "17":
                res = R.drawable.icon_xiangji2;
                break;
            case "18":
                res = R.drawable.icon_ya2;
                break;
            case "19":
                res = R.drawable.icon_yao2;
                break;
            case "20":
                res = R.drawable.icon_yinyue2;
                break;
            case "21":
                res = R.drawable.icon_youyong2;
                break;

        }
        return res;
    }

    /**
     * Returns a drawable id (bg_habit_solidN) rather than a color int, so it suits
     * setBackgroundResource; keys "10" to "21", which getRes accepts, all fall back to
     * bg_habit_solid1.
     */
    public static int getDrawColor(String img) {
        int res = R.drawable.bg_habit_solid1;
        switch (img) {
            case "1":
                res = R.drawable.bg_habit_solid1;
                break;
            case "2":
                res = R.drawable.bg_habit_solid2;
                break;
            case "3":
                res = R.drawable.bg_habit_solid3;
                break;
            case "4":
                res = R.drawable.bg_habit_solid4;
                break;
            case "5":
                res = R.drawable.bg_habit_solid5;
                break;
            case "6":
                res = R.drawable.bg_habit_solid6;
                break;
            case "7":
                res = R.drawable.bg_habit_solid7;
                break;
            case "8":
                res = R.drawable.bg_habit_solid8;
                break;
            case "9":
                res = R.drawable.bg_habit_solid9;
                break;

        }
        return res;
    }

    /**
     * Like getDrawColor, this covers only "1" to "9" and falls back to bg_ys_img1; null throws.
     */
    public static int getBgDraw(String img) {
        int res = R.drawable.bg_ys_img1;
        // With key "12", no case matches and the result stays bg_ys_img1.
        switch (img) {
            case "1":
                res = R.drawable.bg_ys_img1;
                break;
            case "2":
                res = R.drawable.bg_ys_img2;
                break;
            case "3":
                res = R.drawable.bg_ys_img3;
                break;
            case "4":
                res = R.drawable.bg_ys_img4;
                break;
            case "5":
                res = R.drawable.bg_ys_img5;
                break;
            case "6":
                res = R.drawable.bg_ys_img6;
                break;
            case "7":
                res = R.drawable.bg_ys_img7;
                break;
            case "8":
                res = R.drawable.bg_ys_img8;
                break;
            case "9":
                res = R.drawable.bg_ys_img9;
                break;

        }
        return res;
    }


}
