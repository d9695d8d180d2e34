package miveren.model;

/**
 * One float ball: its slot (index, 1-based), place (offsetX/offsetY px, angle in degrees, ratio
 * of its size), icon, label and the coins it pays once claimable.
 */
public class TaskReward {
    public int index;
    public boolean claimable;
    public int coin;
    public String text;
    public int offsetX;
    public int offsetY;
    public int angle;
    public int iconRes;
    public float ratio;
}
