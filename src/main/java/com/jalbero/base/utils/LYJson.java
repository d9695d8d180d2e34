/*
 * Static wrappers that create a new Gson for each call to turn JSON text into objects, arrays and
 * back.
 */
package com.jalbero.base.utils;

import com.jalbero.base.gson.Gson;

import java.util.Arrays;
import java.util.List;

public class LYJson {
    public static <T> T parseObject(String json, Class<T> classOfT) {
        Gson gson = new Gson();
        T t = gson.fromJson(json, classOfT);
        return t;
    }

    /**
     * Takes the array class, e.g. Item[].class. Returns null when Gson yields null, otherwise a
     * fixed-size list backed by the parsed array.
     */
    public static <T> List<T> parseArray(String json, Class<T[]> t) {
        Gson gson = new Gson();
        T[] tt = gson.fromJson(json, t);
        if (tt != null) {
            return Arrays.asList(tt);
        }
        return null;
    }

    public static String toJson(Object obj) {
        Gson gson = new Gson();
        String json = gson.toJson(obj);
        return json;
    }
}
