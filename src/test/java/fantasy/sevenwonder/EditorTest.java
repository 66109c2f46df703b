/*
 * Runs each editor tool through Image_Edit_Activity, built fresh for every test with a 200 by 200
 * blue photo in AppConfig. The tests tap buttons and list items and send touch events. They then
 * read the editor's public views, their filters, alpha, scale and children, and the sticker views
 * it adds to filterfrm.
 */
package fantasy.sevenwonder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import fantasy.sevenwonder.Activity.Image_Edit_Activity;
import fantasy.sevenwonder.TextStickerDemo.StickerImageView;
import fantasy.sevenwonder.TextStickerDemo.TextDemoActivity;
import unnamed.AppConfig;

/**
 * The editor's tools, each through the editor as it starts with a cut-out photo.
 */
@RunWith(RobolectricTestRunner.class)
public class EditorTest {

    private Image_Edit_Activity editor;

    @Before
    public void startEditor() {
        // The editor reads this static bitmap as it starts, so it must be set before the activity
        // is built.
        AppConfig.galleryBitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        AppConfig.galleryBitmap.eraseColor(Color.BLUE);
        editor = Robolectric.buildActivity(Image_Edit_Activity.class).setup().get();
    }

    /**
     * Builds a one-pointer event at view-local x and y with meta state 0. Going through
     * dispatchTouchEvent runs the view's touch listener as well as onTouchEvent.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /**
     * Copies the 20 values of the view's 4 by 5 colour matrix. It throws if the view has no filter
     * or a filter of another kind.
     */
    private static float[] matrix(ImageView view) {
        ColorMatrix matrix = new ColorMatrix();
        ((ColorMatrixColorFilter) view.getColorFilter()).getColorMatrix(matrix);
        return matrix.getArray();
    }

    private StickerImageView lastSticker() {
        // A newly added sticker is always the last child of filterfrm, so this gives the newest
        // one.
        return (StickerImageView) editor.filterfrm.getChildAt(editor.filterfrm.getChildCount() - 1);
    }

    @Test
    public void frameTapLaysItsBigImageUnderThePhoto() {
        editor.findViewById(R.id.btn_frm).performClick();
        // Lets the list lay out its cells, so getChildAt returns them.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, editor.frameListView.getVisibility());
        View third = editor.frameListView.getChildAt(2);
        // The down and up are in list coordinates, 5 pixels inside the third cell (index 2), which
        // holds big_image_3.
        touch(editor.frameListView, MotionEvent.ACTION_DOWN, third.getLeft() + 5, 5);
        touch(editor.frameListView, MotionEvent.ACTION_UP, third.getLeft() + 5, 5);

        // getCreatedFromResId tells which resource the shown drawable was loaded from.
        assertEquals(R.drawable.big_image_3, shadowOf(editor.backgroundView.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void effectFiltersPhotoAndFrameAlikeAndOriginalClearsThem() {
        editor.findViewById(R.id.btn_effect).performClick();
        assertEquals(View.VISIBLE, editor.effectScrollView.getVisibility());
        editor.findViewById(R.id.ef2).performClick();
        // Exact equality (tolerance 0) checks that ef2 gives both the photo and the frame the very
        // matrix of its mImag_2 preview. ef3 then gives a different one.
        assertArrayEquals(matrix(editor.mImag_2), matrix(editor.galleryImageView), 0f);
        assertArrayEquals(matrix(editor.mImag_2), matrix(editor.backgroundView), 0f);
        editor.findViewById(R.id.ef3).performClick();
        assertFalse(Arrays.equals(matrix(editor.mImag_2), matrix(editor.galleryImageView)));

        editor.findViewById(R.id.ef_original).performClick();
        // Original removes the filter altogether rather than setting an identity matrix.
        assertNull(editor.galleryImageView.getColorFilter());
        assertNull(editor.backgroundView.getColorFilter());
    }

    @Test
    public void typedTextBecomesStickerAndEmptyTextReturnsNothing() {
        editor.findViewById(R.id.btn_txt).performClick();
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(TextDemoActivity.class.getName(), request.intent.getComponent().getClassName());

        // Robolectric does not start the requested activity, so the text screen is built by hand.
        TextDemoActivity empty = Robolectric.buildActivity(TextDemoActivity.class).setup().get();
        empty.findViewById(R.id.btn_text_done).performClick();
        // With empty text the screen stays open and only a toast answers.
        assertFalse(empty.isFinishing());
        assertEquals("Please type some text", ShadowToast.getTextOfLatestToast());

        TextDemoActivity text = Robolectric.buildActivity(TextDemoActivity.class).setup().get();
        ((EditText) text.findViewById(R.id.et_text)).setText("Hello");
        text.findViewById(R.id.btn_text_done).performClick();
        assertTrue(text.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(text).getResultCode());

        int children = editor.filterfrm.getChildCount();
        // The result carries no data. The editor takes the text picture from the static
        // TextDemoActivity.textBitmap, and the assertSame below checks it is that very object.
        shadowOf(editor).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertEquals(children + 1, editor.filterfrm.getChildCount());
        // A sticker's child 0 is its image; child 2, used below, is its delete control.
        ImageView shown = (ImageView) lastSticker().getChildAt(0);
        assertSame(TextDemoActivity.textBitmap, ((BitmapDrawable) shown.getDrawable()).getBitmap());
    }

    @Test
    public void stickerTapAddsStickerWhoseControlsToolButtonsHide() {
        editor.findViewById(R.id.btn_sticker).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        int children = editor.filterfrm.getChildCount();
        editor.stickerListView.performItemClick(editor.stickerListView.getChildAt(0), 0, 0);

        assertEquals(children + 1, editor.filterfrm.getChildCount());
        StickerImageView sticker = lastSticker();
        View deleteControl = sticker.getChildAt(2);
        assertEquals(View.VISIBLE, deleteControl.getVisibility());
        editor.findViewById(R.id.btn_frm).performClick();
        // A tool button hides the controls of every sticker.
        assertEquals(View.GONE, deleteControl.getVisibility());

        // Touching the sticker brings its controls back, and the delete control removes it, which
        // restores the child count.
        touch(sticker, MotionEvent.ACTION_DOWN, 50, 50);
        assertEquals(View.VISIBLE, deleteControl.getVisibility());
        deleteControl.performClick();
        assertEquals(children, editor.filterfrm.getChildCount());

        // A tap shows the controls of the tapped sticker, image or text, not of the newest one.
        editor.stickerListView.performItemClick(editor.stickerListView.getChildAt(0), 0, 0);
        StickerImageView first = lastSticker();
        // Request code 12 is called directly here to add a text sticker without going through
        // TextDemoActivity.
        editor.onActivityResult(12, Activity.RESULT_OK, null);
        StickerImageView text = lastSticker();
        editor.stickerListView.performItemClick(editor.stickerListView.getChildAt(1), 1, 1);
        StickerImageView newest = lastSticker();
        editor.findViewById(R.id.btn_frm).performClick();
        first.performClick();
        text.performClick();
        assertEquals(View.VISIBLE, first.getChildAt(2).getVisibility());
        assertEquals(View.VISIBLE, text.getChildAt(2).getVisibility());
        assertEquals(View.GONE, newest.getChildAt(2).getVisibility());
    }

    @Test
    public void seekBarSetsPhotoOpacity() {
        // The photo starts fully opaque at alpha 255. Progress 100 then gives alpha 100, so
        // progress maps to alpha one to one.
        assertEquals(255, editor.galleryImageView.getImageAlpha());
        editor.findViewById(R.id.btn_bright).performClick();
        assertEquals(View.VISIBLE, editor.opacitySeekBar.getVisibility());
        editor.opacitySeekBar.setProgress(100);
        assertEquals(100, editor.galleryImageView.getImageAlpha());
    }

    @Test
    public void oneFingerDragsAndTwoFingersPinchThePhoto() {
        ImageView photo = editor.galleryImageView;
        touch(photo, MotionEvent.ACTION_DOWN, 100, 100);
        // Events made by obtain have raw coordinates equal to the given x and y. The move from
        // (100, 100) to (140, 130) therefore shifts the photo by 40 and 30.
        touch(photo, MotionEvent.ACTION_MOVE, 140, 130);
        touch(photo, MotionEvent.ACTION_UP, 140, 130);
        assertEquals(40f, photo.getTranslationX(), 0.01f);
        assertEquals(30f, photo.getTranslationY(), 0.01f);

        // Two pointers with ids 0 and 1.
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        ids[1].id = 1;
        long now = SystemClock.uptimeMillis();
        touch(photo, MotionEvent.ACTION_DOWN, 100, 100);
        float[][] pinch = {{200, 100}, {300, 100}};
        // ORing the pointer index into the action, shifted by ACTION_POINTER_INDEX_SHIFT, marks
        // that the finger landing is pointer index 1.
        int[] actions = {MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), MotionEvent.ACTION_MOVE};
        for (int i = 0; i < 2; i++) {
            MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
            at[0].x = 100;
            at[0].y = 100;
            at[1].x = pinch[i][0];
            at[1].y = pinch[i][1];
            // The second finger lands at (200, 100), a spacing of 100, then moves to (300, 100), a
            // spacing of 200. At scale 1 the ratio 200 / 100 gives scale 2. The other arguments
            // are pointer count 2, meta 0, buttons 0, x and y precision 1, and zeros for device,
            // edge flags, source and flags.
            photo.dispatchTouchEvent(MotionEvent.obtain(now, now, actions[i], 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
        }
        assertEquals(2f, photo.getScaleX(), 0.01f);
    }
}
