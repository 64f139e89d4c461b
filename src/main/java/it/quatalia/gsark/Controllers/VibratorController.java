/*
 * Vibrates the device for the given duration, using VibrationEffect on API 26 and later and the
 * deprecated vibrate(long) on older versions.
 */
package it.quatalia.gsark.Controllers;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

import it.quatalia.gsark.Utils.ServiceUtils;
import it.quatalia.gsark.gsArk;

public abstract class VibratorController {

    @SuppressWarnings("UnusedReturnValue")
    public static boolean vibrate(final Long millis) {
        return vibrate(gsArk.getContext(), millis);
    }

    @SuppressWarnings({"UnusedReturnValue", "WeakerAccess"})
    public static boolean vibrate(final Context context, final Long millis) {
        if ((context == null) || (millis == null) || (millis < 1))
            return false;
        final Vibrator vibrator = (Vibrator) ServiceUtils.getFromSystem(context, Context.VIBRATOR_SERVICE);
        if (vibrator == null)
            return false;
        VibrationEffect vibrationEffect = null;
        try {
            // SDK_INT above N_MR1 means API 26 or newer, where VibrationEffect exists. If the
            // effect can't be created, the legacy call below is used instead.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1)
                vibrationEffect = VibrationEffect.createOneShot(millis, VibrationEffect.DEFAULT_AMPLITUDE);
        } catch (Exception ignored) {
        }
        try {
            if (vibrationEffect != null)
                vibrator.vibrate(vibrationEffect);
            else //noinspection deprecation
                vibrator.vibrate(millis);
        } catch (Exception ignored) {
            return false;
        }
        return true;
    }

}
