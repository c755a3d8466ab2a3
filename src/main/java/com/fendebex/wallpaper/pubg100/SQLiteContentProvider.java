/*
 * Abstract ContentProvider base holding a private per-thread Boolean named inTransaction, so each
 * thread sees its own value.
 */
package com.fendebex.wallpaper.pubg100;

import android.content.ContentProvider;

/**
 * Helpers for SQLite specific implementations
 */
public abstract class SQLiteContentProvider extends ContentProvider {
	private final ThreadLocal<Boolean> inTransaction = new ThreadLocal<Boolean>();

}
