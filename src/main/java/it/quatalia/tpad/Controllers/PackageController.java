/*
 * Queries the package manager about other apps, usually by package name. Presence is tested by
 * whether getApplicationInfo succeeds, and the first install time is read from PackageInfo. Each
 * overload without a manager uses the application's package manager.
 */
package it.quatalia.tpad.Controllers;

import android.content.pm.PackageManager;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Application;

public abstract class PackageController
{
	public static boolean isInstalled ( String packageName )
	{
		return isInstalled ( Application.getPackageManager (), packageName );
	}

	public static boolean isInstalled ( PackageManager packageManager, String packageName )
	{
		if ( packageManager == null || StringUtils.isNullOrEmptyOrWhiteSpace ( packageName ) )
			return false;

		try
		{
			// Only whether this throws matters; a missing package raises NameNotFoundException,
			// which the catch turns into false.
			packageManager.getApplicationInfo ( packageName, 0 );
		}
		catch ( Exception ignored )
		{
			return false;
		}

		return true;
	}

	@Nullable
	public static Long getFirstInstallTime ( String packageName )
	{
		return getFirstInstallTime ( Application.getPackageManager (), packageName );
	}

	@Nullable
	public static Long getFirstInstallTime ( PackageManager packageManager, String packageName )
	{
		if ( packageManager == null || StringUtils.isNullOrEmptyOrWhiteSpace ( packageName ) )
			return null;

		try
		{
			// firstInstallTime is in milliseconds since the epoch; any lookup failure yields null.
			return packageManager.getPackageInfo ( packageName, 0 ).firstInstallTime;
		}
		catch ( Exception ignored )
		{
			return null;
		}
	}
}
