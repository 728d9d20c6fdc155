// Replacement for MagicIndicator (net.lucode.hackware.magicindicator.abs.IPagerNavigator): the page indicator drawn
// inside a MagicIndicator. Implementations are Views; they hear the pager's page events through the MagicIndicator.
package net.lucode.hackware.magicindicator.abs;

public interface IPagerNavigator {

    void onAttachToMagicIndicator();

    void onDetachFromMagicIndicator();

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
