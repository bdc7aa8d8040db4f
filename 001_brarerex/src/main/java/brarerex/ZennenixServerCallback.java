/*
 * An OkHttp callback for server notices. A failed request is ignored. A response has its whole
 * body read as a string and joined with the response's own text.
 */
package brarerex;

import com.zennenix.sdk.comm.ZennenixServerNotifier;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

public final class ZennenixServerCallback implements Callback {

	final ZennenixServerNotifier notifier;

	public ZennenixServerCallback(final ZennenixServerNotifier notifier) {
		this.notifier = notifier;
	}

	@Override
	public final void onFailure(final Request request, final IOException e) {
	}

	@Override
	public final void onResponse(final Response response) throws IOException {
		// OkHttp's string() reads and closes the body, so the body cannot be read a second time.
		final String callbackSuccessMsg = new StringBuilder("ZennenixServerNotifier onResponse INCOMING::").append(response)
				.append(" body:").append(response.body().string()).toString();

	}
}
