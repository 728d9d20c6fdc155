// Stand-in for the maker's ad SDK (com.ixtafen.lib.ad.adapter.SdkXAdapter): the ad network adapter, with no network behind it.
package com.ixtafen.lib.ad.adapter;

public class SdkXAdapter {
}
