/* Stand-in for the Yandex Mobile Ads SDK, which no registry here serves: only the members the app calls. */
package com.yandex.mobile.ads.banner;

import android.content.Context;

public class BannerAdSize {
    private final int heightDp;

    private BannerAdSize(int heightDp) {
        this.heightDp = heightDp;
    }

    /** A sticky banner spans the given width; its height grows with the width. */
    public static BannerAdSize stickySize(Context context, int widthDp) {
        return new BannerAdSize(widthDp < 468 ? 50 : widthDp < 728 ? 60 : 90);
    }

    public int getHeightInPixels(Context context) {
        return Math.round(heightDp * context.getResources().getDisplayMetrics().density);
    }
}
