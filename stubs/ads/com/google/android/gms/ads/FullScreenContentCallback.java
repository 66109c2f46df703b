/*
 * An interface here, where the SDK's FullScreenContentCallback is an abstract class.
 */
package com.google.android.gms.ads;

/**
 * Stand-in for the ads SDK's callback on a full-screen ad being shown.
 */
public interface FullScreenContentCallback {

    void onAdDismissedFullScreenContent();

    void onAdFailedToShowFullScreenContent(AdError error);

    void onAdShowedFullScreenContent();
}
