/*
 * Screen that lists goal videos fetched from the server, opens a chosen video in an external
 * viewer, records likes and shows banner and interstitial ads. onCreate starts the asynchronous
 * fetch through ServerApis, which calls onResultGetVideos back on the main thread to fill
 * arrayVideos and attach the list adapter. onLikeNew indexes into arrayVideos by position, so it
 * depends on that list having been built. showAdInNextResume links onItemClickVideo to onResume:
 * leaving to watch a video sets it, and the next resume shows a loaded interstitial or requests
 * one.
 */
package com.zalvitec.appgoals;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.zalvitec.neymargoals.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends ActionBarActivity {

    /**
     * Base context, used for loading animations and for creating the interstitial.
     */
    private Context context;
    private ServerApis serverApis;

    private ListView listView;
    private ProgressBar loading;

    /**
     * Stays null until a non-empty response arrives; positions given to onLikeNew are indices into
     * this list.
     */
    private ArrayList<VideoGolModel> arrayVideos;

    // AD
    private AdView adView;
    private InterstitialAd interstitial;
    /**
     * When false, no banner or interstitial is loaded or shown.
     */
    private boolean exibirAds = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        context = getBaseContext();

        listView = (ListView) findViewById(R.id.listVideos);
        loading = (ProgressBar) findViewById(R.id.loading);

        // The spinner is hidden only in onResultGetVideos, which runs when the fetch task
        // finishes.
        loading.setVisibility(View.VISIBLE);

        serverApis = new ServerApis(this);
        serverApis.getVideos();

        // AD
        defineIntersticial(this.getString(R.string.cod_admob_intersticial));
        // The interstitial was created on the line above, before the first onResume calls
        // loadIntersticial; if it were not created, onResume would skip loading because
        // interstitial would be null.
        loadAndShowBanner();
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }


    /**
     * Opens the video's watch URL through ACTION_VIEW, built by appending the video code. A null
     * view is allowed and just skips the fade.
     */
    public void onItemClickVideo(VideoGolModel videoGolModel, View v) {
        if(v != null) {
            Animation ani = AnimationUtils.loadAnimation(context, R.anim.fadein);
            v.startAnimation(ani);
        }

        // Set before startActivity so that the onResume after returning sees it.
        showAdInNextResume = true;
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse("https://www.youtube.com/watch?v=" + videoGolModel.getCodVideo()));
        startActivity(i);
    }

    /**
     * Only the first tap on an unliked model posts a like, swaps the icon and shows the toast;
     * later taps on the same model do nothing. The liked flag lives only on the in-memory model,
     * so models rebuilt by onResultGetVideos start unliked again.
     */
    public void onLikeNew(int mPosition, View v) {
        Animation ani = AnimationUtils.loadAnimation(context, R.anim.fadein);
        v.startAnimation(ani);

        VideoGolModel videoGolModel = arrayVideos.get(mPosition);
        if(!videoGolModel.isLiked()) {
            serverApis.likeVideo(videoGolModel.getCodVideo());
            // Marking the model here is what stops repeat taps from posting again.
            videoGolModel.likeVideo();

            v.setBackgroundResource(R.mipmap.liked);
            Toast.makeText(this, getString(R.string.liked), Toast.LENGTH_LONG).show();
        }
    }


    /**
     * A null or empty response hides the spinner but leaves any earlier list and adapter as they
     * were. Each element needs id_goal, descricao, cod_video and curtidas; an element missing one
     * is logged and skipped. For example, with 3 elements and the second malformed, the list holds
     * 2 items, so list positions no longer match response indices.
     */
    public void onResultGetVideos(JSONArray dataResponse) {
        loading.setVisibility(View.GONE);
        if(dataResponse != null && dataResponse.length() > 0) {
            arrayVideos = new ArrayList<>();

            VideoGolModel videoGolModel;
            JSONObject jsonNew;
            for (int i = 0; i < dataResponse.length(); i++) {
                try {
                    jsonNew = dataResponse.getJSONObject(i);
                    videoGolModel = new VideoGolModel(jsonNew.getInt("id_goal"), jsonNew.getString("descricao"),
                                                jsonNew.getString("cod_video"), jsonNew.getInt("curtidas"));
                    arrayVideos.add(videoGolModel);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            VideoGolAdapter videoGolAdapter = new VideoGolAdapter(this, arrayVideos);
            listView.setAdapter(videoGolAdapter);

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The two known items open store pages and return true; any other item is handed to the
        // superclass.
        if (item.getItemId() == R.id.action_news) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse("market://details?id=com.zalvitec.newtifications"));
            startActivity(i);
        } else if(item.getItemId() == R.id.action_apps) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse("https://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID"));
            startActivity(i);
        } else {
            return super.onOptionsItemSelected(item);
        }

        return true;
    }


    //region AD

    // Set when leaving to watch a video so the interstitial is shown on return
    boolean showAdInNextResume = false;

    @Override
    protected void onResume(){
        super.onResume();

        // The ad is shown only after returning from a video, with ads on and an interstitial
        // already loaded. Otherwise a load is requested so one can be ready later. After a show,
        // no load is requested in this call; a later resume with the flag clear requests one.
        if(showAdInNextResume && exibirAds && interstitial != null && interstitial.isLoaded()){
            interstitial.show();
        } else {
            loadIntersticial();
        }

        // Cleared on every resume so only the first return after a video can trigger the ad.
        showAdInNextResume = false;

        if(adView != null){
            adView.resume();
        }
    }

    /**
     * If the ads library classes cannot be loaded, adView is set to null so onResume skips
     * adView.resume(). The banner becomes visible only once an ad has loaded.
     */
    private void loadAndShowBanner() {
        if (exibirAds) {
            try {
                adView = (AdView) findViewById(R.id.adView);
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        adView.setVisibility(View.VISIBLE);
                    }
                });
            } catch (NoClassDefFoundError e) {
                adView = null;
            }
        }
    }

    /**
     * Only creates the ad object and sets its unit id; loading happens in loadIntersticial.
     */
    private void defineIntersticial(String pIDadIntersticial){
        interstitial = new InterstitialAd(this.context);
        interstitial.setAdUnitId(pIDadIntersticial);
    }

    public void loadIntersticial() {
        if (exibirAds && interstitial != null) {
            try {
                AdRequest adRequest = new AdRequest.Builder()
                        .build();

                interstitial.loadAd(adRequest);
            } catch (NoClassDefFoundError e) {
                // Later resumes check for null before showing or loading.
                interstitial = null;
            }
        }
    }
    //endregion
}
