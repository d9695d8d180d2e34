/*
 * One ad source inside a slot. Its weight is the cumulative value SlotManager.loadConfig computes,
 * not the raw configured weight.
 */
package melralio.display;

public final class AdPlacement {
    public String slotId;
    public String platform;
    public int    lowestBid;
    public int    weight;
}
