// Replacement for SmoothRefreshLayout (me.dkzwm.widget.srl.RefreshingListenerAdapter): told when a pull starts a refresh.
package me.dkzwm.widget.srl;

public abstract class RefreshingListenerAdapter {

    /** Called once per refresh; end it with SmoothRefreshLayout.refreshComplete(). */
    public void onRefreshing() {
    }
}
