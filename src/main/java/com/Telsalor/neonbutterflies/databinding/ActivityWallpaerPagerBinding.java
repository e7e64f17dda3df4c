/*
 * Gives typed access to the views of activity_wallpaer_pager. inflate builds the layout detached
 * and passes its root LinearLayout to the private constructor, which resolves every view once by
 * ID. The public fields keep those references, and getRoot hands back the root to show.
 */
package com.Telsalor.neonbutterflies.databinding;

import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.Telsalor.neonbutterflies.R;
import com.yandex.mobile.ads.banner.BannerAdView;

/**
 * View binding for layout activity_wallpaer_pager, written as the Android build generates it.
 */
public final class ActivityWallpaerPagerBinding {
    private final LinearLayout rootView;
    public final TextView textMore2;
    public final FrameLayout frame2;
    public final BannerAdView adContainerView;
    public final Space spaceAdFullWallpaper;
    public final ViewPager viewPager;
    public final TextView textButton2;
    public final LinearLayout linerImageBack;

    private ActivityWallpaerPagerBinding(LinearLayout rootView) {
        this.rootView = rootView;
        // Each lookup searches only under this root; an ID missing from the layout leaves its
        // field null rather than failing.
        textMore2 = rootView.findViewById(R.id.textMore2);
        frame2 = rootView.findViewById(R.id.frame2);
        adContainerView = rootView.findViewById(R.id.adContainerView);
        spaceAdFullWallpaper = rootView.findViewById(R.id.spaceAdFullWallpaper);
        viewPager = rootView.findViewById(R.id.viewPager);
        textButton2 = rootView.findViewById(R.id.textButton2);
        linerImageBack = rootView.findViewById(R.id.linerImageBack);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityWallpaerPagerBinding inflate(LayoutInflater inflater) {
        // No parent is given and attachToRoot is false, so the caller decides where the root goes;
        // the cast fails unless the layout's root is a LinearLayout.
        return new ActivityWallpaerPagerBinding((LinearLayout) inflater.inflate(R.layout.activity_wallpaer_pager, null, false));
    }
}
