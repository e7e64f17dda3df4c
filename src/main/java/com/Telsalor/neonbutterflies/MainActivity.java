package com.Telsalor.neonbutterflies;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.yandex.mobile.ads.interstitial.InterstitialAd;
import com.yandex.mobile.ads.interstitial.InterstitialAdLoader;

/**
 * The launcher: holds the tap counter and interstitial ad that the screens share, opens the
 * wallpaper grid and finishes, so back from the grid leaves the app.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Static, so these last for the whole process and are shared by every screen.
     */
    public static int clickCounterAd = 0;
    public static InterstitialAd mInterstitialAd = null;
    public static InterstitialAdLoader mInterstitialAdLoader = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Finishing right after the start leaves the grid at the bottom of the task.
        startActivity(new Intent(this, SecongPage.class));
        finish();
    }
}
