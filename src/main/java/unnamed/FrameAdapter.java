/*
 * Turns each frame item into its thumbnail resource id, in the same order, and hands that list to
 * StickerAdapter to show. An adapter position therefore names the frame item at the same position.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;

/**
 * Shows the thumbnails of the editor's frames.
 */
public class FrameAdapter extends StickerAdapter {

    public FrameAdapter(Context context, ArrayList<FrameItem> frameItems) {
        super(context, thumbIds(frameItems));
    }

    private static ArrayList<Integer> thumbIds(ArrayList<FrameItem> frameItems) {
        ArrayList<Integer> ids = new ArrayList<>();
        for (FrameItem item : frameItems) {
            ids.add(item.getThumbResId());
        }
        return ids;
    }
}
