package it.quatalia.tpad.Controllers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Controllers.PathController;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.DataTypes.Intents.ExtendedIntent;
import it.quatalia.tpad.Utils.MimeTypeUtils;
import it.quatalia.tpad.Utils.UriUtils;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

import lombok.val;

/**
 * Static helpers that build send and view intents and read typed extras. Every method returns null
 * instead of throwing on bad input.
 */
public class IntentController
{
	//region Static
	public static final ConcurrentHashMap<String, ExtendedIntent> extendedIntents = new ConcurrentHashMap<>();
	//endregion

	//region Create
	/**
	 * Create the intent chooser for sending a file
	 *
	 * @param location The location of the file to send
	 * @return The intent instance, or NULL On error
	 */
	@Nullable
	public static Intent createSendChooser ( String location )
	{
		return createSendChooser ( PathController.parse ( location ) );
	}

	/**
	 * Create the intent chooser for sending a file
	 *
	 * @param file The file to send
	 * @return The intent instance, or NULL On error
	 */
	@Nullable
	public static Intent createSendChooser ( File file )
	{
		return createSendChooser ( file, MimeTypeUtils.parse ( file ) );
	}

	/**
	 * Create the intent chooser for a sending a file
	 *
	 * @param location The location of the file to send
	 * @param mime     The mime type of the file to send
	 * @return The intent instance, or NULL On error
	 */
	@Nullable
	public static Intent createSendChooser ( String location, String mime )
	{
		return createSendChooser ( PathController.parse ( location ), mime );
	}

	/**
	 * Create the intent chooser for a sending a file
	 *
	 * @param file The file to send
	 * @param mime The mime type of the file to send
	 * @return The intent instance, or NULL On error
	 */
	@Nullable
	public static Intent createSendChooser ( File file, String mime )
	{
		return file == null
			? null
			: createSendChooser ( UriUtils.providing ( file ), file.getName (), mime );
	}

	/**
	 * Create the intent chooser for a sending a resource
	 *
	 * @param uri The uri to send
	 * @return The intent instance, or NULL On error
	 */
	@Nullable
	public static Intent createSendChooser ( Uri uri )
	{
		return createSendChooser ( uri, null, null );
	}

	/**
	 * Create the intent chooser for a sending a resource
	 *
	 * @param uri  The uri to send
	 * @param mime The mime type of the resource to send
	 * @return The intent instance, or NULL On error
	 */
	@Nullable
	public static Intent createSendChooser ( Uri uri, String mime )
	{
		return createSendChooser ( uri, null, mime );
	}

	/**
	 * Create the intent chooser for a sending a resource
	 *
	 * @param uri  The uri to send
	 * @param tag  An optional title for the uri, its display name is used when missing
	 * @param mime The mime type of the resource to send
	 * @return The intent instance, or NULL On error
	 */
	@Nullable
	public static Intent createSendChooser ( Uri uri, String tag, String mime )
	{
		// A null or blank mime returns null rather than letting the chooser guess a type.
		if ( uri == null || StringUtils.isNullOrEmptyOrWhiteSpace ( mime ) )
			return null;

		val intent = new Intent ( Intent.ACTION_SEND );
		intent.setType ( mime );
		// Lets the app picked in the chooser open the uri passed in EXTRA_STREAM.
		intent.addFlags ( Intent.FLAG_GRANT_READ_URI_PERMISSION );
		intent.putExtra ( Intent.EXTRA_STREAM, uri );

		// A blank tag falls back to the provider's display name. If that is also null or blank, no
		// EXTRA_TITLE is added.
		if ( StringUtils.isNullOrEmptyOrWhiteSpace ( tag ) )
			tag = MediaController.getName ( uri );

		if ( !StringUtils.isNullOrEmptyOrWhiteSpace ( tag ) )
			intent.putExtra ( Intent.EXTRA_TITLE, tag );

		return Intent.createChooser ( intent, "Send File" );
	}

	/**
	 * Create the intent chooser for viewing a resource
	 *
	 * @param uri         The uri of the resource to view
	 * @param packageName The package name of an app that must be installed
	 * @param mime        The mime type of the resource to view
	 * @return The intent instance, or NULL On error
	 */
	@Nullable
	public static Intent createViewChooser ( Uri uri, String packageName, String mime )
	{
		return createViewChooser ( Application.getContext (), uri, packageName, mime );
	}

	/**
	 * Create the intent chooser for viewing a resource
	 *
	 * @param context     An instance of context
	 * @param uri         The uri of the resource to view
	 * @param packageName The package name of an app that must be installed
	 * @param mime        The mime type of the resource to view
	 * @return The intent instance, or NULL On error
	 */
	@Nullable
	public static Intent createViewChooser ( Context context, Uri uri, String packageName, String mime )
	{
		// packageName must name an installed app. Null or blank names fail the isInstalled check,
		// so they also return null.
		if ( context == null || uri == null || StringUtils.isNullOrEmptyOrWhiteSpace ( mime ) || !PackageController.isInstalled ( packageName ) )
			return null;

		context.grantUriPermission ( packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION );

		val intent = new Intent ( Intent.ACTION_VIEW );
		intent.addFlags ( Intent.FLAG_GRANT_READ_URI_PERMISSION );
		intent.setDataAndType ( uri, mime );

		return Intent.createChooser ( intent, "View File" );
	}

	@Nullable
	public static Intent createViewForGooglePlayStore ( String packageName )
	{
		return StringUtils.isNullOrEmptyOrWhiteSpace ( packageName ) ? null : new Intent ( Intent.ACTION_VIEW, UriUtils.parse ( "market://details?id=" + packageName ) );
	}
	//endregion

	//region Get Item
	@Nullable
	public static Boolean getBoolean ( Activity activity, String key )
	{
		return activity != null ? getBoolean ( activity.getIntent (), key ) : null;
	}

	/**
	 * A missing key yields false, not null, so an absent extra and a stored false look the same.
	 * Null comes only from a null intent, an empty key or an exception.
	 */
	@Nullable
	public static Boolean getBoolean ( Intent intent, String key )
	{
		if ( intent == null || StringUtils.isNullOrEmpty ( key ) )
			return null;

		try
		{
			return intent.getBooleanExtra ( key, false );
		}
		catch ( Exception ignored )
		{
			return null;
		}
	}

	@Nullable
	public static Double getDouble ( Activity activity, String key )
	{
		return activity != null ? getDouble ( activity.getIntent (), key ) : null;
	}

	@Nullable
	public static Double getDouble ( Intent intent, String key )
	{
		if ( intent == null || StringUtils.isNullOrEmpty ( key ) )
			return null;

		try
		{
			// A missing key yields 0.0, indistinguishable from a stored zero.
			return intent.getDoubleExtra ( key, 0 );
		}
		catch ( Exception ignored )
		{
			return null;
		}
	}

	@Nullable
	public static Float getFloat ( Activity activity, String key )
	{
		return activity != null ? getFloat ( activity.getIntent (), key ) : null;
	}

	@Nullable
	public static Float getFloat ( Intent intent, String key )
	{
		if ( intent == null || StringUtils.isNullOrEmpty ( key ) )
			return null;

		try
		{
			// A missing key yields 0f.
			return intent.getFloatExtra ( key, 0 );
		}
		catch ( Exception ignored )
		{
			return null;
		}
	}

	@Nullable
	public static Integer getInteger ( Activity activity, String key )
	{
		return activity != null ? getInteger ( activity.getIntent (), key ) : null;
	}

	@Nullable
	public static Integer getInteger ( Intent intent, String key )
	{
		if ( intent == null || StringUtils.isNullOrEmpty ( key ) )
			return null;

		try
		{
			// A missing key yields 0.
			return intent.getIntExtra ( key, 0 );
		}
		catch ( Exception ignored )
		{
			return null;
		}
	}

	@Nullable
	public static Intent getLaunchForPackage ( String packageName )
	{
		return getLaunchForPackage ( Application.getPackageManager (), packageName );
	}

	/**
	 * isInstalled also rejects a null packageManager before it is dereferenced below.
	 */
	@Nullable
	public static Intent getLaunchForPackage ( PackageManager packageManager, String packageName )
	{
		if ( !PackageController.isInstalled ( packageManager, packageName ) )
			return null;

		try
		{
			return packageManager.getLaunchIntentForPackage ( packageName );
		}
		catch ( Exception ignored )
		{
			return null;
		}
	}

	/**
	 * Two-step lookup. The intent holds only the registry key under
	 * "DExtendedIntent.Key.INSTANCE", and the value comes from the ExtendedIntent stored by
	 * putExtended. This works only in the process whose static map holds that entry. Type is not
	 * checked, so a wrong Type fails at the caller's assignment.
	 */
	@SuppressWarnings ( "ConstantConditions" )
	@Nullable
	public static <Type> Type getObject ( Intent intent, String key )
	{
		if ( intent == null || StringUtils.isNullOrEmpty ( key ) )
			return null;

		//region Read the extended intent key
		val extendedKey = intent.getStringExtra ( "DExtendedIntent.Key.INSTANCE" );
		if ( StringUtils.isNullOrEmpty ( extendedKey ) )
			return null;
		//endregion

		//region Get the extended intent
		val extendedIntent = getExtended ( extendedKey );
		if ( extendedIntent == null )
			return null;
		//endregion

		return extendedIntent.getObjectExtra ( key );
	}

	@Nullable
	public static <Type> Type getParcelable ( Activity activity, String key )
	{
		return activity == null ? null : getParcelable ( activity.getIntent (), key );
	}

	@Nullable
	public static <Type> Type getParcelable ( Intent intent, String key )
	{
		if ( intent == null || StringUtils.isNullOrEmpty ( key ) )
			return null;

		// The cast to Type is unchecked, so a mismatch surfaces as ClassCastException at the call
		// site, not here.
		val result = intent.getParcelableExtra ( key );
		if ( result == null )
			return null;

		//noinspection unchecked
		return ( Type ) result;
	}

	@Nullable
	public static <Type> Type getSerializable ( Activity activity, String key )
	{
		return activity == null ? null : getSerializable ( activity.getIntent (), key );
	}

	@Nullable
	public static <Type> Type getSerializable ( Intent intent, String key )
	{
		if ( intent == null || StringUtils.isNullOrEmpty ( key ) )
			return null;

		// Same unchecked cast as getParcelable: a wrong Type fails at the caller.
		val result = intent.getSerializableExtra ( key );
		if ( result == null )
			return null;

		//noinspection unchecked
		return ( Type ) result;
	}

	@Nullable
	public static Short getShort ( Activity activity, String key )
	{
		return activity != null ? getShort ( activity.getIntent (), key ) : null;
	}

	@Nullable
	public static Short getShort ( Intent intent, String key )
	{
		if ( intent == null || StringUtils.isNullOrEmpty ( key ) )
			return null;

		try
		{
			return intent.getShortExtra ( key, ( short ) 0 );
		}
		catch ( Exception ignored )
		{
			return null;
		}
	}

	@Nullable
	public static String getString ( Activity activity, String key )
	{
		return activity != null ? getString ( activity.getIntent (), key ) : null;
	}

	@Nullable
	public static String getString ( Intent intent, String key )
	{
		if ( intent == null || StringUtils.isNullOrEmpty ( key ) )
			return null;

		try
		{
			// A missing key returns null, the same as the error paths.
			return intent.getStringExtra ( key );
		}
		catch ( Exception ignored )
		{
			return null;
		}
	}
	//endregion

	//region Extended Intent
	@Nullable
	public static ExtendedIntent getExtended ( String key )
	{
		return extendedIntents.get ( key );
	}

	/**
	 * Returns false only for null.
	 */
	public static boolean putExtended ( ExtendedIntent extendedIntent )
	{
		if ( extendedIntent == null )
			return false;

		// The key is extendedIntent.toString(). A second instance with the same string replaces
		// the first.
		extendedIntents.put ( extendedIntent.toString (), extendedIntent );
		return true;
	}
	//endregion
}
