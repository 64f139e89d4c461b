package it.quatalia.tpad;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import it.quatalia.tpad.Activities.AppCompats.ActivationAppCompatActivity;
import it.quatalia.tpad.Activities.AppCompats.Hiddens.Accordions.AHAccordionAppCompatActivity;
import it.quatalia.tpad.Activities.AppCompats.Hiddens.Accordions.ChangesLogs.HAChangeLogAcceptanceAppCompatActivity;
import it.quatalia.tpad.Activities.AppCompats.Hiddens.Accordions.Policies.HAPoliciesAcceptanceAppCompatActivity;
import it.quatalia.tpad.Activities.AppCompats.Hiddens.HRequestQuotationAppCompatActivity;
import it.quatalia.tpad.Activities.AppCompats.KaronteAppCompatActivity;
import it.quatalia.tpad.Defines.DApplication;
import it.quatalia.tpad.Modules.Root.Activities.AppCompats.LauncherAppCompatActivity;
import it.quatalia.tpad.Modules.Root.RootTestApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: splash -> policies (first start, with its terms page) -> launcher, straight to the launcher afterwards, the
 * change log once after an update, a serial refused by the licence stand-in, a quotation request with its message,
 * and the demo's book limit when the books can't be listed.
 */
@RunWith(RobolectricTestRunner.class)
public class ApplicationTest {

    @Before
    public void setUp() {
        Hosts.start();
        // Static state survives between tests of one sandbox; each test starts from a fresh install.
        RootTestApp.forgetEarlierTests();
    }

    /** Starts the app as the launcher does: the manifest's launcher intent, which opens the splash. */
    private static Intent splash() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(KaronteAppCompatActivity.class.getName(), launcher.getComponent().getClassName());
        open(launcher);
        return nextScreen();
    }

    private static Intent nextScreen() throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null && intent.getComponent() != null) return intent;
            Thread.sleep(50);
        }
        return null;
    }

    /** MaterialRippleLayout hands its click listener to its child. */
    private static boolean accept(HAPoliciesAcceptanceAppCompatActivity page) {
        return page.acceptLayout.getChildAt(0).performClick();
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    /** A finger's tap at the view's centre, then the time the row's ripple takes before its click. */
    private static void tap(Activity activity, View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        float x = location[0] + view.getWidth() / 2f, y = location[1] + view.getHeight() / 2f;
        View window = activity.getWindow().getDecorView();
        assertTrue(x >= 0 && x < window.getWidth() && y >= 0 && y < window.getHeight());
        long time = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        window.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
    }

    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void firstStartReachesTheLauncherThroughThePolicies() throws Exception {
        Intent policies = splash();
        assertNotNull(policies);
        assertEquals(HAPoliciesAcceptanceAppCompatActivity.class.getName(), policies.getComponent().getClassName());

        HAPoliciesAcceptanceAppCompatActivity page = (HAPoliciesAcceptanceAppCompatActivity) open(policies);

        // The terms page: its sections stand one under another, and a tap on the last one's row, scrolled to, shows its lines.
        assertTrue(page.termsLayout.getChildAt(0).performClick());
        AHAccordionAppCompatActivity terms = (AHAccordionAppCompatActivity) open(nextScreen());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(13, terms.items.size());
        for (int i = 1; i < terms.items.size(); i++) {
            assertEquals(terms.items.get(0).getLeft(), terms.items.get(i).getLeft());
            assertTrue(terms.items.get(i).getTop() > terms.items.get(i - 1).getTop());
        }
        View last = terms.items.get(terms.items.size() - 1);
        terms.scrollView.scrollTo(0, terms.itemsContainer.getHeight());
        shadowOf(Looper.getMainLooper()).idle();
        View lines = last.findViewById(R.id.x_glOuterContainer);
        assertFalse(lines.isShown());
        tap(terms, last.findViewById(R.id.x_mrlOpenClose));
        assertTrue(lines.isShown() && lines.getHeight() > 0);

        assertTrue(accept(page));
        Intent launcher = nextScreen();
        assertNotNull(launcher);
        assertEquals(LauncherAppCompatActivity.class.getName(), launcher.getComponent().getClassName());
        assertTrue(page.isFinishing());
        assertFalse(open(launcher).isFinishing());
    }

    @Test
    public void secondStartGoesStraightToTheLauncher() throws Exception {
        accept((HAPoliciesAcceptanceAppCompatActivity) open(splash()));
        nextScreen();

        Intent next = splash();
        assertNotNull(next);
        assertEquals(LauncherAppCompatActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(Application.isFirstStart());
    }

    @Test
    public void anUpdateShowsTheChangeLogOnce() throws Exception {
        accept((HAPoliciesAcceptanceAppCompatActivity) open(splash()));
        nextScreen();
        // As if an older release had run last
        Application.getSPController().putInteger(DApplication.SharedPreferences.Key.LAST_MODULE_RELEASE_CODE, Application.MODULE_RELEASE_CODE - 1);

        Intent changeLog = splash();
        assertEquals(HAChangeLogAcceptanceAppCompatActivity.class.getName(), changeLog.getComponent().getClassName());
        HAChangeLogAcceptanceAppCompatActivity page = (HAChangeLogAcceptanceAppCompatActivity) open(changeLog);
        // The one "Accetto" is the accepting row's content.
        assertSame(page.acceptButton, page.acceptLayout.getChildAt(0));
        assertTrue(page.acceptLayout.getChildAt(0).performClick());
        assertEquals(LauncherAppCompatActivity.class.getName(), nextScreen().getComponent().getClassName());

        assertEquals(LauncherAppCompatActivity.class.getName(), splash().getComponent().getClassName());
    }

    @Test
    public void activationRefusedKeepsTheDemo() throws Exception {
        splash();
        ActivationAppCompatActivity page = Robolectric.buildActivity(ActivationAppCompatActivity.class).setup().get();
        page.serialEditText.setText("ABCDEFGHIJKL");
        page.activate();

        // The stand-in answers 404 (serial not found): an error dialog and the licence stays refused.
        long end = System.currentTimeMillis() + 20000;
        Dialog dialog = null;
        while (System.currentTimeMillis() < end && !page.isFinishing() && (dialog == null || dialog instanceof ProgressDialog || !dialog.isShowing())) {
            shadowOf(Looper.getMainLooper()).idle();
            dialog = ShadowDialog.getLatestDialog();
            Thread.sleep(50);
        }
        assertFalse(page.isFinishing());
        assertTrue(dialog != null && !(dialog instanceof ProgressDialog) && dialog.isShowing());
        assertFalse(Application.getGSSoftwareHandler().getData().getIsActivated());
        assertFalse(Application.isLicenseInForce());
        assertTrue(Application.isAssistanceExpired());
    }

    @Test
    public void aQuotationRequestCarriesTheTypedMessage() throws Exception {
        splash();
        HRequestQuotationAppCompatActivity page = Robolectric.buildActivity(HRequestQuotationAppCompatActivity.class).setup().get();
        page.firstnameInput.setText("Mario");
        page.lastnameInput.setText("Rossi");
        page.emailInput.setText("mario.rossi@mail.example");
        page.mobilephoneInput.setText("3331234567");
        page.messageInput.setText("Preventivo per due licenze");
        assertTrue(page.sendRippleLayout.getChildAt(0).performClick());

        // The request reaches the stand-in (the quotation URL is on the licence server's base) with the message.
        String message = "\"CustomerMessage\":\"Preventivo per due licenze\"";
        assertTrue(RootTestApp.await(() -> Hosts.licence.bodies.stream().anyMatch(body -> URLDecoder.decode(body, StandardCharsets.UTF_8).contains(message)), 20000));
    }

    @Test
    public void theBookLimitHoldsWhenTheBooksCantBeListed() throws Exception {
        splash();
        // The books directory is gone (a file in its place): no book can be counted, so none may be created.
        assertTrue(Application.Directory.BOOKS.delete() && Application.Directory.BOOKS.createNewFile());

        assertTrue(Application.showMaxBooksToCreateDialogIfReached());
    }
}
