// Stand-in for the app's outside REST helper: posts a form with one shared AsyncHttpClient.
package com.loopj.android.http.test;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

public class TwitterRestClient {

	private static final AsyncHttpClient client = new AsyncHttpClient();

	/** The two strings are "" at every call and are not passed on. */
	public static void post(String url, String unused1, String unused2, RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		client.post(url, params, responseHandler);
	}
}
