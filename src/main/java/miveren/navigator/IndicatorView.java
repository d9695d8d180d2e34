package miveren.navigator;

import java.util.List;

import miveren.position.IndicatorPosition;

/**
 * The mark under the selected tab title; it follows the pager between the titles' positions.
 */
public interface IndicatorView {
    void setPositions(List<IndicatorPosition> positions);

    void onPageScrolled(int position, float positionOffset);
}
