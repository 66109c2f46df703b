/*
 * Drives the photo flow with Robolectric and the real activities. It goes from home to the gallery
 * pick, then to the free crop screen, and on to the editor or back home. Results pass between
 * screens through static fields of AppConfig and FreeCropActivity. Each test sets those fields
 * before it builds the activity that reads them.
 */
package fantasy.sevenwonder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.codemybrainsout.ratingdialog.RatingDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import fantasy.sevenwonder.Activity.FreeCropActivity;
import fantasy.sevenwonder.Activity.Image_Edit_Activity;
import fantasy.sevenwonder.Activity.MainActivity;
import unnamed.AppConfig;

/**
 * From home's start button through the photo picker and the free crop screen.
 */
@RunWith(RobolectricTestRunner.class)
public class CropFlowTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * getNextStartedActivity removes the intent it returns from the queue, so each call reads the
     * next start. If nothing was started, it throws NullPointerException.
     */
    private static String started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void pickedPhotoReachesCropScreenScaledTo750() throws Exception {
        // A real PNG file on disk gives the faked pick result a file Uri that can be opened.
        File photo = folder.newFile("photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(1500, 1000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.start_btn).performClick();
        // Runs work that the start button posted with a delay of up to one second, which is what
        // starts the picker.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        // Takes results off the queue until it reaches the pick intent, which skips any other
        // starts made before it. If there is none, pick becomes null and the loop throws.
        while (!Intent.ACTION_PICK.equals(pick.intent.getAction())) {
            pick = shadowOf(home).getNextStartedActivityForResult();
        }
        assertEquals(4, pick.requestCode);
        // Hands the photo's file Uri back as the result of the request, as the gallery would.
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        // Robolectric's MediaStore decodes any picked image as 100 x 100.
        assertEquals(750, Math.max(AppConfig.pickedBitmap.getWidth(), AppConfig.pickedBitmap.getHeight()));
        assertEquals(FreeCropActivity.class.getName(), started(home));
    }

    @Test
    public void drawnOutlineCutsThePhotoAndOpensEditor() {
        Bitmap photo = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        AppConfig.pickedBitmap = photo;
        FreeCropActivity crop = Robolectric.buildActivity(FreeCropActivity.class).setup().get();
        int w = crop.cropView.getWidth();
        int h = crop.cropView.getHeight();
        // A diamond round the middle of the view, which shows the middle of the photo.
        float[][] outline = {{w / 2f, h / 2f - 100}, {w / 2f + 100, h / 2f}, {w / 2f, h / 2f + 100}, {w / 2f - 100, h / 2f}};
        long now = SystemClock.uptimeMillis();
        // Sends i = 0 as DOWN at the top point, i = 1 to 3 as MOVEs, and i = 4 as UP. 4 % 4 wraps
        // the UP back to the top point, which closes the diamond.
        for (int i = 0; i <= outline.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == outline.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            float[] point = outline[i % outline.length];
            crop.cropView.dispatchTouchEvent(MotionEvent.obtain(now, now, action, point[0], point[1], 0));
        }
        crop.findViewById(R.id.btn_crop_done).performClick();

        Bitmap cut = AppConfig.galleryBitmap;
        // The diamond is 200 view pixels across, so the cut is narrower than the 300-pixel photo.
        // Its corner lies outside the outline and is transparent, while its middle keeps the
        // photo's red.
        assertTrue(cut.getWidth() < 300);
        assertEquals(0, Color.alpha(cut.getPixel(1, 1)));
        assertEquals(Color.RED, cut.getPixel(cut.getWidth() / 2, cut.getHeight() / 2));
        assertEquals(Image_Edit_Activity.class.getName(), started(crop));
        assertTrue(crop.isFinishing());
    }

    @Test
    public void backFromCropShowsRatingDialogOnThirdReturnHome() {
        // A small blank bitmap is enough, because this test never crops.
        AppConfig.pickedBitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        for (int visit = 1; visit <= 3; visit++) {
            FreeCropActivity crop = Robolectric.buildActivity(FreeCropActivity.class).setup().get();
            crop.findViewById(R.id.btn_crop_back).performClick();
            // Back raises the static flag, and the next home screen to start clears it. The count
            // that picks the third return lives outside the activities, so it carries across the
            // loop's turns.
            assertTrue(FreeCropActivity.askForRating);
            assertEquals(MainActivity.class.getName(), started(crop));

            Robolectric.buildActivity(MainActivity.class).setup();
            assertFalse(FreeCropActivity.askForRating);
            // getLatestDialog is null while no dialog has been shown in this test.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (visit < 3) {
                assertNull(dialog);
            } else {
                assertTrue(dialog instanceof RatingDialog);
                assertTrue(dialog.isShowing());
            }
        }
    }
}
