/*
 * Mutable static limits that PhotoTarget copies when it is constructed, so loads built before a
 * larger value is recorded keep the old one.
 */
package com.fendebex.wallpaper.pubg100;

/**
 * Largest bitmap the hardware canvas draws, recorded by MaxTextureSizeView and
 * MaxTextureSizeLinearLayout; full-size photos are decoded within it. Starts at 2048, the
 * smallest limit devices have.
 */
final class TextureLimits {
	static int maxWidth = 2048;
	static int maxHeight = 2048;

	private TextureLimits() {
	}
}
