/*
 * Lays out MenuActivity under Robolectric, draws its decor view into a bitmap of the same size,
 * and writes that bitmap as a PNG. Native graphics mode makes the drawing produce real pixels.
 */
package com.zenlalia.gaple;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The start command: the menu, saved as target/screen.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartMenu {
	@Test
	public void start() throws Exception {
		View screen = Robolectric.setupActivity(MenuActivity.class).getWindow().getDecorView();
		// The size comes from the laid-out decor view; a zero width or height would make
		// createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The target folder must already exist, or FileOutputStream throws.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream("target/screen.png"));
	}
}
