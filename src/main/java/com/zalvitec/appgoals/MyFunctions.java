/*
 * Wraps an Activity to offer two helpers: a connectivity check through the activity's
 * ConnectivityManager, and a blocking JSON POST with retries. loopPostWS does network I/O on the
 * calling thread, so on Android it must not be called from the main thread.
 */
package com.zalvitec.appgoals;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;

public class MyFunctions {

    private Activity activity;

    public MyFunctions(Activity activity){
        this.activity = activity;
    }

    public boolean isConnectingToInternet(){
        // getActiveNetworkInfo gives null when no network is active, and the null check turns that
        // into false instead of a crash.
        NetworkInfo info = ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    // Posts body as JSON, tried again while the server does not answer 2xx, 3 times at most.
    public boolean loopPostWS(String url, JSONObject body){
        // Each attempt opens a fresh connection. Any exception, such as a malformed URL, a refused
        // connection or a write error, is printed and counts as a failed try, so with no server
        // the call gives false after three attempts.
        for (int i = 0; i < 3; i++) {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setDoOutput(true);
                connection.getOutputStream().write(String.valueOf(body).getBytes("UTF-8"));
                // Integer division keeps only the status class: 201 / 100 == 2 succeeds, while 404
                // / 100 == 4 leads to another attempt.
                if (connection.getResponseCode() / 100 == 2) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }
}
