package com.jalbero.ads.model;

/**
 * Size in dp that an express ad is asked to render at.
 */
public class AdSize {
    public int width;
    public int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
