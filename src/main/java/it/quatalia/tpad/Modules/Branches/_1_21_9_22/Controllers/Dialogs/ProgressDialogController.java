/*
 * Builds a themed ProgressDialog from optional title, message, style, maximum and cancelable
 * settings. Any setting whose argument is null or empty is left at the dialog's default. The short
 * overload uses the application context, and the dialog is returned unshown.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Dialogs;

import android.app.ProgressDialog;
import android.content.Context;

import androidx.annotation.Nullable;

import it.quatalia.tpad.Application;
import it.quatalia.tpad.R;

public class ProgressDialogController
{

    @Nullable
    public static ProgressDialog create (String strTitle, String strMessage, EStyle eStyle, Integer intProgress, Boolean bCancelable)
    {
        return create(Application.getContext(), strTitle, strMessage, eStyle, intProgress, bCancelable);
    }

    @Nullable
    public static ProgressDialog create (Context oContext, String strTitle, String strMessage, EStyle eStyle, Integer intProgress, Boolean bCancelable)
    {
        // Only a null context makes this return null; every other argument may be null.
        if (oContext == null) return null;

        // !----------------------------------------------------------------------------------------------------- Style

        ProgressDialog oProgressDialog = new ProgressDialog(oContext, R.style.ProgressTheme);

        // !-------------------------------------------------------------------------------------- Title ad description

        if (strTitle != null && strTitle.length() > 0){
            oProgressDialog.setTitle(strTitle);
        }
        if (strMessage != null && strMessage.length() > 0){
            oProgressDialog.setMessage(strMessage);
        }

        // !-------------------------------------------------------------------------------------------- Progress style

        if (eStyle == ProgressDialogController.EStyle.SPINNER){
            oProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
        else if (eStyle == ProgressDialogController.EStyle.HORIZONTAL){
            oProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        }

        // intProgress is the bar maximum, applied only to HORIZONTAL and only when zero or more.
        // For example, 100 makes the bar run from 0 to 100, while -1 or null keeps the default
        // maximum, and SPINNER ignores it.
        if (eStyle == ProgressDialogController.EStyle.HORIZONTAL && intProgress != null && intProgress > -1){
            oProgressDialog.setMax(intProgress);
        }

        // A null bCancelable leaves cancelability at the dialog's default.
        if (bCancelable != null){
            oProgressDialog.setCancelable(bCancelable);
        }

        // !---------------------------------------------------------------------------------------------------- Return

        return oProgressDialog;
    }

    public enum EStyle
    {
        NONE,
        HORIZONTAL,
        SPINNER;

        public static EStyle[] getAll () {
            return new EStyle[]{NONE, HORIZONTAL, SPINNER};
        }
    }
}
