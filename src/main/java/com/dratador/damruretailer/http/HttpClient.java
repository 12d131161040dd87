/*
 * Sends GET and POST requests through one static AsyncHttpClient, so the timeout, header, redirect
 * flag and socket factory that each call sets stay on the client for later calls. post turns a
 * string map into form fields only when type is 1, attaching the listed files, and otherwise posts
 * with no parameters. Before posting it installs the socket factory from createSSLSocketFactory.
 * Results reach the caller only through the response handler.
 */
package com.dratador.damruretailer.http;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.MySSLSocketFactory;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class HttpClient {

	private static AsyncHttpClient client = new AsyncHttpClient();

	static Context context;

	public static void get(String url, RequestParams params,
			AsyncHttpResponseHandler responseHandler, int mode) {
		Log.i("Get Info", url+params);
		// The timeout is in milliseconds, so 120000 is two minutes.
		client.setTimeout(120000);

		client.addHeader("x-api-key", "YOUR_API_KEY");

		client.get(url, params, responseHandler);
	}

	public static void post(String url, Map<String,String> params,
							AsyncHttpResponseHandler responseHandler, String authKey, int type) {
		Log.i("Get Info", url + params);
		// 1080000 ms is 18 minutes; because the client is shared, it lasts until the next get sets
		// two minutes again.
		client.setTimeout(1080000);



		client.addHeader("x-api-key", "YOUR_API_KEY");

		client.setEnableRedirects(true);



		try {

			RequestParams requestParams = null;

			// Any other type leaves requestParams null, so the request carries no form fields.
			if(type==1){

				requestParams = new RequestParams();
				requestParams.put("action", params.get("action"));
				requestParams.put("category",params.get("category") );
				requestParams.put("subcategory", params.get("subcategory"));
				requestParams.put("quality",params.get("quality"));
				requestParams.put("name", params.get("name"));
				requestParams.put("cost", params.get("cost"));
				requestParams.put("perset", params.get("perset"));
				requestParams.put("minorder", params.get("minorder"));
				requestParams.put("type", params.get("type"));
				requestParams.put("customerid", params.get("customerid"));
				requestParams.put("sets", params.get("sets"));

				String userfile = params.get("userfile");
				String coverImagePath = params.get("coverimage");

				// "userfile" holds a comma-separated list of file paths
				if(userfile!=null){
					// Splits on commas with any surrounding spaces, so "a.jpg , b.jpg" becomes the
					// parts userfile[0]=a.jpg and userfile[1]=b.jpg.
					List<String> filesList = Arrays.asList(userfile.split("\\s*,\\s*"));
					if(filesList.size()!=0){
						for(int i=0;i<filesList.size();i++){
							File file = new File(filesList.get(i));
							requestParams.put("userfile["+i+"]", file);
						}

					}
				}

				if(coverImagePath!=null){
					File file = new File(coverImagePath);
					requestParams.put("coverimage",file);
				}

				Log.d("asd","asd");
			}

			// Built fresh on every post; if creation fails and returns null, whatever factory was
			// set before stays in place.
			CustomSSLSocketFactory customSSLSocketFactory = createSSLSocketFactory();
			if (customSSLSocketFactory != null)
				client.setSSLSocketFactory(customSSLSocketFactory);


			if (authKey.equalsIgnoreCase("")) {
				client.post(context, url, requestParams,
						responseHandler);
			} else {
				client.post(context, url, requestParams, responseHandler);
			}
		} catch (Exception e){
			// A failure here, such as put rejecting a missing file, is only printed, so no request
			// is sent and the handler is not called.
			e.printStackTrace();
		}
	}

	/**
	 * Returns null if any step throws, after logging the message.
	 */
	private static CustomSSLSocketFactory createSSLSocketFactory() {
		CustomSSLSocketFactory customSSLSocketFactory = null;
		try {
			KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
			// Loading with null creates an empty keystore; a KeyStore must be loaded before it can
			// be used.
			trustStore.load(null, null);
			customSSLSocketFactory = new CustomSSLSocketFactory(trustStore);
			customSSLSocketFactory.setHostnameVerifier(MySSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
		} catch (Exception e) {
			Log.d("exception", e.getMessage());
		}
		return customSSLSocketFactory;
	}

}
