/*
 * Manual entry point written as a test: it launches the app as Host does and renders the decor
 * view into an ARGB_8888 bitmap of the window's size. It saves that bitmap as a PNG under target/,
 * named after the activity class, and prints the path.
 */
package com.fendebex.wallpaper.pubg100;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** Starts the app's launcher screen and writes a picture of it: mvn -q test -Dtest=RunApp */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {
	@Test
	public void start() throws Exception {
		Activity activity = Host.launch();
		View window = activity.getWindow().getDecorView();
		// The decor view already has its size, since Host.launch ran the activity through setup.
		Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(screen));
		File png = new File("target/" + activity.getClass().getSimpleName() + ".png").getAbsoluteFile();
		FileOutputStream out = new FileOutputStream(png);
		screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screen of " + activity.getTitle() + ": " + png);
	}
}
