package com.zennenix.sdk.comm;

import brarerex.ZennenixServerCallback;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import java.io.IOException;

/**
 * Posts notifications to the backend asynchronously.
 */
public class ZennenixServerNotifier {

	public enum ContentMediaType {
		URL_ENCODED("application/x-www-form-urlencoded; charset=utf-8"),
		JSON("application/json; charset=utf-8");

		private final MediaType mediaType;

		ContentMediaType(String type) {
			this.mediaType = MediaType.parse(type);
		}
	}

	private static final OkHttpClient client = new OkHttpClient();

	/**
	 * Posts {@code body} to {@code url}; {@code callback} gets the reply, or a {@link ZennenixServerCallback}
	 * when it is null.
	 */
	public void post(String url, String body, Callback callback, ContentMediaType type) throws IOException {
		Request request = new Request.Builder()
				.url(url)
				.post(RequestBody.create(type.mediaType, body))
				.build();
		client.newCall(request).enqueue(callback != null ? callback : new ZennenixServerCallback(this));
	}
}
