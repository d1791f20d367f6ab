// Stand-in for MagicIndicator's CommonNavigatorAdapter (net.lucode.hackware.magicindicator):
// supplies the number of tabs, a title view per tab and the indicator to a CommonNavigator.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

public abstract class CommonNavigatorAdapter {
    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    public abstract IPagerIndicator getIndicator(Context context);
}
