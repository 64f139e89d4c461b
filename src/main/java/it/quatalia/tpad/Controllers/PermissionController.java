/*
 * Checks and requests runtime permissions. Every check goes through the array overload, which
 * gives one Boolean per input in the same order. Single-permission checks wrap the name in a
 * one-element array and read slot 0. Requests pass the array to ActivityCompat with a fresh
 * request code from gsArk and return that code, so the caller can match it in the activity's
 * permission result callback. Overloads without a context or activity use the application's.
 */
package it.quatalia.tpad.Controllers;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import it.quatalia.gsark.gsArk;
import it.quatalia.tpad.Application;

import lombok.val;

public class PermissionController
{
	//region Request and Checks
	public static boolean has ( String permission )
	{
		return has ( Application.getContext (), permission );
	}

	public static boolean has ( Context context, String permission )
	{
		val permissions = has ( context, new String[] { permission } );

		// A null context makes the array overload return null, so this reports false instead of
		// failing.
		return permissions != null && permissions.length > 0 && permissions[ 0 ];
	}

	@Nullable
	public static Boolean[] has ( String[] permissions )
	{
		return has ( Application.getContext (), permissions );
	}

	@Nullable
	public static Boolean[] has ( Context context, String[] permissions )
	{
		if ( context == null || permissions == null || permissions.length < 1 )
			return null;

		val results = new Boolean[ permissions.length ];

		for ( int i = 0; i < permissions.length; i++ )
			results[ i ] = permissions[ i ] != null && permissions[ i ].length () > 0 && ContextCompat.checkSelfPermission ( context, permissions[ i ] ) == PackageManager.PERMISSION_GRANTED;

		return results;
	}

	@Nullable
	public static Integer request ( Activity activity, String permission )
	{
		return request ( activity, new String[] { permission } );
	}

	@Nullable
	public static Integer request ( String[] requestedPermissions )
	{
		return request ( Application.getActivity (), requestedPermissions );
	}

	@Nullable
	public static Integer request ( Activity activity, String[] requestedPermissions )
	{
		//region Invalid input
		if ( activity == null || requestedPermissions == null || requestedPermissions.length < 1 )
			return null;
		//endregion

		//region Request the permissions
		int requestCode = gsArk.newRequestCode ();

		// The request runs asynchronously and the user's answer arrives later through the
		// activity, so the returned code only shows that the request was sent.
		ActivityCompat.requestPermissions ( activity, requestedPermissions, requestCode );
		//endregion

		//region Return the RequestCode
		return requestCode;
		//endregion
	}

	@Nullable
	public static Integer request ( String permission )
	{
		return request ( Application.getActivity (), permission );
	}
	//endregion
}
