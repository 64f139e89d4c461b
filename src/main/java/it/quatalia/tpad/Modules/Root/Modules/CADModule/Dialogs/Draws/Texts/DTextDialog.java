/*
 * Shows a text-entry dialog for drawing text. A watcher on the single edit field keeps the confirm
 * button hidden while the field is empty. On confirm, empty input raises an error alert; otherwise
 * the entered string is stored and the dialog closes. Callers read the result through getText once
 * the dialog is dismissed. It stays null if the dialog closed without a confirmed value.
 */
package it.quatalia.tpad.Modules.Root.Modules.CADModule.Dialogs.Draws.Texts;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Controllers.Dialogs.AlertDialogController;
import it.quatalia.tpad.Modules.Root.Dialogs.ADialog;
import it.quatalia.tpad.R;

import unnamed.EditTextUtils;

public class DTextDialog extends ADialog {

    public TextView titleText;
    public EditText textEdit;

    public String text;

    public DTextDialog(Context context) {
        super(context, R.layout.dialog__draw__text);

        setTitle(Application.String.DTEXTDIALOG_DRAW_TEXT);
        titleText = (TextView) findViewById(R.id.DTEXTDIALOG_DRAW_TEXT);
        titleText.setText(Application.String.DTEXTDIALOG_DRAW_TEXT);

        textEdit = (EditText) findViewById(R.id.x_etText);
        // Re-evaluates the confirm button after every edit, so its visibility keeps tracking
        // whether the field holds text.
        textEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
            @Override
            public void afterTextChanged(Editable editable) {
                invalidate();
            }
        });

        setConfirmButtonText(Application.String.CONFERMA);
        setOnConfirmButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String value = DTextDialog.this.textEdit.getText().toString();
                // Empty input leaves the dialog open and returns early, so text is never assigned
                // an empty value.
                if (StringUtils.isNullOrEmpty(value)) {
                    Dialog dError = AlertDialogController.createError(DTextDialog.this.getTitle(), Application.String.DTEXTDIALOG_MESSAGE_ERROR, null);
                    // createError may return null. In that case no alert appears, but the dialog
                    // still stays open without storing anything.
                    if (dError != null) dError.show();
                    return;
                }

                // The value is stored before dismiss, so anything reacting to the dismissal can
                // already read it through getText.
                DTextDialog.this.text = value;
                DTextDialog.this.dismiss();
            }
        });

        // Sets the initial button state from the field's starting content, before any edit has
        // fired the watcher.
        invalidate();
    }

    // The confirm button is shown only when some text has been entered
    public final void invalidate() {
        setIsConfirmButtonVisible(!EditTextUtils.isEmpty(textEdit));
    }

    /**
     * Null until the user confirms a non-empty text.
     */
    @Nullable
    public String getText() {
        return text;
    }

}
