/*
 * Drives the app's screens under Robolectric (launcher, wallpaper grid, pager, info page and rate
 * dialog) and checks what each one starts, shows or finishes. Activities go through their full
 * lifecycle with setup(). The main looper is idled by hand so that posted work, such as the banner
 * and interstitial loads that answer through a main-looper Handler, has run before the assertions.
 * Static ad state on MainActivity and the rate library's singleton outlive a single test, so
 * resetSharedState clears them before each one.
 */
package com.Telsalor.neonbutterflies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.yandex.mobile.ads.interstitial.InterstitialAd;

import hotchemi.android.rate.AppRate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class WallpaperScreensTest {
    /**
     * Counts show calls on ads built by recordingAd. JUnit makes a new test instance for each
     * test, so the count starts at zero every time.
     */
    private int shows;

    /**
     * Runs before each test. A left-over click count would change which tap counts as even, and a
     * left-over ad or loader would make the interstitial assertions depend on test order.
     */
    @Before
    public void resetSharedState() {
        MainActivity.clickCounterAd = 0;
        MainActivity.mInterstitialAd = null;
        MainActivity.mInterstitialAdLoader = null;
        // AppRate keeps the first context it is given in a static singleton
        ReflectionHelpers.setStaticField(AppRate.class, "singleton", null);
    }

    /**
     * Runs every task already queued on the main looper, such as posted ad-load callbacks, so
     * their effects are visible to the next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles after setup so that work posted during creation, such as the banner load, has placed
     * its views before the caller inspects the layout.
     */
    private SecongPage grid() {
        SecongPage page = Robolectric.buildActivity(SecongPage.class).setup().get();
        idle();
        return page;
    }

    private WallpaerPagerActivity pager(Intent intent) {
        return Robolectric.buildActivity(WallpaerPagerActivity.class, intent).setup().get();
    }

    /**
     * Carries three URLs, so the pager is expected to have three pages. No pos extra is set, so
     * callers add one when they need it.
     */
    private static Intent pagerIntent() {
        return new Intent(RuntimeEnvironment.getApplication(), WallpaerPagerActivity.class)
                .putStringArrayListExtra("list", new ArrayList<>(Arrays.asList("https://a.example/1.jpg", "https://a.example/2.jpg", "https://a.example/3.jpg")));
    }

    /**
     * Overrides show to count calls instead of logging, so tests can tell how many times the app
     * displayed an interstitial.
     */
    private InterstitialAd recordingAd() {
        return new InterstitialAd() {
            @Override
            public void show(Activity activity) {
                shows++;
            }
        };
    }

    /**
     * The holder must already be laid out. Otherwise findViewHolderForAdapterPosition returns null
     * and this call throws.
     */
    private static void tap(SecongPage page, int position) {
        RecyclerView grid = page.findViewById(R.id.rcvMain);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void launcherOpensTheWallpaperGridAndFinishes() {
        Context context = RuntimeEnvironment.getApplication();
        // Resolves the launcher from the manifest instead of naming MainActivity, so the test also
        // checks which activity is the entry point.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

        assertEquals(SecongPage.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void gridShowsTheUrlsInThreeColumnsAboveTheReservedLoadedBanner() {
        SecongPage page = grid();
        RecyclerView grid = page.findViewById(R.id.rcvMain);
        View space = page.findViewById(R.id.SpaceAdsSecondPage);
        ViewGroup banner = page.findViewById(R.id.adContainerView);

        assertEquals(99, grid.getAdapter().getItemCount());
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertTrue(grid.getChildCount() > 0);
        assertTrue(space.getLayoutParams().height > 0);
        assertEquals(1, banner.getChildCount());
        // The banner child's height comes from BannerAdSize: under 468 dp wide it is 50 dp, so at
        // density 2 it is 100 px, and the reserved space must equal that.
        assertEquals(space.getLayoutParams().height, banner.getChildAt(0).getLayoutParams().height);
    }

    @Test
    public void tapOpensThePagerAtThatPositionWithTheList() {
        SecongPage page = grid();

        // Position 4 is the fifth cell. The started intent must carry that index as pos and the
        // grid's own URL list as list.
        tap(page, 4);

        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(WallpaerPagerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(4, intent.getIntExtra("pos", -1));
        assertEquals(page.imgArrylist, intent.getStringArrayListExtra("list"));
    }

    @Test
    public void interstitialShowsOnEvenTapsWhenLoadedAndReloadsOnEachEvenTap() {
        SecongPage page = grid();
        MainActivity.mInterstitialAd = recordingAd();

        // The first tap is odd, so the held ad is not shown and no loader is created.
        tap(page, 0);
        assertEquals(0, shows);
        assertNull(MainActivity.mInterstitialAdLoader);

        // The second tap is even, so the held ad is shown once and a loader is created to fetch
        // the next one.
        tap(page, 0);
        assertEquals(1, shows);
        assertNotNull(MainActivity.mInterstitialAdLoader);
        // The loader answers through a posted callback, so the new ad is stored only after idling.
        idle();
        InterstitialAd reloaded = MainActivity.mInterstitialAd;
        assertNotNull(reloaded);

        // An even tap with no ad loaded shows nothing, but still starts a new load
        MainActivity.mInterstitialAd = null;
        tap(page, 0);
        tap(page, 0);
        idle();
        assertEquals(1, shows);
        assertNotNull(MainActivity.mInterstitialAd);
        // Shows stays at 1 because tap four found no ad. assertNotSame proves the idle delivered a
        // newly built ad rather than the one kept after tap two.
        assertNotSame(reloaded, MainActivity.mInterstitialAd);
    }

    @Test
    public void pagerOpensAtPosWithAPageForEachUrlAndBackFinishes() {
        WallpaerPagerActivity activity = pager(pagerIntent().putExtra("pos", 2));
        ViewPager viewPager = activity.findViewById(R.id.viewPager);

        // Three URLs give three pages, and pos 2 opens the last of them.
        assertEquals(3, viewPager.getAdapter().getCount());
        assertEquals(2, viewPager.getCurrentItem());

        activity.findViewById(R.id.linerImageBack).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pagerWithoutPosOpensOnTheFirstPage() {
        ViewPager viewPager = pager(pagerIntent()).findViewById(R.id.viewPager);

        // Without a pos extra the pager is expected to fall back to index 0.
        assertEquals(0, viewPager.getCurrentItem());
    }

    @Test
    public void moreAppsOpensTheDeveloperPageInThePlayStoreFromGridAndPager() throws Exception {
        SecongPage page = grid();
        page.findViewById(R.id.textGoMarketSecondPage).performClick();
        WallpaerPagerActivity pager = pager(pagerIntent());
        pager.findViewById(R.id.textButton2).performClick();

        // getNextStartedActivity pops from each activity's queue, so each click's intent is read
        // exactly once.
        for (Intent intent : new Intent[] {shadowOf(page).getNextStartedActivity(), shadowOf(pager).getNextStartedActivity()}) {
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals("https://play.google.com/store/apps/developer?id=ExampleDeveloper", intent.getDataString());
            // With only the default shadow package manager, both screens are expected to target
            // the store package directly.
            assertEquals("com.android.vending", intent.getPackage());
        }

        // A device without the store app, but with a browser, opens the same page in the browser
        ShadowPackageManager packages = shadowOf(page.getPackageManager());
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        packages.addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        // The filter matches the view action, the default category and the https scheme, which a
        // started view intent for the page carries.
        web.addDataScheme("https");
        packages.addIntentFilterForActivity(browser, web);
        // With checking on, starting an intent that no installed activity handles throws
        // ActivityNotFoundException. The store-targeted intent then fails, and only an intent the
        // browser filter matches can start.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        page.findViewById(R.id.textGoMarketSecondPage).performClick();
        pager.findViewById(R.id.textButton2).performClick();

        for (Intent intent : new Intent[] {shadowOf(page).getNextStartedActivity(), shadowOf(pager).getNextStartedActivity()}) {
            assertEquals("https://play.google.com/store/apps/developer?id=ExampleDeveloper", intent.getDataString());
            // The package is unset here, so the view intent may resolve to any handler, including
            // the added browser.
            assertNull(intent.getPackage());
        }
    }

    @Test
    public void privacyOpensTheInfoPageWithThePrivacyText() {
        SecongPage page = grid();
        page.findViewById(R.id.PrivacyClick).performClick();

        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(InfoPage.class.getName(), intent.getComponent().getClassName());
        InfoPage info = Robolectric.buildActivity(InfoPage.class, intent).setup().get();
        // The info page's content root is expected to hold a scroll container whose first child is
        // the privacy text view.
        ViewGroup scroll = (ViewGroup) ((ViewGroup) info.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(info.getString(R.string.privacy_text), ((TextView) scroll.getChildAt(0)).getText().toString());
    }

    @Test
    public void rateDialogShowsOnTheThirdLaunch() {
        grid();
        grid();
        // Each grid() call is another launch in the same process. The prompt must stay hidden for
        // the first two and appear, already showing, on the third.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        grid();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
    }
}
