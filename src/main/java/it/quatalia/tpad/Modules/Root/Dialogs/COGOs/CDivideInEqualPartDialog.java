/*
 * Asks for how many equal parts to divide into. Each change to the text field is parsed into
 * pendingNumPart, and the confirm button shows only while that parse gives a value. Confirm copies
 * the value into numPart and closes the dialog. Callers read it back with getNumPart, which is
 * null if confirm was never pressed.
 */
package it.quatalia.tpad.Modules.Root.Dialogs.COGOs;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Root.Dialogs.ADialog;
import it.quatalia.tpad.R;

/**
 * CDivideInEqualPartDialog
 */

public class CDivideInEqualPartDialog extends ADialog {

    /*
     * Vars
     */

    public Integer pendingNumPart;
    /**
     * Written only on confirm; null otherwise.
     */
    public Integer numPart;

    /*
     * Labels
     */

    public TextView numPartLabel;

    /*
     * EditTexts
     */

    public EditText numPartEditText;

    public CDivideInEqualPartDialog() {
        super(R.layout.dialog__cogo_divide_in_equal_part);

        // (Layout) Others
        setTitle(Application.String.CDIVIDEINEQUALPART__TITLE_DIALOG_DIVEDE);
        setSubTitle(Application.String.CDIVIDEINEQUALPART__TITLE_DIALOG_DIVEDE_SUB);
        setConfirmButtonText(Application.String.CONFERMA);

        // (Layout) Java object initialization
        numPartLabel = findViewById(R.id.DIALOG_COGO_CIRCULAR_CURED_STAKE__NUM_PART);
        // The label uses the same view id and text constant as the circular curve stake dialog.
        numPartLabel.setText(Application.String.DIALOG_COGO_CIRCULAR_CURED_STAKE__NUM_PART);

        numPartEditText = findViewById(R.id.x_etNumPartEqualDivide);

        // (Layout) Event dispatcher
        numPartEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(s == null)
                    return;

                // Every edit re-parses the whole field. Text the parser rejects gives null and
                // hides confirm, with no range check on accepted values.
                pendingNumPart = IntegerUtils.parse(s.toString());
                setIsConfirmButtonVisible(pendingNumPart != null);
            }
        });

        setOnConfirmButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the latest parsed value at the time of the tap.
                numPart = pendingNumPart;
                dismiss();
            }
        });
    }

    /**
     * Null unless the user confirmed.
     */
    public Integer getNumPart() {
        return numPart;
    }
}
