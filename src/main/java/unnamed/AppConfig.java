/*
 * Holds the app's fixed settings and the static fields that carry bitmaps and paths from one
 * screen to the next. These fields live as long as the process, so a screen opened in a fresh
 * process finds the handoff fields unset.
 */
package unnamed;

import android.graphics.Bitmap;

/**
 * Values that the screens share. The bitmaps and the saved path hand the photo from one screen to
 * the next.
 */
public class AppConfig {

    public static String appId = "fantasy.sevenwonder";
    /** The app's store link: the rating dialog opens it and the share text names it. */
    public static String createdBy = "market://details?id=fantasy.sevenwonder";
    public static String shareText = "Look at the photo frame I made";
    /** The folder under DCIM that saved images go to; res/xml/file_paths.xml names it too. */
    public static String folderName = "PhotoFrames";
    /** Base URL of the splash server that lists the promoted apps; by default on this machine. */
    public static String baseUrl = "http://localhost:8765/";

    /** The picked photo, scaled, for the crop screen. */
    public static Bitmap pickedBitmap;
    /** The cut-out photo, for the editor. */
    public static Bitmap galleryBitmap;
    /** The last image the editor captured. */
    public static Bitmap editedBitmap;
    /** The saved JPEG that the share screen shows. */
    public static String savedImagePath;
}
