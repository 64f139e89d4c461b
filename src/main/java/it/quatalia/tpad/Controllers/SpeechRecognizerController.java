/*
 * Runs a continuous speech-recognition loop that waits for a wake phrase and turns what follows
 * into an action, an entity and a title. The constructor builds the recognition intent, then on
 * the foreground thread creates the recognizer and its listener, and sets initialized only after
 * that. start() launches a background job that begins a new listening session whenever the app is
 * in the foreground and the state is idle. Listener callbacks advance state and refresh
 * lastActivity, and onResults parses the text and dispatches an SRResultModel through Application.
 * The loop, the listener and the public methods all read and write the same state, lastActivity,
 * action and entity fields.
 */
package it.quatalia.tpad.Controllers;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.util.Log;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.gsark.Modules.JaroWinkler.JKDistance;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Root.Enums.Speeches.Recognizers.ESRAction;
import it.quatalia.tpad.Modules.Root.Enums.Speeches.Recognizers.ESREntity;
import it.quatalia.tpad.Modules.Root.Models.Speeches.Recognizers.SRResultModel;

import java.util.List;
import java.util.Locale;

public class SpeechRecognizerController {

    //Static
    public enum RecognizerState {
        /**
         * The background loop treats UNKNOWN, STOPPED and CANCELLED as idle and starts a new
         * session from any of them; ON_STARTING, STARTED, ON_READY and ON_LISTENING mean a session
         * is being started or is running.
         */
        UNKNOWN,
        ON_STARTING,
        STARTED,
        ON_READY,
        ON_LISTENING,
        STOPPED,
        CANCELLED;
    }

    /**
     * Null until the foreground runnable in the constructor has run; every call on it is wrapped
     * in try/catch.
     */
    public SpeechRecognizer recognizer;
    /**
     * Set only at the end of the foreground runnable, so start, stop and isAlive return false
     * until the recognizer and its listener exist.
     */
    public boolean initialized;
    public Context context;
    /**
     * Background job id from ThreadController.runOnBackground; stop passes it to
     * interruptBackground to end the loop.
     */
    public Integer jobId;
    public RecognizerState state;
    /**
     * Refreshed by state changes and most callbacks; isAlive counts a session as dead once this is
     * more than 2 seconds old.
     */
    public TimeStamp lastActivity;
    /**
     * Kept across onResults calls while it is EHI, so a wake phrase spoken alone and a command
     * spoken in the next phrase combine into one result.
     */
    public ESRAction action;
    public ESREntity entity;
    /**
     * Wake words; each is matched as the word followed by " TPAD" and later stripped from the
     * phrase.
     */
    public String[] keywords;
    public Intent intent;

    //Constructors
    public SpeechRecognizerController(final Context ctx) {
        // On this early return every field stays unset and initialized stays false, so start and
        // stop just return false.
        if (ctx == null || !SpeechRecognizer.isRecognitionAvailable(ctx))
            return;

        this.context = ctx;

        this.keywords = new String[] {"HEI", "HEY", "EHI", "CIAO", "OKAY", "OK"};

        //Recognizer builder
        this.intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        this.intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        this.intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().toLanguageTag());
        // Only the first hypothesis is read in onResults, so one result is enough.
        this.intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);
        this.intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, "it.quatalia.tpad");
        // A 750 ms pause ends the utterance, so each short phrase reaches onEndOfSpeech and
        // onResults quickly.
        this.intent.putExtra(RecognizerIntent.EXTRA_SPEECH_INPUT_COMPLETE_SILENCE_LENGTH_MILLIS, 750);
        this.intent.putExtra(RecognizerIntent.EXTRA_SPEECH_INPUT_POSSIBLY_COMPLETE_SILENCE_LENGTH_MILLIS, 750);

        //Initialize
        ThreadController.runOnForeground(new Runnable() {
            @Override
            public void run() {
                // Created on the foreground thread because the recognizer must be used from the
                // main thread; startListening is posted there for the same reason.
                recognizer = SpeechRecognizer.createSpeechRecognizer(ctx);
                recognizer.setRecognitionListener(new RecognitionListener() {
                    @Override
                    public void onReadyForSpeech(Bundle params) {
                        // Mutes the notification stream both through AudioController and directly
                        // with ADJUST_MUTE each time a session becomes ready.
                        AudioController.muteStreamNotification(context);
                        final AudioManager mNm = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
                        mNm.adjustStreamVolume(AudioManager.STREAM_NOTIFICATION, AudioManager.ADJUST_MUTE, 0);

                        state = RecognizerState.ON_READY;
                        lastActivity = TimeStamp.getCurrent();
                        Log.d("SpeechRecognizer", "onReady()");
                    }

                    @Override
                    public void onBeginningOfSpeech() {
                        // A late callback arriving after a cancel or reset cannot move the session
                        // into ON_LISTENING.
                        if (state != RecognizerState.ON_READY)
                            return;

                        state = RecognizerState.ON_LISTENING;
                        lastActivity = TimeStamp.getCurrent();
                        Log.d("SpeechRecognizer", "onBeginningOfSpeech()");
                    }

                    @Override
                    public void onRmsChanged(float rmsdB) {
                        // Fires continuously while audio flows, so an active session keeps
                        // lastActivity fresh and isAlive stays true.
                        lastActivity = TimeStamp.getCurrent();
                        Log.d("SpeechRecognizer", "onRmsChanged()");
                    }

                    @Override
                    public void onBufferReceived(byte[] buffer) {
                        lastActivity = TimeStamp.getCurrent();
                        Log.d("SpeechRecognizer", "onBufferReceived()");
                    }

                    @Override
                    public void onEndOfSpeech() {
                        Log.d("SpeechRecognizer", "onEndOfSpeech()");
                        // With speech begun (ON_LISTENING) this stops and waits for onResults;
                        // otherwise it cancels, and the loop starts a new session.
                        finishListening();
                    }

                    @Override
                    public void onError(int error) {
                        Log.d("SpeechRecognizer", "onError()->" + error);

                        //No match
                        if (state == RecognizerState.ON_LISTENING && error == 7) {
                            // State is ON_LISTENING here, so finishListening takes the
                            // stopListening path and onResults still runs.
                            onEndOfSpeech();
                        }
                    }

                    @Override
                    public void onResults(Bundle results) {
                        // Each early return resets state to UNKNOWN so the loop starts the next
                        // session; action and entity are left as they were.
                        if (results == null) {
                            clearFlags();
                            return;
                        }

                        List<String> resultsStrings = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);

                        if ( resultsStrings == null
                                || resultsStrings.size() < 1) {
                            clearFlags();
                            return;
                        }

                        String chosenResult = resultsStrings.get(0);
                        if (StringUtils.isNullOrEmpty(chosenResult)) {
                            clearFlags();
                            return;
                        }

                        // Upper-casing makes every comparison below work against the upper-case
                        // keywords and command words.
                        chosenResult = chosenResult.toUpperCase().trim();
                        Log.d("SpeechRecognizer", "onResults()->" + chosenResult);

                        //Define action & entity
                        if (action == null) {
                            action = ESRAction.UNKNOWN;
                        }
                        if (entity == null) {
                            entity = ESREntity.UNKNOWN;
                        }

                        //Fix action
                        if (action == ESRAction.UNKNOWN) {
                            for (String k : keywords) {

                                // The whole phrase is scored against "keyword TPAD"; a score not
                                // below 0.75 (NaN also passes because of the negation) accepts the
                                // wake phrase and stops the search.
                                float result = JKDistance.getDistance(chosenResult, k + " TPAD");
                                if (!(result < 0.75f)) {
                                    action = ESRAction.EHI;
                                    break;
                                }
                            }
                            // Without a wake phrase the text is discarded and nothing is
                            // dispatched.
                            if (action != ESRAction.EHI) {
                                clearFlags();
                                return;
                            }
                        }

                        //Fix action "hei"
                        if (action == ESRAction.EHI) {
                            // replaceAll removes every whole-word occurrence, not just a leading
                            // one.
                            for (String k : keywords) {
                                chosenResult = chosenResult.replaceAll("\\b" + k + "\\b", "").trim();
                            }
                            // Removes every TPAD substring. Example: "HEY TPAD APRI LIBRETTO
                            // ROSSO" becomes "TPAD APRI LIBRETTO ROSSO" after the keyword pass and
                            // "APRI LIBRETTO ROSSO" here.
                            chosenResult = chosenResult.replace("TPAD", "").trim();
                        }
                        if (action == ESRAction.EHI) {
                            // APRI is tested first, so a phrase scoring above 0.75 against both
                            // only becomes OPEN; if neither matches, action stays EHI and the
                            // dispatch below carries EHI with a null title.
                            if (JKDistance.getDistance(chosenResult, "APRI") > 0.75f) {
                                action = ESRAction.OPEN;
                            } else if (JKDistance.getDistance(chosenResult, "MODIFICA") > 0.75f
                                    || JKDistance.getDistance(chosenResult, "IMPOSTA") > 0.75f) {
                                action = ESRAction.EDIT;
                            }
                        }

                        //Fix entity open
                        String title = null;
                        if (action == ESRAction.OPEN) {
                            // Entity is always UNKNOWN at this point, because it is reset to null
                            // after every dispatch and set to UNKNOWN above.
                            chosenResult = chosenResult.replace("APRI", "").trim();

                            if (JKDistance.getDistance(chosenResult, "LIBRETTO") > 0.75f) {
                                entity = ESREntity.BOOK;
                            }
                            if (entity == ESREntity.BOOK) {
                                chosenResult = chosenResult.replace("LIBRETTO", "").trim();
                            }
                            // Continuing the example, if the rest scores above 0.75 against
                            // LIBRETTO, "APRI LIBRETTO ROSSO" yields entity BOOK and title
                            // "ROSSO"; otherwise the title is "LIBRETTO ROSSO" with entity
                            // UNKNOWN.
                            title = chosenResult;
                        }

                        //Fix entity edit
                        else if (action == ESRAction.EDIT) {
                            chosenResult = chosenResult.replace("MODIFICA", "").replace("IMPOSTA", "").trim();

                            // Example: "IMPOSTA ALTEZZA ANTENNA 12" becomes "ALTEZZA ANTENNA 12";
                            // if that scores above 0.75 the entity is ANTENNA and the title is
                            // "12".
                            if (JKDistance.getDistance(chosenResult, "ALTEZZA ANTENNA") > 0.75f) {
                                entity = ESREntity.ANTENNA;
                            }
                            if (entity == ESREntity.ANTENNA) {
                                chosenResult = chosenResult.replace("ALTEZZA", "").replace("ANTENNA", "").trim();
                            }
                            title = chosenResult;
                        }

                        //Dispatch
                        Application.dispatchOnSpeechRecognizerResultEvents(new SRResultModel(action, entity, title));
                        // A command ends its phrase's handling, so the next phrase needs the wake
                        // phrase again; the wake phrase alone keeps EHI for the command that follows.
                        if (action != ESRAction.EHI) {
                            action = null;
                        }
                        // Entity never carries over, even when action stays EHI.
                        entity = null;
                        // Returning to UNKNOWN lets the loop open the next session.
                        clearFlags();
                    }

                    @Override
                    public void onPartialResults(Bundle partialResults) {
                        lastActivity = TimeStamp.getCurrent();
                    }

                    @Override
                    public void onEvent(int eventType, Bundle params) {
                        lastActivity = TimeStamp.getCurrent();
                    }
                });

                initialized = true;
            }
        });
    }

    /**
     * UNKNOWN is an idle state for the loop, so calling this makes the next loop pass start a new
     * session.
     */
    public void clearFlags() {
        Log.d("SpeechRecognizer", "clearFlags()");

        state = RecognizerState.UNKNOWN;
        lastActivity = TimeStamp.getCurrent();
    }

    public final void finishListening() {
        if (state != RecognizerState.ON_LISTENING) {
            cancelListening();
        } else {
            stopListening();
        }
    }

    /**
     * Must run on the main thread; the loop posts it there. An exception leaves STOPPED, which the
     * loop retries on its next pass.
     */
    public final void startListening() {
        state = RecognizerState.ON_STARTING;

        Log.d("SpeechRecognizer", "startListening()");
        try {
            recognizer.startListening(intent);
            state = RecognizerState.STARTED;
        } catch (Exception ignored) {
            Log.d("SpeechRecognizer", "startListening()->Exception");
            state = RecognizerState.STOPPED;
        }
        lastActivity = TimeStamp.getCurrent();
    }

    public final void stopListening() {
        Log.d("SpeechRecognizer", "stopListening()");

        try {
            recognizer.stopListening();
        } catch (Exception ignored) {}
        // The state is kept so the loop waits for onResults, which clears the flags.
        lastActivity = TimeStamp.getCurrent();
    }

    /**
     * Sets CANCELLED right away without waiting for callbacks, so the loop can start a new session
     * on its next pass.
     */
    public final void cancelListening() {
        Log.d("SpeechRecognizer", "cancelSpeechRecognizerListening()");
        try {
            recognizer.cancel();
        } catch (Exception ignored) {}

        state = RecognizerState.CANCELLED;
        lastActivity = TimeStamp.getCurrent();
    }

    /**
     * Returns false until the foreground initialization has run; otherwise it always schedules a
     * new background job and returns true.
     */
    public boolean start() {

        if (!initialized)
            return false;
        // jobId is assigned while holding the lock, so the job's own synchronized read waits until
        // the assignment is done.
        synchronized (this) {
        jobId = ThreadController.runOnBackground(new Runnable() {
            @Override
            public void run() {
                // The id is read under the lock, so it is the one assigned for this job.
                final Integer ownJobId;
                synchronized (SpeechRecognizerController.this) {
                    ownJobId = jobId;
                }
                clearFlags();

                // Each pass either posts a start or sleeps one second, so a stop request is
                // noticed within about a second.
                while (!ThreadController.isBackgroundInterruptRequested(ownJobId)) {

                    boolean isInForeground = Application.isInForeground();

                    if (isInForeground
                            && (state == RecognizerState.UNKNOWN || state == RecognizerState.STOPPED || state == RecognizerState.CANCELLED)) {
                        // Set on the loop thread before posting, so the next pass sees a busy
                        // state and does not post a second start; this branch does not sleep.
                        state = RecognizerState.ON_STARTING;
                        ThreadController.runOnForeground(new Runnable() {
                            @Override
                            public void run() {
                                startListening();
                            }
                        });
                    } else {
                        // Example: a session whose lastActivity is 3 seconds old is reset to
                        // UNKNOWN and restarted on the next pass. While the app is in the
                        // background the loop only sleeps.
                        if (isInForeground
                                && !isAlive()) {
                            clearFlags();
                        }

                        ThreadController.sleep(1000);
                    }
                }
            }
        });
        }

        return true;
    }

    public boolean stop() {
        if (!initialized)
            return false;

        // Ends the current session first, then asks the loop to stop; it exits at its next check.
        finishListening();
        ThreadController.interruptBackground(jobId);

        return true;
    }

    public boolean getIsInitialized() {
        return initialized;
    }

    public boolean isAlive() {
        if (!initialized)
            return false;

        // True only if activity happened in the last 2 seconds; e.g. last activity at 10:00:00 is
        // alive at 10:00:01 and not alive at 10:00:03.
        return (lastActivity.toLong() > TimeStamp.getCurrent().addSeconds(-2).toLong());
    }
}
