package unnamed;

import android.content.Context;

/**
 * Stand-in for the ads SDK's start-up: there is nothing to set up, so it reports completion at once.
 */
public class AdInitializer {

    public static void initialize(Context context, InitializationListener listener) {
        listener.onInitializationComplete(new AdInitializationStatus());
    }
}
