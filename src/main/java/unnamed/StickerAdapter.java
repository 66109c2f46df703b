/*
 * Turns a list of drawable resource ids into square ImageView cells sized by the thumb_size
 * dimension. It passes resource id 0 to ArrayAdapter because getView builds every cell itself and
 * never inflates a layout.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

import fantasy.sevenwonder.R;

/**
 * Shows a row of drawables, one thumbnail a cell: the editor's stickers, and through FrameAdapter
 * its frames.
 */
public class StickerAdapter extends ArrayAdapter<Integer> {

    public StickerAdapter(Context context, ArrayList<Integer> drawableIds) {
        super(context, 0, drawableIds);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is kept as it is and only its image changes; the cast holds because
        // every cell comes from the branch below.
        ImageView thumb = (ImageView) convertView;
        if (thumb == null) {
            int size = getContext().getResources().getDimensionPixelSize(R.dimen.thumb_size);
            thumb = new ImageView(getContext());
            thumb.setLayoutParams(new ViewGroup.LayoutParams(size, size));
            thumb.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        // getItem gives an Integer that is unboxed here, so a null entry in the list would throw
        // NullPointerException.
        thumb.setImageResource(getItem(position));
        return thumb;
    }
}
