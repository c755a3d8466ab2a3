/*
 * Shows the bundled gallery images as a grid of square thumbnails and lets the user open one,
 * share it, or set it as the wallpaper. onCreate sizes the thumbnails from the display, builds the
 * RecyclerView and registers a WALLPAPER_CHANGED receiver that onDestroy unregisters. A long press
 * offers actions whose menu group id selects the action and whose item id carries the photo
 * position. The wallpaper action stores that position in pendingPosition, waits if needed for the
 * storage permission, then calls applyWallpaper. applyWallpaper either streams the asset straight
 * to WallpaperManager or copies it into the public Pictures folder and hands a MediaStore URI to
 * an ATTACH_DATA chooser.
 */
package com.fendebex.wallpaper.pubg100;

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
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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

public class Gallery111620 extends AndromoActivity {
    /**
     * Static, so every instance of this activity shares one set of flags; isFeatureEnabled queries
     * it with the key "none".
     */
    private static AndromoActivity.FeatureFlags featureFlags = new AndromoActivity.FeatureFlags();

    /**
     * Reports success only when a direct stream set in applyWallpaper raised wallpaperPending,
     * then clears the flag so later wallpaper changes made elsewhere show no toast.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {
        private WallpaperReceiver() {
        }

        /**
         * Runs for every WALLPAPER_CHANGED broadcast while the activity is registered, so the flag
         * is the only thing that ties the toast to this activity's own request.
         */
        public final void onReceive(Context context, Intent intent) {
            if (Gallery111620.this.wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery111620.this.wallpaperPending = false;
            }
        }
    }

    /**
     * Supplies one grid cell per entry of the photo index array and fills each cell through the
     * shared ImageCache.
     */
    public final class GalleryAdapter extends RecyclerView.Adapter {
        private Context context;
        private final LayoutInflater inflater;
        private ImageCache imageLoader = null;
        /**
         * Adapter positions index this array, and the same positions are later passed to
         * getPhotoAssetPath, which reads a different array, so both arrays are expected to list
         * the photos in the same order.
         */
        String[] photoFiles;
        Resources resources;

        public final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;

            public ThumbnailHolder(View itemView) {
                super(itemView);
                itemView.setOnClickListener(this);
                // The context menu listener is attached only when at least one of its two actions
                // is available, so no header-only menu can appear.
                if (Gallery111620.this.wallpaperEnabled || Gallery111620.this.shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                this.thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
                if (this.thumbnail != null) {
                    // Forces a square cell using the size computed in onCreate; holders are only
                    // created after onCreate has set that size, because the adapter is attached
                    // there.
                    this.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(Gallery111620.this.thumbnailSize, Gallery111620.this.thumbnailSize));
                }
            }

            /**
             * Opens the detail activity at the tapped position, passed as "index_position". The
             * class is looked up by name, and if it cannot be found the tap does nothing.
             */
            public final void onClick(View v) {
                int position = getAdapterPosition();
                try {
                    Intent intent = new Intent(Gallery111620.this, Class.forName("com.fendebex.wallpaper.pubg100.Gallery111620_Content"));
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("index_position", position);
                    ActivityLauncher.start(Gallery111620.this, intent);
                } catch (ClassNotFoundException e) {
                }
            }

            /**
             * The item id carries the adapter position and the group id names the action (1 sets
             * the wallpaper, 3 shares), which onContextItemSelected decodes.
             */
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (Gallery111620.this.wallpaperEnabled) {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (Gallery111620.this.shareEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }

        /**
         * Reads the index file list once, so the item count is fixed for the adapter's lifetime.
         */
        public GalleryAdapter(Context context) {
            this.resources = Gallery111620.this.getResources();
            this.photoFiles = this.resources.getStringArray(R.array.Gallery111620_photo_index_files);
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            this.imageLoader = ImageCache.getInstance(context);
        }

        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new ThumbnailHolder(itemView);
        }

        /**
         * Sets the view's tag to the asset path before the cache lookup. When the cache returns a
         * drawable at once, the image is shown and the tag cleared. A null result leaves the tag
         * set, and the passed ThumbnailTask is left to supply the image.
         */
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ThumbnailHolder thumbnailHolder = (ThumbnailHolder) holder;
            if (thumbnailHolder != null && thumbnailHolder.thumbnail != null) {
                // The asset path is the fixed gallery folder plus the file name; for example,
                // entry "a.jpg" gives "Gallery111620/gallery_694488_623845_111620/a.jpg", the same
                // prefix getPhotoAssetPath uses.
                String resPath = "Gallery111620/gallery_694488_623845_111620/" + this.photoFiles[position];
                ThumbnailTask task = new ThumbnailTask(thumbnailHolder.thumbnail, resPath);
                thumbnailHolder.thumbnail.setTag(resPath);
                BitmapDrawable value = this.imageLoader.load(resPath, task);
                if (value != null) {
                    thumbnailHolder.thumbnail.setImageDrawable(value);
                    thumbnailHolder.thumbnail.setTag(null);
                }
            }
        }

        public final int getItemCount() {
            return this.photoFiles.length;
        }
    }

    private Uri exportAssetToGallery(int position, boolean isWallpaper) {
        Uri fileUri = null;
        File imageFile = null;
        String path = getPhotoAssetPath(position);
        if (path != "" && (fileUri = Uri.parse(path)) != null) {
            String fileName = fileUri.getLastPathSegment();
            String fileExtension = fileName.substring(fileName.lastIndexOf("."));
            if (isWallpaper) {
                if (fileName == null || "".equals(fileName)) {
                    fileName = "wallpaper";
                    fileExtension = ".jpg";
                } else {
                    fileExtension = fileName.substring(fileName.lastIndexOf("."));
                    fileName = "wallpaper";
                }
            } else if (fileName == null || "".equals(fileName)) {
                fileName = "image";
                fileExtension = ".jpg";
            }
            File wallpaperDirectory = null;
            // API 8 and later use the public Pictures directory; older releases build the same
            // location by hand from the external storage root.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                wallpaperDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "PUBG WALLPAPER HD");
            } else {
                wallpaperDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "PUBG WALLPAPER HD");
            }
            if (!wallpaperDirectory.exists()) {
                wallpaperDirectory.mkdirs();
            }
            String directory = wallpaperDirectory.getAbsolutePath();
            String outputFile = null;
            if (directory != null) {
                outputFile = buildUniqueFileUri(directory, fileName, fileExtension);
            }
            if (outputFile != null) {
                fileUri = Uri.parse(outputFile);
                if (fileUri != null) {
                    imageFile = new File(fileUri.getPath());
                }
            } else {
                fileUri = null;
            }
            if (outputFile != null && imageFile != null) {
                try {
                    copyStream(getResources().getAssets().openFd(path), imageFile);
                    // The scan request makes the new file visible to the media provider, which the
                    // MediaStore lookup in applyWallpaper relies on.
                    sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", fileUri));
                } catch (IOException e) {
                    e.printStackTrace();
                    // A partial copy is removed so that it is neither registered nor offered.
                    imageFile.delete();
                }
            }
        }
        return fileUri;
    }

    protected final boolean isHomeActivity() {
        return false;
    }

    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    protected final String getActivityTitle() {
        return getString(R.string.Gallery111620_activity_title);
    }

    protected final boolean isFeatureEnabled() {
        return featureFlags.isEnabled(this, "none");
    }

    protected final void setContentLayout() {
        setContentView(R.layout.photo_index_main);
    }

    /**
     * Maps a position to its asset path in the full-size photo array and returns the empty string
     * for a blank entry, which callers treat as no photo.
     */
    String getPhotoAssetPath(int photo) {
        String[] photoFiles = getResources().getStringArray(R.array.Gallery111620_photo_files);
        if ("".equals(photoFiles[photo])) {
            return "";
        }
        return "Gallery111620/gallery_694488_623845_111620/" + photoFiles[photo];
    }

    private static String buildUniqueFileUri(String baseDir, String fileName, String extension) {
        String outFileName = fileName + extension;
        File outFile = new File(baseDir, outFileName);
        int fileNameAppendix = 0;
        while (outFile.exists()) {
            fileNameAppendix++;
            outFileName = fileName + fileNameAppendix + extension;
            outFile = new File(baseDir, outFileName);
        }
        return "file://" + baseDir + File.separator + outFileName;
    }

    /**
     * Copies the asset in 8192-byte chunks until read returns -1. On any failure it closes both
     * streams and rethrows, so the caller can delete the partial file. On success it closes the
     * input and then the output, and closing the buffered output flushes its last chunk to disk.
     */
    private static void copyStream(AssetFileDescriptor src, File dest) throws IOException {
        BufferedInputStream in = null;
        BufferedOutputStream out = null;
        try {
            try {
                byte[] buffer = new byte[8192];
                in = new BufferedInputStream(src.createInputStream());
                out = new BufferedOutputStream(new FileOutputStream(dest));
                while (true) {
                    int bytesRead = in.read(buffer);
                    if (bytesRead == -1) {
                        break;
                    }
                    out.write(buffer, 0, bytesRead);
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        } catch (Throwable th) {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
            throw th;
        }
        try {
            in.close();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Chooses between two strategies. Before Gingerbread, and only when WallpaperCompat reports no
     * attach support, the asset is streamed straight into WallpaperManager. Otherwise the image is
     * exported and offered to other apps through an ATTACH_DATA chooser.
     */
    private void applyWallpaper(int photo) {
        if (this.wallpaperEnabled) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperCompat.canAttachData()) {
                String path = getPhotoAssetPath(photo);
                if (path != "") {
                    try {
                        // Raised before setStream so the WALLPAPER_CHANGED broadcast that follows
                        // finds it true; it is reset on failure so no success toast follows the
                        // error toast.
                        this.wallpaperPending = true;
                        InputStream stream = getResources().getAssets().open(path);
                        WallpaperManager.getInstance(this).setStream(stream);
                        stream.close();
                    } catch (IOException e) {
                        this.wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else if (this.wallpaperEnabled) {
                String path = getPhotoAssetPath(photo);
                if (path != "") {
                    Uri fileUri = null;
                    Uri imageUri = exportAssetToGallery(photo, this.wallpaperEnabled);
                    File imageFile = new File(imageUri.getPath());
                    String imagePath = imageFile.getAbsolutePath();
                    // Looks for an existing MediaStore row whose _data column equals the exported
                    // file's absolute path, so the same file is not inserted twice.
                    Cursor cur = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=? ", new String[]{imagePath}, null);
                    if (cur == null || !cur.moveToFirst()) {
                        if (imageFile.exists()) {
                            ContentValues values = new ContentValues();
                            values.put("_data", imagePath);
                            // With no matching row, one is inserted for the file, but only if the
                            // copy actually produced it on disk.
                            fileUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                    } else {
                        // Builds the content URI from the row id; for example, id 42 gives the
                        // external images URI followed by "/42".
                        fileUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(cur.getInt(cur.getColumnIndex("_id"))));
                    }
                    if (cur != null) {
                        cur.close();
                    }
                    if (fileUri != null) {
                        Intent setAsIntent = new Intent("android.intent.action.ATTACH_DATA");
                        setAsIntent.setDataAndType(fileUri, "image/*");
                        setAsIntent.putExtra("mimeType", "image/*");
                        Intent chooserIntent = Intent.createChooser(setAsIntent, getString(R.string.set_as_chooser_title));
                        // NEW_TASK lets the chosen app start in its own task.
                        chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        try {
                            startActivity(chooserIntent);
                        } catch (ActivityNotFoundException e2) {
                            // With no app to handle the chooser, WallpaperCompat's fallback is
                            // shown if it has one. Otherwise the asset is streamed to
                            // WallpaperManager, as in the pre-Gingerbread branch.
                            if (WallpaperCompat.hasFallback()) {
                                WallpaperCompat.showFallback(this);
                            } else {
                                // No app handles ATTACH_DATA: set the wallpaper directly
                                try {
                                	if (path != "") {
                                        try {
                                            this.wallpaperPending = true;
                                            InputStream stream = getResources().getAssets().open(path);
                                            WallpaperManager.getInstance(this).setStream(stream);
                                            stream.close();
                                        } catch (IOException e3) {
                                            this.wallpaperPending = false;
                                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                    
                                } catch (NullPointerException e4) {
                                }
                            }
                        }
                    }
                }
            }
        }
    }

	private int lastIndex = -1;
    /**
     * -1 means not yet resolved; onCreate fills it from ThemeMode only in that case.
     */
    int mode = -1;
    protected RecyclerView recyclerView;
    GalleryAdapter adapter;
    protected RecyclerView.LayoutManager layoutManager;
    boolean shareEnabled = true;
    /**
     * Fixed when the activity object is constructed; it gates both the context menu entry and
     * applyWallpaper.
     */
    boolean wallpaperEnabled = !StoreUtils.isRestricted() ;

    private final BroadcastReceiver wallpaperChangedReceiver = new WallpaperReceiver();
    private boolean wallpaperPending = false;

    /**
     * Computed in onCreate and read by every ThumbnailHolder as its square edge length in pixels.
     */
    private int thumbnailSize = 0;
    private int columnCount = 0;
    /**
     * 1 selects a GridLayoutManager with item decoration; 0 or any other value selects a vertical
     * list.
     */
    private int layoutType = 1;
    /**
     * Together with pendingPosition, carries the chosen action and photo across the asynchronous
     * permission request to onRequestPermissionsResult.
     */
    int pendingRequestCode;
    
    private int pendingPosition;

    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Item id -1 and unknown groups go to the superclass. Group 2 is consumed with no action.
     * Group 1 stores the position and sets the wallpaper now if storage write permission is
     * granted. Otherwise it shows a rationale dialog or requests the permission directly, and both
     * paths use request code 2.
     */
    public boolean onContextItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == -1) {
            return super.onContextItemSelected(item);
        }
        switch (item.getGroupId()) {
            case 1:
                if (this.wallpaperEnabled) {
                    this.pendingRequestCode = 2;
                    this.pendingPosition = itemId;
                    if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                        applyWallpaper(this.pendingPosition);
                    } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                        String message = getString(R.string.file_save_permission_request);
                        DialogInterface.OnClickListener onDialogClose = new DialogInterface.OnClickListener() {
                            public final void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        ActivityCompat.requestPermissions(Gallery111620.this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, pendingRequestCode);
                                        return;
                                    default:
                                        return;
                                }
                            }
                        };
                        // Both buttons share one listener, and only the positive button requests
                        // the permission; cancelling leaves the wallpaper unset.
                        new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, onDialogClose).setNegativeButton(android.R.string.cancel, onDialogClose).create().show();
                    } else {
                        ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 2);
                    }
                }
                return true;
            case 2:
                return true;
            case 3:
                if (this.shareEnabled) {
                    Intent intent = null;
                    if (this.shareEnabled) {
                        String path = getPhotoAssetPath(itemId);
                        if (path != "") {
                            Intent share = new Intent("android.intent.action.SEND");
                            share.setType("image/jpeg");
                            // Shares through a content URI made from this app's FileAssetProvider
                            // authority plus the asset path, with the MIME type fixed to
                            // image/jpeg.
                            share.putExtra("android.intent.extra.STREAM", Uri.parse("content://com.fendebex.wallpaper.pubg100.provider.FileAssetProvider/" + path));
                            intent = Intent.createChooser(share, getString(R.string.share_using));
                        }
                    }
                    if (intent != null) {
                        startActivity(intent);
                    }
                }
                return true;
            default:
                return super.onContextItemSelected(item);
        }
    }

    /**
     * Registers the wallpaper receiver before setup, paired with the unregister in onDestroy. It
     * then sizes the grid: the cell edge starts as a third of the smaller display dimension, and
     * the column count is rounded up. On a 1080×1000 display that gives min(360, 333) = 333, then
     * 1080/333 = 3 columns, raised to 4 because 3.24 > 3, and a final cell size of 1080/4 = 270.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter("android.intent.action.WALLPAPER_CHANGED");
        registerReceiver(this.wallpaperChangedReceiver, filter);
        if (this.mode == -1) {
            this.mode = ThemeMode.resolve(this);
        }
        setupActivity();
       

        this.recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if (this.recyclerView != null) {
            Display display = ((WindowManager) getSystemService("window")).getDefaultDisplay();
            int photoWidth = display.getWidth() / 3;
            int photoHeight = display.getHeight() / 3;
            this.thumbnailSize = photoWidth < photoHeight ? photoWidth : photoHeight;
            this.columnCount = display.getWidth() / this.thumbnailSize;
            if (((double) this.columnCount) < ((double) display.getWidth()) / ((double) this.thumbnailSize)) {
                this.columnCount++;
            }
            // Recomputing the size from the final column count makes the columns fill the display
            // width with at most a few leftover pixels.
            this.thumbnailSize = display.getWidth() / this.columnCount;
            this.recyclerView.setHasFixedSize(true);
            switch (this.layoutType) {
                case 0:
                    this.layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    this.layoutManager = new GridLayoutManager(this, this.columnCount);
                    break;
                default:
                    this.layoutManager = new LinearLayoutManager(this);
                    break;
            }
            this.recyclerView.setLayoutManager(this.layoutManager);
            this.adapter = new GalleryAdapter(this);
            if (this.layoutType == 1) {
                this.recyclerView.addItemDecoration(new GridItemDecoration(this));
            }
            this.recyclerView.setAdapter(this.adapter);
        }
        LinearLayout contentAdLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        // Passes the ad container, which may be null if the layout lacks it, to AdLoader.
        AdLoader.load(this, contentAdLayout);
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    public void onDestroy() {
        super.onDestroy();
        // Balances the registration in onCreate; without it the receiver would outlive the
        // activity.
        unregisterReceiver(this.wallpaperChangedReceiver);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    protected void onPause() {
        super.onPause();
    }

    /**
     * Only request code 2, the wallpaper request, is handled here: a grant applies the wallpaper
     * to the photo saved in pendingPosition, and a denial or empty result does nothing.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    applyWallpaper(this.pendingPosition);
                    return;
                }
                return;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                return;
        }
    }

    protected void onResume() {
        super.onResume();
    }

    protected void onStart() {
        super.onStart();
    }

    protected void onStop() {
        super.onStop();
    }
}
