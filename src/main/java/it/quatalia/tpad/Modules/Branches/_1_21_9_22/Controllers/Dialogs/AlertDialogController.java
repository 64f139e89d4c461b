/*
 * Builds themed AlertDialog instances with an optional tinted icon and up to two buttons that
 * share one click listener. Every overload funnels into the Context-taking create. That method
 * validates input, applies the title and message, picks and tints the icon from EIcon, and adds
 * buttons only for non-null labels. The error and question shortcuts only fix the icon and the
 * button labels. The dialog is returned unshown, so callers must call show() themselves.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Utils.DrawableUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.R;

public class AlertDialogController
{

    public static AlertDialog currentDialog = null;

    /**
     * Uses the context from Application.getContext(); if that context is null the result is null.
     */
    @Nullable
    public static AlertDialog create (EIcon eIcon, String strTitle, String strMessage, String strPositiveVerb, String strNegativeVerb, DialogInterface.OnClickListener oOnClickListener)
    {
        return create(Application.getContext(), eIcon, strTitle, strMessage, strPositiveVerb, strNegativeVerb, oOnClickListener);
    }

    /**
     * Error dialog with one positive button labelled OK and no negative button, so the listener
     * only ever receives positive clicks.
     */
    @Nullable
    public static AlertDialog createError (String strTitle, String strMessage, DialogInterface.OnClickListener oOnClickListener)
    {
        return create(Application.getContext(), EIcon.ERROR, strTitle, strMessage, "OK", null, oOnClickListener);
    }

    /**
     * Question dialog whose positive and negative buttons take the application's yes and no
     * strings; both clicks reach the same listener.
     */
    @Nullable
    public static AlertDialog createQuestion (String strTitle, String strMessage, DialogInterface.OnClickListener oOnClickListener)
    {
        return create(Application.getContext(), EIcon.QUESTION, strTitle, strMessage, Application.String.AFFERMATIVE_RESPONSE_YES, Application.String.NEGATIVE_RESPONSE_NO, oOnClickListener);
    }

    @Nullable
    public static AlertDialog create (Context oContext, EIcon eIcon, String strTitle, String strMessage, String strPositiveVerb, String strNegativeVerb, DialogInterface.OnClickListener oOnClickListener)
    {
        // A null context or a null or empty message yields null instead of a dialog; an empty
        // title is allowed and simply leaves the title unset.
        if (oContext == null || StringUtils.isNullOrEmpty(strMessage)) return null;

        AlertDialog.Builder builder = new AlertDialog.Builder(oContext, R.style.AlertDialogTheme);

        if (strTitle != null && strTitle.length() > 0) {
            builder.setTitle(strTitle);
        }

        builder.setMessage(strMessage);

        // NONE, or a null eIcon, matches no branch, so the dialog gets no icon at all.
        if (eIcon == AlertDialogController.EIcon.QUESTION) {
            // newDrawable() followed by mutate() yields a separate Drawable with its own state, so
            // the tint set next lands on this copy and not on the shared application image.
            Drawable oIconDrawable = Application.Image.ALERT_DIALOG__QUESTION__000000.getConstantState().newDrawable().mutate();

            DrawableUtils.setColorFilter(oIconDrawable, Application.Color.YELLOW__LIGHT__2);

            builder.setIcon(oIconDrawable);
        }
        else if (eIcon == AlertDialogController.EIcon.ERROR) {
            Drawable oIconDrawable = Application.Image.ALERT_DIALOG__ERROR__000000.getConstantState().newDrawable().mutate();

            DrawableUtils.setColorFilter(oIconDrawable, Application.Color.RED__LIGHT__2);

            builder.setIcon(oIconDrawable);
        }
        else if (eIcon == AlertDialogController.EIcon.SUCCESS) {
            Drawable oIconDrawable = Application.Image.ALERT_DIALOG__SUCCESS__000000.getConstantState().newDrawable().mutate();

            DrawableUtils.setColorFilter(oIconDrawable, Application.Color.GREEN__LIGHT__2);

            builder.setIcon(oIconDrawable);
        }

        // Both buttons get the same listener, which can tell them apart by its which argument,
        // DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE; a null label omits that button
        // entirely.
        if (strPositiveVerb != null){
            builder.setPositiveButton(strPositiveVerb, oOnClickListener);
        }

        if (strNegativeVerb != null) {
            builder.setNegativeButton(strNegativeVerb, oOnClickListener);
        }

        // !---------------------------------------------------------------------------------------------------- Return

        return builder.create();
    }

    @Nullable
    public static AlertDialog createError (Context oContext, String strTitle, String strMessage, DialogInterface.OnClickListener oOnClickListener)
    {
        return create(oContext, EIcon.ERROR, strTitle, strMessage, "OK", null, oOnClickListener);
    }

    @Nullable
    public static AlertDialog createQuestion (Context oContext, String strTitle, String strMessage, DialogInterface.OnClickListener oOnClickListener)
    {
        return create(oContext, EIcon.QUESTION, strTitle, strMessage, Application.String.AFFERMATIVE_RESPONSE_YES, Application.String.NEGATIVE_RESPONSE_NO, oOnClickListener);
    }

    public enum EIcon
    {
        NONE,
        SUCCESS,
        QUESTION,
        ERROR;

        /**
         * Returns a new array in declaration order on each call, so callers may modify it without
         * affecting later calls.
         */
        public static EIcon[] getAll () {
            return new EIcon[]{NONE, SUCCESS, QUESTION, ERROR};
        }
    }
}
