/*
 * Runs an Android service that listens for speech continuously and starts a new recognition
 * session after each result or silence error. onCreate moves the service to the foreground,
 * creates the SpeechRecognizer and attaches a listener whose callbacks route back into
 * restartListening, which delegates to startListening. Recognized text is shown as a toast and
 * checked against a set of wake phrases. onDestroy releases the recognizer; when recognition is
 * unavailable on the device the recognizer stays null and listening never starts.
 */
package it.quatalia.tpad.Modules.Root.Services;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsark.Controllers.ToastController;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.gsark.gsArk;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Defines.DApplication;
import it.quatalia.tpad.R;

import java.util.List;
import java.util.Locale;

public class SpeechRecognizerService extends Service {
    /**
     * Null when recognition is unavailable; created in onCreate and destroyed in onDestroy.
     */
    public SpeechRecognizer recognizer;
    public boolean active;

    /**
     * Rebuilt on every attempt inside startListening.
     */
    public Intent recognitionIntent;

    //------------------------------------------------------------------
    //** Service
    //------------------------------------------------------------------

    @Override
    public void onTaskRemoved(Intent rootIntent) {
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses binding, so the service can only be started.
        return null;
    }

    //------------------------------------------------------------------

    @Override
    public void onCreate() {
        super.onCreate();

        //Forzo il servizio ad andare in PRIMO piano
        try {
            // The notification has low priority and is hidden from the lock screen; any failure to
            // go to the foreground is swallowed and setup continues.
            Notification not = new NotificationCompat.Builder(this, DApplication.NotificationChannel.ID.MIN_IMPORTANCE)
                    .setSmallIcon(R.drawable.application__notification__icon)
                    .setColor( Application.Color.GREEN__DARK__0.intValue() )
                    .setWhen(0)
                    .setContentTitle("Servizio riconoscimento vocale")
                    .setPriority( NotificationCompat.PRIORITY_LOW )
                    .setContentText("Verrà chiuso automaticamente da TPad")
                    .setVisibility( NotificationCompat.VISIBILITY_SECRET )
                    .build();

            startForeground( gsArk.newTransientID(), not );
        }
        catch ( Exception e) {
            
        }

        // Without a recognition service the method returns before the recognizer exists, so no
        // listener or listening loop is set up.
        if ( ! SpeechRecognizer.isRecognitionAvailable( this ) )
            return;

        recognizer = SpeechRecognizer.createSpeechRecognizer(this);

        recognizer.setRecognitionListener(new RecognitionListener() {
            @Override public void onReadyForSpeech(Bundle bundle) { }

            @Override public void onBeginningOfSpeech() { }

            @Override public void onRmsChanged(float v) { }

            @Override public void onBufferReceived(byte[] bytes) { }

            @Override public void onEndOfSpeech() { }

            // Silence or nothing recognizable ends the session with an error: listening starts again.
            @Override public void onError(int i) {
                if ( i == SpeechRecognizer.ERROR_NO_MATCH || i == SpeechRecognizer.ERROR_SPEECH_TIMEOUT )
                    restartListening();
            }

            @Override public void onPartialResults(Bundle bundle) { }

            @Override public void onEvent(int i, Bundle bundle) { }

            @Override
            public void onResults(Bundle bundle) {
                ToastController.make("onResults", ToastController.EDuration.LONG, true);
                // Only the first candidate is used; an absent or empty list starts listening again
                // without further checks.
                List<String> result = bundle.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);

                if ( result == null || result.size() < 1 ) {
                    restartListening();
                    return;
                }

                String text = result.get(0);
                if ( StringUtils.isNullOrEmpty(text) ) {
                    restartListening();
                    return;
                }

                ToastController.make( text, ToastController.EDuration.LONG , true  );

                // The spelling variants cover different transcriptions of the wake phrase, each
                // tested through StringUtils.deepContains with its flag set to true.
                if ( ! active && (
                             StringUtils.deepContains( text, "HEY TPAD", true)
                         ||  StringUtils.deepContains( text, "HEI TPAD", true)
                         ||  StringUtils.deepContains( text, "EHI TPAD", true)
                         ||  StringUtils.deepContains( text, "EHY TPAD", true)
                         ||  StringUtils.deepContains( text, "EY TPAD", true)
                         ||  StringUtils.deepContains( text, "EI TPAD", true)
                         ||  StringUtils.deepContains( text, "OK TPAD", true)
                         ||  StringUtils.deepContains( text, "OKAY TPAD", true)
                         ||  StringUtils.deepContains( text, "OKAI TPAD", true)
                         ||  StringUtils.deepContains( text, "OKY TPAD", true)
                         ||  StringUtils.deepContains( text, "OKI TPAD", true)
                 ) ) {

                    // wake phrase recognized: no action is taken

                }

                // This is reached only for a non-empty first result. The early returns above and
                // onError on silence or no match also restart listening.
                restartListening();
            }
        });

        startListening();
    }

    @Override
    public void onDestroy() {
        // The recognizer is null when recognition was unavailable, hence the check before destroy.
        if ( recognizer != null )
            recognizer.destroy();
        super.onDestroy();
    }

    private void restartListening() {
        startListening();
    }

    /**
     * Each attempt first stops any current session, then builds a fresh free-form intent in the
     * device's default language and starts listening. counter counts failed starts. On the first
     * pass it is 0, so a successful start leaves the loop at once. Each exception increments it,
     * and the loop repeats after a one-second pause while counter stays between 1 and 4.
     */
    public final void startListening() {
        ToastController.make("startListening", ToastController.EDuration.LONG, true );

        int counter = 0;
        do {
            if ( counter > 0 )
                ThreadController.sleep(1000 );

            try {
                // Stopping first ends any session still running before a new one starts; a failure
                // here is only reported by toast and does not count as a failed attempt.
                recognizer.stopListening();
            }
            catch ( Exception e ) {
                ToastController.make("ECCEZIONE ", ToastController.EDuration.LONG, true );
            }

            try {
                recognitionIntent = new Intent( RecognizerIntent.ACTION_RECOGNIZE_SPEECH );
                recognitionIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                recognitionIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().toLanguageTag() );

                // One second of silence marks speech as complete or possibly complete, which keeps
                // each session short before onResults or onError restarts it.
                int TIME = 1000;

                recognitionIntent.putExtra(RecognizerIntent.EXTRA_SPEECH_INPUT_COMPLETE_SILENCE_LENGTH_MILLIS, TIME);
                recognitionIntent.putExtra(RecognizerIntent.EXTRA_SPEECH_INPUT_POSSIBLY_COMPLETE_SILENCE_LENGTH_MILLIS, TIME);

                recognizer.startListening(recognitionIntent);
            }
            catch ( Exception e ) {
                counter++;
                ToastController.make("ECCEZIONE " +counter, ToastController.EDuration.LONG, true );
            }
        }
        while ( counter > 0 && counter < 5 );
    }

}
