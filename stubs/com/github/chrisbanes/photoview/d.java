/*
 * Small replacement for the PhotoView library's matrix-change listener, which no registry here
 * serves; named as the app's code calls it.
 */
package com.github.chrisbanes.photoview;

/** Told after every change of a PhotoView's image matrix. */
public interface d {
	void a();
}
