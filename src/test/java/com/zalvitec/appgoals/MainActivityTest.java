/*
 * Robolectric tests that drive MainActivity against a local GoalsApi HTTP server loaded from
 * stubs/goals.json. The field initialisers give each test a new server, controller and activity,
 * and stopApi shuts the server down afterwards. Server answers reach the UI only when the main
 * looper is idled, so tests poll with waitFor rather than asserting right after setup. open()
 * counts the hidden spinner as the sign that the first video request has been answered. row()
 * builds a fresh view from the adapter instead of reading a laid-out child.
 */
package com.zalvitec.appgoals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvitec.neymargoals.R;

import goalsapi.GoalsApi;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Built before the activity exists, so the JVM's http proxy properties already point at this
     * test's server when the app first connects.
     */
    private GoalsApi api = new GoalsApi(Files.readString(Paths.get("stubs/goals.json")));
    private ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
    private MainActivity activity = controller.get();

    /**
     * The constructor declares Exception only because the api initialiser reads a file and starts
     * a server, and both of those can throw.
     */
    public MainActivityTest() throws Exception {
    }

    @After
    public void stopApi() {
        api.stop();
    }

    /** Runs the main looper, as the app's thread would, until done or 5 s have passed. */
    static void waitFor(BooleanSupplier done) throws Exception {
        // 500 passes of 10 ms make up the limit. On timeout it returns quietly, so the caller's
        // next assertion is what reports the failure.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void open() throws Exception {
        controller.setup();
        waitFor(() -> loading().getVisibility() == View.GONE);
    }

    private View loading() {
        return activity.findViewById(R.id.loading);
    }

    private ListView list() {
        return (ListView) activity.findViewById(R.id.listVideos);
    }

    private View row(int position) {
        // A null convertView forces a newly inflated row, so the result does not depend on which
        // rows the ListView has laid out.
        return list().getAdapter().getView(position, null, list());
    }

    private String text(int position, int id) {
        return ((TextView) row(position).findViewById(id)).getText().toString();
    }

    @Test
    public void listsThisAppsWellFormedVideosWithTitleAndLikes() throws Exception {
        open();
        // Three rows are expected, because the server answers only the entries whose app field
        // matches the request's app query.
        assertEquals(3, list().getAdapter().getCount());
        assertEquals("Free kick", text(0, R.id.titulo));
        assertEquals("12 Likes", text(0, R.id.likes));
        // The third row's likes text must be empty, so the label is not always of the form "N
        // Likes".
        assertEquals("", text(2, R.id.likes));
    }

    @Test
    public void tapOnRowOpensTheVideoAndTheAdShowsOnceOnReturn() throws Exception {
        open();
        controller.pause().resume();
        View row = row(1);
        row.performClick();

        // The tap must both start an animation on the row and send a view intent for the video's
        // URL.
        assertNotNull(row.getAnimation());
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://www.youtube.com/watch?v=goal0002", intent.getDataString());
        assertEquals(0, ShadowDialog.getShownDialogs().size());

        // Only after three more pause and resume rounds is exactly one dialog expected, so the ad
        // is neither shown on the first resume nor once per resume.
        controller.pause().resume().pause().resume().pause().resume();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void likePostsOnceAndMarksTheControl() throws Exception {
        open();
        View like = row(1).findViewById(R.id.btnLike);
        like.performClick();
        // The server adds one per posted like, so reaching 2 for goal0002 means this tap's post
        // has arrived.
        waitFor(() -> api.likes("goal0002") == 2);
        assertEquals(2, api.likes("goal0002"));
        // getCreatedFromResId shows which drawable resource the background was built from.
        assertEquals(R.mipmap.liked, shadowOf(like.getBackground()).getCreatedFromResId());
        assertEquals(activity.getString(R.string.liked), ShadowToast.getTextOfLatestToast());

        // A second tap must not produce another toast: the count has to stay at one.
        like.performClick();
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void menuItemsOpenTheStorePages() throws Exception {
        open();
        // RoboMenu is a Menu the activity can fill, so items can be looked up by id and handed to
        // onOptionsItemSelected.
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);

        activity.onOptionsItemSelected(menu.findItem(R.id.action_news));
        assertEquals("market://details?id=com.zalvitec.newtifications",
                shadowOf(activity).getNextStartedActivity().getDataString());
        activity.onOptionsItemSelected(menu.findItem(R.id.action_apps));
        assertEquals("https://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void bannerShowsOnlyOnceItsAdLoads() {
        // Only create() runs, and the looper is not idled yet. The banner must stay hidden until
        // the ad's posted load callback runs on the next idle.
        View adView = controller.create().get().findViewById(R.id.adView);
        assertEquals(View.GONE, adView.getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, adView.getVisibility());
    }

    @Test
    public void withoutNetworkNothingIsRequestedAndTheSpinnerStays() throws Exception {
        // With no active network, isConnectingToInternet gives false before any request is made.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        controller.setup();
        // A short wait and one idle give any stray request a chance to land. The spinner still
        // showing and the adapter still being null show that nothing was fetched or applied.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, loading().getVisibility());
        assertNull(list().getAdapter());
    }

    @Test
    public void failedOrEmptyAnswerHidesTheSpinnerAndKeepsTheList() throws Exception {
        open();
        Object listed = list().getAdapter();
        // Round one, with the server stopped, makes the request fail. Round two starts a new
        // server that answers an empty array. In both rounds the existing adapter object must
        // survive unchanged.
        api.stop();
        for (String answer : new String[] {null, "[]"}) {
            if (answer != null) {
                api = new GoalsApi(answer);
            }
            loading().setVisibility(View.VISIBLE);
            new ServerApis(activity).getVideos();
            waitFor(() -> loading().getVisibility() == View.GONE);

            assertEquals(View.GONE, loading().getVisibility());
            assertSame(listed, list().getAdapter());
        }
    }
}
