/*
 * Static ad helpers: one reports whether an active network is connected or connecting, the other
 * creates a full-screen ad for the fixed placement and shows it from its load callback.
 */
package com.pro.stylt.girlfriendphotoeditor.model;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class UtilityAds {

    // Placement ids of the banner and the full-screen ad.
    public static final String fb_banner = "share_banner_placement";
    public static final String fb_interstitial = "share_interstitial_placement";

    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // With no active network, netInfo is null and the method returns false instead of
        // dereferencing it.
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    public static void FbFullAd(Context context) {
        final InterstitialAd interstitialAd = new InterstitialAd(context, fb_interstitial);
        // The ad is shown as soon as it has loaded.
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                interstitialAd.show();
            }
        });
        // Loading comes after the listener is attached, so the load event reaches show().
        interstitialAd.loadAd();
    }
}
