/*
 * Shows a three-column grid of 99 wallpaper image URLs above a bottom banner ad, with links to a
 * store developer page and to InfoPage, and runs the interstitial ad cycle. onCreate sets up
 * window insets and schedules the banner load for after the first layout. It then sizes a spacer
 * to the banner height, starts the rate-prompt check, fills the URL list and hands it to
 * RecyclerViewAdapter. Interstitial state lives in static fields of MainActivity. showInterstitial
 * bumps the shared counter and, on every second call, shows the stored ad and calls
 * reloadInterstitialAds, whose listener stores the next ad; onDestroy clears that shared loader.
 */
package com.Telsalor.neonbutterflies;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.GridLayoutManager;

import com.Telsalor.neonbutterflies.databinding.ActivitySecongPageBinding;
import com.yandex.mobile.ads.banner.BannerAdEventListener;
import com.yandex.mobile.ads.banner.BannerAdSize;
import com.yandex.mobile.ads.banner.BannerAdView;
import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestConfiguration;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.interstitial.InterstitialAd;
import com.yandex.mobile.ads.interstitial.InterstitialAdLoadListener;
import com.yandex.mobile.ads.interstitial.InterstitialAdLoader;

import hotchemi.android.rate.AppRate;
import hotchemi.android.rate.OnClickButtonListener;

import java.util.ArrayList;

public class SecongPage extends AppCompatActivity {
    /**
     * Each instance starts with an empty list; onCreate fills it with 99 URLs and passes it to the
     * grid adapter.
     */
    ArrayList<String> imgArrylist = new ArrayList<>();
    private ActivitySecongPageBinding mBinding;
    /**
     * Set only after the first global layout of adContainerView, so it stays null if the page is
     * destroyed before then; onDestroy and the banner listener check it for null before
     * destroying.
     */
    private BannerAdView mediation_banner_yandex = null;

    public SecongPage() {
        super(R.layout.activity_wallpaer_pager);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding's root replaces the layout passed to the constructor, and every view used
        // below is reached through mBinding.
        mBinding = ActivitySecongPageBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());

        // Lets content draw under the system bars; the listener then pads only the top text and
        // the bottom frame so those two stay clear of the status and navigation bars.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        ViewCompat.setOnApplyWindowInsetsListener(mBinding.getRoot(), (v, windowInsets) -> {
            Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
            // Apply the insets paddings to the view.
            mBinding.textMore1.setPadding(0, insets.top, 0, 0);
            mBinding.frame1.setPadding(0, 0, 0, insets.bottom);

            // Returning the insets unconsumed lets child views still receive them.
            return windowInsets;
        });
        ViewTreeObserver viewTreeObserver = mBinding.adContainerView.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed on its first call, so the banner is configured and requested only once,
                // at a point where adContainerView already has a measured width for getAdSize.
                mBinding.adContainerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                mediation_banner_yandex = SecongPage.this.loadBannerAd(getAdSize());
            }
        });

        // Runs before layout, while adContainerView's width is still 0, so getAdSize falls back to
        // the full screen width; the spacer then reserves the banner's height so the grid is not
        // hidden under it.
        mBinding.SpaceAdsSecondPage.getLayoutParams().height = getAdSize().getHeightInPixels(this);
        mBinding.SpaceAdsSecondPage.requestLayout();

        // The rate prompt is set up with no install-day wait, three launches and a remind interval
        // of 1; monitor records this launch, and the following call shows the dialog only when
        // those conditions are met.
        AppRate.with(this)
                .setInstallDays(0)
                .setLaunchTimes(3)
                .setRemindInterval(1)
                .setShowLaterButton(true)
                .setDebug(false)
                .setOnClickButtonListener(new OnClickButtonListener() { // callback listener.
                    @Override
                    public void onClickButton(int which) {
                        // Only logs which dialog button was pressed; nothing else follows from the
                        // choice.
                        Log.d(SecongPage.class.getName(), Integer.toString(which));
                    }
                })
                .monitor();

        AppRate.showRateDialogIfMeetsConditions(this);

        mBinding.textGoMarketSecondPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Used as the developer id in the store URL, not as a package name.
                final String appPackageName = "ExampleDeveloper";
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=" + appPackageName));
                // The package restriction makes the link open in the Play Store app; without that
                // app, the same link opens in a browser.
                intent.setPackage("com.android.vending");
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    startActivity(intent.setPackage(null));
                }
            }
        });

        mBinding.PrivacyClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens InfoPage on top of this page, which stays in the back stack.
                Intent intent = new Intent(SecongPage.this, InfoPage.class);
                startActivity(intent);
            }
        });


        // The URLs differ only in their number, 1 to 99, and they enter the list in that order.
        imgArrylist.add("https://www.wallpapers.example/neonbutterflies/neonbutterflies1.jpg");
        imgArrylist.add("https://www.wallpapers.example/neonbutterflies/neonbutterflies2.jpg");
        imgArrylist.add("https://www.wallpapers.example/neonbutterflies/neonbutterflies3.jpg");
        imgArrylist.add("https://www.wallpapers.example/neonbutterflies/neonbutterflies4.jpg");
        imgArrylist.add("https://www.wallpapers.example/neonbutterflies/neonbutterflies5.jpg");
        imgArrylist.add("https://www.wallpapers.example/neonbutterflies/neonbutterflies6.jpg");
        imgArrylist.add("https://www.wallpapers.example/neonbutterflies/neonbutterflies7.jpg");
        imgArrylist.add("https://www.wallpapers.example/neonbutterflies/neonbutterflies8.jpg");
        imgArrylist.add("https://www.wallpapers.example/neonbutterflies/neonbutterflies9.jpg");
        imgArrylist.add("https://www.wallpapers.example/neonbutterflies/neonbutterflies10.jpg");
        imgArrylist.add("https://www.wallpapers.example/neonbutterflies/neonbutterflies11.jpg");
        imgArrylist.add("https://www.wallpapers.example/neonbutterflies/neonbutterflies12.jpg");
        imgArrylist.add("https://www.wallpapers.example/neonbutterflies/neonbutterflies13.jpg");
        imgArrylist.add("https://www.wallpapers.example/neonbutterflies/neonbutterflies14.jpg");
        imgArrylist.add("https://www.wallpapers.example/neonbutterflies/neonbutterflies15.jpg");
        imgArrylist.add("https://www.wallpapers.example/neonbutterflies/neonbutterflies16.jpg");
        imgArrylist.add("https://www.wallpapers.example/neonbutterflies/neonbutterflies17.jpg");
        imgArrylist.add("https://www.wallpapers.example/neonbutterflies/neonbutterflies18.jpg");
        imgArrylist.add("https://www.wallpapers.example/neonbutterflies/neonbutterflies19.jpg");
        imgArrylist.add("https://www.wallpapers.example/neonbutterflies/neonbutterflies20.jpg");
        imgArrylist.add("https://www.wallpapers.example/neonbutterflies/neonbutterflies21.jpg");
        imgArrylist.add("https://www.wallpapers.example/neonbutterflies/neonbutterflies22.jpg");
        imgArrylist.add("https://www.wallpapers.example/neonbutterflies/neonbutterflies23.jpg");
        imgArrylist.add("https://www.wallpapers.example/neonbutterflies/neonbutterflies24.jpg");
        imgArrylist.add("https://www.wallpapers.example/neonbutterflies/neonbutterflies25.jpg");
        imgArrylist.add("https://www.wallpapers.example/neonbutterflies/neonbutterflies26.jpg");
        imgArrylist.add("https://www.wallpapers.example/neonbutterflies/neonbutterflies27.jpg");
        imgArrylist.add("https://www.wallpapers.example/neonbutterflies/neonbutterflies28.jpg");
        imgArrylist.add("https://www.wallpapers.example/neonbutterflies/neonbutterflies29.jpg");
        imgArrylist.add("https://www.wallpapers.example/neonbutterflies/neonbutterflies30.jpg");
        imgArrylist.add("https://www.wallpapers.example/neonbutterflies/neonbutterflies31.jpg");
        imgArrylist.add("https://www.wallpapers.example/neonbutterflies/neonbutterflies32.jpg");
        imgArrylist.add("https://www.wallpapers.example/neonbutterflies/neonbutterflies33.jpg");
        imgArrylist.add("https://www.wallpapers.example/neonbutterflies/neonbutterflies34.jpg");
        imgArrylist.add("https://www.wallpapers.example/neonbutterflies/neonbutterflies35.jpg");
        imgArrylist.add("https://www.wallpapers.example/neonbutterflies/neonbutterflies36.jpg");
        imgArrylist.add("https://www.wallpapers.example/neonbutterflies/neonbutterflies37.jpg");
        imgArrylist.add("https://www.wallpapers.example/neonbutterflies/neonbutterflies38.jpg");
        imgArrylist.add("https://www.wallpapers.example/neonbutterflies/neonbutterflies39.jpg");
        imgArrylist.add("https://www.wallpapers.example/neonbutterflies/neonbutterflies40.jpg");
        imgArrylist.add("https://www.wallpapers.example/neonbutterflies/neonbutterflies41.jpg");
        imgArrylist.add("https://www.wallpapers.example/neonbutterflies/neonbutterflies42.jpg");
        imgArrylist.add("https://www.wallpapers.example/neonbutterflies/neonbutterflies43.jpg");
        imgArrylist.add("https://www.wallpapers.example/neonbutterflies/neonbutterflies44.jpg");
        imgArrylist.add("https://www.wallpapers.example/neonbutterflies/neonbutterflies45.jpg");
        imgArrylist.add("https://www.wallpapers.example/neonbutterflies/neonbutterflies46.jpg");
        imgArrylist.add("https://www.wallpapers.example/neonbutterflies/neonbutterflies47.jpg");
        imgArrylist.add("https://www.wallpapers.example/neonbutterflies/neonbutterflies48.jpg");
        imgArrylist.add("https://www.wallpapers.example/neonbutterflies/neonbutterflies49.jpg");
        imgArrylist.add("https://www.wallpapers.example/neonbutterflies/neonbutterflies50.jpg");
        imgArrylist.add("https://www.wallpapers.example/neonbutterflies/neonbutterflies51.jpg");
        imgArrylist.add("https://www.wallpapers.example/neonbutterflies/neonbutterflies52.jpg");
        imgArrylist.add("https://www.wallpapers.example/neonbutterflies/neonbutterflies53.jpg");
        imgArrylist.add("https://www.wallpapers.example/neonbutterflies/neonbutterflies54.jpg");
        imgArrylist.add("https://www.wallpapers.example/neonbutterflies/neonbutterflies55.jpg");
        imgArrylist.add("https://www.wallpapers.example/neonbutterflies/neonbutterflies56.jpg");
        imgArrylist.add("https://www.wallpapers.example/neonbutterflies/neonbutterflies57.jpg");
        imgArrylist.add("https://www.wallpapers.example/neonbutterflies/neonbutterflies58.jpg");
        imgArrylist.add("https://www.wallpapers.example/neonbutterflies/neonbutterflies59.jpg");
        imgArrylist.add("https://www.wallpapers.example/neonbutterflies/neonbutterflies60.jpg");
        imgArrylist.add("https://www.wallpapers.example/neonbutterflies/neonbutterflies61.jpg");
        imgArrylist.add("https://www.wallpapers.example/neonbutterflies/neonbutterflies62.jpg");
        imgArrylist.add("https://www.wallpapers.example/neonbutterflies/neonbutterflies63.jpg");
        imgArrylist.add("https://www.wallpapers.example/neonbutterflies/neonbutterflies64.jpg");
        imgArrylist.add("https://www.wallpapers.example/neonbutterflies/neonbutterflies65.jpg");
        imgArrylist.add("https://www.wallpapers.example/neonbutterflies/neonbutterflies66.jpg");
        imgArrylist.add("https://www.wallpapers.example/neonbutterflies/neonbutterflies67.jpg");
        imgArrylist.add("https://www.wallpapers.example/neonbutterflies/neonbutterflies68.jpg");
        imgArrylist.add("https://www.wallpapers.example/neonbutterflies/neonbutterflies69.jpg");
        imgArrylist.add("https://www.wallpapers.example/neonbutterflies/neonbutterflies70.jpg");
        imgArrylist.add("https://www.wallpapers.example/neonbutterflies/neonbutterflies71.jpg");
        imgArrylist.add("https://www.wallpapers.example/neonbutterflies/neonbutterflies72.jpg");
        imgArrylist.add("https://www.wallpapers.example/neonbutterflies/neonbutterflies73.jpg");
        imgArrylist.add("https://www.wallpapers.example/neonbutterflies/neonbutterflies74.jpg");
        imgArrylist.add("https://www.wallpapers.example/neonbutterflies/neonbutterflies75.jpg");
        imgArrylist.add("https://www.wallpapers.example/neonbutterflies/neonbutterflies76.jpg");
        imgArrylist.add("https://www.wallpapers.example/neonbutterflies/neonbutterflies77.jpg");
        imgArrylist.add("https://www.wallpapers.example/neonbutterflies/neonbutterflies78.jpg");
        imgArrylist.add("https://www.wallpapers.example/neonbutterflies/neonbutterflies79.jpg");
        imgArrylist.add("https://www.wallpapers.example/neonbutterflies/neonbutterflies80.jpg");
        imgArrylist.add("https://www.wallpapers.example/neonbutterflies/neonbutterflies81.jpg");
        imgArrylist.add("https://www.wallpapers.example/neonbutterflies/neonbutterflies82.jpg");
        imgArrylist.add("https://www.wallpapers.example/neonbutterflies/neonbutterflies83.jpg");
        imgArrylist.add("https://www.wallpapers.example/neonbutterflies/neonbutterflies84.jpg");
        imgArrylist.add("https://www.wallpapers.example/neonbutterflies/neonbutterflies85.jpg");
        imgArrylist.add("https://www.wallpapers.example/neonbutterflies/neonbutterflies86.jpg");
        imgArrylist.add("https://www.wallpapers.example/neonbutterflies/neonbutterflies87.jpg");
        imgArrylist.add("https://www.wallpapers.example/neonbutterflies/neonbutterflies88.jpg");
        imgArrylist.add("https://www.wallpapers.example/neonbutterflies/neonbutterflies89.jpg");
        imgArrylist.add("https://www.wallpapers.example/neonbutterflies/neonbutterflies90.jpg");
        imgArrylist.add("https://www.wallpapers.example/neonbutterflies/neonbutterflies91.jpg");
        imgArrylist.add("https://www.wallpapers.example/neonbutterflies/neonbutterflies92.jpg");
        imgArrylist.add("https://www.wallpapers.example/neonbutterflies/neonbutterflies93.jpg");
        imgArrylist.add("https://www.wallpapers.example/neonbutterflies/neonbutterflies94.jpg");
        imgArrylist.add("https://www.wallpapers.example/neonbutterflies/neonbutterflies95.jpg");
        imgArrylist.add("https://www.wallpapers.example/neonbutterflies/neonbutterflies96.jpg");
        imgArrylist.add("https://www.wallpapers.example/neonbutterflies/neonbutterflies97.jpg");
        imgArrylist.add("https://www.wallpapers.example/neonbutterflies/neonbutterflies98.jpg");
        imgArrylist.add("https://www.wallpapers.example/neonbutterflies/neonbutterflies99.jpg");


        // With 3 columns the 99 entries fill exactly 33 rows.
        int col_number = 3;
        mBinding.rcvMain.setLayoutManager(new GridLayoutManager(this, col_number));
        // The adapter gets this activity along with the list, so it can call back into this page.
        RecyclerViewAdapter recyclerViewAdapter = new RecyclerViewAdapter(this, imgArrylist);
        mBinding.rcvMain.setAdapter(recyclerViewAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when the first layout never happened, in which case no banner was ever loaded.
        if (mediation_banner_yandex != null) {
            mediation_banner_yandex.destroy();
        }
        // The shared loader and its listener hold this page, so they are let go with it.
        MainActivity.mInterstitialAdLoader = null;
    }

    /**
     * Increments the static click counter in MainActivity, and only even counts go further.
     * Example: counter 5 becomes 6, which is even, so the stored ad is shown if one exists and a
     * new load starts; the next call makes it 7 and does nothing.
     */
    public void showInterstitial() {
        MainActivity.clickCounterAd++;
        if (MainActivity.clickCounterAd % 2 == 0) {
            if (MainActivity.mInterstitialAd != null) {
                // Skipped when no ad has been loaded yet; the reload below still runs, so a missed
                // turn still starts a load for the next even count.
                MainActivity.mInterstitialAd.show(this);
            }
            reloadInterstitialAds();
        }
    }

    /**
     * Builds a new loader bound to this activity, stores it in MainActivity's static field and
     * requests an ad; on success the listener replaces the shared mInterstitialAd so the next even
     * click can show it. The isDestroyed check stops a finished page from creating a loader that
     * would hold it.
     */
    public void reloadInterstitialAds() {
        if (!this.isDestroyed()) {
            MainActivity.mInterstitialAdLoader = new InterstitialAdLoader(this);
            MainActivity.mInterstitialAdLoader.setAdLoadListener(new InterstitialAdLoadListener() {
                @Override
                public void onAdLoaded(InterstitialAd interstitialAd) {
                    // Replaces whatever ad was stored before, whether or not it was shown.
                    MainActivity.mInterstitialAd = interstitialAd;
                    Log.e("CheckAds", "InterstitialAD is loaded on SecongPage");
                }

                @Override
                public void onAdFailedToLoad(AdRequestError adRequestError) {
                    Log.e("CheckAds", "Failed to load interstitial ad: " + adRequestError.getDescription());
                }
            });
            // Must follow the listener setup, since loadInterstitialAd reads the static loader
            // assigned just above.
            loadInterstitialAd();
        } else {
            Log.e("CheckAds", "SecongPage is destroyed, not loading the interstitial ad");
        }
    }

    public void loadInterstitialAd() {
        // The loader is null once this page's onDestroy has cleared it, and a call then does
        // nothing.
        if (MainActivity.mInterstitialAdLoader != null) {
            // The ad unit ID comes from a string resource, and each call builds a new request
            // configuration.
            AdRequestConfiguration adRequestConfiguration = new AdRequestConfiguration.Builder(getResources().getString(R.string.Interstitial_Ad_Unit_ID)).build();
            MainActivity.mInterstitialAdLoader.loadAd(adRequestConfiguration);
        }
    }

    private BannerAdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        // If the ad hasn't been laid out, default to the full screen width.
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Zero before the first layout pass.
        int adWidthPixels = mBinding.adContainerView.getWidth();
        if (adWidthPixels == 0) {
            adWidthPixels = displayMetrics.widthPixels;
        }

        // Converts pixels to density-independent units with float division; for example, 1080 px
        // at density 2.625 gives 411.43, which rounds to 411.
        int adWidth = Math.round(adWidthPixels / displayMetrics.density);
        // stickySize takes the width in dp; the returned size also supplies the height used for
        // the spacer in onCreate.
        return BannerAdSize.stickySize(this, adWidth);
    }

    private BannerAdView loadBannerAd(BannerAdSize adSize) {
        // Configures the BannerAdView already in the layout instead of creating one; that same
        // view is returned and stored in mediation_banner_yandex.
        BannerAdView adView = mBinding.adContainerView;
        adView.setAdSize(adSize);
        adView.setAdUnitId(getResources().getString(R.string.Banner_Ad_Unit_ID));
        adView.setBannerAdEventListener(new BannerAdEventListener() {
            @Override
            public void onAdLoaded() {
                // A load can complete after the page is destroyed; in that case the banner is
                // destroyed here as well.
                if (SecongPage.this.isDestroyed()) {
                    if (mediation_banner_yandex != null) {
                        mediation_banner_yandex.destroy();
                    }
                }
            }

            // Failures, clicks, leaving or returning, and impressions are all ignored, and no
            // retry is made.
            @Override
            public void onAdFailedToLoad(AdRequestError adRequestError) {

            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onLeftApplication() {

            }

            @Override
            public void onReturnedToApplication() {

            }


            @Override
            public void onImpression(ImpressionData impressionData) {

            }
        });

        // A plain request with no extra settings; the result comes back through the listener
        // above.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        return adView;
    }
}
