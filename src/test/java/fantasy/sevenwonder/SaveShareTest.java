/*
 * Covers saving, sharing and listing saved images, all in the DCIM folder named by
 * AppConfig.folderName. The editor's save writes a JPEG there and records its path in
 * AppConfig.savedImagePath. The share screen and My_Creation read that path or the folder. setUp
 * points Robolectric's public storage and FileProvider at the same root before every test.
 */
package fantasy.sevenwonder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;

import fantasy.sevenwonder.Activity.Image_Edit_Activity;
import fantasy.sevenwonder.Activity.My_Creation;
import fantasy.sevenwonder.Activity.Share_Activity;
import unnamed.AppConfig;

/**
 * Saving the edited image, sharing it and finding it again among the saved ones.
 */
@RunWith(RobolectricTestRunner.class)
public class SaveShareTest {

    private File folder;

    @Before
    public void setUpStorage() throws Exception {
        // Robolectric puts DCIM outside the root that FileProvider reads, and FileProvider keeps
        // its roots from the test before: put them back in step.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // sCache is FileProvider's private static map of path settings by authority. Emptying it
        // makes the next content Uri read the roots again. If the field is renamed in the library,
        // this line throws NoSuchFieldException.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // The folder that the editor saves into and that My_Creation lists.
        folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), AppConfig.folderName);
    }

    private static String started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void saveWritesJpegOfTheFrameAndOpensShareScreen() throws Exception {
        AppConfig.galleryBitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        Image_Edit_Activity editor = Robolectric.buildActivity(Image_Edit_Activity.class).setup().get();
        editor.findViewById(R.id.btn_save).performClick();

        File saved = new File(AppConfig.savedImagePath);
        assertEquals(folder, saved.getParentFile());
        byte[] bytes = Files.readAllBytes(saved.toPath());
        // Every JPEG starts with the bytes FF D8.
        assertEquals((byte) 0xFF, bytes[0]);
        assertEquals((byte) 0xD8, bytes[1]);
        Bitmap image = BitmapFactory.decodeFile(saved.getPath());
        // The saved image has the size of filterfrm, so the whole frame layout is drawn, not only
        // the photo.
        assertEquals(editor.filterfrm.getWidth(), image.getWidth());
        assertEquals(editor.filterfrm.getHeight(), image.getHeight());

        // The share screen opens after a delay of up to one second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Share_Activity.class.getName(), started(editor));
    }

    /**
     * Creates the folder if needed and writes a 40 by 30 JPEG at quality 90 under the given name.
     */
    private File saveJpeg(String name) throws Exception {
        folder.mkdirs();
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    @Test
    public void shareScreenSendsTheFileToWhatsAppOrSaysItIsMissing() throws Exception {
        // The share screen reads this path as it starts, so it is set first.
        AppConfig.savedImagePath = saveJpeg("20260101_120000.jpeg").getPath();
        Share_Activity share = Robolectric.buildActivity(Share_Activity.class).setup().get();
        assertEquals(AppConfig.savedImagePath, ((TextView) share.findViewById(R.id.tvFinalImagePath)).getText().toString());

        share.findViewById(R.id.ivWhatsApp).performClick();

        Intent sent = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        // Setting the package sends the share to that one app and to no chooser.
        assertEquals("com.whatsapp", sent.getPackage());
        Uri stream = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        // The file goes out as a content Uri under the app's FileProvider authority, not as a file
        // Uri.
        assertEquals("content", stream.getScheme());
        assertEquals("fantasy.sevenwonder.fileprovider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith("/20260101_120000.jpeg"));

        shadowOf(share.getApplication()).checkActivities(true);
        share.findViewById(R.id.ivWhatsApp).performClick();
        assertEquals("WhatsApp doesn't installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void myCreationListsSavedImagesAndOpensTheTappedOne() throws Exception {
        File older = saveJpeg("20260101_120000.jpeg");
        saveJpeg("20260102_120000.jpeg");
        My_Creation creations = Robolectric.buildActivity(My_Creation.class).setup().get();
        // Both JPEGs in the folder are listed.
        assertEquals(2, creations.gvCreations.getAdapter().getCount());

        // Position 1 opens the older file, so with these two names the list puts the newer one
        // first. The view is null, so the click listener must not use it.
        creations.gvCreations.performItemClick(null, 1, 1);
        assertEquals(older.getAbsolutePath(), AppConfig.savedImagePath);
        assertEquals(Share_Activity.class.getName(), started(creations));
    }
}
