/*
 * Fragment showing one image in a PhotoView, with a title and an HTML caption in a SlidingPanel.
 * newInstance stores the filename, title, caption and initial caption visibility in the arguments,
 * which onCreate reads back. The BitmapLoader sits in a static field, so the loader last given to
 * newInstance serves every instance. Caption visibility is saved in onSaveInstanceState and
 * restored in both onCreate and onCreateView, and onDestroyView drops the photo view and its
 * drawables.
 */
package com.fendebex.wallpaper.pubg100;

import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.chrisbanes.photoview.OnMatrixChangedListener;
import com.github.chrisbanes.photoview.PhotoView;

public class PhotoViewerFragment extends Fragment {
	/**
	 * Shared by all instances and overwritten on each newInstance call.
	 */
	private static BitmapLoader bitmapLoader = null;
	private boolean hasCaption;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments, the defaults are "missing.png" and empty strings.
		filename = getArguments() != null ? getArguments().getString("filename") : "missing.png";
		title = getArguments() != null ? getArguments().getString("title") : "";
		caption = getArguments() != null ? getArguments().getString("caption") : "";
		// The key "initial_caption_visibiliity" is used in newInstance, onCreate, onCreateView and
		// onSaveInstanceState; all four must match or the saved state is not restored.
		captionVisible = getArguments() != null ? getArguments().getBoolean("initial_caption_visibiliity") : true;
		if (savedInstanceState != null) {
			captionVisible = savedInstanceState.getBoolean("initial_caption_visibiliity", captionVisible);
		}
		// True when either the title or the caption is non-empty; the panel is shown only when
		// this and captionVisible are both true.
		hasCaption = !(title.equals("") && caption.equals(""));
	}

	String filename;
	PhotoView photoView = null;
	/**
	 * Read once per instance at construction from StoreUtils.
	 */
	private boolean contextMenuEnabled = !StoreUtils.isContextMenuDisabled();
	private boolean longClickEnabled = true;
	private String title = "";
	private String caption = "";
	private boolean captionVisible = true;
	private boolean captionPending = false;

	static PhotoViewerFragment newInstance(String filename, String title, String caption, boolean initialCaptionVisibility, BitmapLoader bitmapLoader) {
		PhotoViewerFragment fragmentInstance = new PhotoViewerFragment();
		Bundle b = new Bundle();
		b.putString("filename", filename);
		b.putString("title", title);
		b.putString("caption", caption);
		b.putBoolean("initial_caption_visibiliity", initialCaptionVisibility);
		fragmentInstance.setArguments(b);
		PhotoViewerFragment.bitmapLoader = bitmapLoader;
		return fragmentInstance;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater != null ? inflater.inflate(R.layout.fragment_photo_viewer, container, false) : null;
		if (view != null) {
			photoView = (PhotoView) view.findViewById(R.id.photo);
			photoView.setBackgroundDrawable(null);
			photoView.setImageDrawable(null);

			
			photoView.setOnMatrixChangeListener(new OnMatrixChangedListener() {
				@Override
				public void onMatrixChanged(RectF rect) {
					if (photoView != null) {
						// The parent may take edge drags only at scale exactly 1, so a zoomed
						// image pans instead of passing the swipe on.
						photoView.setAllowParentInterceptOnEdge(photoView.getScale() == 1);
					}
				}
			});

			final PhotoTarget bitmapTarget = new PhotoTarget(photoView, filename);
			// The tag holds the filename while loading and is cleared only when the loader returns
			// a drawable immediately; a null result leaves the view empty with the tag set.
			photoView.setTag(filename);
			final BitmapDrawable drawable = bitmapLoader != null ? bitmapLoader.load(filename, bitmapTarget) : null;
			if (drawable != null) {
				photoView.setImageDrawable(drawable);
				photoView.setTag(null);
			} 

			// A long press opens the activity's context menu for the pressed view, registered just
			// above.
			if (contextMenuEnabled && longClickEnabled) {
				registerForContextMenu(view);
				photoView.setOnLongClickListener(new View.OnLongClickListener() {
					
					@Override
					public boolean onLongClick(View v) {
						getActivity().openContextMenu(v);
						return true;
					}
				});
			}

			TextView titleView = (TextView) view.findViewById(R.id.title);
			if (titleView != null) {
				titleView.setText(title);
			}
			TextView captionView = (TextView) view.findViewById(R.id.caption);
			if (captionView != null) {
				// The caption is parsed as HTML, while the title is set as plain text.
				captionView.setText(Html.fromHtml(caption));
			}
			// Re-reading the saved flag here covers a view rebuilt while the fragment instance is
			// kept.
			if (savedInstanceState != null) {
				captionVisible = savedInstanceState.getBoolean("initial_caption_visibiliity", captionVisible);
			}
			SlidingPanel textHolder = (SlidingPanel) view.findViewById(R.id.textHolder);
			if (textHolder != null) {
				textHolder.setVisible(captionVisible && hasCaption, false);
			}
		}
		return view;
	}

	@Override
	public void onDestroyView() {
		if (photoView != null) {
			// Clearing the drawables and the field lets PhotoViewPager and the matrix listener see
			// null once the view is gone.
			photoView.setImageDrawable(null);
			photoView.setBackgroundDrawable(null);
			photoView = null;
		}
		super.onDestroyView();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (outState != null) {
			outState.putBoolean("initial_caption_visibiliity", captionVisible);
		}
	}

	/**
	 * The flag is stored even without a view, so a later onCreateView applies it; with a view, the
	 * panel updates immediately.
	 */
	public final void setCaptionVisible(boolean visible, boolean instant) {
		captionVisible = visible;
		View v = getView();
		if (v != null) {
			captionPending = false;
			SlidingPanel textHolder = (SlidingPanel) v.findViewById(R.id.textHolder);
			if (textHolder != null) {
				textHolder.setVisible(captionVisible && hasCaption, instant);
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}
}
