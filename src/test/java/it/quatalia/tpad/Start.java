/*
 * Walks the app's screens from the launcher activity under Robolectric with native graphics. Each
 * pass builds the activity for the current intent and waits for it to start another. It then saves
 * a PNG of its decor view and prints its visible texts. If the screen started nothing, the walk
 * clicks the first shown view whose resource entry name contains "accept" and waits again. The
 * walk ends after ten screens or when no screen starts within the wait.
 */
package it.quatalia.tpad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): the host's part. Launches the manifest's launcher activity, follows each screen it
 * opens (pressing a screen's "accept" control when the screen waits for the user), and for each screen writes a PNG
 * of its window to target/screens/ and prints the texts it shows. Not a test of its own: run it with -Dtest=Start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Hosts.start();
        Context context = RuntimeEnvironment.getApplication();
        // The package manager resolves the manifest's launcher activity; a null intent ends the
        // walk before it starts.
        Intent next = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        File screens = new File("target/screens");
        screens.mkdirs();

        // The ten-step bound stops a screen that reopens itself, or a cycle of screens, from
        // looping forever.
        for (int step = 0; next != null && step < 10; step++) {
            // The class is loaded from the intent's component name. The activity is built with
            // that same intent, so it sees the extras the previous screen put there.
            Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() takes the activity through create, start and resume and makes it visible, so
            // the decor view has a size when drawn.
            Activity activity = Robolectric.buildActivity(screen, next).setup().get();
            // Screens that move on by themselves, such as a splash, get up to 15 seconds.
            Intent opened = waitForNextScreen(15000);
            View window = activity.getWindow().getDecorView();
            write(window, new File(screens, step + "-" + screen.getSimpleName() + ".png"));
            System.out.println("== " + screen.getName());
            print(window);
            // The accept control is tried only when nothing opened on its own. The wait after the
            // click is shorter, at 5 seconds.
            if (opened == null && accept(window))
                opened = waitForNextScreen(5000);
            next = opened;
        }
    }

    /**
     * Idles the main looper, then takes the next started intent the shadow application recorded.
     * Each intent is consumed when read, so an intent without a component is dropped and the wait
     * goes on.
     */
    private static Intent waitForNextScreen(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null && intent.getComponent() != null)
                return intent;
            Thread.sleep(50);
        }
        return null;
    }

    /**
     * Searches depth first. The first shown view with an id whose entry name contains "accept", in
     * any letter case, gets the click. Views without an id are not clicked, but their children are
     * still searched.
     */
    private static boolean accept(View view) {
        if (view.getId() != View.NO_ID && view.isShown()
                && view.getResources().getResourceEntryName(view.getId()).toLowerCase().contains("accept"))
            return click(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                if (accept(((ViewGroup) view).getChildAt(i)))
                    return true;
        return false;
    }

    /**
     * A ripple layout hands its click listener to its child: the first view that takes the click wins.
     */
    private static boolean click(View view) {
        // performClick returns true only when a click listener handled it. Otherwise the click is
        // tried on each child in order.
        if (view.performClick())
            return true;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                if (click(((ViewGroup) view).getChildAt(i)))
                    return true;
        return false;
    }

    /**
     * isShown is false when the view or any ancestor is hidden, so returning here skips the whole
     * hidden subtree.
     */
    private static void print(View view) {
        if (!view.isShown())
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println("   " + ((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i));
    }

    private static void write(View window, File file) throws Exception {
        // Math.max(1, ...) keeps createBitmap from throwing on a window laid out to zero width or
        // height.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, window.getWidth()), Math.max(1, window.getHeight()), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
