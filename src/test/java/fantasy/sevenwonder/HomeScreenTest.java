/*
 * Starts the home screen against an HTTP server on this machine, started once for the class from
 * the files under stubs/splash-server. Between tests it also seeds the cached app list and its
 * fetch time in PrefsStore. The tests poll until background loads reach the grid. They then check
 * where the grid's apps came from, the request counter SplashServer.posts, the offline layout, the
 * grid taps and the exit screen.
 */
package fantasy.sevenwonder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.function.BooleanSupplier;

import fantasy.sevenwonder.Activity.Back_Activity;
import fantasy.sevenwonder.Activity.MainActivity;
import splashserver.SplashServer;
import unnamed.PrefsStore;

/**
 * The home screen with the splash server stand-in running on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    /**
     * A one-app list in the form cached under splash1_json. Its icon address points at the local
     * server.
     */
    private static final String CACHED = "[{\"app_name\":\"Cached App\",\"url\":\"market://details?id=com.example.cached\","
            + "\"app_img\":\"http://localhost:8765/icons/puzzle.png\"}]";
    private static HttpServer server;

    private final Context context = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        // One server serves every test of the class and is stopped after the last one.
        server = SplashServer.start(SplashServer.PORT, Paths.get("stubs/splash-server"));
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    /**
     * Stores the cached list and a fetch time ageMillis in the past, in the format the tests parse
     * back. For example, 5 * 3600_000L is five hours ago.
     */
    private void cache(long ageMillis) {
        PrefsStore.getInstance(context).putString("splash1_json", CACHED);
        PrefsStore.getInstance(context).putString("time_of_get_app_splash",
                new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(new Date(System.currentTimeMillis() - ageMillis)));
    }

    /**
     * Polls for up to 10 seconds. Each turn runs pending main-looper tasks, so results posted from
     * network threads reach the views, then sleeps 20 ms. It fails with "timed out" when time runs
     * out.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Reads the app_name label of the grid cell at that position.
     */
    private static String name(GridView grid, int position) {
        return ((TextView) grid.getChildAt(position).findViewById(R.id.app_name)).getText().toString();
    }

    @Test
    public void firstStartFillsGridFromServerAndCachesAnswer() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, home.findViewById(R.id.start_btn).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.adView).getVisibility());
        GridView grid = home.findViewById(R.id.splash_app);

        // The server's list has two apps, so two cells show that the grid came from the server and
        // not from a cache.
        await(() -> grid.getChildCount() == 2);
        assertEquals("Photo Collage", name(grid, 0));
        assertEquals("Picture Puzzle", name(grid, 1));
        ImageView icon = grid.getChildAt(1).findViewById(R.id.app_icon);
        await(() -> icon.getDrawable() != null);
        // The icon's pixel has to match the server's image file, which proves the icon was
        // downloaded, not a placeholder.
        assertEquals(0xFF8E24AA, ((BitmapDrawable) icon.getDrawable()).getBitmap().getPixel(10, 10));

        PrefsStore prefs = PrefsStore.getInstance(context);
        assertTrue(prefs.getString("splash1_json").contains("Picture Puzzle"));
        Date stamp = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").parse(prefs.getString("time_of_get_app_splash"));
        // The stored fetch time has to be within a minute of now.
        assertTrue(Math.abs(System.currentTimeMillis() - stamp.getTime()) < 60_000);
    }

    @Test
    public void freshCacheFillsGridWithoutAskingServer() throws Exception {
        // A five-hour-old cache counts as fresh. The 300 ms wait gives any request time to land
        // before the counter is compared.
        cache(5 * 3600_000L);
        int posts = SplashServer.posts.get();
        GridView grid = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.splash_app);

        await(() -> grid.getChildCount() == 1);
        assertEquals("Cached App", name(grid, 0));
        Thread.sleep(300);
        assertEquals(posts, SplashServer.posts.get());
    }

    @Test
    public void offlineStartShowsSplashImageAndStaleCache() throws Exception {
        cache(10 * 3600_000L);
        // Clearing the active network makes the home screen see no connection.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals(View.VISIBLE, home.splashImage.getVisibility());
        assertEquals(View.INVISIBLE, home.adView.getVisibility());
        // A ten-hour-old cache is still shown when there is no network.
        await(() -> home.gvApps.getChildCount() == 1);
        assertEquals("Cached App", name(home.gvApps, 0));
    }

    @Test
    public void gridTapOpensAppUrlOrSaysNothingCan() throws Exception {
        // Age 0 makes the cache fresh, so the grid fills without the server.
        cache(0);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> home.gvApps.getChildCount() == 1);

        home.gvApps.performItemClick(home.gvApps.getChildAt(0), 0, 0);
        Intent view = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("market://details?id=com.example.cached", view.getDataString());

        // checkActivities(true) makes startActivity throw when no activity can handle the intent,
        // so the second tap takes the toast branch.
        shadowOf(home.getApplication()).checkActivities(true);
        home.gvApps.performItemClick(home.gvApps.getChildAt(0), 0, 0);
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backOpensExitScreenWhoseButtonsLeaveOrReturn() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.onBackPressed();
        // Back does not close home; it opens the exit screen.
        assertEquals(Back_Activity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        Back_Activity stay = Robolectric.buildActivity(Back_Activity.class).setup().get();
        stay.findViewById(R.id.btn_exit_no).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(stay).getNextStartedActivity().getComponent().getClassName());
        // No returns to home and closes the exit screen.
        assertTrue(stay.isFinishing());

        Back_Activity leave = Robolectric.buildActivity(Back_Activity.class).setup().get();
        leave.findViewById(R.id.btn_exit_yes).performClick();
        assertTrue(leave.isFinishing());
    }
}
