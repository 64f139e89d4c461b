/*
 * Collects a non-empty string for a draw-text action through a dialog with one text editor and a
 * confirm button. Every edit runs invalidate, which shows the confirm button only while the editor
 * holds text. Confirming stores the text and dismisses the dialog, so callers read getText once it
 * has closed.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Dialogs.Draws.Texts;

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
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Dialogs.ADialog;
import it.quatalia.tpad.R;

import unnamed.EditTextUtils;

public class DTextDialog
        extends ADialog {

    /**
     * Stays null until a non-empty entry is confirmed, so a dialog closed any other way leaves
     * getText returning null.
     */
    private String text;

    private TextView titleTextView;

    private EditText textEditor;

    public DTextDialog(Context context) {
        super(context, R.layout._2_22_4_11__dialog__draw__text);

        setTitle(Application.String.DTEXTDIALOG_DRAW_TEXT);

        titleTextView = (TextView) findViewById(R.id.DTEXTDIALOG_DRAW_TEXT);

        titleTextView.setText(Application.String.DTEXTDIALOG_DRAW_TEXT);

        textEditor = (EditText) findViewById(R.id.x_etText);
        textEditor.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {  }

            // Only the after-change hook is used, so the button state is recomputed from the
            // editor's content after each edit.
            @Override
            public void afterTextChanged(Editable s) {
                onTextEdited();
            }
        });

        setConfirmButtonText(Application.String.CONFERMA);
        setOnConfirmButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String enteredText = textEditor.getText().toString();

                // An empty entry keeps this dialog open and leaves text unchanged. The error
                // dialog is shown only if createError returned one.
                if(StringUtils.isNullOrEmpty(enteredText)){
                    Dialog errorDialog =
                    AlertDialogController.createError(
                            DTextDialog.this.getTitle(),
                            Application.String.DTEXTDIALOG_MESSAGE_ERROR,
                            null
                    );

                    if(errorDialog != null)
                        errorDialog.show();

                    return;
                }

                text = enteredText;

                dismiss();
            }
        });

        // Runs once at construction so the confirm button matches the initial editor content
        // before any edit. Because invalidate is final, this constructor call cannot reach a
        // subclass override.
        invalidate();
    }

    @Nullable
    public String getText() {
        return text;
    }

    public final void invalidate(){
        boolean bIsConfirmButtonVisible = !EditTextUtils.isEmpty(textEditor);

        setIsConfirmButtonVisible(bIsConfirmButtonVisible);
    }

    private void onTextEdited(){
        invalidate();
    }
}
