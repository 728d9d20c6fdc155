// Stand-in for the maker's SdkX (com.ixtafen.sdkx.EventEndPoint): where an analytics event goes; there is no analytics service here, so no end point.
package com.ixtafen.sdkx;

public enum EventEndPoint {
}
