/*
 * Creates ProgressDialogs through a set of overloads that all funnel into the five-argument
 * create. They fill gaps with the gsArk context, a null title, a null max and false for
 * cancelable. The max argument picks the style: a usable maximum gives a horizontal bar, otherwise
 * a spinner. The dialog is returned unshown.
 */
package it.quatalia.gsark.Controllers.Dialogs;

import android.app.ProgressDialog;
import android.content.Context;

import androidx.annotation.Nullable;

import it.quatalia.gsark.gsArk;

public class ProgressDialogController {

    /*<editor-fold desc="Public Static Methods">*/
    @Nullable
    public static ProgressDialog create(String message) {
        // Overloads without a cancelable argument pass false, so the dialog is explicitly made
        // non-cancelable rather than left at its default.
        return create(gsArk.getContext(), null, message, null, false);
    }

    @Nullable
    public static ProgressDialog create(String title, String message) {
        return create(gsArk.getContext(), title, message, null, false);
    }

    @Nullable
    public static ProgressDialog create(String message, Boolean cancelable) {
        return create(gsArk.getContext(), null, message, null, cancelable);
    }

    @Nullable
    public static ProgressDialog create(String message, Integer max) {
        return create(gsArk.getContext(), null, message, max, false);
    }

    @Nullable
    public static ProgressDialog create(String message, Integer max, Boolean cancelable) {
        return create(gsArk.getContext(), null, message, max, cancelable);
    }

    @Nullable
    public static ProgressDialog create(String title, String message, Boolean cancelable) {
        return create(gsArk.getContext(), title, message, null, cancelable);
    }

    @Nullable
    public static ProgressDialog create(String title, String message, Integer max) {
        return create(gsArk.getContext(), title, message, max, false);
    }

    @Nullable
    public static ProgressDialog create(String title, String message, Integer max, Boolean cancelable) {
        return create(gsArk.getContext(), title, message, max, cancelable);
    }

    @Nullable
    public static ProgressDialog create(Context context, String title, String message) {
        return create(context, title, message, null, false);
    }

    @Nullable
    public static ProgressDialog create(Context context, String message) {
        return create(context, null, message, null, false);
    }

    @Nullable
    public static ProgressDialog create(Context context, String message, Boolean cancelable) {
        return create(context, null, message, null, cancelable);
    }

    @Nullable
    public static ProgressDialog create(Context context, String title, String message, Boolean cancelable) {
        return create(context, title, message, null, cancelable);
    }

    @Nullable
    public static ProgressDialog create(Context context, String title, String message, Integer max) {
        return create(context, title, message, max, false);
    }

    @Nullable
    public static ProgressDialog create(Context context, String title, String message, Integer max, Boolean cancelable) {
        // Only a null context makes this return null; title and message are optional.
        if (context == null)
            return null;

        ProgressDialog dialog = new ProgressDialog(context);
        // Empty title or message strings are skipped, so no blank header or body is set.
        if (title != null && title.length() > 0)
            dialog.setTitle(title);
        if (message != null && message.length() > 0)
            dialog.setMessage(message);
        // A max of zero or more selects the determinate bar, so max 100 gives a bar from 0 to 100.
        // A null max or -1 falls through to the spinner.
        if (max != null && max > -1) {
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog.setMax(max);
        } else
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        // A null Boolean leaves the dialog's default cancel behaviour untouched. Overloads that
        // lack this argument always pass false instead.
        if (cancelable != null)
            dialog.setCancelable(cancelable);

        return dialog;
    }
    /*</editor-fold>*/
}
