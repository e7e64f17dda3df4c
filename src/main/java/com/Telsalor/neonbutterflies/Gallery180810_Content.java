/*
 * Shows one bundled photo full screen: the "index_position" extra indexes the
 * Gallery180810_photo_files array, and that file under Gallery180810/gallery_0 in the assets is
 * decoded into an ImageView used as the whole content view.
 */
package com.Telsalor.neonbutterflies;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.io.InputStream;

/**
 * Detail screen of Gallery180810: the full photo at the extra "index_position".
 */
public class Gallery180810_Content extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView photo = new ImageView(this);
        // No extra means 0, the first photo.
        int index = getIntent().getIntExtra("index_position", 0);
        String path = "Gallery180810/gallery_0/" + getResources().getStringArray(R.array.Gallery180810_photo_files)[index];
        try (InputStream in = getAssets().open(path)) {
            photo.setImageDrawable(Drawable.createFromStream(in, path));
        } catch (IOException e) {
            // A read failure is only logged; the screen still opens, with an empty image.
            Log.w("Gallery180810_Content", "cannot read " + path, e);
        }
        setContentView(photo);
    }
}
