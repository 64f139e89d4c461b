/*
 * Checks that a pull on the launcher reloads strings from the localization host: the test serves a
 * copy of the Italian language file with one entry changed, turns on download on the localization
 * page, pulls the launcher's refresh layout, and waits for a label to show the changed text.
 * tearDown registers the unchanged file again so later tests get the original strings.
 */
package it.quatalia.tpad.Modules.Root.Activities.AppCompats;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import it.quatalia.gslocalization.Enums.ELanguage;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Root.Activities.AppCompats.Settings.Development.Tools.SDTLocalizationAppCompatActivity;
import it.quatalia.tpad.Modules.Root.Modules.RemoteModule.RemoteHosts;
import it.quatalia.tpad.Modules.Root.RootTestApp;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertTrue;

/**
 * Pull-to-refresh: with Italian and "download from server" chosen on the localization page, a pull on the launcher
 * reloads the strings from the localization stand-in and the launcher shows the served text.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherPullToRefreshTest {

    @After
    public void tearDown() {
        RemoteHosts.localization.addLanguageFile(Application.PRODUCT_ID, ELanguage.ITALIAN, Path.of("src/main/res/raw/it"));
    }

    @Test
    public void aPullOnTheLauncherShowsTheServedText() throws Exception {
        RemoteHosts.start();
        RootTestApp.initialize();
        // The key line ends in a newline and its text follows on the next line; the replace
        // matches key, text and newline together, so the suffix goes only where the key is
        // followed by exactly this text.
        String key = "LAUNCHER_SET_TITLE_LICESE_SETTING\n", text = Application.String.LAUNCHER_SET_TITLE_LICESE_SETTING;
        // A temporary copy is served, so the file under res stays untouched.
        Path served = Files.createTempFile("it", ".lng");
        Files.writeString(served, Files.readString(Path.of("src/main/res/raw/it"), StandardCharsets.UTF_8)
                .replace(key + text + "\n", key + text + " (server)\n"), StandardCharsets.UTF_8);
        RemoteHosts.localization.addLanguageFile(Application.PRODUCT_ID, ELanguage.ITALIAN, served);

        SDTLocalizationAppCompatActivity page = Robolectric.buildActivity(SDTLocalizationAppCompatActivity.class).setup().get();
        // Italian is found in the page's list by its display string.
        page.languageSpinner.setSelection(page.languages.indexOf(ELanguage.toString(ELanguage.ITALIAN)));
        page.downloadLanguageSwitch.performClick();
        // A 200 ms pause so the page stores both choices before the launcher is built.
        RootTestApp.await(() -> false, 200);

        LauncherAppCompatActivity launcher = Robolectric.buildActivity(LauncherAppCompatActivity.class).setup().get();
        View pulled = launcher.swipeRefreshLayout;
        // All events share one down time and each move adds y ms to it, spreading the gesture over
        // 700 ms.
        long down = SystemClock.uptimeMillis();
        pulled.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 10, 0));
        // Seven moves from y=40 to y=640 in steps of 100, a drag of 630 pixels from the touch at
        // y=10.
        for (int y = 40; y <= 640; y += 100)
            pulled.dispatchTouchEvent(MotionEvent.obtain(down, down + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        pulled.dispatchTouchEvent(MotionEvent.obtain(down, down + 700, MotionEvent.ACTION_UP, 100, 640, 0));

        // Robolectric runs the spinner's animation and clears it without drawing a frame, so the end that the parent
        // reports after the last frame (ViewGroup.finishAnimatingView -> onAnimationEnd, which starts the refresh) is
        // reported here.
        View spinner = ((ViewGroup) pulled).getChildAt(1);
        // Waits for the animation to be cleared before the end callback is called, so it is not
        // called while the animation is still set.
        assertTrue(RootTestApp.await(() -> spinner.getAnimation() == null, 5000));
        ReflectionHelpers.callInstanceMethod(View.class, spinner, "onAnimationEnd");
        // Up to 10 s for the label to show the served text with its suffix.
        assertTrue(RootTestApp.await(() -> (text + " (server)").equals(launcher.settingsLabel.getText().toString()), 10000));
    }
}
