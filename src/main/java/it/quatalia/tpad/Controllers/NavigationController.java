/*
 * Starts navigation to a coordinate pair and does nothing if either value is null. If the maps
 * package is installed, it opens a directions URL bound to that package; otherwise any app that
 * handles a geo URI can take it.
 */
package it.quatalia.tpad.Controllers;

import android.content.Intent;
import android.net.Uri;

public abstract class NavigationController
{
	public static void navigate ( Double latitude, Double longitude )
	{
		if ( latitude == null || longitude == null )
			return;

		if ( !PackageController.isInstalled ( "com.google.android.apps.maps" ) )
		{
			// For example, 45.0 and 9.5 give "geo:45.0,9.5", since Double.toString keeps the
			// decimal point.
			String bareUrl = "geo:" + latitude.toString () + "," + longitude.toString ();
			ActivityController.start ( new Intent ( Intent.ACTION_VIEW, Uri.parse ( bareUrl ) ) );
		}
		else
		{
			Intent intent = new Intent (
				Intent.ACTION_VIEW,
				Uri.parse (
					"https://maps.google.com/maps?daddr="
					+ latitude.toString ()
					+ "," + longitude.toString ()
				)
			)
				.setPackage ( "com.google.android.apps.maps" );

			ActivityController.start ( intent );
		}
	}
}
