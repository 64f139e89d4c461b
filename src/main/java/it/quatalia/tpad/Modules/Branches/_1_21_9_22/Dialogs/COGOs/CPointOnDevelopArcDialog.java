/*
 * Asks for a length along an arc, typed into one edit field. Each edit parses the text into a
 * pending value and shows the confirm button only when parsing succeeds. Confirming copies the
 * pending value into the result and dismisses the dialog, so the caller reads getLunghezza after
 * dismissal.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Dialogs.COGOs;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import it.quatalia.gsark.Utils.Numerics.DoubleUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Dialogs.ADialog;
import it.quatalia.tpad.R;

public class CPointOnDevelopArcDialog extends ADialog{

    private EditText distanceEditText;
    /**
     * Holds the latest parse of the field and is null while the text does not parse. length only
     * takes this value on confirm, so a dialog closed any other way leaves length null.
     */
    private Double pendingLength;
    private Double length;
    private TextView lengthLabel;

    public CPointOnDevelopArcDialog(){
        super(R.layout._1_21_9_22__dialog__cogo__developpointonarc);
        setTitle(Application.String.CPOINTONDEVELOPARC__TITLE_DIALOG_ARC);
        setSubTitle(Application.String.CPOINTONDEVELOPARC__TITLE_DIALOG_ARC_SUB);
        setConfirmButtonText(Application.String.CONFERMA);
        distanceEditText = (EditText)findViewById(R.id.x_etDistanzaOnDevelopArc);
        lengthLabel = (TextView)findViewById(R.id.DIALOG_COGO_DEVELELOPPOINTONARC__LENGETH);
        lengthLabel.setText(Application.String.DIALOG_COGO_DEVELELOPPOINTONARC__LENGETH);
        distanceEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                if(s==null)
                    return;
                // When DoubleUtils.parse returns null the confirm button is hidden, so a confirmed
                // length is never null.
                pendingLength = DoubleUtils.parse(s.toString());
                setIsConfirmButtonVisible(pendingLength!=null);
            }
        });
        setOnConfirmButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                length = pendingLength;
                dismiss();
            }
        });
    }

    public Double getLunghezza() {
        return length;
    }

}
