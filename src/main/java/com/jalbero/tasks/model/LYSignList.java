/*
 * A sign-in calendar's days with its index, day count and status; the constructor keeps the given
 * list reference.
 */
package com.jalbero.tasks.model;

import java.util.List;

public class LYSignList {

    public int sign_index;
    public int sign_day;
    public int sign_status;
    public List<LYSignDay> signDays;

    public LYSignList(int sign_index, int sign_day, int sign_status, List<LYSignDay> signDays) {
        this.sign_index = sign_index;
        this.sign_day = sign_day;
        this.sign_status = sign_status;
        this.signDays = signDays;
    }
}
