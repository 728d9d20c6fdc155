// Stand-in for the maker's ad SDK (com.ixtafen.lib.ad.info.AdInfo): the shown ad, passed to video callbacks.
package com.ixtafen.lib.ad.info;

public class AdInfo {
}
