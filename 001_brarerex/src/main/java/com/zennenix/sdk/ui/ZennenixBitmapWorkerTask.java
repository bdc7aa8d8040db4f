/*
 * Runs one image fetch on an AsyncTask background thread. A cache hit returns at once; otherwise
 * the URL is downloaded over HttpURLConnection, decoded and cached. onPostExecute, on the main
 * thread, then reports either the bitmap with its URL or a cancel.
 */
package com.zennenix.sdk.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.zennenix.sdk.util.ZennenixGlobalBitmapCache;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads a template image from its URL, through {@link ZennenixGlobalBitmapCache}.
 */
public class ZennenixBitmapWorkerTask extends AsyncTask<Void, Void, Bitmap> {

	public interface ZennenixBitmapWorkerTaskResult {
		/**
		 * The guid argument receives the URL the task loaded.
		 */
		void zennenixBitmapWorkerTaskResult(String guid, Bitmap bitmap);

		/** The image could not be had: the screen that waits for it gives up. */
		void cancelCurrentWork();
	}

	private final String url;
	private final ZennenixBitmapWorkerTaskResult result;

	public ZennenixBitmapWorkerTask(String url, ZennenixBitmapWorkerTaskResult result) {
		this.url = url;
		this.result = result;
	}

	@Override
	protected Bitmap doInBackground(Void... params) {
		Bitmap cached = ZennenixGlobalBitmapCache.getInstance().get(url);
		if (cached != null) return cached;
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			try (InputStream in = connection.getInputStream()) {
				Bitmap bitmap = BitmapFactory.decodeStream(in);
				// Only decoded images are cached, so a failed decode is fetched again on the next
				// request.
				if (bitmap != null) ZennenixGlobalBitmapCache.getInstance().put(url, bitmap);
				return bitmap;
			} finally {
				// try-with-resources closes the stream first; the connection is then released on
				// success and failure alike.
				connection.disconnect();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any network or decode error becomes null, which onPostExecute turns into
			// cancelCurrentWork.
			return null;
		}
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		if (bitmap != null) result.zennenixBitmapWorkerTaskResult(url, bitmap);
		else result.cancelCurrentWork();
	}
}
