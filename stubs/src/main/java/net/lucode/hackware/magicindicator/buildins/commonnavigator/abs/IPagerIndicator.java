// Stand-in for MagicIndicator's IPagerIndicator (net.lucode.hackware.magicindicator): the view
// drawn over the titles (e.g. the underline) that follows the pager.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

public interface IPagerIndicator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /** Bounds of every title (and of its content), in the navigator's coordinates. */
    void onPositionDataProvide(List<PositionData> dataList);
}
