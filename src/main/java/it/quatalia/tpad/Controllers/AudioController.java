package it.quatalia.tpad.Controllers;

import android.content.Context;
import android.media.AudioManager;

import it.quatalia.gsark.Controllers.ServiceController;
import it.quatalia.tpad.Application;

/**
 * Static volume helpers around one lazily fetched AudioManager.
 */
public class AudioController {

    /**
     * Shared by all callers. Once a lookup succeeds, the same instance is reused for the life of
     * the process.
     */
    public static AudioManager audioManager;
    public static final Object lock = new Object();

    /**
     * Verifica se l'AudioManager sia stato istanziato in precedenza, altrimenti tenta di ottenerlo dal contesto
     *
     * @param context Contesto con il quale effettuare la ricerca
     * @return (true) If exists
     */
    public static boolean ensureAudioManager(Context context) {
        // A failed lookup leaves the field null, so the next call tries again.
        if (audioManager == null) {
            synchronized (lock) {
                try {
                    audioManager = (AudioManager) ServiceController
                            .getFromSystem(context, Context.AUDIO_SERVICE);
                } catch (Exception ignored) {
                }
            }
        }
        // True only when a manager is cached, whether it was found now or earlier.
        return audioManager != null;
    }

    /**
     * Regolazione del volume di uno stream
     *
     * @param streamType Tipo di stream
     * @return (boolean true) dirottamento con esito positivo
     */
    public static boolean adjustVolume(Integer streamType, Integer direction) {
        // Uses the context held by Application.
        return adjustVolume(Application.getContext(), streamType, direction);
    }

    /**
     * Regolazione del volume di uno stream
     *
     * @param context Contesto di interesse
     * @return (boolean true) dirottamento con esito positivo
     */
    public static boolean adjustVolume(Context context, Integer streamType, Integer direction) {
        // A null stream type or direction returns false without touching the AudioManager.
        if (ensureAudioManager(context) && streamType != null && direction != null) {
            try {
                // Flags 0 mean no volume panel is shown and no feedback sound is played.
                audioManager.adjustStreamVolume(streamType, direction, 0);
                return true;
            } catch (Exception ignored) {
            }
        }
        return false;
    }

    /**
     * Controllo abbassato in mute
     *
     * @param context Contesto di interesse
     * @return (boolean true) dirottamento con esito positivo
     */
    public static boolean mute(Context context, Integer streamType) {
        // ADJUST_MUTE is passed as the adjustment direction, so it goes through adjustStreamVolume
        // like any step change.
        return adjustVolume(context, streamType, AudioManager.ADJUST_MUTE);
    }

    /**
     * Silenziamento dello stream notification
     *
     * @param context Contesto di interesse
     * @return (boolean true) dirottamento con esito positivo
     */
    public static boolean muteStreamNotification(Context context) {
        return mute(context, AudioManager.STREAM_NOTIFICATION);
    }

    /**
     * Silenziamento dello stream system
     *
     * @param context Contesto di interesse
     * @return (boolean true) dirottamento con esito positivo
     */
    public static boolean muteStreamSystem(Context context) {
        return mute(context, AudioManager.STREAM_SYSTEM);
    }

    /**
     * Controllo alzata in mute
     *
     * @param context Contesto di interesse
     * @return (boolean true) dirottamento con esito positivo
     */
    public static boolean unmute(Context context, Integer streamType) {
        return adjustVolume(context, streamType, AudioManager.ADJUST_UNMUTE);
    }

    /**
     * Controllo alzata in mute
     *
     * @param context Contesto di interesse
     * @return (boolean true) dirottamento con esito positivo
     */
    public static boolean unmuteStreamNotification(Context context) {
        return unmute(context, AudioManager.STREAM_NOTIFICATION);
    }

    /**
     * Controllo alzata in mute
     *
     * @param context Contesto di interesse
     * @return (boolean true) dirottamento con esito positivo
     */
    public static boolean unmuteStreamSystem(Context context) {
        return unmute(context, AudioManager.STREAM_SYSTEM);
    }
}
