/*
 * Checks the options menu's store links. By default every start is recorded, so the primary market
 * address is seen. With Robolectric's activity checking on, an unresolvable start throws
 * ActivityNotFoundException, so the tests can see StoreUtils fall back to web addresses or to a
 * toast.
 */
package com.fendebex.wallpaper.pubg100;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.MenuItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StoreLinksTest {
	Gallery111620 gallery;
	RoboMenu menu;

	@Before
	public void start() throws Exception {
		gallery = (Gallery111620) Host.launch();
		// The menu is filled by calling onCreateOptionsMenu directly on a RoboMenu, not through
		// the action bar.
		menu = new RoboMenu(gallery);
		gallery.onCreateOptionsMenu(menu);
	}

	/** Picks the options menu entry with that title; returns the address the app then views. */
	String pick(String title) {
		for (int i = 0; i < menu.size(); i++) {
			MenuItem item = menu.getItem(i);
			if (title.equals(item.getTitle().toString())) {
				gallery.onOptionsItemSelected(item);
				// Starts are read from the application's shadow; null means nothing could be
				// started.
				Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
				return started == null ? null : started.getDataString();
			}
		}
		throw new AssertionError("no menu entry " + title);
	}

	@Test
	public void menuEntryOpensStorePage() {
		// There are twelve items, and selecting item 0 starts Gallery111620 itself.
		assertEquals(12, menu.size());
		assertEquals("market://details?id=com.fendebex.wallpaper.pubg100", pick("Rate this app"));
		gallery.onOptionsItemSelected(menu.getItem(0));
		assertEquals(Gallery111620.class.getName(), shadowOf(gallery).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void withoutStoreAppEachLinkFormFallsBackToItsWebAddress() {
		// Only the browser registered below resolves, and only for http and https, so every market
		// address fails and its web fallback opens.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		ShadowPackageManager packages = shadowOf(gallery.getPackageManager());
		ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
		packages.addActivityIfNotPresent(browser);
		IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
		web.addCategory(Intent.CATEGORY_DEFAULT);
		web.addDataScheme("http");
		web.addDataScheme("https");
		packages.addIntentFilterForActivity(browser, web);

		assertEquals("http://play.google.com/store/apps/developer?id=Fendebex", pick("More from the developer"));
		assertEquals("https://play.google.com/store/apps/dev?id=5700000000000000001", pick("Developer page"));
		assertEquals("http://play.google.com/store/search?q=fendebex", pick("Search the store"));
	}

	@Test
	public void withNeitherStoreNorBrowserToastTells() {
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		// With no resolver at all, both the market start and the fallback start fail, nothing is
		// recorded and the toast shows.
		assertNull(pick("Rate this app"));
		assertEquals(gallery.getString(R.string.unable_to_open_market_link), ShadowToast.getTextOfLatestToast());
	}
}
