package com.jalbero.base.gson;

/**
 * The served Gson (com.google.gson) under the name this code imports; the real class is final,
 * so this hands each call on to one.
 */
public class Gson {
    private final com.google.gson.Gson gson = new com.google.gson.Gson();

    public <T> T fromJson(String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }

    public String toJson(Object src) {
        return gson.toJson(src);
    }
}
