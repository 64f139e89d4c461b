/*
 * Shows or hides the soft keyboard for a view through one InputMethodManager cached in a static
 * field. The single-argument overloads take their context from gsArk.getContext(). All four return
 * false only when the context or view is null, and true otherwise, without checking what the
 * manager reports.
 */
package it.quatalia.gsark.Utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import it.quatalia.gsark.gsArk;

public abstract class KeyboardUtils
{
    /**
     * Fetched from the first context that reaches hide or show and reused for every later call,
     * whatever context is passed then.
     */
    public static InputMethodManager inputMethodManager;

    public static boolean hide(View view)
    {
        return hide(gsArk.getContext(), view);
    }

    public static boolean show(View view)
    {
        return show(gsArk.getContext(), view);
    }

    public static boolean hide(Context context, View view)
    {
        if (context == null || view == null)
            return false;

        if (inputMethodManager == null)
            inputMethodManager = (InputMethodManager)
                    context.getSystemService(Context.INPUT_METHOD_SERVICE);

        // The view's window token identifies the window whose keyboard is closed; a flags value of
        // 0 requests no special hiding behavior.
        inputMethodManager
                .hideSoftInputFromWindow(
                        view.getWindowToken(),
                        0
                );
        return true;
    }

    public static boolean show(Context context, View view)
    {
        if (context == null || view == null)
            return false;

        if (inputMethodManager == null)
            inputMethodManager = (InputMethodManager)
                    context.getSystemService(Context.INPUT_METHOD_SERVICE);

        inputMethodManager
                .showSoftInput(
                        view,
                        0
                );

        return true;
    }
}
