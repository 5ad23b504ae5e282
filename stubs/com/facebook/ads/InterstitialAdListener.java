// Stand-in for the ad SDK, which is not rebuilt here: hears that a full-screen ad loaded.
package com.facebook.ads;

public interface InterstitialAdListener {

    void onAdLoaded(InterstitialAd ad);
}
