/*
 * Drives the launcher's voice commands by feeding recognition results straight to the application
 * recognizer's shadow. setUp registers a speech service so a recognizer can be made, creates one
 * book, builds the launcher and waits until the recognizer has been started; tearDown pauses the
 * launcher. Each phrase goes through say, which delivers it as the only result and then pauses.
 * The tests cover the wake phrase, opening a book by name, setting the antenna height, and a book
 * whose name contains a wake word.
 */
package it.quatalia.tpad.Modules.Root.Activities.AppCompats;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.os.Bundle;
import android.speech.RecognitionService;
import android.speech.SpeechRecognizer;

import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Root.Actions.Books.BCreateNewAction;
import it.quatalia.tpad.Modules.Root.Activities.AppCompats.Books.BookAppCompatActivity;
import it.quatalia.tpad.Modules.Root.Controllers.BooksController;
import it.quatalia.tpad.Modules.Root.Helpers.Books.BookHelper;
import it.quatalia.tpad.Modules.Root.RootTestApp;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LauncherVoiceCommandsTest {

    /**
     * Kept so tearDown can pause the launcher after each test.
     */
    private ActivityController<LauncherAppCompatActivity> controller;
    private LauncherAppCompatActivity launcher;

    @Before
    public void setUp() throws Exception {
        // A speech recognition service on the device, so that the application's recognizer can listen.
        ComponentName recognizer = new ComponentName("com.example.recognizer", "com.example.recognizer.Service");
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packageManager.addServiceIfNotPresent(recognizer);
        // The service needs both the entry and an intent filter for
        // RecognitionService.SERVICE_INTERFACE to count as a recognition service.
        packageManager.addIntentFilterForService(recognizer, new IntentFilter(RecognitionService.SERVICE_INTERFACE));
        RootTestApp.initialize();
        // The book exists before the launcher loads, so the grid already holds it for the
        // open-by-name commands.
        BookHelper.createNew(new BCreateNewAction().setName("Rossi"));
        controller = Robolectric.buildActivity(LauncherAppCompatActivity.class).setup();
        launcher = controller.get();
        // Up to 10 s for a recognizer that has been given an intent, which it gets when it is told
        // to listen.
        assertTrue(RootTestApp.await(() -> ShadowSpeechRecognizer.getLatestSpeechRecognizer() != null
                && shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).getLastRecognizerIntent() != null, 10000));
    }

    @After
    public void tearDown() {
        controller.pause();
    }

    private void say(String phrase) throws InterruptedException {
        Bundle results = new Bundle();
        // A one-item list under RESULTS_RECOGNITION, so the phrase is the only result the listener
        // sees.
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Collections.singletonList(phrase)));
        shadowOf(Application.getSRController().recognizer).triggerOnResults(results);
        // A 200 ms pause so the launcher has handled the phrase before the test checks it.
        RootTestApp.await(() -> false, 200);
    }

    @Test
    public void theWakePhraseShowsKaronteAndABookIsOpenedByName() throws Exception {
        say("ok tpad");
        assertTrue(launcher.karonteDialog.isShowing());

        // Once awake, the recognizer takes the next phrase as a command; a command ends it.
        say("apri libretto verdi");
        // No book of that name exists, so nothing is started.
        assertNull(shadowOf(launcher).getNextStartedActivityForResult());

        // The wake phrase and the command arrive in one result.
        say("ok tpad apri libretto rossi");
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        assertTrue(RootTestApp.await(() -> (started[0] = shadowOf(launcher).getNextStartedActivityForResult()) != null, 10000));
        assertEquals(BookAppCompatActivity.class.getName(), started[0].intent.getComponent().getClassName());
        // Opening the book also closes the wake dialog.
        assertTrue(!launcher.karonteDialog.isShowing());

        // The same run takes the next commands as new phrases, not as leftovers of the last one.
        say("ok tpad");
        assertTrue(launcher.karonteDialog.isShowing());
        // The decimal comma is read as a decimal point, giving 1.85.
        say("imposta altezza antenna 1,85");
        assertEquals(1.85, Application.getPreferences().getReliefPreferences().getAntennaHeight(), 1e-9);
    }

    @Test
    public void theAntennaHeightIsSetByVoice() throws Exception {
        say("ok tpad imposta altezza antenna 1,80");
        assertEquals(1.80, Application.getPreferences().getReliefPreferences().getAntennaHeight(), 1e-9);
    }

    @Test
    public void aBookWhoseNameHoldsAWakeWordIsOpenedByName() throws Exception {
        // "Poker" holds "OK", one of the wake words, inside the name.
        BookHelper.createNew(new BCreateNewAction().setName("Poker"));
        // The adapter is given the new book, since the launcher loaded its grid before the book
        // was created.
        launcher.booksAdapter.addEditItems(BooksController.get());
        say("ok tpad apri libretto poker");
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        assertTrue(RootTestApp.await(() -> (started[0] = shadowOf(launcher).getNextStartedActivityForResult()) != null, 10000));
        assertEquals(BookAppCompatActivity.class.getName(), started[0].intent.getComponent().getClassName());
    }
}
