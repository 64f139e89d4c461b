/*
 * Asks for one whole-number count in a dialog and hands it back after the user confirms. Each edit
 * of the input field is parsed into a pending value. The confirm button is shown only while that
 * parse gives a non-null number. Pressing confirm copies the pending value into the result and
 * closes the dialog, and callers then read it through getNumPart.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Dialogs.COGOs;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Dialogs.ADialog;
import it.quatalia.tpad.R;

public class CCircularCurvedStakeDialog extends ADialog {

    private TextView numPartLabel;
    private EditText numPartInput;
    /**
     * Confirmed count; it is assigned only in the confirm click handler, so it stays null until
     * then.
     */
    private Integer numPart;

    /**
     * Latest parse of the input text, rewritten on every edit and null when the text gives no
     * number.
     */
    private Integer enteredNumPart;


    public CCircularCurvedStakeDialog() {
        super(R.layout._1_21_9_22__dialog__cogo_circular__curved__stake);
        super.setTitle(Application.String.CCIRCULARCURVED_STAKE__TITLE_DIALOG_CURVE);
        super.setSubTitle(Application.String.CCIRCULARCURVED_STAKE__TITLE_DIALOG_CURVE_SUB);
        super.setConfirmButtonText(Application.String.CONFERMA);


        numPartLabel = (TextView) findViewById(R.id.DIALOG_COGO_CIRCULAR_CURED_STAKE__NUM_PART);
        numPartLabel.setText(Application.String.DIALOG_COGO_CIRCULAR_CURED_STAKE__NUM_PART);

        numPartInput = (EditText) findViewById(R.id.x_etNumPartEqualDivideCircularStake);
        numPartInput.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {

                if (s == null) return;
                // Text such as "12" gives 12 and shows the confirm button; a null parse hides it,
                // so an unusable entry cannot be confirmed.
                enteredNumPart = IntegerUtils.parse(s.toString());
                setIsConfirmButtonVisible(
                    enteredNumPart != null
                );

            }

            public void beforeTextChanged(CharSequence s, int start,int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

        });

        setOnConfirmButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the pending value at click time, so later edits cannot change the result.
                numPart = enteredNumPart;

                dismiss();
            }
        });



    }


    /**
     * Returns null when the dialog was closed without pressing confirm.
     */
    public Integer getNumPart () {
        return numPart;
    }

}
