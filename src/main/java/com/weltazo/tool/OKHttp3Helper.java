/*
 * Runs HTTP GET and form-encoded POST requests asynchronously on one OkHttpClient held by a lazily
 * created singleton. get and post only build the Request; enqueue sends it and, on either outcome,
 * posts the listener call onto the given activity's UI thread, so listeners may touch views
 * directly.
 */
package com.weltazo.tool;

import android.app.Activity;

import com.weltazo.inf.NetListener;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * GET and form POST; the answer reaches the listener on the activity's UI thread.
 */
public class OKHttp3Helper {

	private static OKHttp3Helper instance;
	/**
	 * Timeouts are 10 seconds to connect and 20 seconds per read; the single client is reused by
	 * every request and so shares its connection pool.
	 */
	private final OkHttpClient client = new OkHttpClient.Builder()
			.connectTimeout(10, TimeUnit.SECONDS).readTimeout(20, TimeUnit.SECONDS).build();

	public static synchronized OKHttp3Helper getInstance() {
		if (instance == null) {
			instance = new OKHttp3Helper();
		}
		return instance;
	}

	public void get(Activity activity, String url, NetListener listener) {
		enqueue(activity, new Request.Builder().url(url).build(), listener);
	}

	public void post(Activity activity, String url, Map<String, String> params, NetListener listener) {
		FormBody.Builder form = new FormBody.Builder();
		for (Map.Entry<String, String> param : params.entrySet()) {
			form.add(param.getKey(), param.getValue());
		}
		enqueue(activity, new Request.Builder().url(url).post(form.build()).build(), listener);
	}

	private void enqueue(final Activity activity, Request request, final NetListener listener) {
		client.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, final IOException e) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						listener.onFailure(activity, e);
					}
				});
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				// The body is read to a string here, on OkHttp's worker thread, because reading it
				// blocks; only the finished string crosses to the UI thread. onResponse fires for
				// any HTTP status, so error pages also reach onSuccess.
				final String body = response.body().string();
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						listener.onSuccess(activity, body);
					}
				});
			}
		});
	}
}
