// Replacement for SmoothRefreshLayout (me.dkzwm.widget.srl.indicator.IIndicator): how far the layout is pulled.
package me.dkzwm.widget.srl.indicator;

public interface IIndicator {
    /** Pixels pulled: above 0 the header shows, below 0 the footer. */
    int getCurrentPos();
}
