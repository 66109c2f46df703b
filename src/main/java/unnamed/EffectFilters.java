/*
 * Builds Android 4x5 colour matrices and sets them on the view as a colour filter. Each row of a
 * matrix gives one output channel as a weighted sum of the input red, green, blue and alpha plus
 * an offset on the 0 to 255 scale. Setting a filter replaces the previous one, so effects never
 * stack. The helpers build the basic matrices, and concat joins them into one.
 */
package unnamed;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

/**
 * The editor's effects: each puts a colour filter of its own on an ImageView, and applyOriginal
 * takes it off.
 */
public class EffectFilters {

    public static void applyOriginal(ImageView view) {
        view.clearColorFilter();
    }

    /** Grey. */
    public static void applyEffect1(ImageView view) {
        // Saturation 0 sets every channel to the same weighted mix of red, green and blue, which
        // gives a grey.
        apply(view, saturation(0f));
    }

    /** Sepia. */
    public static void applyEffect2(ImageView view) {
        // The grey is scaled per channel afterwards, so mid-grey 128 becomes about 137, 95, 55, a
        // brown.
        apply(view, concat(saturation(0f), scale(1.07f, 0.74f, 0.43f)));
    }

    /** Inverted. */
    public static void applyEffect3(ImageView view) {
        // Each colour channel becomes 255 minus itself, so red 200 turns into 55. Alpha is left as
        // it is.
        apply(view, new ColorMatrix(new float[]{
                -1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0}));
    }

    /** Warmer. */
    public static void applyEffect4(ImageView view) {
        apply(view, scale(1.2f, 1.05f, 0.8f));
    }

    /** Cooler. */
    public static void applyEffect5(ImageView view) {
        apply(view, scale(0.8f, 1.0f, 1.2f));
    }

    /** Brighter. */
    public static void applyEffect6(ImageView view) {
        // Adds 40 to every channel. Results above 255 are clamped, so white stays white.
        apply(view, shift(40, 40, 40));
    }

    /** Darker. */
    public static void applyEffect7(ImageView view) {
        apply(view, scale(0.65f, 0.65f, 0.65f));
    }

    /** Vivid: more saturated. */
    public static void applyEffect8(ImageView view) {
        apply(view, saturation(2f));
    }

    /** Muted: less saturated. */
    public static void applyEffect9(ImageView view) {
        apply(view, saturation(0.4f));
    }

    /** More contrast. */
    public static void applyEffect10(ImageView view) {
        apply(view, contrast(1.5f));
    }

    /** Less contrast. */
    public static void applyEffect11(ImageView view) {
        apply(view, contrast(0.6f));
    }

    /** Red tint. */
    public static void applyEffect12(ImageView view) {
        apply(view, shift(60, 0, 0));
    }

    /** Green tint. */
    public static void applyEffect13(ImageView view) {
        apply(view, shift(0, 60, 0));
    }

    /** Blue tint. */
    public static void applyEffect14(ImageView view) {
        apply(view, shift(0, 0, 60));
    }

    /** Purple tint. */
    public static void applyEffect15(ImageView view) {
        apply(view, shift(50, 0, 60));
    }

    /** Red and blue swapped. */
    public static void applyEffect16(ImageView view) {
        // The red row takes the input blue and the blue row takes the input red; green and alpha
        // pass through.
        apply(view, new ColorMatrix(new float[]{
                0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 1, 0}));
    }

    /** Hard black and white: grey with strong contrast. */
    public static void applyEffect17(ImageView view) {
        // The image is made grey, then contrast 2.5 gives an offset of -192. Only inputs between
        // about 77 and 179 stay inside 0 to 255, and the rest go to black or white.
        apply(view, concat(saturation(0f), contrast(2.5f)));
    }

    /** Vintage: sepia, faded. */
    public static void applyEffect18(ImageView view) {
        apply(view, concat(concat(saturation(0.3f), scale(1.1f, 0.9f, 0.7f)), contrast(0.75f)));
    }

    /** Yellow tint. */
    public static void applyEffect19(ImageView view) {
        apply(view, shift(50, 50, 0));
    }

    /** Cyan tint. */
    public static void applyEffect20(ImageView view) {
        apply(view, shift(0, 50, 50));
    }

    /** Night vision: green only. */
    public static void applyEffect21(ImageView view) {
        // Greying first makes the channels equal, then green dominates: mid-grey 128 becomes about
        // 13, 154, 13.
        apply(view, concat(saturation(0f), scale(0.1f, 1.2f, 0.1f)));
    }

    /** Faded: washed out and lighter. */
    public static void applyEffect22(ImageView view) {
        apply(view, concat(saturation(0.5f), shift(60, 60, 60)));
    }

    private static void apply(ImageView view, ColorMatrix matrix) {
        view.setColorFilter(new ColorMatrixColorFilter(matrix));
    }

    private static ColorMatrix saturation(float saturation) {
        // A saturation of 1 leaves colours unchanged. Values above 1 push them away from grey, and
        // values below 1 draw them toward it.
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(saturation);
        return matrix;
    }

    private static ColorMatrix scale(float red, float green, float blue) {
        ColorMatrix matrix = new ColorMatrix();
        // Alpha keeps a factor of 1, so transparency is unchanged.
        matrix.setScale(red, green, blue, 1f);
        return matrix;
    }

    private static ColorMatrix shift(float red, float green, float blue) {
        return new ColorMatrix(new float[]{
                1, 0, 0, 0, red, 0, 1, 0, 0, green, 0, 0, 1, 0, blue, 0, 0, 0, 1, 0});
    }

    /** Spreads the colours away from mid-grey by factor, or draws them in below 1. */
    private static ColorMatrix contrast(float factor) {
        // The offset keeps mid-grey fixed. With factor 1.5 it is -64, so 128 stays 128, 200 goes
        // to 236 and 50 goes to 11.
        float offset = 128f * (1f - factor);
        return new ColorMatrix(new float[]{
                factor, 0, 0, 0, offset, 0, factor, 0, 0, offset, 0, 0, factor, 0, offset, 0, 0, 0, 1, 0});
    }

    /** Applies first, then second. */
    private static ColorMatrix concat(ColorMatrix first, ColorMatrix second) {
        // postConcat puts second after first, changing first in place and returning it, so every
        // call must pass a fresh matrix as first.
        first.postConcat(second);
        return first;
    }
}
