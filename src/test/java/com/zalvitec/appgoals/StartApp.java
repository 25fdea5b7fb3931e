/*
 * Starts MainActivity against a local GoalsApi server loaded from stubs/goals.json and waits until
 * the list has laid-out rows. It then prints each visible row's title and likes, and renders the
 * whole window into target/screen.png. The NATIVE graphics mode lets Robolectric draw real pixels
 * into the bitmap.
 */
package com.zalvitec.appgoals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvitec.neymargoals.R;

import goalsapi.GoalsApi;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The start: prints the rows shown and writes target/screen.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The instance is not kept. Constructing it is enough, since that starts the server and
        // sets the proxy properties the app's requests use.
        new GoalsApi(Files.readString(Paths.get("stubs/goals.json")));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.listVideos);
        // Waits for child views rather than the adapter count, because only rows the ListView has
        // laid out can be printed and drawn.
        MainActivityTest.waitFor(() -> list.getChildCount() > 0);

        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            System.out.println(((TextView) row.findViewById(R.id.titulo)).getText() + " | "
                    + ((TextView) row.findViewById(R.id.likes)).getText());
        }
        View decor = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's size as laid out by setup. FileOutputStream throws if
        // the target directory does not exist.
        Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(screen));
        screen.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream("target/screen.png"));
    }
}
