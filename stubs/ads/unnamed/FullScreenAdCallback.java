package unnamed;

/**
 * Stand-in for the ads SDK's callback on a full-screen ad being shown.
 */
public interface FullScreenAdCallback {

    void onAdDismissedFullScreenContent();

    void onAdFailedToShowFullScreenContent(AdShowError error);

    void onAdShowedFullScreenContent();
}
