/*
 * Base for screens whose subclasses supply the layout, the title and an array of entry class
 * names; setupActivity sets the layout before the title. That array drives the options menu: each
 * item's id is its array index, and selecting an item maps that index back to an activity start or
 * to a reflective runIntent call. FeatureFlags reads its switches from boolean resources.
 */
package com.fendebex.wallpaper.pubg100;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Base of the app's screens: lays out the screen with its title, and offers the app's entries
 * (getActivityClasses) in the options menu.
 */
public abstract class AndromoActivity extends AppCompatActivity {

	/** Named features, each switched by a boolean resource of the same name; "none" needs no switch. */
	public static class FeatureFlags {
		public boolean isEnabled(Context context, String name) {
			// getIdentifier gives 0 when no bool resource has that name, so a missing switch reads
			// as off, while "none" is on even without one.
			int id = context.getResources().getIdentifier(name, "bool", context.getPackageName());
			return "none".equals(name) || (id != 0 && context.getResources().getBoolean(id));
		}
	}

	protected abstract boolean isHomeActivity();

	public abstract String[] getActivityClasses();

	protected abstract String getActivityTitle();

	protected abstract boolean isFeatureEnabled();

	protected abstract void setContentLayout();

	protected void setupActivity() {
		setContentLayout();
		setTitle(getActivityTitle());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Titles are paired with classes by index, so the title array needs at least as many
		// entries as there are classes.
		String[] titles = getResources().getStringArray(R.array.activity_000_titles);
		String[] classes = getActivityClasses();
		for (int i = 0; i < classes.length; i++) {
			menu.add(Menu.NONE, i, i, titles[i]);
		}
		return super.onCreateOptionsMenu(menu);
	}

	/** An Activity entry is started; any other entry gets its runIntent(Context). */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		String[] classes = getActivityClasses();
		int index = item.getItemId();
		if (index < 0 || index >= classes.length) {
			return super.onOptionsItemSelected(item);
		}
		try {
			Class<?> entry = Class.forName(classes[index]);
			if (Activity.class.isAssignableFrom(entry)) {
				startActivity(new Intent(this, entry));
			} else {
				// The entry needs a public no-argument constructor and a public
				// runIntent(Context). An exception thrown inside runIntent is also a
				// ReflectiveOperationException, so it too ends up wrapped in the
				// IllegalStateException.
				entry.getMethod("runIntent", Context.class).invoke(entry.newInstance(), this);
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("Cannot open entry " + classes[index], e);
		}
		return true;
	}
}
