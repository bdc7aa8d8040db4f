package com.zennenix.sdk.ui;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Blurs a bitmap with a horizontal then a vertical box filter of the given radius.
 */
public class Blur {

	public static Bitmap fastblur(Context context, Bitmap source, int radius) {
		if (source == null || radius < 1) return null;
		int w = source.getWidth();
		int h = source.getHeight();
		int[] pixels = new int[w * h];
		source.getPixels(pixels, 0, w, 0, 0, w, h);
		int[] pass = new int[w * h];
		boxPass(pixels, pass, w, h, radius, 1, w);
		boxPass(pass, pixels, h, w, radius, w, 1);
		Bitmap blurred = source.copy(Bitmap.Config.ARGB_8888, true);
		blurred.setPixels(pixels, 0, w, 0, 0, w, h);
		return blurred;
	}

	/** Averages each run of {@code length} pixels (step {@code step}) over a window of 2 * radius + 1. */
	private static void boxPass(int[] in, int[] out, int length, int runs, int radius, int step, int runStep) {
		for (int run = 0; run < runs; run++) {
			int start = run * runStep;
			for (int i = 0; i < length; i++) {
				int a = 0, r = 0, g = 0, b = 0, n = 0;
				for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
					int p = in[start + k * step];
					a += p >>> 24;
					r += (p >> 16) & 0xFF;
					g += (p >> 8) & 0xFF;
					b += p & 0xFF;
					n++;
				}
				out[start + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
			}
		}
	}
}
