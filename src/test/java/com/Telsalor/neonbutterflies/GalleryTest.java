/*
 * Exercises the Gallery180810 screen under Robolectric. Each test starts it, runs the main looper
 * and drives it through the grid, the long-press context menu and the permission callback, then
 * checks started intents, toasts, the wallpaper copy on external storage and the asset provider. A
 * media store registered before every test answers any query with ID 7, so the set-as path can
 * build a content URI.
 */
package com.Telsalor.neonbutterflies;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yandex.mobile.ads.banner.BannerAdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    /**
     * Runs every task already due on the main looper, without moving the clock forward.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the gallery by an explicit intent, as a device would. */
    private static Gallery180810 gallery() {
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), "com.Telsalor.neonbutterflies.Gallery180810");
        // The idle that follows runs work posted while the activity was created.
        Gallery180810 gallery = Robolectric.buildActivity(Gallery180810.class, intent).setup().get();
        idle();
        return gallery;
    }

    private static View cell(Gallery180810 gallery, int position) {
        // Only cells that are laid out have holders, so an off-screen position would throw a
        // NullPointerException here.
        return ((RecyclerView) gallery.findViewById(R.id.recycler)).findViewHolderForAdapterPosition(position).itemView;
    }

    /** Long-presses a cell and picks the context menu entry at the given row. */
    private static void longPressAndPick(Gallery180810 gallery, int position, int row) {
        cell(gallery, position).performLongClick();
        idle();
        // The context menu shows as an AlertDialog whose ListView rows are the entries; in the
        // tests below row 0 leads to setting the wallpaper and row 1 to sharing.
        ListView menu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // performItemClick needs the row's view, position and id; the id is taken to equal the
        // row.
        menu.performItemClick(menu.getChildAt(row), row, row);
        idle();
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void galleryShowsTheBundledThumbnailsInAGridWithTitleAndOneBanner() throws Exception {
        Gallery180810 gallery = gallery();
        RecyclerView grid = gallery.findViewById(R.id.recycler);
        ImageView thumbnail = cell(gallery, 0).findViewById(R.id.thumbnail);
        // The thumbnail can arrive through a later main-thread post, so the loop waits up to 250
        // rounds of 20 ms, about five seconds, idling each time.
        for (int i = 0; i < 250 && thumbnail.getDrawable() == null; i++) {
            Thread.sleep(20);
            idle();
        }

        // Four cells, so the positions 0 to 3 used in the tests below all exist.
        assertEquals(4, grid.getAdapter().getItemCount());
        assertTrue(grid.getLayoutManager() instanceof GridLayoutManager);
        assertTrue(thumbnail.getDrawable() instanceof BitmapDrawable);
        Toolbar toolbar = gallery.findViewById(R.id.toolbar);
        assertEquals(string(R.string.Gallery180810_activity_title), toolbar.getTitle());
        // the delayed ad load reloads the banner rather than adding a second one
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        LinearLayout ads = gallery.findViewById(R.id.contentAdLayout);
        assertEquals(1, ads.getChildCount());
        assertTrue(ads.getChildAt(0) instanceof BannerAdView);
        // Up opens the parent screen
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // The Up arrow is an ImageButton child of the toolbar; every such child is clicked.
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        // The Up click must start MainActivity, the parent that the gallery's class-name list
        // resolves to.
        assertEquals(MainActivity.class.getName(), shadowOf(gallery).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tapOpensTheDetailScreenOnThatPhoto() {
        Gallery180810 gallery = gallery();
        // Cell 2 is the third photo; its position travels as "index_position".
        cell(gallery, 2).performClick();

        Intent intent = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Gallery180810_Content.class.getName(), intent.getComponent().getClassName());
        // Defaulting to -1 makes a missing extra fail the check instead of passing as 0.
        assertEquals(2, intent.getIntExtra("index_position", -1));
        Gallery180810_Content content = Robolectric.buildActivity(Gallery180810_Content.class, intent).setup().get();
        // Gallery180810_Content sets a bare ImageView as its content, so it is the first child of
        // android.R.id.content.
        ImageView photo = (ImageView) ((ViewGroup) content.findViewById(android.R.id.content)).getChildAt(0);
        // The drawable is set only when the asset was read and decoded.
        assertNotNull(photo.getDrawable());
    }

    /** The device's media store, which has indexed every path it is asked for. */
    public static class IndexedMediaStore extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // One row holding 7, whatever was asked; this is why the set-as URI below ends in /7.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[] {7});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Before
    public void useTheDevicesMediaStore() {
        // Runs before each test, so every gallery finds this provider under MediaStore.AUTHORITY.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new IndexedMediaStore());
    }

    @Test
    public void setAsWallpaperAsksForStorageThenCopiesThePhotoIntoPicturesAndOpensTheSetAsChooser() throws Exception {
        Gallery180810 gallery = gallery();

        // Picking row 0 for cell 1 starts the wallpaper path; without the permission the gallery
        // requests WRITE_EXTERNAL_STORAGE with request code 2.
        longPressAndPick(gallery, 1, 0);
        ShadowActivity.PermissionsRequest request = shadowOf(gallery).getLastRequestedPermission();
        assertEquals(2, request.requestCode);
        assertArrayEquals(new String[] {WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        shadowOf(gallery).getNextStartedActivity(); // the system's permission request

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        // The grant is reported by calling the callback directly, as the system would after its
        // prompt.
        gallery.onRequestPermissionsResult(2, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});

        // Cell 1 maps to photo_2.jpg, so the file names count from 1; the copy must match the
        // asset byte for byte.
        try (InputStream photo = gallery.getAssets().open("Gallery180810/gallery_0/photo_2.jpg")) {
            assertArrayEquals(photo.readAllBytes(), Files.readAllBytes(wallpaperCopy().toPath()));
        }
        // The chooser wraps ACTION_ATTACH_DATA on the copy's media store URI, whose ID 7 comes
        // from IndexedMediaStore.
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent setAs = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        assertEquals("image/*", setAs.getType());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/7", setAs.getDataString());
    }

    private static File wallpaperCopy() {
        // The path where the gallery's copy is expected, in the public Pictures folder.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Neon Butterflies Wallpapers/wallpaper.jpg");
    }

    @Test
    public void rationaleDialogAsksBeforeThePermissionRequest() {
        // Making the rationale due means the gallery must show its own dialog first.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, true);
        Gallery180810 gallery = gallery();

        longPressAndPick(gallery, 0, 0);
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // No request yet: the dialog comes before the system prompt.
        assertNull(shadowOf(gallery).getLastRequestedPermission());

        // The positive button then makes the request, with the same code 2.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
    }

    @Test
    public void deniedOrCancelledPermissionRequestSetsNothing() {
        Gallery180810 gallery = gallery();
        longPressAndPick(gallery, 0, 0);
        shadowOf(gallery).getNextStartedActivity(); // the system's permission request

        // A denial and an empty result, the shape of a cancelled request, must both leave no
        // chooser started and no copy written.
        gallery.onRequestPermissionsResult(2, new String[] {WRITE_EXTERNAL_STORAGE}, new int[] {PackageManager.PERMISSION_DENIED});
        gallery.onRequestPermissionsResult(2, new String[0], new int[0]);

        assertNull(shadowOf(gallery).getNextStartedActivity());
        assertFalse(wallpaperCopy().exists());
    }

    @Test
    public void withoutAChooserAppTheWallpaperIsSetDirectlyAndItsChangeToasted() {
        // With the permission granted up front, the pick goes straight on to setting the
        // wallpaper.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        // checkActivities(true) makes starting an intent with no matching activity throw, so the
        // chooser finds no taker and the direct set must run.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Gallery180810 gallery = gallery();
        // a change that the gallery did not start is not toasted
        gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        idle();
        assertNull(ShadowToast.getLatestToast());

        longPressAndPick(gallery, 3, 0);
        // The system wallpaper bitmap must now be set, as read from WallpaperManager's shadow.
        assertNotNull(shadowOf(WallpaperManager.getInstance(gallery)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        idle();

        // The success toast appears only after the change broadcast that follows the gallery's own
        // set.
        assertEquals(string(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }

    /** A gallery whose photo list names a photo that is not bundled. */
    public static class MissingPhotoGallery extends Gallery180810 {
        /**
         * Built on the first getResources call and reused, so every lookup in the activity sees
         * the same replacement.
         */
        private Resources resources;

        @Override
        public Resources getResources() {
            if (resources == null) {
                Resources real = super.getResources();
                // The new Resources shares the real assets, metrics and configuration; only the
                // photo list changes, to one file that is not in the assets.
                resources = new Resources(real.getAssets(), real.getDisplayMetrics(), real.getConfiguration()) {
                    @Override
                    public String[] getStringArray(int id) {
                        return id == R.array.Gallery180810_photo_files ? new String[] {"missing.jpg"} : super.getStringArray(id);
                    }
                };
            }
            return resources;
        }
    }

    @Test
    public void aPhotoThatCannotBeReadShowsFailedToSetWallpaper() {
        // Same setup as the direct-set test, but the only photo cannot be read.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Gallery180810 gallery = Robolectric.buildActivity(MissingPhotoGallery.class).setup().get();
        idle();

        longPressAndPick(gallery, 0, 0);
        // Reading the missing asset fails, and the failure is shown as a toast.
        assertEquals(string(R.string.failed_to_set_wallpaper), ShadowToast.getTextOfLatestToast());

        gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        idle();
        // Still one toast after a change broadcast: the failed attempt does not lead to the
        // success toast.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void contextMenuPositionMinusOneGoesToSuper() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        Gallery180810 gallery = gallery();
        // A menu item with ID -1 in group 1 must fall through to the superclass, which returns
        // false and starts nothing.
        RoboMenuItem item = new RoboMenuItem(-1);
        item.setGroupId(1);

        assertFalse(gallery.onContextItemSelected(item));
        assertNull(shadowOf(gallery).getNextStartedActivity());
    }

    @Test
    public void shareOffersAContentUriThatTheAssetProviderServes() throws Exception {
        Gallery180810 gallery = gallery();

        // Row 1 of cell 2's menu is share.
        longPressAndPick(gallery, 2, 1);

        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The authority is the provider's class name and the path is the asset path, photo_3.jpg
        // for cell 2.
        assertEquals("content://com.Telsalor.neonbutterflies.provider.FileAssetProvider/Gallery180810/gallery_0/photo_3.jpg", uri.toString());
        assertEquals("image/jpeg", gallery.getContentResolver().getType(uri));
        try (InputStream served = gallery.getContentResolver().openInputStream(uri);
             InputStream photo = gallery.getAssets().open("Gallery180810/gallery_0/photo_3.jpg")) {
            // The bytes served through openAssetFile must equal the asset read directly.
            assertArrayEquals(photo.readAllBytes(), served.readAllBytes());
        }
    }
}
