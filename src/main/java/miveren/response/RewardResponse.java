package miveren.response;

/**
 * Answer to an extended VIP task submit; its callback reads the segment as userSegment.
 */
public class RewardResponse extends SegmentResponse {

    public String userSegment;

    @Override
    public void parseData(String res) {
        super.parseData(res);
        userSegment = customGmUserSegment;
    }
}
