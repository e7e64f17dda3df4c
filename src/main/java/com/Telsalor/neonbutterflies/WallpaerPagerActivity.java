/*
 * Shows the wallpaper list passed in by intent as swipeable pages, starting at the chosen
 * position, with a bottom banner ad, a store developer link and a back button. onCreate applies
 * system-bar insets and schedules the banner load for the first layout, when adContainerView has a
 * width. It then sizes a spacer to the banner height and reads the "pos" and "list" extras into a
 * PagerAdapter. onDestroy destroys the banner if one was created.
 */
package com.Telsalor.neonbutterflies;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import com.Telsalor.neonbutterflies.databinding.ActivityWallpaerPagerBinding;
import com.yandex.mobile.ads.banner.BannerAdEventListener;
import com.yandex.mobile.ads.banner.BannerAdSize;
import com.yandex.mobile.ads.banner.BannerAdView;
import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;

import java.util.ArrayList;

public class WallpaerPagerActivity extends AppCompatActivity {
    ArrayList<String> allImageList = new ArrayList<>();
    /**
     * Index of the page to open first; it is 0 when the intent has no "pos" extra.
     */
    int pos;
    private ActivityWallpaerPagerBinding mBinding;
    private BannerAdView mediation_banner_yandex = null;

    public WallpaerPagerActivity() {
        super(R.layout.activity_wallpaer_pager);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = ActivityWallpaerPagerBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());

        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        // Only the top text and the bottom frame get padding, so the pager between them is not
        // shifted by the bars.
        ViewCompat.setOnApplyWindowInsetsListener(mBinding.getRoot(), (v, windowInsets) -> {
            Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
            // Apply the insets paddings to the view.
            mBinding.textMore2.setPadding(0, insets.top, 0, 0);
            mBinding.frame2.setPadding(0, 0, 0, insets.bottom);

            return windowInsets;
        });

        ViewTreeObserver viewTreeObserver = mBinding.adContainerView.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed on its first call, so the banner loads once, after the container has a
                // measured width.
                mBinding.adContainerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                mediation_banner_yandex = WallpaerPagerActivity.this.loadBannerAd(getAdSize());
            }
        });

        // Computed before layout, so getAdSize uses the full screen width; the spacer then
        // reserves the banner's height below the pager.
        mBinding.spaceAdFullWallpaper.getLayoutParams().height = getAdSize().getHeightInPixels(this);
        mBinding.spaceAdFullWallpaper.requestLayout();

        Intent intent = getIntent();
        pos = intent.getIntExtra("pos", 0);
        // Replaces the empty list from the field initializer with the list sent by the caller.
        allImageList = intent.getStringArrayListExtra("list");
        PagerAdapter pagerAdapter = new PagerAdapter(this, allImageList);
        mBinding.viewPager.setAdapter(pagerAdapter);
        // Called after the adapter is set, so the position refers to a page that exists.
        mBinding.viewPager.setCurrentItem(pos);

        mBinding.textButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String appPackageName = "ExampleDeveloper";
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=" + appPackageName));
                intent.setPackage("com.android.vending");
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // Without the Play Store app, the same link opens in a browser.
                    startActivity(intent.setPackage(null));
                }
            }
        });

        mBinding.linerImageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Behaves like the system back button.
                onBackPressed();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null if the first layout never happened, in which case no banner was loaded.
        if (mediation_banner_yandex != null) {
            mediation_banner_yandex.destroy();
        }
    }

    private BannerAdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        // If the ad hasn't been laid out, default to the full screen width.
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int adWidthPixels = mBinding.adContainerView.getWidth();
        if (adWidthPixels == 0) {
            adWidthPixels = displayMetrics.widthPixels;
        }

        // Pixels to dp with float division; for example, 720 px at density 2.0 gives 360 dp.
        int adWidth = Math.round(adWidthPixels / displayMetrics.density);
        return BannerAdSize.stickySize(this, adWidth);
    }

    private BannerAdView loadBannerAd(BannerAdSize adSize) {
        BannerAdView adView = mBinding.adContainerView;
        adView.setAdSize(adSize);
        adView.setAdUnitId(getResources().getString(R.string.Banner_Ad_Unit_ID));
        adView.setBannerAdEventListener(new BannerAdEventListener() {
            @Override
            public void onAdLoaded() {
                // A banner that finishes loading after this activity is destroyed is destroyed
                // here too.
                if (WallpaerPagerActivity.this.isDestroyed()) {
                    if (mediation_banner_yandex != null) {
                        mediation_banner_yandex.destroy();
                    }
                }
            }

            // All other banner events are ignored, and a failed load is not retried.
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

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        return adView;
    }
}
