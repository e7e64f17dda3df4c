package com.Telsalor.neonbutterflies;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;

import com.yandex.mobile.ads.banner.BannerAdSize;
import com.yandex.mobile.ads.banner.BannerAdView;
import com.yandex.mobile.ads.common.AdRequest;

/**
 * A sticky banner in the given layout; a later call reloads the banner already there.
 */
public final class AdBanner {

    public static void load(Activity activity, LinearLayout layout) {
        // An empty layout gives null here, meaning no banner yet; any other first child fails the
        // cast.
        BannerAdView banner = (BannerAdView) layout.getChildAt(0);
        if (banner == null) {
            DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
            banner = new BannerAdView(activity);
            // Sticky size takes the width in dp: 1080 pixels at density 2.75 gives 393.
            banner.setAdSize(BannerAdSize.stickySize(activity, Math.round(displayMetrics.widthPixels / displayMetrics.density)));
            banner.setAdUnitId(activity.getString(R.string.Banner_Ad_Unit_ID));
            layout.addView(banner);
        }
        // Runs on both paths, so a second call reloads instead of adding a second banner.
        banner.loadAd(new AdRequest.Builder().build());
    }

    /** Destroys the banner that load put into the layout. */
    public static void destroy(LinearLayout layout) {
        ((BannerAdView) layout.getChildAt(0)).destroy();
    }
}
