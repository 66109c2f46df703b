package unnamed;

/**
 * Stand-in for the ads SDK's full-screen ad load callback.
 */
public interface FullScreenAdLoadCallback {

    void onAdLoaded(FullScreenAd ad);

    void onAdFailedToLoad(AdLoadError error);
}
