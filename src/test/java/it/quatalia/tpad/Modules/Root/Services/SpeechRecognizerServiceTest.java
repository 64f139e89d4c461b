/*
 * Checks that SpeechRecognizerService keeps listening. Once created through Robolectric, it makes
 * a SpeechRecognizer and starts a recognize-speech session. After a result or an error it starts
 * another session, which shows as a new recognizer intent on the shadow. Setup registers a
 * recognition service with the shadow package manager so recognition counts as available.
 * Destroying the service must destroy its recognizer.
 */
package it.quatalia.tpad.Modules.Root.Services;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.speech.RecognitionService;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import it.quatalia.tpad.Modules.Root.RootTestApp;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SpeechRecognizerServiceTest {

    @Before
    public void setUp() {
        RootTestApp.initialize();
        // A speech recognition service on the device, so that recognition is available.
        ComponentName recognizer = new ComponentName("com.example.recognizer", "com.example.recognizer.Service");
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packageManager.addServiceIfNotPresent(recognizer);
        packageManager.addIntentFilterForService(recognizer, new IntentFilter(RecognitionService.SERVICE_INTERFACE));
    }

    @Test
    public void listensAgainAfterEachRecognizedPhrase() {
        // create() is enough: the assertions right after it show that the recognizer exists and
        // the first session has started by the end of onCreate.
        org.robolectric.android.controller.ServiceController<SpeechRecognizerService> controller = Robolectric.buildService(SpeechRecognizerService.class).create();
        SpeechRecognizerService service = controller.get();
        assertNotNull(service.recognizer);
        // The shadow keeps the latest recognizer made and the last intent passed to its
        // startListening.
        Intent first = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).getLastRecognizerIntent();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, first.getAction());

        Bundle results = new Bundle();
        // One recognized phrase is enough. The test checks only that a new session follows, not
        // what the phrase makes the app do.
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList("ok tpad nuovo libretto")));
        shadowOf(service.recognizer).triggerOnResults(results);

        // assertNotSame compares identity, so a different intent object means startListening was
        // called again.
        assertNotSame(first, shadowOf(service.recognizer).getLastRecognizerIntent());

        // Silence ends the next session with an error: listening starts again too.
        Intent afterPhrase = shadowOf(service.recognizer).getLastRecognizerIntent();
        shadowOf(service.recognizer).triggerOnError(SpeechRecognizer.ERROR_SPEECH_TIMEOUT);
        assertNotSame(afterPhrase, shadowOf(service.recognizer).getLastRecognizerIntent());

        // The stopped service lets the recognizer go.
        SpeechRecognizer recognizer = service.recognizer;
        // The recognizer is kept in a local before destroy, so the check below does not depend on
        // the service's field after onDestroy.
        controller.destroy();
        assertTrue(shadowOf(recognizer).isDestroyed());
    }
}
