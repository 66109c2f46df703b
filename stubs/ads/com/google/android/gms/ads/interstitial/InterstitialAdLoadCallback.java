/*
 * An interface here, while the SDK's is an abstract class.
 */
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;

/**
 * Stand-in for the ads SDK's full-screen ad load callback.
 */
public interface InterstitialAdLoadCallback {

    void onAdLoaded(InterstitialAd ad);

    void onAdFailedToLoad(LoadAdError error);
}
