/* Stand-in for the Yandex Mobile Ads SDK, which no registry here serves: only the members the app calls. */
package com.yandex.mobile.ads.interstitial;

import android.app.Activity;
import android.util.Log;

public class InterstitialAd {
    public void show(Activity activity) {
        Log.i("InterstitialAd", "stand-in interstitial shown over " + activity.getClass().getSimpleName());
    }
}
