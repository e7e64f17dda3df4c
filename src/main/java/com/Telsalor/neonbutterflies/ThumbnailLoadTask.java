package com.Telsalor.neonbutterflies;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Fills a thumbnail once its bitmap is decoded, unless the view has been bound to another path.
 */
public class ThumbnailLoadTask {
    private final ImageView view;
    private final String path;

    public ThumbnailLoadTask(ImageView view, String path) {
        this.view = view;
        this.path = path;
    }

    void onBitmapLoaded(BitmapDrawable drawable) {
        // The tag names the path the view waits for; a rebound view carries another tag, so a late
        // bitmap is dropped.
        if (path.equals(view.getTag())) {
            view.setImageDrawable(drawable);
            // Clearing the tag makes a repeated callback for this path do nothing.
            view.setTag(null);
        }
    }
}
