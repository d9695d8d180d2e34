package miveren.lottery;

/**
 * One prize slot of the lottery panel: its title and image.
 */
public class LuckyItem {
    public String title;
    public int imageRes;
}
