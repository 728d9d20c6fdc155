// Stand-in for the maker's ad SDK (com.ixtafen.lib.ad.info.SceneInfo): where in the app an ad is asked for.
package com.ixtafen.lib.ad.info;

public class SceneInfo {
}
