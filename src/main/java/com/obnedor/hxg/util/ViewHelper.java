package com.obnedor.hxg.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class ViewHelper {
    /**
     * Sets the view's width to the given share of the screen width.
     */
    public static void setWidth(Context context, View view, float share) {
        // The view must already have layout params, as after inflating it into a parent; otherwise
        // params is null here.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // The cast drops the fraction: 1080 px at share 0.33 gives 356.
        params.width = (int) (context.getResources().getDisplayMetrics().widthPixels * share);
        view.setLayoutParams(params);
    }

    /**
     * Sets the view's height to the given share of the screen width, so equal shares make a square.
     */
    public static void setHeight(Context context, View view, float share) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = (int) (context.getResources().getDisplayMetrics().widthPixels * share);
        view.setLayoutParams(params);
    }
}
