// Stand-in for the maker's ad SDK (com.ixtafen.lib.ad.OnAdVideoCallback): the end of a rewarded video.
package com.ixtafen.lib.ad;

public interface OnAdVideoCallback<T> {
    void onCallback(T adInfo, boolean isComplete);
}
