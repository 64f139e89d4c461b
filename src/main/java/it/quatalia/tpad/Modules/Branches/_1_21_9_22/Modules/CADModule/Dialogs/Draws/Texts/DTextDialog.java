/*
 * Asks the user for the text to draw. Each edit to the field re-runs invalidate, which shows the
 * confirm button only while the field has text. Pressing confirm with an empty value shows an
 * error dialog and leaves this dialog open. Otherwise it stores the value in text and dismisses.
 * Callers read getText after dismissal, and it is null if the dialog closed without a confirmed
 * value.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Dialogs.Draws.Texts;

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
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Dialogs.ADialog;
import it.quatalia.tpad.R;

import unnamed.EditTextUtils;

public class DTextDialog extends ADialog {

    //VAR
    public EditText editText;
    public TextView textView;
    public String text;

    //CTOR


    public DTextDialog(Context context) {
        super(context, R.layout._1_21_9_22__dialog__draw__text);
        setTitle(Application.String.DTEXTDIALOG_DRAW_TEXT);
        textView = findViewById(R.id.DTEXTDIALOG_DRAW_TEXT);
        textView.setText(Application.String.DTEXTDIALOG_DRAW_TEXT);
        editText = findViewById(R.id.x_etText);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every change to the field, so the confirm button appears on the first
                // typed character and disappears when the field is cleared.
                invalidate();
            }
        });
        setConfirmButtonText(Application.String.CONFERMA);
        setOnConfirmButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String value = editText.getText().toString();
                // The value is checked again at click time; when it is empty, text is left
                // unchanged and the dialog stays open.
                if(StringUtils.isNullOrEmpty(value)){
                    Dialog errorDialog = AlertDialogController.createError(getTitle(), Application.String.DTEXTDIALOG_MESSAGE_ERROR, null); //show an error, interupt saving
                    if (errorDialog != null){
                        errorDialog.show();
                    }
                    return;
                }
                text = value;
                dismiss(); //close because the value is good, have no errors
            }
        });
        // Called once after setup so the button starts hidden while the field is still empty.
        invalidate();
    }


    // confirm button is shown only when the text field is not empty
    public final void invalidate(){
        setIsConfirmButtonVisible(!EditTextUtils.isEmpty(editText));
    }

    @Nullable
    public String getText(){
        // Stays null until the confirm button is pressed with a non-empty value.
        return text;
    }
}
