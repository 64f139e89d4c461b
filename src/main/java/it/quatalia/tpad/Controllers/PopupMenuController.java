/*
 * Creates an AppCompat PopupMenu anchored to a view and inflates a menu resource into it. It
 * returns null on null input or when inflation throws, and the caller still has to show the menu.
 */
package it.quatalia.tpad.Controllers;

import android.content.Context;
import android.view.MenuInflater;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.PopupMenu;

import it.quatalia.tpad.Application;

import lombok.val;

public abstract class PopupMenuController
{
	//region Static
	public static MenuInflater menuInflater;
	//endregion

	@Nullable
	public static PopupMenu get ( View anchor, Integer menu )
	{
		return get ( Application.getContext (), anchor, menu );
	}

	@Nullable
	public static PopupMenu get ( Context context, View anchor, Integer menu )
	{
		if ( context == null || anchor == null || menu == null )
			return null;

		val popupMenu = new PopupMenu ( context, anchor );

		try
		{
			// Each call overwrites the shared static field, so it holds the inflater of the most
			// recently built popup, even when that inflation then fails.
			menuInflater = popupMenu.getMenuInflater ();

			menuInflater.inflate ( menu, popupMenu.getMenu () );
		}
		catch ( Exception ignored )
		{
			return null;
		}

		return popupMenu;
	}
}
