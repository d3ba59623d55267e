/*
 * Measures a view at 480 pixels wide and at most 800 high, lays it out, draws it on a white bitmap
 * and writes it as target/NAME.png.
 */
package com.garvotia.Client;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

/** Draws a screen into target/NAME.png (the test class needs @GraphicsMode(NATIVE)). */
public class Shot {

	public static void save(View root, String name) throws Exception {
		// The height is capped at 800, so longer content is cut off.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
		root.layout(0, 0, 480, root.getMeasuredHeight());
		// Math.max keeps the bitmap at least one pixel high, since a zero-height bitmap cannot be
		// created.
		Bitmap bitmap = Bitmap.createBitmap(480, Math.max(1, root.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
		// Without this fill, areas the views leave undrawn stay transparent.
		bitmap.eraseColor(0xffffffff);
		root.draw(new Canvas(bitmap));
		// The target directory must already exist, or FileOutputStream throws.
		try (FileOutputStream out = new FileOutputStream(new File("target/" + name + ".png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	public static void save(Activity activity, String name) throws Exception {
		save(activity.getWindow().getDecorView(), name);
	}
}
