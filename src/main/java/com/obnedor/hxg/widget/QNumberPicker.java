package com.obnedor.hxg.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/**
 * The NumberPicker of the app's time and count pickers.
 */
public class QNumberPicker extends NumberPicker {
    /**
     * Adds nothing to NumberPicker; only this constructor exists, for inflating from layout XML.
     */
    public QNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
