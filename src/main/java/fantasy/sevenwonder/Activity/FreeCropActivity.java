/*
 * Lets the user trace a freehand outline over the picked photo and cuts out what lies inside it.
 * CropView fits AppConfig.pickedBitmap to its own size with one matrix and records the finger's
 * path in view coordinates. At Done it maps that path back through the inverted matrix into the
 * bitmap's pixels. The cut-out is stored in AppConfig.galleryBitmap before the editor is launched.
 * Both the on-screen back button and the system Back return home and raise askForRating.
 */
package fantasy.sevenwonder.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import fantasy.sevenwonder.R;
import unnamed.AppConfig;

/**
 * Free crop screen: the user draws an outline round the part of AppConfig.pickedBitmap to keep.
 * Done hands that part to the editor through AppConfig.galleryBitmap.
 */
public class FreeCropActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Set when the user leaves this screen by Back. MainActivity then shows the rating dialog,
     * which clears it.
     */
    public static boolean askForRating = false;

    public CropView cropView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_crop);
        cropView = findViewById(R.id.crop_view);
        // pickedBitmap must be set before this screen opens, because the view keeps the given
        // bitmap and draws it as it is.
        cropView.setBitmap(AppConfig.pickedBitmap);
        findViewById(R.id.btn_crop_done).setOnClickListener(this);
        findViewById(R.id.btn_crop_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_crop_done) {
            // The crop runs before the editor is started, so galleryBitmap already holds the
            // result when the next screen begins.
            AppConfig.galleryBitmap = cropView.crop();
            startActivity(new Intent(this, Image_Edit_Activity.class));
            finish();
        } else {
            // The on-screen back button takes the same path as the system Back, so both set
            // askForRating.
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        askForRating = true;
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    /**
     * Shows the photo fitted to the view and the outline that the finger draws over it.
     */
    public static class CropView extends View {

        /**
         * Holds the finger's path in view coordinates. crop() maps a copy of it into bitmap
         * coordinates and leaves this one as drawn.
         */
        private final Path outline = new Path();
        private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        /**
         * Maps bitmap pixels to view pixels. It is rebuilt whenever the bitmap or the view's size
         * changes.
         */
        private final Matrix imageMatrix = new Matrix();
        private Bitmap bitmap;

        public CropView(Context context, AttributeSet attrs) {
            super(context, attrs);
            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setStrokeWidth(6f);
            linePaint.setColor(Color.YELLOW);
        }

        public void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            fitBitmap();
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            // Before the first layout the view measures 0 by 0, so the fit made in setBitmap is
            // redone here once the real size is known.
            fitBitmap();
        }

        private void fitBitmap() {
            if (bitmap != null) {
                // CENTER keeps the aspect ratio and centres the photo. For example, a 2000x1000
                // photo in a 1000x1000 view scales by 0.5 to 1000x500 and sits 250 px down.
                imageMatrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                        new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
            }
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, imageMatrix, null);
            }
            canvas.drawPath(outline, linePaint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Each new touch starts a new outline and discards the previous one.
                    outline.reset();
                    outline.moveTo(event.getX(), event.getY());
                    break;
                case MotionEvent.ACTION_MOVE:
                    outline.lineTo(event.getX(), event.getY());
                    break;
                case MotionEvent.ACTION_UP:
                    // Closing joins the last point to the first, so the outline encloses an area
                    // even if the finger stops short of its start.
                    outline.close();
                    break;
                default:
                    break;
            }
            invalidate();
            // Returning true claims the gesture, so the MOVE and UP events keep arriving here.
            return true;
        }

        /**
         * The part of the photo inside the outline, transparent outside it and trimmed to the
         * outline's bounds. With no outline round any of the photo, the whole photo.
         */
        public Bitmap crop() {
            Matrix toBitmap = new Matrix();
            // The inverse of the fit turns view points into bitmap pixels. With a 0.5 scale and a
            // 250 px downward offset, view point (100, 300) becomes bitmap pixel (200, 100).
            imageMatrix.invert(toBitmap);
            Path path = new Path(outline);
            path.transform(toBitmap);
            RectF bounds = new RectF();
            path.computeBounds(bounds, true);
            Rect area = new Rect();
            // roundOut widens the bounds to whole pixels, so the anti-aliased edge of the path is
            // not clipped.
            bounds.roundOut(area);
            // intersect clips area to the bitmap and returns false when they don't overlap. An
            // outline wholly off the photo, a bare tap, or an area with no width all fall back to
            // the full photo.
            if (outline.isEmpty() || !area.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight())
                    || area.isEmpty()) {
                return bitmap;
            }
            Bitmap cut = Bitmap.createBitmap(area.width(), area.height(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(cut);
            // Shifting by the area's corner lets the path and the bitmap both be drawn in bitmap
            // coordinates while only the area lands in cut.
            canvas.translate(-area.left, -area.top);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // The path is painted opaque first so that it acts as a mask.
            canvas.drawPath(path, paint);
            // SRC_IN keeps the photo's pixels only where the mask is already painted and leaves
            // everything else transparent.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, 0, 0, paint);
            return cut;
        }
    }
}
