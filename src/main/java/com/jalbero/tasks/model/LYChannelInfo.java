/*
 * Serializable channel entry pairing a title with a channel number, plus a selection flag that
 * starts false.
 */
package com.jalbero.tasks.model;

import java.io.Serializable;
import java.util.Objects;

public class LYChannelInfo implements Serializable {
    public LYChannelInfo(String title, int channel) {
        this.title = title;
        this.channel = channel;
        this.selected = false;
    }

    public String title;
    public int channel;
    public boolean selected;


    /**
     * Equality includes selected, so toggling it changes equals and hashCode; subclasses never
     * compare equal because the class must match exactly.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || o.getClass() != LYChannelInfo.class) {
            return false;
        }
        LYChannelInfo that = (LYChannelInfo) o;
        return channel == that.channel && selected == that.selected && Objects.equals(title, that.title);
    }

    @Override
    public int hashCode() {
        return Objects.hash(title, channel, selected);
    }
}
