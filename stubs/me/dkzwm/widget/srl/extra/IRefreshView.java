// Replacement for SmoothRefreshLayout (me.dkzwm.widget.srl.extra.IRefreshView): a header (type 0) or footer (type 1)
// of the layout, told of each step of a pull and a refresh.
package me.dkzwm.widget.srl.extra;

import android.view.View;

import me.dkzwm.widget.srl.SmoothRefreshLayout;
import me.dkzwm.widget.srl.indicator.IIndicator;

public interface IRefreshView {

    /** 0: header, 1: footer. */
    int getType();

    /** The library's placement style; this replacement always lets the view follow the content. */
    int getStyle();

    View getView();

    /** Height in pixels that triggers and keeps a refresh; 0 or less: the view's own height. */
    int getCustomHeight();

    void onRefreshPrepare(SmoothRefreshLayout layout);

    void onRefreshBegin(SmoothRefreshLayout layout, IIndicator indicator);

    void onRefreshComplete(SmoothRefreshLayout layout, boolean rebounded);

    void onReset(SmoothRefreshLayout layout);

    void onPureScrollPositionChanged(SmoothRefreshLayout layout, byte status, IIndicator indicator);

    void onRefreshPositionChanged(SmoothRefreshLayout layout, byte status, IIndicator indicator);

    void onFingerUp(SmoothRefreshLayout layout, IIndicator indicator);
}
