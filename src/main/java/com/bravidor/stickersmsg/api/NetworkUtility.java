/*
 * Sends string GET requests through one app-wide Volley queue. getStringRequest first passes the
 * URL through feedUrl. It then appends each parameter as a query pair, tags the request so it can
 * be cancelled by tag, and turns off Volley's response cache. getQueue builds the queue lazily
 * from the application context. If a later call brings a different application context, getQueue
 * stops the old queue and builds a new one.
 */
package com.bravidor.stickersmsg.api;

import android.content.Context;
import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;

import java.io.File;
import java.util.Map;
import java.util.regex.Matcher;

/**
 * One Volley queue for the app. When the system property stickersmsg.feed is set (e.g.
 * http://127.0.0.1:8000), it replaces the scheme and host of every http(s) URL.
 */
public class NetworkUtility {

    /**
     * Paired with queueContext; both are read and written only inside the synchronized getQueue.
     */
    private static RequestQueue requestQueue;
    private static Context queueContext;

    public static void getStringRequest(Context context, String url, Map<String, String> params,
                                        Response.Listener<String> listener,
                                        Response.ErrorListener errorListener, String tag) {
        url = feedUrl(url);
        if (params != null) {
            Uri.Builder builder = Uri.parse(url).buildUpon();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Uri.Builder encodes each key and value, so {"q": "a b"} adds "q=a%20b" to the
                // query.
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
            url = builder.build().toString();
        }
        StringRequest request = new StringRequest(Request.Method.GET, url, listener, errorListener);
        request.setTag(tag);
        request.setShouldCache(false);
        getQueue(context).add(request);
    }

    public static String feedUrl(String url) {
        String feed = System.getProperty("stickersmsg.feed");
        if (feed == null || feed.isEmpty() || url == null) {
            return url;
        }
        return url.replaceFirst("^https?://[^/?#]+", Matcher.quoteReplacement(feed.replaceFirst("/+$", "")));
    }

    // Volley.newRequestQueue needs org.apache.http on old platforms, so the queue is built here.
    private static synchronized RequestQueue getQueue(Context context) {
        // Building on the application context keeps the long-lived queue from holding on to an
        // activity.
        Context app = context.getApplicationContext();
        if (requestQueue == null || queueContext != app) {
            if (requestQueue != null) {
                requestQueue.stop();
            }
            requestQueue = new RequestQueue(new DiskBasedCache(new File(app.getCacheDir(), "volley")),
                    new BasicNetwork(new HurlStack()));
            requestQueue.start();
            queueContext = app;
        }
        return requestQueue;
    }
}
