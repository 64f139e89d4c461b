/*
 * Wraps NotificationManager to post and cancel notifications and, on API 26 and later, to build,
 * register and delete channels. Every overload that is not given a manager gets one from
 * getManager, which looks up the system notification service through ServiceController, using the
 * given context or the application one. Failures come back as return values instead of exceptions:
 * null from notify, and false from cancel and the channel calls. Callers therefore check the
 * result rather than catching anything.
 */
package it.quatalia.tpad.Controllers;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import it.quatalia.gsark.Controllers.ServiceController;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.gsark.gsArk;
import it.quatalia.tpad.Application;

import lombok.val;

public abstract class NotificationController
{
	//region Interactions
	public static boolean cancel ( Integer id )
	{
		return cancel ( getManager (), id );
	}

	/**
	 * Create a notification channel
	 *
	 * @param identifier An unique id for the channel
	 * @return The notification channel instance, or NULL on error
	 */
	@RequiresApi ( api = 26 )
	@Nullable
	public static NotificationChannel createChannel ( String identifier, String title, Integer importance )
	{
		// A blank identifier or title yields null. The channel is only built here and has no
		// effect until it is passed to registerChannel.
		return StringUtils.isNullOrEmptyOrWhiteSpace ( identifier ) || StringUtils.isNullOrEmptyOrWhiteSpace ( title ) ? null : new NotificationChannel ( identifier, title, importance );
	}

	@Nullable
	public static NotificationManager getManager ()
	{
		return getManager ( Application.getContext () );
	}

	@Nullable
	public static Integer notify ( Notification notification )
	{
		return notify ( getManager (), notification );
	}
	//endregion

	@Nullable
	public static Integer notify ( Notification notification, Integer id )
	{
		return notify ( getManager (), notification, id );
	}

	@Nullable
	public static Integer notify ( Context context, Notification notification )
	{
		return notify ( getManager ( context ), notification );
	}

	//region Send Notifications
	@Nullable
	public static Integer notify ( Context context, Notification notification, Integer id )
	{
		return notify ( getManager ( context ), notification, id );
	}

	@Nullable
	public static Integer notify ( NotificationManager notificationManager, Notification notification )
	{
		// When no id is given, gsArk.newTransientID supplies one. The caller must keep the
		// returned value to cancel this notification later.
		return notify ( notificationManager, notification, gsArk.newTransientID () );
	}

	@Nullable
	public static Integer notify ( NotificationManager notificationManager, Notification notification, Integer id )
	{
		// Ids of zero or below are rejected here and in cancel, so only positive ids ever reach
		// the manager.
		if ( notificationManager == null || notification == null || id == null || id <= 0 )
			return null;

		try
		{
			// Posting with an id that is already shown replaces that notification rather than
			// adding a second one.
			notificationManager.notify ( id, notification );
		}
		catch ( Exception ignored )
		{
			return null;
		}

		// Returning the id instead of a boolean lets callers that passed no id learn the generated
		// one.
		return id;
	}
	//endregion

	//region Get Manager and Channel interactions
	/**
	 * Register the notification channel into the Application Framework
	 *
	 * @param channel The channel to register
	 * @return True on registered channel
	 */
	@RequiresApi ( api = 26 )
	public static boolean registerChannel ( NotificationChannel channel )
	{
		return registerChannel ( Application.getContext (), channel );
	}

	@RequiresApi ( api = 26 )
	public static boolean registerChannel ( Context context, NotificationChannel channel )
	{
		if ( channel == null )
			return false;

		val manager = getManager ( context );
		if ( manager == null )
			return false;

		try
		{
			// Any exception from the framework is turned into false, so a true result means the
			// call returned normally.
			manager.createNotificationChannel ( channel );
		}
		catch ( Exception ignored )
		{
			return false;
		}

		return true;
	}

	@RequiresApi ( api = 26 )
	public static boolean unregisterChannel ( Context context, String id )
	{
		if ( StringUtils.isNullOrEmptyOrWhiteSpace ( id ) )
			return false;

		val manager = getManager ( context );
		if ( manager == null )
			return false;

		try
		{
			// Deleting by id needs no channel object, only the identifier used when the channel
			// was created.
			manager.deleteNotificationChannel ( id );
		}
		catch ( Exception ignored )
		{
			return false;
		}

		return true;
	}

	@RequiresApi ( api = 26 )
	public static boolean unregisterChannel ( String id )
	{
		return unregisterChannel ( Application.getContext (), id );
	}

	public static NotificationManager getManager ( Context context )
	{
		// This overload does no null check of its own and forwards the context to
		// ServiceController as given. The cast expects that lookup to return a NotificationManager
		// or null.
		return ( NotificationManager ) ServiceController.getFromSystem ( context, Context.NOTIFICATION_SERVICE );
	}

	public static boolean cancel ( Context context, Integer id )
	{
		return cancel ( getManager ( context ), id );
	}

	public static boolean cancel ( NotificationManager notificationManager, Integer id )
	{
		// The same positive-id rule as notify applies, so an id that notify would reject can never
		// be cancelled through this path.
		if ( notificationManager == null || id == null || id <= 0 )
			return false;

		try
		{
			notificationManager.cancel ( id );
		}
		catch ( Exception ignored )
		{
			return false;
		}

		return true;
	}
	//endregion
}
