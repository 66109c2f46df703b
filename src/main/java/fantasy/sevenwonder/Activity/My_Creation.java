/*
 * Shows the saved JPEGs from the app's DCIM folder as a grid of square thumbnails, newest first.
 * Picking one stores its absolute path in AppConfig.savedImagePath and opens the share screen.
 * Back returns home. The list is read once in onCreate, so images saved later appear only when the
 * screen is opened again.
 */
package fantasy.sevenwonder.Activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import fantasy.sevenwonder.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import unnamed.AppConfig;

/**
 * Saved-images screen: the JPEGs in DCIM/AppConfig.folderName, newest first. A tap opens one in
 * Share_Activity.
 */
public class My_Creation extends AppCompatActivity {

    public GridView gvCreations;
    public ArrayList<File> images = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);
        File[] files = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                AppConfig.folderName).listFiles();
        if (files != null) {
            for (File file : files) {
                // Only the exact lower-case .jpeg suffix counts. Files ending in .jpg or anything
                // else are skipped.
                if (file.getName().endsWith(".jpeg")) {
                    images.add(file);
                }
            }
        }
        // The names are yyyyMMdd_HHmmss stamps, so the reverse order of names is newest first.
        Collections.sort(images, Collections.reverseOrder());

        gvCreations = findViewById(R.id.gv_creations);
        // Resource id 0 is passed because getView builds every cell itself and never inflates a
        // layout.
        gvCreations.setAdapter(new ArrayAdapter<File>(this, 0, images) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView thumb = (ImageView) convertView;
                // A new cell is built only when the grid has none to reuse. A recycled cell keeps
                // its size and scale type and only gets a new bitmap.
                if (thumb == null) {
                    int size = getResources().getDimensionPixelSize(R.dimen.creation_size);
                    thumb = new ImageView(My_Creation.this);
                    thumb.setLayoutParams(new GridView.LayoutParams(size, size));
                    thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                BitmapFactory.Options options = new BitmapFactory.Options();
                // A sample size of 4 decodes one pixel in four along each side. A 4000x3000 photo
                // loads as 1000x750, a sixteenth of the memory.
                options.inSampleSize = 4;
                thumb.setImageBitmap(BitmapFactory.decodeFile(getItem(position).getPath(), options));
                return thumb;
            }
        });
        gvCreations.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes images directly, because the adapter shows that same list
                // in the same order.
                AppConfig.savedImagePath = images.get(position).getAbsolutePath();
                startActivity(new Intent(My_Creation.this, Share_Activity.class));
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
