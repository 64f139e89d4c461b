/*
 * Collects the number of equal parts to divide into and returns it once confirmed. A text watcher
 * reparses the field after every change into a pending value and shows the confirm button only
 * while that value is non-null. The confirm handler copies the pending value into the result and
 * dismisses the dialog, after which getNumPart exposes it.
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

public class CDivideInEqualPartDialog extends ADialog {

    private TextView numPartLabel;
    private EditText numPartInput;
    /**
     * Result of the dialog, set only when confirm is pressed and otherwise null.
     */
    private Integer numPart;

    /**
     * Pending parse of the field, replaced on each text change.
     */
    private Integer enteredNumPart;


    public CDivideInEqualPartDialog() {
        super(R.layout._1_21_9_22__dialog__cogo_divide_in_equal_part);
        super.setTitle(Application.String.CDIVIDEINEQUALPART__TITLE_DIALOG_DIVEDE);
        super.setSubTitle(Application.String.CDIVIDEINEQUALPART__TITLE_DIALOG_DIVEDE_SUB);
        super.setConfirmButtonText(Application.String.CONFERMA);


        numPartLabel = (TextView) findViewById(R.id.DIALOG_COGO_CIRCULAR_CURED_STAKE__NUM_PART);
        numPartLabel.setText(Application.String.DIALOG_COGO_CIRCULAR_CURED_STAKE__NUM_PART);


        numPartInput = (EditText) findViewById(R.id.x_etNumPartEqualDivide);
        numPartInput.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {

                if (s == null) return;
                // An entry of "4" yields 4 and the button appears; text that parses to null hides
                // the button again.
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

                // Freezes the current entry as the result before closing.
                numPart = enteredNumPart;

                dismiss();
            }
        });



    }


    /**
     * Null if the user left the dialog without confirming.
     */
    public Integer getNumPart () {
        return numPart;
    }

}
