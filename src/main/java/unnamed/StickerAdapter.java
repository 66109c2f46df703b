package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

import fantasy.sevenwonder.R;

/**
 * Shows a row of drawables, one thumbnail a cell: the editor's stickers, and through FrameAdapter
 * its frames.
 */
public class StickerAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<Integer> drawableIds;

    public StickerAdapter(Context context, ArrayList<Integer> drawableIds) {
        this.context = context;
        this.drawableIds = drawableIds;
    }

    @Override
    public int getCount() {
        return drawableIds.size();
    }

    @Override
    public Object getItem(int position) {
        return drawableIds.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView thumb = (ImageView) convertView;
        if (thumb == null) {
            int size = context.getResources().getDimensionPixelSize(R.dimen.thumb_size);
            thumb = new ImageView(context);
            thumb.setLayoutParams(new ViewGroup.LayoutParams(size, size));
            thumb.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        thumb.setImageResource(drawableIds.get(position));
        return thumb;
    }
}
