package unnamed;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the ads SDK's full-screen ad. No ad is ever available: load always answers through
 * onAdFailedToLoad, so the screens never hold one and every flow goes on without it.
 */
public class FullScreenAd {

    public static final int NO_FILL = 3;

    private FullScreenAdCallback callback;

    public static void load(Context context, String adUnitId, AdLoadRequest request,
                            FullScreenAdLoadCallback loadCallback) {
        loadCallback.onAdFailedToLoad(new AdLoadError(NO_FILL, "stand-in", "No ad is available"));
    }

    public void setFullScreenAdCallback(FullScreenAdCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        if (callback != null) {
            callback.onAdFailedToShowFullScreenContent(new AdShowError());
        }
    }
}
