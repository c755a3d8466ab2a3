/*
 * Drives the launcher gallery under Robolectric with native graphics, so thumbnails and asset
 * bytes are real. Each test starts from a fresh launch with background loading finished, then acts
 * through the long-press context menu and checks what follows. The checks cover decoded
 * thumbnails, byte-exact wallpaper exports into the public Pictures folder, the storage-permission
 * request with code 2 and its rationale dialog, the direct set when no chooser target exists, and
 * sharing through the app's provider. Grid positions count from zero and asset names from one, so
 * child 2 is photo3.jpg.
 */
package com.fendebex.wallpaper.pubg100;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {
	/**
	 * Asset folder of the four photos; tests compare exported or shared bytes with files read from
	 * here.
	 */
	static final String PHOTO_DIR = "Gallery111620/gallery_694488_623845_111620/";
	Gallery111620 gallery;
	RecyclerView grid;

	@Before
	public void start() throws Exception {
		// Host.launch returns only after the thumbnail tasks and their main-thread callbacks have
		// run, so the grid already holds decoded images.
		gallery = (Gallery111620) Host.launch();
		grid = (RecyclerView) gallery.findViewById(R.id.recycler);
	}

	/** Long-presses a thumbnail and picks the context menu's entry with that title. */
	static void longPressAndPick(View view, String title) {
		view.performLongClick();
		// The long press shows the context menu as a framework AlertDialog, whose list holds the
		// entries in order.
		ListView entries = ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		for (int i = 0; i < entries.getCount(); i++) {
			// Matching is on the displayed title text, so renaming the string resource breaks the
			// lookup.
			if (title.equals(entries.getItemAtPosition(i).toString())) {
				entries.performItemClick(entries.getChildAt(i), i, entries.getItemIdAtPosition(i));
				return;
			}
		}
		throw new AssertionError("no menu entry " + title);
	}

	static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		// Copies in 4 KB chunks until read returns -1, then closes the stream, so callers can pass
		// one they have just opened.
		for (int n; (n = in.read(buffer)) != -1; ) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toByteArray();
	}

	static int centrePixel(ImageView view) {
		Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
		// The drawable must be a BitmapDrawable, which is what ThumbnailTask sets; any other type
		// fails the cast.
		return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
	}

	@Test
	public void launcherGridShowsEachPhotoAsThumbnail() {
		assertEquals(4, grid.getAdapter().getItemCount());
		// All four cells are laid out at once, so every thumbnail has its own view.
		assertEquals(4, grid.getChildCount());
		ImageView second = (ImageView) grid.getChildAt(1).findViewById(R.id.thumbnail);
		int pixel = centrePixel(second);
		assertTrue("green photo", Color.green(pixel) > 100 && Color.red(pixel) < 100 && Color.blue(pixel) < 100);
		// ThumbnailTask clears the tag after showing its image, so a null tag means the load
		// completed into this view.
		assertNull(second.getTag());
		assertEquals("Wallpaper Gallery", gallery.getTitle().toString());
	}

	@Test
	public void setAsWallpaperExportsPhotoAndOffersIt() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
		longPressAndPick(grid.getChildAt(2), "Set as wallpaper");
		// The first export takes the name wallpaper.jpg inside the "PUBG WALLPAPER HD" folder.
		File exported = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "PUBG WALLPAPER HD/wallpaper.jpg");
		assertArrayEquals(read(gallery.getAssets().open(PHOTO_DIR + "photo3.jpg")), read(new java.io.FileInputStream(exported)));
		Intent chooser = shadowOf(gallery).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
		// The photo is offered as a MediaStore image URI through a "Set as" chooser, the route
		// that WallpaperCompat.canAttachData allows.
		assertTrue(attach.getData().toString().startsWith("content://media/external/images/media/"));
	}

	@Test
	public void repeatedWallpaperExportsTakeNewNames() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
		longPressAndPick(grid.getChildAt(0), "Set as wallpaper");
		longPressAndPick(grid.getChildAt(1), "Set as wallpaper");
		// A second export must not overwrite the first: it gets a 1 suffix and holds photo2.jpg,
		// taken from child 1.
		File second = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "PUBG WALLPAPER HD/wallpaper1.jpg");
		assertArrayEquals(read(gallery.getAssets().open(PHOTO_DIR + "photo2.jpg")), read(new java.io.FileInputStream(second)));
	}

	@Test
	public void wallpaperWithoutPermissionAsksAndCarriesOnOnlyWhenGranted() throws Exception {
		longPressAndPick(grid.getChildAt(1), "Set as wallpaper");
		ShadowActivity.PermissionsRequest request = shadowOf(gallery).getLastRequestedPermission();
		// Without the write permission the action stops at a request with code 2 and does not
		// export.
		assertEquals(2, request.requestCode);
		// Drains any activity already recorded, so the null check after the denial sees only what
		// the denial itself started.
		shadowOf(gallery).getNextStartedActivity();
		File exported = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "PUBG WALLPAPER HD/wallpaper.jpg");
		gallery.onRequestPermissionsResult(2, request.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
		assertFalse(exported.exists());
		assertNull(shadowOf(gallery).getNextStartedActivity());

		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
		// Replaying the same request as granted finishes the pending export for child 1 without a
		// second long press.
		gallery.onRequestPermissionsResult(2, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
		assertArrayEquals(read(gallery.getAssets().open(PHOTO_DIR + "photo2.jpg")), read(new java.io.FileInputStream(exported)));
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(gallery).getNextStartedActivity().getAction());
	}

	@Test
	public void rationaleDialogRequestsPermissionOnlyFromPositiveButton() {
		shadowOf(gallery.getPackageManager()).setShouldShowRequestPermissionRationale("android.permission.WRITE_EXTERNAL_STORAGE", true);
		longPressAndPick(grid.getChildAt(0), "Set as wallpaper");
		AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
		rationale.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// The dialog delivers its button listener through a main-looper message, so the looper is
		// drained before checking for a request.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(gallery).getLastRequestedPermission());

		longPressAndPick(grid.getChildAt(0), "Set as wallpaper");
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
	}

	@Test
	public void withNoAppForChooserWallpaperIsSetDirectlyAndToastedOnce() {
		// A wallpaper-change broadcast that comes before any set is ignored, so no toast appears.
		gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, ShadowToast.shownToastCount());

		// With activity checking on, the chooser cannot start, so the photo goes straight to
		// WallpaperManager as the system wallpaper.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
		longPressAndPick(grid.getChildAt(0), "Set as wallpaper");
		assertNotNull(shadowOf(WallpaperManager.getInstance(gallery)).getBitmap(WallpaperManager.FLAG_SYSTEM));
		gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		// Two change broadcasts after one set give only a single success toast.
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals(gallery.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareOffersAssetThroughOwnProvider() throws Exception {
		longPressAndPick(grid.getChildAt(3), "Share");
		Intent chooser = shadowOf(gallery).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// The stream URI resolves through the app's own provider, which reports image/jpeg and
		// serves the asset's exact bytes.
		assertEquals("image/jpeg", gallery.getContentResolver().getType(stream));
		assertArrayEquals(read(gallery.getAssets().open(PHOTO_DIR + "photo4.jpg")), read(gallery.getContentResolver().openInputStream(stream)));
	}
}
