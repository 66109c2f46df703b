/*
 * A sticker whose content is a plain ImageView. The two setters pass an image straight to it, and
 * the frame and controls stay as the base class builds them.
 */
package fantasy.sevenwonder.TextStickerDemo;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * A sticker that shows a drawable or a bitmap.
 */
public class StickerImageView extends DemoStickerView {

    public StickerImageView(Context context, ControlListener listener) {
        super(context, listener, new ImageView(context));
    }

    public void setImageResource(int resId) {
        ((ImageView) getMainView()).setImageResource(resId);
    }

    public void setImageBitmap(Bitmap bitmap) {
        ((ImageView) getMainView()).setImageBitmap(bitmap);
    }
}
