package miveren.navigator;

import android.content.Context;

/**
 * Gives the navigator its tab count, a title view per tab, and its indicator (null for none).
 */
public abstract class TitleNavigatorAdapter {

    public abstract int getCount();

    public abstract TitleView getTitleView(Context context, int index);

    public abstract IndicatorView getIndicator(Context context);
}
