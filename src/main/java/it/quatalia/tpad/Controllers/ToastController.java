/*
 * Convenience overloads that all end in the five-argument make(). That method inflates
 * R.layout.toast through the gsark ToastController and fills the layout's action and message
 * TextViews. Missing arguments default to no action, SHORT duration, touchable while visible, and
 * the application context.
 */
package it.quatalia.tpad.Controllers;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.R;

public abstract class ToastController extends it.quatalia.gsark.Controllers.ToastController
{

	@SuppressWarnings("unused")
	public static Toast make(Context context, String action, String message)
	{
		return make(context, action, message, EDuration.SHORT, Boolean.TRUE);
	}

	@SuppressWarnings("unused")
	public static Toast make(Context context, String action, String message, Boolean whileVisibilityTouchable)
	{
		return make(context, action, message, EDuration.SHORT, whileVisibilityTouchable);
	}

	@SuppressWarnings("unused")
	public static Toast make(Context context, String action, String message, EDuration duration)
	{
		return make(context, action, message, duration, Boolean.TRUE);
	}

	@SuppressWarnings("unused")
	public static Toast make(Context context, String action, String message, EDuration duration, final Boolean whileVisibilityTouchable)
	{
		return it.quatalia.gsark.Controllers.ToastController.make(context, R.layout.toast,
			new AEventTModel<View>()
			{
				@Override
				public boolean dispatch(final View view)
				{
					if (view == null)
						return false;
					final TextView tvAction = view.findViewById(R.id.x_tvAction);
					final TextView tvMessage = view.findViewById(R.id.x_tvMessage);
					// A layout without one of the two ids simply leaves that part unfilled.
					if (tvAction != null)
					{
						if (StringUtils.isNullOrEmpty(action))
							tvAction.setVisibility(View.GONE);
						else
							tvAction.setText(action);
					}
					if (tvMessage != null)
					{
						if (StringUtils.isNullOrEmpty(message))
							tvMessage.setVisibility(View.GONE);
						else
							tvMessage.setText(message);
					}
					return false;
				}
			},
			message, duration, whileVisibilityTouchable);
	}

	@SuppressWarnings("unused")
	public static Toast make(String message)
	{
		return make(Application.getContext(), message);
	}

	@SuppressWarnings("unused")
	public static Toast make(String action, String message)
	{
		return make(Application.getContext(), action, message);
	}

	@SuppressWarnings("unused")
	public static Toast make(String action, String message, Boolean whileVisibilityTouchable)
	{
		return make(Application.getContext(), action, message, whileVisibilityTouchable);
	}

	@SuppressWarnings("unused")
	public static Toast make(String action, String message, EDuration duration)
	{
		return make(Application.getContext(), action, message, duration);
	}

	/**
	 * Passing a null action means the action TextView is hidden.
	 */
	@SuppressWarnings("unused")
	public static Toast make(Context context, String message)
	{
		return make(context, null, message);
	}

}
