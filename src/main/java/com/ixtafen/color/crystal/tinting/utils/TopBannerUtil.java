package com.ixtafen.color.crystal.tinting.utils;

import com.tjbaobao.framework.utils.DeviceUtil;
import com.tjbaobao.framework.utils.Tools;

/**
 * Size of the topic (theme) banner cards, in pixels. A banner fills the screen width less the
 * same side margins as ViewPagerRecyclerView's items (8 dp outer + 3 dp item, each side); it is
 * twice as wide as high, so the image on its left half is square.
 */
public class TopBannerUtil {

    public static int getWidth() {
        return DeviceUtil.getScreenWidth() - (Tools.dpToPx(8) + Tools.dpToPx(3)) * 2;
    }

    public static int getHeight(int width) {
        return width / 2;
    }

    public static int getHeight() {
        return getHeight(getWidth());
    }

    /**
     * Title text size in pixels: 6% of the banner width (about 20 sp on a 1080 px, 3x screen).
     */
    public static float getTitleSize() {
        return getWidth() * 0.06f;
    }
}
