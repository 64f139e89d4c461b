/*
 * Builds a MediaPlayer for a raw resource id and returns null, never an exception, when the
 * context or id is null or creation throws; the one-argument form uses the application context.
 */
package it.quatalia.tpad.Controllers;

import android.content.Context;
import android.media.MediaPlayer;

import androidx.annotation.Nullable;

import it.quatalia.tpad.Application;

public abstract class MediaPlayerController
{
	@Nullable
	public static MediaPlayer make ( Integer resource )
	{
		return make ( Application.getContext (), resource );
	}

	@Nullable
	public static MediaPlayer make ( Context context, Integer resource )
	{
		if ( context == null || resource == null )
			return null;

		try
		{
			return MediaPlayer.create ( context, resource );
		}
		catch ( Exception ignored )
		{
			return null;
		}
	}
}
