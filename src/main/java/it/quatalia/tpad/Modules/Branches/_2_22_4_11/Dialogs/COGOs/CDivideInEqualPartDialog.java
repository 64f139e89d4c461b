/*
 * Collects how many equal parts to divide something into, through one integer field. The field's
 * watcher keeps inputNumPart set to the parse of the current text and shows confirm only while
 * that is non-null. The confirm click freezes the value into numPart and dismisses, and getNumPart
 * reports it.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Dialogs.COGOs;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Dialogs.ADialog;
import it.quatalia.tpad.R;

public class CDivideInEqualPartDialog extends ADialog {

    // COMPONENTS
    // editText
    public EditText numPartEdit;
    public TextView numPartLabel;

    // VARIABLES: inupts values
    public Integer inputNumPart;

    // VARIABLES: user values
    public Integer numPart;


    public CDivideInEqualPartDialog() {
        super(R.layout._2_22_4_11__dialog__cogo_divide_in_equal_part);

        setTitle(Application.String.CDIVIDEINEQUALPART__TITLE_DIALOG_DIVEDE);
        setSubTitle(Application.String.CDIVIDEINEQUALPART__TITLE_DIALOG_DIVEDE_SUB);
        setConfirmButtonText(Application.String.CONFERMA);

        // Label takes the same view id and text as the circular stake dialog's part-count label,
        // so this layout has to contain a view with that id for the cast and setText to work.
        numPartLabel = (TextView) this.findViewById(R.id.DIALOG_COGO_CIRCULAR_CURED_STAKE__NUM_PART);
        numPartLabel.setText(Application.String.DIALOG_COGO_CIRCULAR_CURED_STAKE__NUM_PART);

        numPartEdit = (EditText) this.findViewById(R.id.x_etNumPartEqualDivide);
        numPartEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s == null) return;

                // Runs after every change, so inputNumPart always matches the field; text such as
                // "4" gives 4, empty text gives null.
                inputNumPart = IntegerUtils.parse(s.toString());
                setIsConfirmButtonVisible(inputNumPart != null);
            }
        });

        this.setOnConfirmButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only here does numPart get a value, so a null result means the user never
                // confirmed.
                numPart = inputNumPart;
                dismiss();
            }
        });
    }

    public Integer getNumPart() {
        return numPart;
    }
}
