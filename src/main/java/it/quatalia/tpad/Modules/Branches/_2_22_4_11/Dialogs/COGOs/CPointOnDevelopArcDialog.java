/*
 * Asks for a single length along an arc and returns it on confirmation. The field's watcher parses
 * the text into inputLength on each change and shows the confirm button only while that is
 * non-null. The confirm click copies the value into length and dismisses. getLunghezza then
 * reports it.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Dialogs.COGOs;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import it.quatalia.gsark.Utils.Numerics.DoubleUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Dialogs.ADialog;
import it.quatalia.tpad.R;

public class CPointOnDevelopArcDialog extends ADialog {

    // COMPONENTS
    // editText
    public EditText lengthEdit;
    public TextView lengthLabel;

    // VARIABLES: inupts values
    public Double inputLength;

    // VARIABLES: user values
    public Double length;


    public CPointOnDevelopArcDialog() {
        super(R.layout._2_22_4_11__dialog__cogo__developpointonarc);

        setTitle(Application.String.CPOINTONDEVELOPARC__TITLE_DIALOG_ARC);
        setSubTitle(Application.String.CPOINTONDEVELOPARC__TITLE_DIALOG_ARC_SUB);
        setConfirmButtonText(Application.String.CONFERMA);

        lengthEdit = (EditText) this.findViewById(R.id.x_etDistanzaOnDevelopArc);

        lengthLabel = (TextView) this.findViewById(R.id.DIALOG_COGO_DEVELELOPPOINTONARC__LENGETH);
        lengthLabel.setText(Application.String.DIALOG_COGO_DEVELELOPPOINTONARC__LENGETH);

        lengthEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s == null) return;

                // Parsed on every change, so a value such as "12.5" becomes 12.5 immediately and
                // clearing the field resets it to null.
                inputLength = DoubleUtils.parse(s.toString());
                setIsConfirmButtonVisible(inputLength != null);
            }
        });

        this.setOnConfirmButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Takes the pending value as it stands at the click.
                length = inputLength;
                dismiss();
            }
        });
    }

    /**
     * Null until the dialog has been confirmed.
     */
    public Double getLunghezza() {
        return length;
    }
}
