/*
 * Creates progress dialogs for the app without showing them. Each overload fills in its missing
 * arguments and delegates to the five-argument create: the application context when no context is
 * given, a null title, a null max and cancelable set to false. The final method picks a horizontal
 * bar when a non-negative maximum is supplied and a spinner otherwise. It returns null only when
 * the context is null.
 */
package it.quatalia.tpad.Controllers.Dialogs;

import android.app.ProgressDialog;
import android.content.Context;

import androidx.annotation.Nullable;

import it.quatalia.tpad.Application;
import it.quatalia.tpad.R;

public class ProgressDialogController {
    // METHODS
    @Nullable
    public static ProgressDialog create(String message) {
        // Overloads without a cancelable argument pass false, so their dialogs cannot be dismissed
        // with back or an outside touch.
        return create(Application.getContext(), null, message, null, false);
    }

    @Nullable
    public static ProgressDialog create(String message, Integer max) {
        return create(Application.getContext(), null, message, max, false);
    }

    @Nullable
    public static ProgressDialog create(String message, Boolean cancelable) {
        return create(Application.getContext(), null, message, null, cancelable);
    }

    @Nullable
    public static ProgressDialog create(String message, Integer max, Boolean cancelable) {
        return create(Application.getContext(), null, message, max, cancelable);
    }

    @Nullable
    public static ProgressDialog create(String title, String message) {
        return create(Application.getContext(), title, message, null, false);
    }

    @Nullable
    public static ProgressDialog create(String title, String message, Integer max) {
        return create(Application.getContext(), title, message, max, false);
    }

    @Nullable
    public static ProgressDialog create(String title, String message, Boolean cancelable) {
        return create(Application.getContext(), title, message, null, cancelable);
    }

    @Nullable
    public static ProgressDialog create(String title, String message, Integer max, Boolean cancelable) {
        return create(Application.getContext(), title, message, max, cancelable);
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
    public static ProgressDialog create(Context context, String title, String message) {
        return create(context, title, message, null, false);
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
        // A null context is the only case that yields null; a missing title or message still
        // yields a dialog.
        if (context == null)
            return null;

        ProgressDialog progressDialog = new ProgressDialog(context, R.style.ProgressTheme);
        // Empty title and message are skipped, leaving the dialog without them.
        if (title != null && title.length() > 0)
            progressDialog.setTitle(title);
        if (message != null && message.length() > 0)
            progressDialog.setMessage(message);
        // Zero counts as a valid maximum: max 0 gives a horizontal bar, while null or -1 gives a
        // spinner.
        if (max != null && max > -1) {
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setMax(max);
        }
        else
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Only the five-argument call can pass null here, which keeps the dialog's default cancel
        // behaviour.
        if (cancelable != null)
            progressDialog.setCancelable(cancelable);
        return progressDialog;
    }
}
