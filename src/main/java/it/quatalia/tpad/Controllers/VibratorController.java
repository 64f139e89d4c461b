/*
 * Vibrates the device once for the given number of milliseconds and reports whether the call went
 * through. It returns false without vibrating for a null context, a null or non-positive duration,
 * a missing vibrator service, or an exception thrown by the vibrate call.
 */
package it.quatalia.tpad.Controllers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

import it.quatalia.gsark.Utils.ServiceUtils;
import it.quatalia.tpad.Application;

@SuppressLint("MissingPermission")
public abstract class VibratorController
{


	@SuppressWarnings("unused")
	public static boolean vibrate(Long duration)
	{

		return VibratorController.vibrate(Application.getContext(), duration);
	}

	@SuppressWarnings("unused")
	public static boolean vibrate(Context context, Long duration)
	{
		if (context == null || duration == null || duration < 1)
			return false;
		Vibrator vibrator = ServiceUtils.getFromSystem(context, Context.VIBRATOR_SERVICE);
		if (vibrator == null)
			return false;


		VibrationEffect vibrationEffect = null;
		// API 26 and later use a one-shot VibrationEffect at default amplitude. Older versions use
		// vibrate(long) directly.
		if (Build.VERSION.SDK_INT > 25)
			vibrationEffect = VibrationEffect.createOneShot(duration, VibrationEffect.DEFAULT_AMPLITUDE);

		try
		{
			if (vibrationEffect != null)
				vibrator.vibrate(vibrationEffect);
			else
				vibrator.vibrate(duration);
			return true;
		} catch (Exception ignored)
		{
		}
		return false;
	}

}
