package com.jalbero.ads.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One platform's entry in the daily ad report file: one Item per ad type.
 */
public class AdReportInfo {
    public String platform;
    public List<Item> list = new ArrayList<>();

    public static class Item {
        public String adType;
        public int request;
        public int succeed;
        public List<String> ecpm = new ArrayList<>();
    }
}
