/*
 * Content provider that maps a URI's path straight to an asset and answers open, type and metadata
 * requests for it; every write throws. It keeps no state, so onCreate has nothing to set up.
 */
package com.fendebex.wallpaper.pubg100.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import java.io.FileNotFoundException;
import java.io.IOException;

/** Serves the app's assets, read only: content://<authority>/<asset path>. */
public class FileAssetProvider extends ContentProvider {

	@Override
	public boolean onCreate() {
		return true;
	}

	private static String assetPath(Uri uri) {
		return uri.getPath().substring(1);
	}

	@Override
	public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
		try {
			// openFd works only for assets stored uncompressed. Its IOException becomes the
			// FileNotFoundException that resolvers expect, and the mode is not consulted.
			return getContext().getAssets().openFd(assetPath(uri));
		} catch (IOException e) {
			throw new FileNotFoundException(uri + ": " + e.getMessage());
		}
	}

	@Override
	public String getType(Uri uri) {
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString()));
		// The type comes from the extension, so ".png" gives image/png; a path with no extension,
		// or an unknown one, falls back to image/jpeg.
		return type != null ? type : "image/jpeg";
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		MatrixCursor cursor = new MatrixCursor(new String[] {OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
		try {
			AssetFileDescriptor fd = openAssetFile(uri, "r");
			// The projection is ignored and the cursor has one row: the last path segment as the
			// name and the byte length. A missing asset gives null, not an empty cursor.
			cursor.addRow(new Object[] {uri.getLastPathSegment(), fd.getLength()});
			fd.close();
		} catch (IOException e) {
			cursor.close();
			return null;
		}
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		throw new UnsupportedOperationException("read only");
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("read only");
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("read only");
	}
}
