/*
 * Describes one cell of the home listing: viewType selects which of the constants the cell is
 * shown as, and spanSize gives its span. The setters for icon, subtitle and the show-more flag
 * return this, so a cell can be built and configured in one expression.
 */
package com.ixtafen.color.crystal.tinting.model;

public class IndexHomeInfo {
    /**
     * The values do not follow declaration order (ALL is 3, RECOMMEND is 2), so compare against
     * the names rather than their sequence.
     */
    public static final int TOPBANNER = 0;
    public static final int TITLE = 1;
    public static final int ALL = 3;
    public static final int RECOMMEND = 2;
    public static final int THEME_MORE = 4;
    public static final int FREE = 5;
    public static final int TITLE_ICON = 6;

    public int viewType;
    public int spanSize;

    public String title;
    public IndexImageInfo imageInfo;
    public String subTitle;
    public boolean isShowMore;

    public int icon;

    public IndexHomeInfo(int viewType, int spanSize) {
        this.viewType = viewType;
        this.spanSize = spanSize;
    }

    public IndexHomeInfo setIcon(int icon) {
        this.icon = icon;
        return this;
    }

    public IndexHomeInfo(int viewType, int spanSize, String title) {
        this.viewType = viewType;
        this.spanSize = spanSize;
        this.title = title;
    }

    public IndexHomeInfo() {
    }

    public IndexHomeInfo setShowMore(boolean showMore) {
        isShowMore = showMore;
        return this;
    }

    public IndexHomeInfo setSubTitle(String subTitle) {
        this.subTitle = subTitle;

        return this;
    }
}
