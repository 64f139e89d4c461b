package it.quatalia.tpad.Controllers;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import androidx.annotation.Nullable;

import it.quatalia.tpad.Application;
import it.quatalia.tpad.Utils.UriUtils;

import java.io.File;

/**
 * Opens photo or video content in an external viewer and reads the display name of a content uri.
 */
public abstract class MediaController
{
	//region Media controller
	/**
	 * Show the media content
	 *
	 * @param uri     The uri of the media
	 * @param isPhoto True for photos, false for videos, null will cancel the operation
	 * @return A request code, or NULL if an error occurred
	 */
	@Nullable
	public static Integer viewMedia ( Uri uri, Boolean isPhoto )
	{
		// A null isPhoto cancels the call, as documented.
		if ( uri == null || isPhoto == null )
			return null;

		// The wildcard subtype lets any image or video viewer match regardless of exact format.
		String mimeType = isPhoto ? "image/*" : "video/*";
		return ActivityController.start (
			new Intent ()
				.setAction ( Intent.ACTION_VIEW )
				.setDataAndType ( uri, mimeType )
				.addFlags ( Intent.FLAG_GRANT_READ_URI_PERMISSION )
		);
	}

	/**
	 * Show a media photo
	 *
	 * @param file The photo file
	 * @return A request code, or NULL if an error occurred
	 */
	@Nullable
	public static Integer viewPhoto ( File file )
	{
		return viewMediaFile ( file, true );
	}

	@Nullable
	public static Integer viewPhoto ( Uri uri )
	{
		return viewMedia ( uri, true );
	}

	/**
	 * Show a media video
	 *
	 * @param file The video file
	 * @return A request code, or NULL if an error occurred
	 */
	@Nullable
	public static Integer viewVideo ( File file )
	{
		return viewMediaFile ( file, false );
	}

	@Nullable
	public static Integer viewVideo ( Uri uri )
	{
		return viewMedia ( uri, false );
	}

	/**
	 * Show the media file
	 *
	 * @param file    The media file
	 * @param isPhoto True for photos, false for videos, null will cancel the operation
	 * @return A request code, or NULL if an error occurred
	 */
	@Nullable
	public static Integer viewMediaFile ( File file, Boolean isPhoto )
	{
		// The file is turned into a uri by UriUtils.providing. The read grant added in viewMedia
		// applies to that uri.
		return file == null ? null : viewMedia ( UriUtils.providing ( file ), isPhoto );
	}
	//endregion

	//region Get information
	@Nullable
	public static String getName ( ContentResolver contentResolver, String location )
	{
		return getName ( contentResolver, UriUtils.parse ( location ) );
	}

	/**
	 * Returns null when the resolver or uri is null, when the query gives no cursor or no rows, or
	 * when reading the column fails. Exceptions thrown by query itself are not caught and reach
	 * the caller.
	 */
	@Nullable
	public static String getName ( ContentResolver contentResolver, Uri uri )
	{
		String name = null;

		if ( contentResolver != null && uri != null )
		{
			//region Perform the query
			final Cursor cursor = contentResolver.query ( uri, new String[] { OpenableColumns.DISPLAY_NAME }, null, null, null );
			//endregion

			//region Check the response
			if ( cursor != null )
			{
				if ( cursor.moveToFirst () )
				{
					try
					{
						// Index 0 is DISPLAY_NAME, the only column in the projection.
						name = cursor.getString ( 0 );
					}
					catch ( Exception ignored )
					{
					}
				}

				// Runs whether or not a row was read, so the cursor is closed on every non-null
				// path.
				try
				{
					cursor.close ();
				}
				catch ( Exception ignored )
				{
				}
			}

			//endregion
		}

		return name;
	}

	@Nullable
	public static String getName ( String location )
	{
		return getName ( Application.getContentResolver (), location );
	}

	@Nullable
	public static String getName ( Uri uri )
	{
		return getName ( Application.getContentResolver (), uri );
	}
	//endregion
}
