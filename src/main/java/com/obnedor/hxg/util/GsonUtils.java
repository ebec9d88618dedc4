package com.obnedor.hxg.util;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;

public class GsonUtils {
    /**
     * Parses a JSON array into a list of the given type; null or empty text gives null.
     */
    public static <T> List<T> fromJsonList(String json, Type type) {
        // Null or empty text gives null, not an empty list, so callers must check for null before
        // iterating.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return new Gson().fromJson(json, type);
    }
}
