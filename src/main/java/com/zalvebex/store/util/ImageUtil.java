/*
 * Shrinks images picked by URI into bitmaps no larger than a given size, writes them as JPEG
 * files, and empties the folder again. getThumbnail decodes in two passes, first the size only and
 * then the pixels with a power-of-two sample size, and scales the rest of the way. saveImage
 * stores the result under a name built from the time, and cleanCustomCache removes those files.
 */
package com.zalvebex.store.util;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** Downscales picked images and keeps the copies in a folder of the app's temporary dir. */
public class ImageUtil {

	/** On Android java.io.tmpdir is the app's cache dir. */
	public static String imagePath = new File(System.getProperty("java.io.tmpdir"), "upload_image").getPath();

	/** Deletes the files in dir (not the dir itself). */
	public static void cleanCustomCache(String dir) {
		File[] files = new File(dir).listFiles();
		// listFiles gives null when dir is missing or is not a directory. Subfolders are left in
		// place.
		if (files == null) {
			return;
		}
		for (File f : files) {
			if (f.isFile()) {
				f.delete();
			}
		}
	}

	/** Saves bitmap as a JPEG in dir and returns the file's path. */
	public static String saveImage(String dir, Bitmap bitmap) throws IOException {
		File folder = new File(dir);
		folder.mkdirs();
		// Names come from the current millisecond, so two saves in the same millisecond write to
		// the same file.
		File f = new File(folder, "img_" + System.currentTimeMillis() + ".jpg");
		try (FileOutputStream out = new FileOutputStream(f)) {
			if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
				throw new IOException("cannot encode " + f);
			}
		}
		return f.getAbsolutePath();
	}

	/** Decodes the image at uri so that its longer side is at most maxPx; null if it is no image. */
	public static Bitmap getThumbnail(Uri uri, int maxPx, Context context) throws IOException {
		ContentResolver resolver = context.getContentResolver();
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		try (InputStream in = resolver.openInputStream(uri)) {
			// The first pass fills only outWidth and outHeight. It uses up the stream, so the
			// pixels are decoded from a second stream.
			BitmapFactory.decodeStream(in, null, bounds);
		}
		if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
			return null;
		}
		int longer = Math.max(bounds.outWidth, bounds.outHeight);
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inSampleSize = 1;
		// The sample size doubles while the next halving would still be at or above maxPx. A 4000
		// px side with maxPx 1000 gives 4 and exactly 1000 px; a 3000 px side gives 2 and 1500 px,
		// which the scaling below then reduces.
		while (longer / (opts.inSampleSize * 2) >= maxPx) {
			opts.inSampleSize *= 2;
		}
		Bitmap bitmap;
		try (InputStream in = resolver.openInputStream(uri)) {
			bitmap = BitmapFactory.decodeStream(in, null, opts);
		}
		if (bitmap == null) {
			return null;
		}
		longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
		if (longer > maxPx) {
			float scale = maxPx / (float) longer;
			// Scales the longer side down to maxPx and keeps the aspect ratio. Math.max(1, …)
			// stops a thin side from rounding to 0: 5000×2 at maxPx 1000 would otherwise give a
			// height of 0.4.
			Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
					Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
			// createScaledBitmap can return the same bitmap, which must not be recycled.
			if (scaled != bitmap) {
				bitmap.recycle();
			}
			bitmap = scaled;
		}
		return bitmap;
	}
}
