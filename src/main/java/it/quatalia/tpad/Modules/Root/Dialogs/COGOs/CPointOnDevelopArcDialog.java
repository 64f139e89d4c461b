/*
 * Collects one length from a text field and hands it back once the user confirms. Each edit
 * reparses the field into a pending value and shows the confirm button only while that value is
 * non-null. Pressing confirm copies the pending value into the result and dismisses the dialog, so
 * getLunghezza should be read after that point.
 */
package it.quatalia.tpad.Modules.Root.Dialogs.COGOs;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import it.quatalia.gsark.Utils.Numerics.DoubleUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Root.Dialogs.ADialog;
import it.quatalia.tpad.R;

public class CPointOnDevelopArcDialog extends ADialog {
    private EditText distanceField;
    private TextView lengthLabel;
    /**
     * Latest parse of the field, null while the text does not parse; it is kept apart from length
     * so that later edits never change a result already confirmed.
     */
    private Double inputLength;

    private Double length;

    public CPointOnDevelopArcDialog() {
        super(R.layout.dialog__cogo__developpointonarc);
        this.setTitle(Application.String.CPOINTONDEVELOPARC__TITLE_DIALOG_ARC);
        this.setSubTitle(Application.String.CPOINTONDEVELOPARC__TITLE_DIALOG_ARC_SUB);
        this.setConfirmButtonText(Application.String.CONFERMA);

        distanceField = findViewById(R.id.x_etDistanzaOnDevelopArc);
        lengthLabel = findViewById(R.id.DIALOG_COGO_DEVELELOPPOINTONARC__LENGETH);
        lengthLabel.setText(Application.String.DIALOG_COGO_DEVELELOPPOINTONARC__LENGETH);
        distanceField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable == null) return;
                inputLength = DoubleUtils.parse(editable.toString());
                setIsConfirmButtonVisible(inputLength != null);                             //Se l'input è valido attivaimo il tasto di conferma
            }
        });
        super.setOnConfirmButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                length = inputLength;
                dismiss();                                                                          //Chiudo il dialog del punto
            }
        });
    }


    /**
     * Returns null unless the confirm button was pressed, because only its handler assigns length.
     */
    public Double getLunghezza() {
        return this.length;
    }
}
