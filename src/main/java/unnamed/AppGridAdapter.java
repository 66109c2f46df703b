/*
 * Backs a grid with the names list. Each bind that needs an icon starts a thread of its own to
 * download and decode it. The thread then posts the bitmap back to the main thread, and only the
 * main thread touches the cell's views.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import fantasy.sevenwonder.R;

/**
 * The home screen's grid of promoted apps: each cell shows the app's icon, loaded off the UI
 * thread from its URL, and its name.
 */
public class AppGridAdapter extends ArrayAdapter<String> {

    private final ArrayList<String> images;
    /**
     * Posts results to the main thread, since views may only be changed there.
     */
    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    /**
     * The three lists run in step: one position names one app. The grid's click handler reads
     * the urls itself.
     */
    public AppGridAdapter(Context context, ArrayList<String> urls, ArrayList<String> images,
                          ArrayList<String> names) {
        // The names list is the adapter's data, so getCount and getItem follow it; images must be
        // at least as long.
        super(context, 0, names);
        this.images = images;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View cell = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.item_app, parent, false);
        ((TextView) cell.findViewById(R.id.app_name)).setText(getItem(position));
        final ImageView icon = cell.findViewById(R.id.app_icon);
        final String imageUrl = images.get(position);
        // The cell already shows or is loading this icon, so setting the name above is all it
        // needs.
        if (imageUrl.equals(icon.getTag())) {
            return cell;
        }
        // A recycled cell may be asked for another icon before this one arrives: the tag tells
        // which icon the cell wants now. It stays while the icon loads or shows, so binding the
        // same app again starts no second download; a failed load clears it, and the next bind
        // tries again.
        icon.setTag(imageUrl);
        // Clearing first keeps a recycled cell from showing the previous app's icon while the new
        // one loads.
        icon.setImageDrawable(null);
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap loaded = null;
                try (InputStream in = new URL(imageUrl).openStream()) {
                    loaded = BitmapFactory.decodeStream(in);
                } catch (Exception e) {
                    // A network failure leaves loaded null, as does data that decodeStream cannot
                    // decode; the posted step treats both as a failed load.
                    e.printStackTrace();
                }
                final Bitmap bitmap = loaded;
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A cell rebound to another app since this download started ignores the
                        // result.
                        if (!imageUrl.equals(icon.getTag())) {
                            return;
                        }
                        if (bitmap != null) {
                            icon.setImageBitmap(bitmap);
                        } else {
                            icon.setTag(null);
                        }
                    }
                });
            }
        }).start();
        return cell;
    }
}
