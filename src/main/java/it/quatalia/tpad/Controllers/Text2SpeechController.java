/*
 * Wraps Android TextToSpeech: the constructor creates the engine, and its asynchronous init
 * callback sets Italian at normal rate, attaches a progress listener that forwards utterance ids
 * to optional start, done and error events, and only then sets initialized. Other methods check
 * initialized first, catch engine exceptions and return false or do nothing; pause and resume
 * toggle a flag that speak honours.
 */
package it.quatalia.tpad.Controllers;

import android.app.Activity;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.gsark.Utils.Numerics.FloatUtils;
import it.quatalia.gsark.gsArk;

import java.util.Locale;

public class Text2SpeechController {

    /**
     * While true, speak refuses every request and returns false.
     */
    public boolean paused;
    public boolean initialized;
    public TextToSpeech engine;
    public AEventTModel<String> onStartEvent;
    public AEventTModel<String> onDoneEvent;
    public AEventTModel<String> onErrorEvent;

    //Constructor
    public Text2SpeechController(Activity activityContext) {
        if (activityContext == null)
            return;

        //Initialize
        engine = new TextToSpeech(activityContext, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // On ERROR the engine is dropped and initialized stays false, so isInitialized
                // reports false and shutdown has nothing to release.
                if (status == TextToSpeech.ERROR) {
                    engine = null;
                    return;
                }

                engine.setLanguage(Locale.ITALIAN);
                engine.setSpeechRate(1.0f);

                engine.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                    @Override
                    public void onStart(String utteranceId) {
                        // The event fields are read at callback time, so the setters below take
                        // effect whenever they are called.
                        if (onStartEvent != null)
                            onStartEvent.dispatch(utteranceId);
                    }

                    @Override
                    public void onDone(String utteranceId) {
                        if (onDoneEvent != null)
                            onDoneEvent.dispatch(utteranceId);
                    }

                    @Override
                    public void onError(String utteranceId) {
                        if (onErrorEvent != null)
                            onErrorEvent.dispatch(utteranceId);
                    }
                });

                initialized = true;
            }
        });
    }

    //Public methods
    public boolean isInitialized() {
        return (engine != null && initialized);
    }

    public void setOnUtteranceStartEvent(AEventTModel<String> event) {
        this.onStartEvent = event;
    }

    public void setOnUtteranceDoneEvent(AEventTModel<String> event) {
        this.onDoneEvent = event;
    }

    public void setOnUtteranceErrorEvent(AEventTModel<String> event) {
        this.onErrorEvent = event;
    }

    public Text2SpeechController setSpeechRate(Float speed) {
        if (!initialized)
            return this;

        try {
            engine.setSpeechRate(FloatUtils.parseToNotNullable(speed));
        } catch (Exception ex) {}

        return this;
    }

    public Text2SpeechController setSpeechRate(Double speed) {
        // Converts the Double with FloatUtils.parse and reuses the Float overload, which also
        // applies the initialized check.
        return setSpeechRate(FloatUtils.parse(speed));
    }

    public boolean isSpeaking() {
        if (!initialized)
            return false;

        try {
            return engine.isSpeaking();
        } catch (Exception ignored) {}

        return false;
    }

    public boolean stopCurrentSpeaking() {
        if (!initialized)
            return false;

        try {
            final int outcome = engine.stop();

            return (outcome == TextToSpeech.SUCCESS);
        } catch (Exception ignored) {}

        return false;
    }

    public boolean speak(String strToRead) {
        if (!initialized
                || paused)
            return false;

        try {
            // QUEUE_FLUSH drops anything still queued; the transient id becomes the utterance id
            // that the start, done and error events receive.
            final int outcome = engine.speak(strToRead, TextToSpeech.QUEUE_FLUSH, null, "" + gsArk.newTransientID());

            return (outcome == TextToSpeech.SUCCESS);
        } catch (Exception ignored) {}

        return false;
    }

    public boolean shutdown() {
        // Before initialization finishes an existing engine is still shut down, but the method
        // reports false.
        if (!initialized) {
            if (engine != null)
                engine.shutdown();
            return false;
        }

        try {
            engine.shutdown();
            return true;
        } catch (Exception ignored) {}

        return false;
    }

    //Commands
    public void pause() {
        // Stops the current utterance first, then the flag blocks new speak calls until resume.
        stopCurrentSpeaking();
        paused = true;
    }

    public void resume() {
        paused = false;
    }

}
