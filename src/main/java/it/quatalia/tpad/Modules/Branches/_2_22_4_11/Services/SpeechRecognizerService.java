/*
 * Runs speech recognition without pause as a foreground service and shows each recognised phrase
 * as a toast. onCreate posts a low-priority notification and promotes the service to the
 * foreground. It then creates one SpeechRecognizer with an inline listener and calls
 * restart_listening to begin. The listener's onResults and onError call restart_listening again,
 * so each finished session starts the next one. The recognizer field is created once, shared by
 * all these calls and released in onDestroy.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Services;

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

import unnamed.ErrorTextFormatter;

/**
 * Started-only foreground service that keeps a SpeechRecognizer running and restarts it after
 * every result, and after silence or no match.
 */
public class SpeechRecognizerService extends Service {

    /**
     * Binding is not offered: returning null means clients can only start this service, never bind
     * to it.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent)
    {
    }

    @Override public void onCreate() {
        super.onCreate();
        // Any exception while building the notification or calling startForeground is caught and
        // ignored, so the recognizer setup below still runs whether or not the service became
        // foreground.
        try {

            // The notification goes to the minimum-importance channel with low priority and secret
            // visibility, which keeps it off the lock screen; setWhen(0) sets its time stamp to
            // zero instead of the posting time.
            Notification oNotification = new NotificationCompat.Builder(this, DApplication.NotificationChannel.ID.MIN_IMPORTANCE)
                    .setSmallIcon(R.drawable.application__notification__icon)
                    .setColor( Application.Color.GREEN__DARK__0 )
                    .setWhen(0)
                    .setContentTitle( "Servizio riconoscimento vocale" )
                    .setPriority(NotificationCompat.PRIORITY_LOW)
                    .setContentText( "Verrà chiuso automaticamente da TPad" )
                    .setVisibility(NotificationCompat.VISIBILITY_SECRET)
                    .build();

            startForeground(gsArk.newTransientID(), oNotification);
        } catch (Exception ex) {
        }

        // When the device offers no recognition service, recognizer stays null and nothing
        // listens, but the service stays started; onDestroy's null check covers this case.
        if( SpeechRecognizer.isRecognitionAvailable(this) ) {
            recognizer = SpeechRecognizer.createSpeechRecognizer(this);
            recognizer.setRecognitionListener(new RecognitionListener() {
                @Override
                public void onReadyForSpeech(Bundle bundle) {
                }

                @Override
                public void onBeginningOfSpeech() {
                }

                @Override
                public void onRmsChanged(float v) {
                }

                @Override
                public void onBufferReceived(byte[] bytes) {
                }

                @Override
                public void onEndOfSpeech() {
                }

                // Any other error code is ignored and leaves recognition stopped, since no other
                // path in this class calls restart_listening again.
                @Override
                public void onError(int errorCode) {
                    // Silence or nothing recognizable ends the session: listening starts again.
                    if( errorCode == SpeechRecognizer.ERROR_NO_MATCH || errorCode == SpeechRecognizer.ERROR_SPEECH_TIMEOUT )
                        restart_listening();
                }

                @Override
                public void onResults(Bundle bundle) {
                    // A fixed marker is toasted before the transcription below, so each usable
                    // result produces two toasts.
                    ToastController.make("onResults", ToastController.EDuration.LONG, true );
                    // Only the first hypothesis is used. A missing or empty list, or an empty
                    // first entry, starts listening again and returns.
                    List<String> results = bundle.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
                    if( results == null || results.size() < 1) { restart_listening(); return; }
                    String sTranscription = results.get(0);
                    if( StringUtils.isNullOrEmpty(sTranscription) ) { restart_listening(); return; }

                    ToastController.make(sTranscription, ToastController.EDuration.LONG, true );

                    // The transcription is tested against eleven spellings of the wake phrase; a
                    // match does nothing extra and still falls through to the restart below.
                    if( !listening ) {
                        if( StringUtils.deepContains(sTranscription, "HEY TPAD", true)
                                || StringUtils.deepContains(sTranscription, "HEI TPAD", true)
                                || StringUtils.deepContains(sTranscription, "EHI TPAD", true)
                                || StringUtils.deepContains(sTranscription, "EHY TPAD", true)
                                || StringUtils.deepContains(sTranscription, "EY TPAD", true)
                                || StringUtils.deepContains(sTranscription, "EI TPAD", true)
                                || StringUtils.deepContains(sTranscription, "OK TPAD", true)
                                || StringUtils.deepContains(sTranscription, "OKAY TPAD", true)
                                || StringUtils.deepContains(sTranscription, "OKAI TPAD", true)
                                || StringUtils.deepContains(sTranscription, "OKY TPAD", true)
                                || StringUtils.deepContains(sTranscription, "OKI TPAD", true)
                        ) {
                            // wake phrase recognised; no action is taken
                        }
                    }
                    // Every non-empty result ends here, so listening resumes whether or not a wake
                    // phrase matched.
                    restart_listening();
                }

                @Override
                public void onPartialResults(Bundle bundle) {
                }

                @Override
                public void onEvent(int eventType, Bundle bundle) {
                }
            });
            // Starts the first session; every later session is started from the listener callbacks
            // above.
            restart_listening();
        }

    }

    /**
     * Releases the recognizer only when one was created.
     */
    @Override
    public void onDestroy() {
        if( recognizer != null )
            recognizer.destroy();
        super.onDestroy();
    }

    /**
     * Read in onResults: the wake-phrase check runs only while this is false.
     */
    private boolean listening;
    /**
     * Created once in onCreate and reused by every restart_listening call; null when recognition
     * is unavailable.
     */
    private SpeechRecognizer recognizer;
    /**
     * Rebuilt on every start attempt, so each session gets a fresh intent with the current default
     * locale.
     */
    private Intent recognitionIntent;

    /**
     * Stops any running session and starts a new one, retrying on failure for up to five
     * startListening attempts with a one-second sleep before each retry. Trace: attempt 1 fails,
     * iTry becomes 1, the condition 1 > 0 && 1 < 5 holds, the thread sleeps 1000 ms and tries
     * again; after the fifth failure iTry is 5 and the loop ends with recognition not started. A
     * success on any attempt leaves through break.
     */
    private void restart_listening() {
        ToastController.make("startListening", ToastController.EDuration.LONG, true );
        int iTry = 0;
        do {
            if( iTry > 0 ) ThreadController.sleep(1000);
            try {
                // Stopping first ends a session still in progress before a new one begins; a
                // failure here is only toasted and does not count as an attempt.
                recognizer.stopListening();
            } catch (Exception e) {
                ToastController.make("ECCEZIONE ", ToastController.EDuration.LONG, true );
            }

            try {
                recognitionIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);

                recognitionIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                // toLanguageTag gives the default locale as a BCP 47 tag, read again on every
                // attempt.
                recognitionIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().toLanguageTag());

                // Both silence thresholds are 1000 ms, so a one-second pause is asked to end the
                // utterance.
                recognitionIntent.putExtra(RecognizerIntent.EXTRA_SPEECH_INPUT_COMPLETE_SILENCE_LENGTH_MILLIS, 1000); // 1 Seconds.
                recognitionIntent.putExtra(RecognizerIntent.EXTRA_SPEECH_INPUT_POSSIBLY_COMPLETE_SILENCE_LENGTH_MILLIS, 1000); // 1 Seconds.

                recognizer.startListening(recognitionIntent);
                break;
            } catch (Exception e) {
                // Only a failure of startListening counts toward the five-attempt limit.
                iTry++;
                // The toast text is built from the fixed prefix and the current attempt count.
                ToastController.make(ErrorTextFormatter.format("ECCEZIONE ", iTry), ToastController.EDuration.LONG, true );
            }
        } while (iTry > 0 && iTry < 5);

    }

}
