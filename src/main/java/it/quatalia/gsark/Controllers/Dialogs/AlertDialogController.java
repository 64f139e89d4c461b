/*
 * Builds AlertDialogs from plain strings. One overload falls back to the application context from
 * gsArk. The dialog is returned unshown, or null when it cannot be built, so callers must
 * null-check before calling show().
 */
package it.quatalia.gsark.Controllers.Dialogs;

import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.gsark.gsArk;

public abstract class AlertDialogController {
    /*<editor-fold desc="Static Fields">*/
    public static AlertDialog alertDialog;
    /*</editor-fold>*/

    /*<editor-fold desc="Public Static Methods">*/
    @Nullable
    public static AlertDialog create(String title, String message, String positiveButton, String negativeButton, DialogInterface.OnClickListener onClickListener) {
        return create(gsArk.getContext(), title, message, positiveButton, negativeButton, onClickListener);
    }

    @Nullable
    public static AlertDialog create(Context context, String title, String message, String positiveButton, String negativeButton, DialogInterface.OnClickListener onClickListener) {
        // A missing context, or a null or empty message, yields null instead of a dialog with no
        // body.
        if (context == null || StringUtils.isNullOrEmpty(message))
            return null;

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        if (title != null && title.length() > 0)
            builder.setTitle(title);
        builder.setMessage(message);
        // Both buttons share one listener, so it must tell them apart by its which argument. A
        // null label leaves that button out.
        if (positiveButton != null)
            builder.setPositiveButton(positiveButton, onClickListener);
        if (negativeButton != null)
            builder.setNegativeButton(negativeButton, onClickListener);

        return builder.create();
    }
    /*</editor-fold>*/
}
