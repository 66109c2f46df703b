/*
 * Immutable pair of drawable resource ids, fixed in the constructor; the two getters only read
 * them back and nothing checks that they are valid.
 */
package unnamed;

/**
 * A frame in the editor's list: its thumbnail and the full image that a tap lays under the photo.
 */
public class FrameItem {

    private final int thumbResId;
    private final int imageResId;

    public FrameItem(int thumbResId, int imageResId) {
        this.thumbResId = thumbResId;
        this.imageResId = imageResId;
    }

    public int getThumbResId() {
        return thumbResId;
    }

    public int getImageResId() {
        return imageResId;
    }
}
