/*
 * Decodes image bytes at a reduced sample size, builds matrix-transformed copies of bitmaps, and
 * mirrors bitmaps. decodeSampledBitmap reads only the bounds first, derives inSampleSize from the
 * pixel count, then decodes for real; undecodable input and out-of-memory both yield null.
 */
package com.velvoro.camera.editor.master;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;

public final class BitmapUtils {
	public static final class MatrixBitmap {
		public Bitmap bitmap;
		public Matrix matrix;
		public MatrixBitmap(Bitmap bitmap) {
			this.bitmap = bitmap;
			this.matrix = new Matrix();
		}
	}

	public static final Bitmap createMatrixBitmap(Bitmap bitmap, Matrix matrix) {
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	public static Bitmap decodeSampledBitmap(byte[] data) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, options);
			// Bounds of -1 mean the header could not be read, so null is returned before any
			// pixels are allocated.
			if (options.mCancel || options.outWidth == -1 || options.outHeight == -1) {
				return null;
			}
			options.inSampleSize = computeSampleSize(options);
			options.inJustDecodeBounds = false;
			options.inDither = false;
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			return BitmapFactory.decodeByteArray(data, 0, data.length, options);
		} catch (OutOfMemoryError oome) {
			Logger2.debug("Got oom exception " + oome);
			return null;
		}
	}

	private static int computeSampleSize(BitmapFactory.Options options) {
		// Smallest s with width*height/s² at or below 51200: 4000x3000 gives ceil(15.31)=16, which
		// is over 8 and already a multiple of 8; 1280x960 gives 5, rounded up to the power of two
		// 8.
		int initialSize = (int) Math.ceil(Math.sqrt((double) options.outWidth * options.outHeight / 51200.0d));
		if (initialSize > 8) {
			return ((initialSize + 7) / 8) * 8;
		}
		int roundedSize = 1;
		while (roundedSize < initialSize) {
			roundedSize <<= 1;
		}
		return roundedSize;
	}

	public static Bitmap flipBitmap(Bitmap b, int mode) {
		int w = b.getWidth();
		int h = b.getHeight();
		Canvas canvas = new Canvas();
		Matrix matrix = new Matrix();
		// Mode 0 mirrors left-right, 1 top-bottom; any other mode returns b itself.
		if (mode == 0) {
			matrix.postScale(-1.0f, 1.0f);
		} else if (mode == 1) {
			matrix.postScale(1.0f, -1.0f);
		} else {
			return b;
		}
		b = Bitmap.createBitmap(b, 0, 0, w, h, matrix, true);
		canvas.drawBitmap(b, new Rect(0, 0, w, h), new Rect(0, 0, w, h), null);
		return b;
	}
}
