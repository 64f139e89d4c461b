/*
 * Asks the user for a whole number of parts and hands it back to the caller once they confirm.
 * Each edit parses the field again into inputNumPart. The confirm button is shown only while that
 * parse gives a value. The confirm click copies the value into numPart and dismisses the dialog,
 * and callers read it afterwards through getNumPart.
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

public class CCircularCurvedStakeDialog extends ADialog {

    // COMPONENTS
    // editText
    public EditText numPartEdit;
    public TextView numPartLabel;

    // VARIABLES: inupts values
    public Integer inputNumPart;

    // VARIABLES: user values
    public Integer numPart;


    public CCircularCurvedStakeDialog() {
        super(R.layout._2_22_4_11__dialog__cogo_circular__curved__stake);

        setTitle(Application.String.CCIRCULARCURVED_STAKE__TITLE_DIALOG_CURVE);
        setSubTitle(Application.String.CCIRCULARCURVED_STAKE__TITLE_DIALOG_CURVE_SUB);
        setConfirmButtonText(Application.String.CONFERMA);

        numPartLabel = (TextView) this.findViewById(R.id.DIALOG_COGO_CIRCULAR_CURED_STAKE__NUM_PART);
        numPartLabel.setText(Application.String.DIALOG_COGO_CIRCULAR_CURED_STAKE__NUM_PART);

        numPartEdit = (EditText) this.findViewById(R.id.x_etNumPartEqualDivideCircularStake);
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

                inputNumPart = IntegerUtils.parse(s.toString());
                // A null parse hides the button, so confirm can only fire while inputNumPart holds
                // a number.
                setIsConfirmButtonVisible(inputNumPart != null);
            }
        });

        this.setOnConfirmButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copies the pending value at click time; later edits cannot change what the
                // caller receives.
                numPart = inputNumPart;
                dismiss();
            }
        });
    }

    /**
     * Returns null until the user has confirmed.
     */
    public Integer getNumPart() {
        return numPart;
    }
}
