/*
 * Keeps decoded asset thumbnails in one process-wide LRU cache, built on the first getInstance
 * call. getBitmap returns a hit at once. On a miss it returns null and queues a decode on a single
 * background thread, then, on the main thread, stores the drawable and passes it to the listener.
 */
package com.Telsalor.neonbutterflies;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shared in-memory cache of decoded asset thumbnails. A miss is decoded in the background and
 * handed to the listener on the main thread.
 */
public final class ImageCache {
    private static ImageCache instance;

    private final Context context;
    /**
     * LruCache counts entries here, since sizeOf isn't overridden, so it keeps up to 64 drawables
     * whatever their size.
     */
    private final LruCache<String, BitmapDrawable> cache = new LruCache<>(64);
    private final ExecutorService decoder = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ImageCache(Context context) {
        this.context = context;
    }

    public static synchronized ImageCache getInstance(Context context) {
        if (instance == null) {
            // Keeping the application context means the long-lived instance never holds on to an
            // activity.
            instance = new ImageCache(context.getApplicationContext());
        }
        return instance;
    }

    public BitmapDrawable getBitmap(final String assetPath, final ThumbnailLoadTask listener) {
        BitmapDrawable cached = cache.get(assetPath);
        if (cached != null) {
            return cached;
        }
        decoder.execute(() -> {
            try (InputStream in = context.getAssets().open(assetPath)) {
                BitmapDrawable drawable = new BitmapDrawable(context.getResources(), BitmapFactory.decodeStream(in));
                // Storing and notifying are posted to the main thread, where the listener touches
                // views.
                mainHandler.post(() -> {
                    cache.put(assetPath, drawable);
                    listener.onBitmapLoaded(drawable);
                });
            } catch (IOException e) {
                // On a read failure nothing is cached and the listener is never called.
                Log.w("ImageCache", "cannot read " + assetPath, e);
            }
        });
        return null;
    }
}
