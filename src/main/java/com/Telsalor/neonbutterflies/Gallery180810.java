/*
 * Shows the photo assets named in a string array as a grid of square thumbnails, opens a detail
 * screen on tap, and offers wallpaper and share actions from a long-press context menu. onCreate
 * sizes the thumbnails from the display, builds a ThumbnailAdapter whose view holders report taps
 * to onItemClick and build the context menu, and registers a receiver for wallpaper-change
 * broadcasts. Choosing the wallpaper item first checks the storage write permission.
 * setAsWallpaper then either copies the asset into the public pictures folder and offers it
 * through a chooser, or streams it straight to WallpaperManager. The wallpaperPending flag links a
 * direct set to the broadcast that follows, which then shows a success toast.
 */
package com.Telsalor.neonbutterflies;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery180810 extends AndromoActivity implements ItemClickListener {

	/**
	 * Read once when the class loads; when false, the wallpaper menu item is not added and both
	 * wallpaper methods return at once.
	 */
	private static boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperDisabled();
	/**
	 * No shown code assigns it after initialization, so the share item is always offered.
	 */
	private static boolean shareEnabled = true;
	
	/**
	 * Shared by every instance of this activity; isParentReachable asks it with the key
	 * "material".
	 */
	private static ParentChecker parentChecker = new ParentChecker();

    @Override
    protected boolean getHandleCustomWindowColor() {
    	return false;
    };

	ThumbnailAdapter adapter;
	/**
	 * -1 marks the accent colour as not yet resolved; onCreate fills it from ThemeResolver only
	 * while it still holds -1.
	 */
	int accentColor = -1;

	/**
	 * Position from the last wallpaper menu choice, kept so the action can resume after the
	 * permission result arrives in onRequestPermissionsResult.
	 */
	private int selectedPosition;

	private int pendingIndex = -1;
	/**
	 * Set just before a direct WallpaperManager.setStream call and cleared either on I/O failure
	 * or by WallpaperChangeReceiver after it shows the success toast; the chooser route leaves it
	 * alone.
	 */
	private boolean wallpaperPending = false;

	/**
	 * Registered in onCreate and unregistered in onDestroy; it reads and clears wallpaperPending
	 * of this activity instance.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();

	private int thumbnailSize = 0;
	private int columnCount = 0;
	/**
	 * 1 selects a grid with spacing decoration; 0 or any other value selects a single-column list.
	 */
	private int layoutStyle = 1;

	/**
	 * Builds a file URL for a name that does not exist yet in the given directory. If the name
	 * is already taken, appends a number to the prefix until the name is unique.
	 *
	 * @param directoryPath directory that will hold the file
	 * @param filePrefix eg "image", "wallpaper"
	 * @param fileSuffix eg ".jpg"
	 * @return a file URL for the unique file
	 */
	private static String uniqueFileUrl(String directoryPath, final String filePrefix, final String fileSuffix) {
		String currentFileName = filePrefix + fileSuffix;
		File currentFile = new File(directoryPath, currentFileName);
		int tokenIndex = 0;
		// Example with "wallpaper" and ".jpg": if wallpaper.jpg and wallpaper1.jpg exist, the loop
		// tries wallpaper1.jpg, then wallpaper2.jpg, and stops there; the number sits between
		// prefix and suffix with no separator.
		while (currentFile.exists()) {
			currentFileName = filePrefix + ++tokenIndex + fileSuffix;
			currentFile = new File(directoryPath, currentFileName);
		}
		// At this point, currentFile references a unique filename;
		// build a URL for this filename
		return "file://" + directoryPath + File.separator + currentFileName;
	}

	/**
	 * Copies a read-only asset to a read/write file
	 *
	 * @param asset Target asset file descriptor
	 * @param newFile Target file for local copy of asset
	 * @throws IOException
	 */
	private static void copyAsset(AssetFileDescriptor asset, File newFile) throws IOException {
		InputStream inputStream = null;
		OutputStream outputStream = null;
		try {
			// 8 KiB buffer; each pass writes only bytesRead bytes, so the last partial chunk is
			// not padded.
			byte[] buffer = new byte[8192];
			// createInputStream reads only this asset's own byte range within the package file.
			inputStream = new BufferedInputStream(asset.createInputStream());
			outputStream = new BufferedOutputStream(new FileOutputStream(newFile));
			int bytesRead;
			while ((bytesRead = inputStream.read(buffer)) != -1) {
				outputStream.write(buffer, 0, bytesRead);
			}
		} catch (IOException ex) {
			// Logs, then rethrows so prepareWallpaperFile can delete the partly written file and
			// return null.
			ex.printStackTrace();
			throw ex;
		} finally {
			try {
				// Closing the buffered output flushes its remaining bytes to the file, so a
				// failure here is rethrown as well.
				if (inputStream != null) inputStream.close();
				if (outputStream != null) outputStream.close();
			} catch (IOException ioex) {
				ioex.printStackTrace();
				throw ioex;
			}
		}
	}
	
	/**
	 * Copies the photo asset at the given index to a new file in the public pictures folder.
	 * 
	 * @param photoIndexPosition Index of the photo in the gallery
	 * @param stripSuffixFromFileName Whether the copy is named as a wallpaper
	 * @return A Uri that references the target file, or null if the copy failed
	 */
	private Uri prepareWallpaperFile(
			int photoIndexPosition,
			boolean stripSuffixFromFileName) {
		
		// An empty path from getPhotoPath means the index has no file name, and the method returns
		// null.
		String photoPath = this.getPhotoPath(photoIndexPosition);
		if (photoPath != "") {
			Uri wallpaperUri = Uri.parse(photoPath);
			if (wallpaperUri != null) {
				String filePrefix = "wallpaper";
				String fileSuffix = "";
				String lastPathSegment = wallpaperUri.getLastPathSegment();
				// The suffix keeps its dot: for "photo.png" it is ".png".
				String originalFileSuffix = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
					
				// When true, the copy is named wallpaper plus the asset's extension, e.g.
				// wallpaper.png, then wallpaper1.png. Otherwise the whole last segment becomes the
				// prefix, so "photo.png" yields photo.png.png.
				if (stripSuffixFromFileName) {
					if (lastPathSegment == null || "".equals(lastPathSegment)) {
						filePrefix = "wallpaper";
						fileSuffix = ".jpg";
					} else {
						fileSuffix = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
						filePrefix = "wallpaper";
					}
				} else {
					if (lastPathSegment == null || "".equals(lastPathSegment)) {
						filePrefix = "image";
						fileSuffix = ".jpg";
					} else {
						filePrefix = lastPathSegment;
						fileSuffix = originalFileSuffix;
					}
				}
	
				final File appDirectory;
				// Froyo and later use the platform's public Pictures directory; older releases
				// build the same Pictures path by hand under the external storage root, with the
				// app's own subfolder in both cases.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					appDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
							File.separator + "Neon Butterflies Wallpapers");
				} else {
					appDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures"
							+ File.separator + "Neon Butterflies Wallpapers");
				}
				// mkdirs also creates missing parents; if it fails, opening the output file in
				// copyAsset throws and the method returns null.
				if (!appDirectory.exists()) appDirectory.mkdirs();
				
				String wallpaperFileUrl = appDirectory.getAbsolutePath();
				if (wallpaperFileUrl != null) {
					wallpaperFileUrl = uniqueFileUrl(wallpaperFileUrl, filePrefix, fileSuffix);
				}
				
				Uri wallpaperFileUri = null;
				if (wallpaperFileUrl != null) {
					wallpaperFileUri = Uri.parse(wallpaperFileUrl);
					if (wallpaperFileUri != null) {
						File wallpaperFile = new File(wallpaperFileUri.getPath());
						if (wallpaperFile != null) {
							try {
								// openFd works only for assets stored uncompressed in the package;
								// a compressed one throws a FileNotFoundException, which is an
								// IOException, so it is caught below.
								AssetFileDescriptor asset = getResources().getAssets().openFd(photoPath);
								Gallery180810.copyAsset(asset, wallpaperFile);
	
								// Asks the media scanner to index the new file so the media store
								// and gallery apps can see it.
								sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, wallpaperFileUri));
							} catch (IOException ioex) {
								ioex.printStackTrace();
								// A failed copy is removed and no URI is handed on.
								wallpaperFile.delete();
								return null;
							}
						}
					}
				}
				
				return wallpaperFileUri;
			}
		}

		return null;
	}

	/**
	 * Looks up the media store content URI of a file, inserting the file if it is not known yet.
	 *
	 * @param context Run the operation in this context
	 * @param file Generate a ContentResolver URI for this file
	 * @return The content URI of the file
	 */
	private static Uri findMediaStoreUri(final Context context, final File file) {
		final String absPath = file.getAbsolutePath();
		// Queries the images table for a row whose DATA column equals the absolute path, fetching
		// only _ID.
		final Cursor cursor = context.getContentResolver().query(
		        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
		        new String[] { MediaStore.Images.Media._ID },
		        MediaStore.Images.Media.DATA + "=? ",
		        new String[] { absPath }, null);
		if (cursor != null && cursor.moveToFirst()) {
			final int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
			cursor.close();
			return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
		} else {
			if (cursor != null) cursor.close();
			// With no matching row, a new row holding only the path is inserted and its content
			// URI returned; insert may itself return null. A file that does not exist gives null.
			if (file.exists()) {
		        ContentValues values = new ContentValues();
		        values.put(MediaStore.Images.Media.DATA, absPath);
		        return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			}
		}
		return null;
	}
	
	private String getPhotoPath(int photoIndex) {
		// Indexes the photo_files array; an index outside it throws
		// ArrayIndexOutOfBoundsException. Positions arrive from the adapter, which lists names
		// from photo_index_files, and both arrays are read by the same position.
		final String[] fileNames = this.getResources().getStringArray(R.array.Gallery180810_photo_files);
		if (fileNames[photoIndex] != "") {
			// Example: the name "a.jpg" yields the asset path Gallery180810/gallery_0/a.jpg.
			return "Gallery180810/gallery_0/" + fileNames[photoIndex];
		}
		// The empty string means there is no file for this index; callers test for it before
		// touching assets.
		return "";
	}
	
	private void setAsWallpaper(int photoIndex) {
		if (!Gallery180810.wallpaperEnabled) return;

		// Newer platforms, and devices that prefer it, go through the "set picture as" chooser
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperFallbackHelper.prefersChooser()) {
			this.setPictureAs(photoIndex);
			return;
		}
		
		final String photoPath = this.getPhotoPath(photoIndex);
		if (photoPath != "") {
			try {
				// The flag is raised before setStream so that the WALLPAPER_CHANGED broadcast that
				// follows finds it set and shows the success toast.
				wallpaperPending = true;
				final InputStream asset = getResources().getAssets().open(photoPath);
				// Applies the asset stream as the system wallpaper; an IOException from open or
				// setStream clears the flag and shows the failure toast.
				WallpaperManager.getInstance(this).setStream(asset);
				
				getActivityTitleForAnalytics();
				Analytics.logEvent("Photo", "Set as wallpaper", photoPath);
			} catch (IOException ioex) {
				wallpaperPending = false;
				Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
			}
		}
	}

	private void setPictureAs(int photoIndex) {
		// Copies the asset to a public file, resolves its media store content URI and offers it to
		// apps that handle ACTION_ATTACH_DATA, the "set picture as" action.
		if (!Gallery180810.wallpaperEnabled) return;

		final String photoPath = this.getPhotoPath(photoIndex);
		if (photoPath == "") return;
		
		// true names the copy wallpaper plus the original extension.
		final Uri wallpaperUri = prepareWallpaperFile(photoIndex, true);
		if (wallpaperUri == null) {
			Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
			return;
		}
		final File wallpaperFile = new File(wallpaperUri.getPath());

		// A content URI lets the receiver get read and write grants through the flags below; when
		// it is null, nothing happens and no toast is shown.
		final Uri uri = findMediaStoreUri(this, wallpaperFile);
		if (uri != null) {
			final Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
			intent.setDataAndType(uri, "image/*");
			// The mimeType extra repeats the type for receivers that read it as an extra and not
			// from the intent's data type.
			intent.putExtra("mimeType", "image/*");
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

			final Intent openInChooser = Intent.createChooser(intent, this.getString(R.string.set_as_chooser_title));
			openInChooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			getActivityTitleForAnalytics();
			Analytics.logEvent("Photo", "Set picture as", photoPath);
			try {
				this.startActivity(openInChooser);
			} catch (ActivityNotFoundException ex) {
				// No activity handles the chooser: use the device helper or set the wallpaper directly
				if (WallpaperFallbackHelper.canHandleFallback()) {
					WallpaperFallbackHelper.handleFallback(this);
				} else {
					try {
						try {
							// Same direct route as setAsWallpaper, so the receiver's success toast
							// still applies here.
							wallpaperPending = true;
							final InputStream asset = getResources().getAssets().open(photoPath);
							WallpaperManager.getInstance(this).setStream(asset);

							getActivityTitleForAnalytics();
							Analytics.logEvent("Photo", "Set as wallpaper", photoPath);
						} catch (IOException ioex) {
							wallpaperPending = false;
							Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
						}
					} catch (NullPointerException npe) {
						// nothing left to fall back to
					}
				}
			}
		}
	}

	/**
	 * Binds one square thumbnail per entry of the photo_index_files array and loads bitmaps
	 * through the shared ImageCache; taps and menus go to the listener passed in.
	 */
	public final static class ThumbnailAdapter extends RecyclerView.Adapter {

		/**
		 * Forwards taps to the listener and, when wallpaper or share is enabled, builds the
		 * long-press menu whose item ids carry the adapter position.
		 */
		public final static class ThumbnailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
			ImageView thumbnail = null;
			
			private ItemClickListener itemClickListener;

			public ThumbnailViewHolder(View itemView, int thumbnailSize, ItemClickListener clickListener) {
				super(itemView);
				itemClickListener = clickListener;
				itemView.setOnClickListener(this);
				// Without a context menu listener, a long press shows nothing, because there would
				// be no items to list.
				if (Gallery180810.wallpaperEnabled || Gallery180810.shareEnabled) {
					itemView.setOnCreateContextMenuListener(this);
				}
				thumbnail = itemView.findViewById(R.id.thumbnail);
				// Forces the image into a square of thumbnailSize pixels, ignoring the sizes in
				// the layout.
				if (thumbnail != null) thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
			}

			@Override
			public final void onClick(View view) {
				if (itemClickListener != null) {
					// getAdapterPosition can be RecyclerView.NO_POSITION (-1) while a layout is
					// pending; it is passed on unchanged.
					int position = getAdapterPosition();
					itemClickListener.onItemClick(position);
				}
			}
			@Override
			public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
				int position = getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (Gallery180810.wallpaperEnabled) {
					// The group id picks the action in onContextItemSelected (1 wallpaper, 3
					// share) and the item id carries the position; a -1 position is handed to the
					// base class there.
					menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
				}
				if (Gallery180810.shareEnabled) {
					menu.add(3, position, 0, R.string.photo_context_menu_share);
				}
			}
		}

		private final LayoutInflater inflater;
		
		// General resources
		Resources resources;

		// Activity-specific resources
		String[] fileNames;
		
		// File name resource reference
		int fileNamesResId = R.array.Gallery180810_photo_index_files;

		private int thumbnailSize;

		private ItemClickListener clickListener;

		private ImageCache imageCache = null;
		
		public ThumbnailAdapter(Context context, int thumbnailSize, ItemClickListener listener) {
			inflater = LayoutInflater.from(context);
			this.imageCache = ImageCache.getInstance(context);

			resources = context.getResources();
			// The names are read once, so getItemCount stays fixed for the adapter's lifetime.
			this.fileNames = resources.getStringArray(this.fileNamesResId);
			this.thumbnailSize = thumbnailSize;
			clickListener = listener;
		};

		@Override
		public final int getItemCount() {
			return this.fileNames.length;
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			ThumbnailViewHolder h = (ThumbnailViewHolder)holder;
			if (h != null && h.thumbnail != null) {
				// Builds the same asset path form as getPhotoPath, but from the index array.
				String photoPath = "Gallery180810/gallery_0/" + this.fileNames[position];

				// The cache returns the bitmap directly when loaded, otherwise the task fills the view later
				ThumbnailLoadTask imageLoadListener = new ThumbnailLoadTask(h.thumbnail, photoPath);
				// The tag records the path this view expects while a load may still be pending; a
				// cache hit sets the image at once and clears the tag.
				h.thumbnail.setTag(photoPath);
				BitmapDrawable bitmapDrawable = imageCache.getBitmap(photoPath, imageLoadListener);
				if (bitmapDrawable != null) {
					h.thumbnail.setImageDrawable(bitmapDrawable);
					h.thumbnail.setTag(null);
				}
			}
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// Inflates without attaching, because RecyclerView adds the view itself.
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
			return new ThumbnailViewHolder(view, thumbnailSize, clickListener);
		}
	};

	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;

	@Override
	protected String getActivityTitleForAnalytics() {
		return this.getString(R.string.Gallery180810_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Index";
	}

	@Override
	public String[] getParentClassNamesArray() {
		return this.getResources().getStringArray(R.array.activity_000_classes);
	}

	// RecyclerView onItemClick

	@Override
	public final void onItemClick(int position) {
		Class<?> pageForPosition;
		try {
			// Loads the detail activity by name; if the class is absent, the tap is ignored
			// without notice.
			pageForPosition = Class.forName("com.Telsalor.neonbutterflies.Gallery180810_Content");
			Intent intent = new Intent(this, pageForPosition);
			// CLEAR_TOP removes any activities above an existing detail screen in the task;
			// index_position tells it which photo to show.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("index_position", position);
			Navigator.startActivity(this, intent);
		} catch (ClassNotFoundException e) {
		}
	}

	// Permissions
	int permissionRequestCode;

	@Override
	protected boolean isParentReachable() {
		return parentChecker.isReachable(this, "material");
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The item id is the adapter position set in onCreateContextMenu.
		final int position = item.getItemId();
		if (position == -1) return super.onContextItemSelected(item);
		switch (item.getGroupId()) {
			case 1: // Wallpaper
				if (wallpaperEnabled) {
					// Code 2 is matched in onRequestPermissionsResult to resume the wallpaper
					// action.
					this.permissionRequestCode = 2;
					selectedPosition = position;
					// The write permission is checked because the chooser route copies the asset
					// into the public pictures folder.
					if (ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
						// After an earlier refusal, a dialog explains first; only OK starts the
						// request, and cancel drops the action.
						if (ActivityCompat.shouldShowRequestPermissionRationale(this, WRITE_EXTERNAL_STORAGE)) {
							String message = this.getString(R.string.file_save_permission_request);
							DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
								@Override
								public final void onClick(DialogInterface dialog, int which) {
									if (which == DialogInterface.BUTTON_POSITIVE) {
										ActivityCompat.requestPermissions(
												Gallery180810.this,
												new String[] { WRITE_EXTERNAL_STORAGE },
												permissionRequestCode);
									}
								}
							};
							new androidx.appcompat.app.AlertDialog.Builder(Gallery180810.this)
									.setMessage(message)
									.setPositiveButton(android.R.string.ok, onClickListener)
									.setNegativeButton(android.R.string.cancel, onClickListener)
									.create()
									.show();
						} else {
							// The literal 2 equals the permissionRequestCode set above.
							ActivityCompat.requestPermissions(this, new String[] { WRITE_EXTERNAL_STORAGE }, 2);
						}
						// Returns at once; the action continues in onRequestPermissionsResult if
						// the user grants the permission.
						return true;
					} else {
						this.setAsWallpaper(selectedPosition);
						return true;
					}
				}
				break;
			// The holder never adds group 2, so this case takes no action.
			case 2:
				break;
			case 3: // Share
				if (shareEnabled) {
					Intent intentToOpen = null;
					if (shareEnabled) {
						final Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
						shareIntent.setType("image/jpeg");
						final String photoPath = this.getPhotoPath(position);
						if (photoPath != "") {
							// The stream URI is the provider authority followed by the asset path,
							// e.g. ending in /Gallery180810/gallery_0/a.jpg; the type is always
							// image/jpeg, whatever the file's extension.
							shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.Telsalor.neonbutterflies.provider.FileAssetProvider/"+photoPath));
							intentToOpen = Intent.createChooser(shareIntent, this.getString(R.string.share_using));
						}
					}
					if (intentToOpen != null) {
						startActivity(intentToOpen);
					}
					return true;
				}
				break;
			default:
				return super.onContextItemSelected(item);
		}
		// Reached when a disabled action breaks out of the switch; the event still counts as
		// handled.
		return true;
	}
	
	/**
	 * Receives a broadcast when the user's wallpaper has changed.
	 *
	 */
	final class WallpaperChangeReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			// Only a wallpaper change that arrives while a direct set is pending gets the toast;
			// other changes find the flag false and are ignored.
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}

    @Override
    protected boolean isDetailActivity() {
    	return false;
    };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Register the BroadcastReceiver to receive WALLPAPER_CHANGED Intents.
		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Paired with the unregister call in onDestroy; each activity instance registers its own
		// receiver object.
		registerReceiver(wallpaperReceiver, intentFilter);
		
		if (accentColor == -1) {
			accentColor = ThemeResolver.resolveColor(this);
		}

		this.setToolbarTitle(R.string.Gallery180810_activity_title);
		
		recyclerView = findViewById(R.id.recycler);
		if (recyclerView != null) {

			// Calculate the appropriate size for the thumbnail grid images. Ideal thumbnail size is 1/3 of the narrowest dimension.
			
			WindowManager wm = (WindowManager)this.getSystemService(WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			// Example: a 1080 x 1920 display gives 360, and 1080 / 360 = 3 exactly, so there are 3
			// columns of 360. On 1280 x 800 the size is 266 and 1280 / 266 = 4 with a remainder.
			this.thumbnailSize = Math.min(display.getWidth(), display.getHeight()) / 3;
			this.columnCount = display.getWidth() / this.thumbnailSize;
			// Rounds the column count up when the width is not an exact multiple, so 1280 x 800
			// gets 5 columns.
			if (this.columnCount < ((double)display.getWidth() / this.thumbnailSize)) this.columnCount++;
			
			// Shrinks the size so the columns fill the width exactly; 1280 / 5 gives 256.
			this.thumbnailSize = display.getWidth() / this.columnCount;

			// use this setting to improve performance if you know that changes
			// in content do not change the layout size of the RecyclerView
			recyclerView.setHasFixedSize(true);
			
			// choose the layout manager for the layout style
			switch (this.layoutStyle) {
				case 0:
					layoutManager = new LinearLayoutManager(this);
					break;
				case 1:
					layoutManager = new GridLayoutManager(this, this.columnCount);
					break;
				default:
					layoutManager = new LinearLayoutManager(this);
			}
			recyclerView.setLayoutManager(layoutManager);

			// specify an adapter
			adapter = new ThumbnailAdapter(this, this.thumbnailSize, this);
			if (this.layoutStyle == 1) {
				// Spacing is added between cells only in the grid style.
				GridSpacingDecoration spacesItemDecoration = new GridSpacingDecoration(this, 4.0F);
				recyclerView.addItemDecoration(spacesItemDecoration);
			}
			recyclerView.setAdapter(adapter);
		}
		
		// The same load call runs again in onDelayedAdLoad.
		AdBanner.load(this, this.findViewById(R.id.contentAdLayout));
    }

	@Override
    protected boolean isToolbarEnabled() {
    	return true;
    };
	
	@Override
	protected void setContentView() {
		// This layout supplies the recycler and contentAdLayout views that onCreate looks up;
		// without the recycler, the grid setup is skipped.
		this.setContentView(R.layout.photo_index_main);
	}

	// On activity state changes
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	};
	
	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		AdBanner.load(this, this.findViewById(R.id.contentAdLayout));
	}
	
	@Override
    public void onDestroy() {
        super.onDestroy();

        // Prevent memory leak
        // Unregister for broadcast when the Activity is destroyed.
        unregisterReceiver(wallpaperReceiver);
        // The banner is destroyed with the screen.
        AdBanner.destroy(this.findViewById(R.id.contentAdLayout));
    }
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
    public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
		switch (requestCode) {
			case 2: // Wallpaper
				// An empty result array means the request was interrupted, and nothing happens;
				// selectedPosition still holds the long-pressed photo.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					this.setAsWallpaper(selectedPosition);
				}
				break;
			default:
				// Codes other than 2 go to the base class.
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
    public void onStart() {
        super.onStart();
    }

	@Override
    public void onStop() {
    	super.onStop();
    }
}
