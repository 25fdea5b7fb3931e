/*
 * Makes the two server calls the video screen needs, each on an AsyncTask so network work runs off
 * the main thread, and only when MyFunctions reports a connection. getVideos fetches the list
 * through WebService and passes the resulting JSONArray, which may be null, back to the activity
 * from onPostExecute. likeVideo posts a JSON body with the app tag and the video code, and its
 * return value reports only whether the task was started. cancelWSTasks does nothing.
 */
package com.zalvitec.appgoals;

import android.app.Activity;
import android.os.AsyncTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerApis {

    /**
     * Used for connectivity checks and, in getVideos, cast to MainActivity to deliver the result.
     */
    Activity activity;

    private static final String URL_GET_VIDEOS = "http://goals-api.example/ws/goals2/get_videos.php";
    private static final String URL_LIKE_VIDEO = "http://goals-api.example/ws/goals2/like.php";
    /**
     * Sent with both requests as the app identifier.
     */
    private static final String APP = "neymar";

    public ServerApis(Activity activity){
        this.activity = activity;
    }

    public void cancelWSTasks(){

    }

    //region POST
    public boolean likeVideo(final String pCodVideo){
        // Returns true once the task is started, not when the server accepts the like. Returns
        // false with nothing sent when there is no connection.
        if((new MyFunctions(activity)).isConnectingToInternet()) {
            AsyncTask<Void, Void, Void> mWSTask = new AsyncTask<Void, Void, Void>(){

                @Override
                protected Void doInBackground(Void... params) {
                    JSONObject jsonData = new JSONObject();
                    try {
                        jsonData.put("app", APP);
                        jsonData.put("cod_video", pCodVideo);

                    } catch (JSONException e) {
                        e.printStackTrace();
                        // If building the body fails, loopPostWS receives null instead of a
                        // partial object.
                        jsonData = null;
                    }

                    // Postar
                    (new MyFunctions(activity)).loopPostWS(URL_LIKE_VIDEO, jsonData);
                    return null;
                }

                @Override
                protected void onPostExecute(Void result) {
                }
            };

            mWSTask.execute(null, null, null);

            return true;

        }

        return false;
    }
    //endregion

    //region GET

    public void getVideos(){
        // Without a connection no task starts, so onResultGetVideos is never called.
        if((new MyFunctions(activity)).isConnectingToInternet()) {
            AsyncTask<Void, Void, Void> mWSTask = new AsyncTask<Void, Void, Void>(){

                // Written in doInBackground and read in onPostExecute, which AsyncTask runs
                // afterwards on the main thread.
                private JSONArray dataResponse = null;

                @Override
                protected Void doInBackground(Void... params) {
                    // The app tag is appended as the app query parameter.
                    dataResponse = (new WebService()).get(URL_GET_VIDEOS+"?app="+APP);
                    return null;
                }

                // Runs on the main thread, so the callback can update views. The cast throws
                // ClassCastException if this instance was built with any other Activity.
                @Override
                protected void onPostExecute(Void result) {
                    ((MainActivity) activity).onResultGetVideos(dataResponse);
                }
            };

            mWSTask.execute(null, null, null);

        }
    }

    //endregion
}
