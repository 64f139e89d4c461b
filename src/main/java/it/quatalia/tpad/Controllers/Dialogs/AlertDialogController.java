/*
 * Builds themed alert dialogs for the app without showing them. Every convenience overload funnels
 * into the full create method, filling in the application context, an icon kind and fixed button
 * labels (error: a single "OK"; question: yes and no). The full method returns null instead of a
 * dialog when the context or the message is missing. The SiMa flavor uses an inflated custom
 * layout and ignores the icon, while the other flavor uses the builder's standard title, message
 * and tinted icon.
 */
package it.quatalia.tpad.Controllers.Dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Controllers.ServiceController;
import it.quatalia.gsark.Utils.DrawableUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.R;

public class AlertDialogController {
    public enum EIcon {
        NONE,
        SUCCESS,
        QUESTION,
        ERROR;

        /**
         * Returns a fresh array on each call, in declaration order.
         */
        public static EIcon[] getAll() {
            return new EIcon[]{
                    NONE,
                    SUCCESS,
                    QUESTION,
                    ERROR
            };
        }
    }

    public static AlertDialog currentDialog;

    // METHODS
    @Nullable
    public static AlertDialog create(AlertDialogController.EIcon eIcon, String title, String message, String positiveAction, String negativeAction, DialogInterface.OnClickListener onActionClick) {
        return create(Application.getContext(), eIcon, title, message, positiveAction, negativeAction, onActionClick);
    }

    @Nullable
    public static AlertDialog createError(String title, String message, DialogInterface.OnClickListener onActionClick) {
        // Passing null as the negative label leaves the dialog with only the OK button.
        return AlertDialogController.create(Application.getContext(), EIcon.ERROR, title, message, "OK", null, onActionClick);
    }

    @Nullable
    public static AlertDialog createQuestion(String title, String message, DialogInterface.OnClickListener onActionClick) {
        return AlertDialogController.create(Application.getContext(), EIcon.QUESTION, title, message, Application.String.AFFERMATIVE_RESPONSE_YES, Application.String.NEGATIVE_RESPONSE_NO, onActionClick);
    }

    @Nullable
    public static AlertDialog create(Context context, AlertDialogController.EIcon eIcon, String title, String message, String positiveAction, String negativeAction, DialogInterface.OnClickListener onActionClick) {
        // The message is required but the title is not, so an empty message yields null rather
        // than a dialog with no body.
        if (context == null || StringUtils.isNullOrEmpty(message)) {
            return null;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogTheme);
        if (Application.isSiMaFlavor()) {
            LayoutInflater layoutInflater = (LayoutInflater) ServiceController.getFromSystem(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with a null root because the builder, not a parent view, hosts the layout.
            View customView = layoutInflater.inflate(R.layout.dialog_custom_alert_sima, null);

            builder.setView(customView);

            // Titolo personalizzato
            TextView customDialogTitle = customView.findViewById(R.id.customDialogTitle);
            // In this branch the title is set even when null or empty, unlike the standard branch.
            customDialogTitle.setText(title);

            // Messaggio personalizzato
            TextView customDialogMessage = customView.findViewById(R.id.customDialogMessage);
            customDialogMessage.setText(message);

            // One listener serves both buttons; it tells them apart by the int which-button
            // argument it receives.
            if (positiveAction != null)
                builder.setPositiveButton(positiveAction, onActionClick);
            if (negativeAction != null)
                builder.setNegativeButton(negativeAction, onActionClick);
        }
        else {
            // An empty title is skipped so the dialog shows no title row.
            if (title != null && title.length() > 0)
                builder.setTitle(title);
            builder.setMessage(message);

            // NONE falls through every branch and gets no icon.
            if (eIcon == EIcon.QUESTION) {
                // A new mutated drawable is taken from the constant state so the colour filter
                // tints only this copy, not the shared image used elsewhere.
                Drawable drawable = Application.Image.ALERT_DIALOG__QUESTION__000000.getConstantState().newDrawable().mutate();
                DrawableUtils.setColorFilter(drawable, Application.Color.YELLOW__LIGHT__2);
                builder.setIcon(drawable);
            } else if (eIcon == EIcon.ERROR) {
                Drawable drawable = Application.Image.ALERT_DIALOG__ERROR__000000.getConstantState().newDrawable().mutate();
                DrawableUtils.setColorFilter(drawable, Application.Color.RED__LIGHT__2);
                builder.setIcon(drawable);
            } else if (eIcon == EIcon.SUCCESS) {
                Drawable drawable = Application.Image.ALERT_DIALOG__SUCCESS__000000.getConstantState().newDrawable().mutate();
                DrawableUtils.setColorFilter(drawable, Application.Color.GREEN__LIGHT__2);
                builder.setIcon(drawable);
            }

            // A null label adds no button, so a dialog can have zero, one or two buttons.
            if (positiveAction != null)
                builder.setPositiveButton(positiveAction, onActionClick);

            if (negativeAction != null)
                builder.setNegativeButton(negativeAction, onActionClick);
        }

        // The dialog is only built here; callers must still call show().
        return builder.create();
    }

    // GESTIONE ERRORE
    @Nullable
    public static AlertDialog createError(Context context, String title, String message, DialogInterface.OnClickListener onActionClick) {
        return AlertDialogController.create(context, EIcon.ERROR, title, message, "OK", null, onActionClick);
    }

    // GESTIONE AVVISO
    @Nullable
    public static AlertDialog createQuestion(Context context, String title, String message, DialogInterface.OnClickListener onActionClick) {
        return AlertDialogController.create(context, EIcon.QUESTION, title, message, Application.String.AFFERMATIVE_RESPONSE_YES, Application.String.NEGATIVE_RESPONSE_NO, onActionClick);
    }
}
