/*
 * Full-screen pager over the gallery's photos that reuses its base class's menus and actions.
 * Pages are built lazily from the photo file, title and caption arrays, and each page starts with
 * the screen's current caption setting. The options item flips that setting on every live page,
 * and the setting outlasts recreation through the saved state.
 */
package com.fendebex.wallpaper.pubg100;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

/**
 * The gallery's photos full size, one page each, opened at "index_position". Its long-press menu
 * and the wallpaper and share actions are the gallery's own.
 */
public class Gallery111620_Content extends Gallery111620 {
	private PhotoViewPager pager;
	private boolean captionsVisible = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_viewer);
		if (savedInstanceState != null) {
			captionsVisible = savedInstanceState.getBoolean("captions_visible", true);
		}
		// The page count follows the file array, and titles and captions are read at the same
		// position, so both arrays must be at least that long.
		final int count = getResources().getStringArray(R.array.Gallery111620_photo_files).length;
		final String[] titles = getResources().getStringArray(R.array.Gallery111620_photo_titles);
		final String[] captions = getResources().getStringArray(R.array.Gallery111620_photo_captions);
		pager = (PhotoViewPager) findViewById(R.id.pager);
		pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				// ImageCache is one instance per process, so pages share their decoded images with
				// every other caller of it.
				return PhotoViewerFragment.newInstance(getPhotoAssetPath(position),
						titles[position], captions[position], captionsVisible, ImageCache.getInstance(Gallery111620_Content.this));
			}

			@Override
			public int getCount() {
				return count;
			}
		});
		// This runs only on a fresh start: after recreation the pager restores its own page, and
		// jumping to the intent's index would override it.
		if (savedInstanceState == null) {
			pager.setCurrentItem(getIntent().getIntExtra("index_position", 0));
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle(R.string.photo_context_menu_title);
		if (wallpaperEnabled) {
			// The current page index travels as the item id; group 1 marks the wallpaper entry and
			// group 3 the share entry.
			menu.add(1, pager.getCurrentItem(), 0, R.string.photo_context_menu_wallpaper);
		}
		if (shareEnabled) {
			menu.add(3, pager.getCurrentItem(), 0, R.string.photo_context_menu_share);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(Menu.NONE, R.id.toggle_captions, Menu.NONE, R.string.toggle_captions);
		return super.onCreateOptionsMenu(menu);
	}

	/** The captions item shows or hides the captions of every page. */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() != R.id.toggle_captions) {
			return super.onOptionsItemSelected(item);
		}
		captionsVisible = !captionsVisible;
		// Only fragments the manager still holds are updated here; pages created later take the
		// flag through getItem.
		for (Fragment fragment : getSupportFragmentManager().getFragments()) {
			if (fragment instanceof PhotoViewerFragment) {
				((PhotoViewerFragment) fragment).setCaptionVisible(captionsVisible, false);
			}
		}
		return true;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("captions_visible", captionsVisible);
	}
}
