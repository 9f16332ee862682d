/*
 * Sends POST requests to the account server on OkHttp's background threads and delivers every
 * answer or failure to the given SdkJsonReqHandler on the main thread. Both public methods build a
 * Request and pass it to send. send logs the request, enqueues it on one shared client and posts
 * the outcome through a main-looper Handler. Any response with a body counts as an answer,
 * whatever its HTTP status: the body text goes to ReqYes, and only transport errors reach ReqNo.
 */
package com.beltevik.sdk.tools.http;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.beltevik.sdk.language.TextInfo;
import com.weltazo.tool.DeviceUtil;
import com.weltazo.tool.Logd;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The account server's requests: a form POST, or a POST of the parameters' JSON encoded with
 * DeviceUtil.encodeData. Answers reach the handler on the main thread.
 */
public class HttpUtil {

	private static final String TAG = "HttpUtil";
	private static HttpUtil instance;
	/**
	 * One client shared by all calls, so its connections and thread pool are reused; connecting
	 * gives up after 10 s and reading after 20 s.
	 */
	private final OkHttpClient client = new OkHttpClient.Builder()
			.connectTimeout(10, TimeUnit.SECONDS).readTimeout(20, TimeUnit.SECONDS).build();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * Lazily creates the single instance; the method is synchronized so that two first calls
	 * cannot create two instances.
	 */
	public static synchronized HttpUtil newHttpsIntance(Context context) {
		if (instance == null) {
			instance = new HttpUtil();
		}
		return instance;
	}

	public void httpsPost(Activity activity, String url, Map<String, Object> params, SdkJsonReqHandler handler) {
		FormBody.Builder form = new FormBody.Builder();
		for (Map.Entry<String, Object> param : params.entrySet()) {
			// Null values are left out of the form, and all other values are sent as their
			// toString text.
			if (param.getValue() != null) {
				form.add(param.getKey(), param.getValue().toString());
			}
		}
		send(new Request.Builder().url(url).post(form.build()).build(), handler);
	}

	public void httpsPostJSON(Context context, String url, Map<String, Object> params, SdkJsonReqHandler handler) {
		// The whole parameter map becomes one JSON text, and DeviceUtil.encodeData's output of
		// that text is sent as the body.
		String body = DeviceUtil.encodeData(new JSONObject(params).toJSONString());
		send(new Request.Builder().url(url)
				.post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body)).build(), handler);
	}

	private void send(Request request, final SdkJsonReqHandler handler) {
		Logd.d(TAG, "request: " + request.url() + " " + handler.getParams());
		client.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, final IOException e) {
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						handler.ReqNo(handler.getParams(), new NetException(TextInfo.Net_Error, e));
					}
				});
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				// The body is read here on the network thread, so only the finished text is posted
				// to the main thread.
				final String body = response.body().string();
				Logd.d(TAG, "response: " + body);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						handler.ReqYes(handler.getParams(), body);
					}
				});
			}
		});
	}
}
