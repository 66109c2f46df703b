package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

/**
 * Stand-in for the ads SDK's full-screen ad. No ad is ever available: load always answers through
 * onAdFailedToLoad, so the screens never hold one and every flow goes on without it.
 */
public class InterstitialAd {

    private FullScreenContentCallback callback;

    public static void load(Context context, String adUnitId, AdRequest request,
                            InterstitialAdLoadCallback loadCallback) {
        // Fails before load returns, while the real SDK answers asynchronously.
        loadCallback.onAdFailedToLoad(new LoadAdError("No ad is available"));
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        if (callback != null) {
            // Never shows anything, while a real loaded ad displays full-screen.
            callback.onAdFailedToShowFullScreenContent(new AdError("No ad is available"));
        }
    }
}
