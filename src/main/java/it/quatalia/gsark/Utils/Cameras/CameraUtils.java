/*
 * Plays a MediaActionSound sound only while the ringer is in normal mode, and reports whether play
 * returned without an exception.
 */
package it.quatalia.gsark.Utils.Cameras;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaActionSound;

import it.quatalia.gsark.Utils.ServiceUtils;

public abstract class CameraUtils {

    private static MediaActionSound sMediaActionSound = null;

    public static boolean playMediaActionSound(int soundState) {
        boolean result = false;
        MediaActionSound mediaActionSound = null;
        AudioManager audioManager = (AudioManager)ServiceUtils.getFromSystem(Context.AUDIO_SERVICE);
        if(audioManager != null && audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL){
            // One instance is created lazily and shared by later calls; if creation fails, the
            // field stays null and the next call tries again.
            if(sMediaActionSound == null){
                try{ sMediaActionSound = new MediaActionSound(); } catch (Exception e) { }
            }
            mediaActionSound = sMediaActionSound;
            if(mediaActionSound != null){
                try{
                    mediaActionSound.play(soundState);
                    result = true;
                } catch (Exception e) { }
            }
        }
        return result;
    }

}
