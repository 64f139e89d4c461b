/*
 * Builds Android toasts, optionally with a custom layout that is inflated and then adjusted
 * through a callback. Every make overload fills in defaults and ends in the six-argument make. The
 * defaults are gsArk.getContext(), no layout, SHORT duration and showing the toast. show keeps one
 * toast on screen by cancelling the one held in lastToast before showing the new one.
 */
package it.quatalia.gsark.Controllers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.gsark.gsArk;

@SuppressWarnings("UnusedReturnValue")
public abstract class ToastController {

    /**
     * Only LONG maps to Toast.LENGTH_LONG; SHORT and null both give a short toast.
     */
    public enum EDuration {
        SHORT, LONG,
    }

    /**
     * Last toast handed to show; it is not cleared after cancelling.
     */
    public static Toast lastToast;

    /**
     * True when a previous toast exists and cancelling it does not throw; because lastToast is
     * kept, repeated calls keep returning true.
     */
    public static boolean cancelLast() {
        if (lastToast != null)
            try {
                lastToast.cancel();
                return true;
            } catch (Exception ignored) {
            }
        return false;
    }

    /**
     * The overloads without a Context use gsArk.getContext().
     */
    public static @Nullable Toast make(final String text) {
        return make(gsArk.getContext(), text);
    }

    /**
     * Cancels the current toast before the null check, so show(null) still removes what is on
     * screen. lastToast is assigned before show, so a toast whose show throws is still the one
     * cancelled next time.
     */
    public static boolean show(final Toast toast) {
        cancelLast();
        if (toast == null)
            return false;
        try {
            lastToast = toast;
            toast.show();
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    public static @Nullable Toast make(final String text, final Boolean shouldShow) {
        return make(gsArk.getContext(), text, shouldShow);
    }

    public static @Nullable Toast make(final String text, final EDuration duration) {
        return make(gsArk.getContext(), text, duration);
    }

    public static @Nullable Toast make(final Integer layoutID, final AEventTModel<View> onBuildView, final String text) {
        return make(gsArk.getContext(), layoutID, onBuildView, text);
    }

    public static @Nullable Toast make(final String text, final EDuration duration, final Boolean shouldShow) {
        return make(gsArk.getContext(), text, duration, shouldShow);
    }

    public static @Nullable Toast make(final Integer layoutID, final AEventTModel<View> onBuildView, final String text, final Boolean shouldShow) {
        return make(gsArk.getContext(), layoutID, onBuildView, text, shouldShow);
    }

    public static @Nullable Toast make(final Integer layoutID, final AEventTModel<View> onBuildView, final String text, final EDuration duration) {
        return make(gsArk.getContext(), layoutID, onBuildView, text, duration);
    }

    public static @Nullable Toast make(final Context context, final String text) {
        return make(context, text, EDuration.SHORT, true);
    }

    public static @Nullable Toast make(final Context context, final String text, final Boolean shouldShow) {
        return make(context, text, EDuration.SHORT, shouldShow);
    }

    public static @Nullable Toast make(final Context context, final String text, final EDuration duration) {
        return make(context, text, duration, true);
    }

    public static @Nullable Toast make(final Context context, final Integer layoutID, final AEventTModel<View> onBuildView, final String text) {
        return make(context, layoutID, onBuildView, text, EDuration.SHORT, true);
    }

    public static @Nullable Toast make(final Context context, final String text, final EDuration duration, final Boolean shouldShow) {
        return make(context, null, null, text, duration, shouldShow);
    }

    public static @Nullable Toast make(final Context context, final Integer layoutID, final AEventTModel<View> onBuildView, final String text, final Boolean shouldShow) {
        return make(context, layoutID, onBuildView, text, EDuration.SHORT, shouldShow);
    }

    public static @Nullable Toast make(final Context context, final Integer layoutID, final AEventTModel<View> onBuildView, final String text, final EDuration duration) {
        return make(context, layoutID, onBuildView, text, duration, true);
    }

    /**
     * Returns null for a null context, for null or empty text, or when makeText fails. A null
     * layoutID gives a plain text toast. With a layout, onBuildView receives the inflated view
     * before setView, so it can fill in its widgets; text itself only reaches makeText. If
     * inflation or setView fails, the default text view remains.
     */
    public static @Nullable Toast make(final Context context,
                                       final Integer layoutID,
                                       final AEventTModel<View> onBuildView,
                                       final String text,
                                       final EDuration nDuration,
                                       final Boolean shouldShow) {
        if (context == null || StringUtils.isNullOrEmpty(text))
            return null;
        Toast toast = null;
        try {
            toast = Toast.makeText(context, text, (nDuration == EDuration.LONG) ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        } catch (Exception ignored) {
        }
        if (toast == null)
            return null;
        if (layoutID != null) {
            // The inflater is obtained through the single-argument
            // ServiceController.getFromSystem, not from the context argument.
            final LayoutInflater layoutInflater = (LayoutInflater) ServiceController.getFromSystem(Context.LAYOUT_INFLATER_SERVICE);
            if (layoutInflater != null) {
                final View view = layoutInflater.inflate(layoutID, null);
                if (view != null) {
                    if (onBuildView != null)
                        try {
                            onBuildView.dispatch(view);
                        } catch (Exception ignored) {
                        }
                    try {
                        toast.setView(view);
                    } catch (Exception ignored) {
                    }
                }
            }
        }
        // show cancels any toast already displayed before showing this one.
        if (shouldShow)
            show(toast);
        return toast;
    }

}
