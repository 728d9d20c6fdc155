// Stand-in for the maker's SdkX (com.ixtafen.sdkx.Purchase): a purchase to verify; no store here, so none is ever made.
package com.ixtafen.sdkx;

public class Purchase {
}
