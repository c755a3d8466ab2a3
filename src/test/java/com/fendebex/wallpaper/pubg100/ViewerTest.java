/*
 * Robolectric tests of the full-screen viewer that a tap on the gallery grid opens. Each test
 * starts in tapThumbnail, which clicks a grid child, checks that the started Intent names
 * Gallery111620_Content, builds that activity from it and keeps the controller so the test can
 * recreate it. The helpers page, photo and panel reach a position's PhotoViewerFragment through
 * the pager's adapter. The helpers touch, swipe and doubleTap send synthetic MotionEvents and then
 * idle the main looper before any assert runs.
 */
package com.fendebex.wallpaper.pubg100;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.chrisbanes.photoview.PhotoView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;

import java.time.Duration;

/**
 * Native graphics mode gives bitmaps real pixels, which the colour checks on getPixel rely on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewerTest {
	/**
	 * Set by tapThumbnail. After a recreate, a test must read the new instance through
	 * controller.get(), not through its earlier reference.
	 */
	ActivityController<Gallery111620_Content> controller;

	/** Taps a thumbnail of the launcher's grid and opens the screen that the tap starts. */
	Gallery111620_Content tapThumbnail(int position) throws Exception {
		Gallery111620 gallery = (Gallery111620) Host.launch();
		((RecyclerView) gallery.findViewById(R.id.recycler)).getChildAt(position).performClick();
		// Robolectric records the started Intent but does not open the screen, so the test builds
		// the activity itself from that Intent, extras included.
		Intent started = shadowOf(gallery).getNextStartedActivity();
		assertEquals(Gallery111620_Content.class.getName(), started.getComponent().getClassName());
		controller = Robolectric.buildActivity(Gallery111620_Content.class, started).setup();
		Host.finishLoading();
		return controller.get();
	}

	static PhotoViewerFragment page(Gallery111620_Content viewer, int position) {
		PhotoViewPager pager = (PhotoViewPager) viewer.findViewById(R.id.pager);
		// The cast assumes that the adapter's item for each position is a PhotoViewerFragment.
		// Tests read both the current page and its neighbour.
		return (PhotoViewerFragment) pager.getAdapter().instantiateItem(pager, position);
	}

	static Bitmap photo(Gallery111620_Content viewer, int position) {
		return ((BitmapDrawable) page(viewer, position).photoView.getDrawable()).getBitmap();
	}

	static View panel(Gallery111620_Content viewer, int position) {
		return page(viewer, position).getView().findViewById(R.id.textHolder);
	}

	@After
	public void resetLimits() {
		// The hardware-limits test lowers both limits to 100, and these static fields outlive a
		// single test, so later tests would otherwise run under those limits.
		TextureLimits.maxWidth = 2048;
		TextureLimits.maxHeight = 2048;
	}

	@Test
	public void tapOpensViewerAtThatPhotoWithItsNeighbours() throws Exception {
		Gallery111620_Content viewer = tapThumbnail(1);
		assertEquals(1, ((PhotoViewPager) viewer.findViewById(R.id.pager)).getCurrentItem());
		Bitmap green = photo(viewer, 1);
		assertEquals(240, green.getWidth());
		// Position 1 must decode at 240 wide with a green centre at (120, 160), while the
		// neighbouring page at position 2 is already loaded and blue.
		assertTrue(Color.green(green.getPixel(120, 160)) > 100 && Color.red(green.getPixel(120, 160)) < 100);
		assertTrue(Color.blue(photo(viewer, 2).getPixel(120, 160)) > 150);
		assertEquals("Green", ((TextView) page(viewer, 1).getView().findViewById(R.id.title)).getText().toString());
	}

	@Test
	public void longPressOnViewerPhotoSharesThatPhoto() throws Exception {
		Gallery111620_Content viewer = tapThumbnail(2);
		GalleryTest.longPressAndPick(page(viewer, 2).photoView, "Share");
		// Picking Share starts a chooser, and the chooser's EXTRA_INTENT carries the actual send
		// Intent.
		Intent send = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		// Tapping position 2 must share photo3.jpg, the file one past the 0-based position.
		assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("/photo3.jpg"));
	}

	@Test
	public void captionPanelShowsOnlyTextThatIsVisibleAndKeepsStateOnRecreate() throws Exception {
		Gallery111620_Content viewer = tapThumbnail(2);
		assertEquals(View.VISIBLE, panel(viewer, 2).getVisibility());
		// Page 2 starts with its caption shown and page 3 with none, so the toggle is checked on a
		// page whose panel was visible.
		assertEquals(View.GONE, panel(viewer, 3).getVisibility());

		viewer.onOptionsItemSelected(new RoboMenuItem(R.id.toggle_captions));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.GONE, panel(viewer, 2).getVisibility());

		// recreate destroys the activity and builds a new one from saved state, and the hidden
		// caption state must survive this.
		controller.recreate();
		Host.finishLoading();
		assertEquals(View.GONE, panel(controller.get(), 2).getVisibility());
		controller.get().onOptionsItemSelected(new RoboMenuItem(R.id.toggle_captions));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.VISIBLE, panel(controller.get(), 2).getVisibility());
	}

	static void touch(View view, int action, float x, float y, long time) {
		// Every event shares a down time of 0 and carries its own event time, so the gesture
		// detectors see the gaps that callers give. recycle hands the event back to the pool after
		// dispatch.
		MotionEvent event = MotionEvent.obtain(0, time, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/** A right-to-left drag across the pager. */
	static void swipe(View pager) {
		long time = SystemClock.uptimeMillis();
		float y = pager.getHeight() / 2f;
		touch(pager, MotionEvent.ACTION_DOWN, pager.getWidth() * 0.9f, y, time);
		for (int step = 1; step <= 8; step++) {
			// Eight moves, each 0.1 of the width and 20 ms apart. Step 1 lands at 0.8 width and 20
			// ms, step 8 at 0.1 width and 160 ms, and the lift comes at 200 ms.
			touch(pager, MotionEvent.ACTION_MOVE, pager.getWidth() * (0.9f - 0.1f * step), y, time + 20 * step);
		}
		touch(pager, MotionEvent.ACTION_UP, pager.getWidth() * 0.1f, y, time + 200);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	static void doubleTap(PhotoView view) {
		long time = SystemClock.uptimeMillis();
		// Both taps land at 0.9 of the width and half the height. Each lasts 50 ms and they start
		// 100 ms apart, inside the usual double-tap timeout.
		float x = view.getWidth() * 0.9f, y = view.getHeight() / 2f;
		touch(view, MotionEvent.ACTION_DOWN, x, y, time);
		touch(view, MotionEvent.ACTION_UP, x, y, time + 50);
		touch(view, MotionEvent.ACTION_DOWN, x, y, time + 100);
		touch(view, MotionEvent.ACTION_UP, x, y, time + 150);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	@Test
	public void zoomedPhotoPansInsteadOfTurningThePage() throws Exception {
		Gallery111620_Content viewer = tapThumbnail(1);
		PhotoViewPager pager = (PhotoViewPager) viewer.findViewById(R.id.pager);
		PhotoView photo = page(viewer, 1).photoView;
		assertSame(photo, pager.getCurrentImageView());
		doubleTap(photo);
		assertTrue(photo.getScale() > 1f);
		swipe(pager);
		assertEquals(1, pager.getCurrentItem());

		doubleTap(photo);
		assertEquals(1f, photo.getScale(), 0.01f);
		swipe(pager);
		// At scale 1 the same drag turns to page 2, and the pager then reports page 2's PhotoView
		// as current.
		assertEquals(2, pager.getCurrentItem());
		assertSame(page(viewer, 2).photoView, pager.getCurrentImageView());
	}

	/** A canvas that reports itself hardware accelerated with small bitmap limits. */
	static class HardwareCanvas extends Canvas {
		HardwareCanvas() {
			super(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
		}

		@Override
		public boolean isHardwareAccelerated() {
			return true;
		}

		@Override
		public int getMaximumBitmapWidth() {
			return 100;
		}

		@Override
		public int getMaximumBitmapHeight() {
			return 100;
		}
	}

	@Test
	public void hardwareLimitsRecordedByTheScreensBoundFullSizePhotos() throws Exception {
		Gallery111620 gallery = (Gallery111620) Host.launch();
		MaxTextureSizeLinearLayout root = (MaxTextureSizeLinearLayout) ((ViewGroup) gallery.findViewById(android.R.id.content)).getChildAt(0);
		// Calling onDraw directly with this canvas makes the root record 100 as the width limit.
		root.onDraw(new HardwareCanvas());
		assertEquals(100, TextureLimits.maxWidth);

		Gallery111620_Content viewer = tapThumbnail(0);
		Bitmap red = photo(viewer, 0);
		assertTrue(red.getWidth() <= 100 && red.getHeight() <= 100);
		// The viewer's photo must fit within 100 on both sides, and here it comes out 60 wide.
		assertEquals(60, red.getWidth());

		MaxTextureSizeView sizeView = (MaxTextureSizeView) ((ViewGroup) viewer.findViewById(R.id.pager).getParent()).getChildAt(1);
		sizeView.onDraw(new HardwareCanvas());
		// The viewer's own size view must detach itself once it has drawn with a hardware canvas.
		assertNull(sizeView.getParent());
	}
}
