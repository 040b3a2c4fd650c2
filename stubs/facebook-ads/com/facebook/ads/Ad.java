// Stand-in for the ad service's SDK, which can't be had here: only what Main2Activity calls, no real ads.
package com.facebook.ads;

public interface Ad {
}
