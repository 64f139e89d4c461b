/*
 * Reads one slope for each of two points and returns the pair once the user confirms. Each field
 * has its own watcher that parses only its own text into inputPendenza1 or inputPendenza2. Either
 * watcher then recomputes confirm visibility from both values, so the button appears only while
 * both fields hold numbers. The confirm handler copies both pending values together into
 * pendenzaPoint1 and pendenzaPoint2 and dismisses, and the two getters expose them afterwards.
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

public class CIntersectionBySlopeDialog extends ADialog {

    // COMPONENTS
    // editText
    public EditText pendenzaEdit1;
    public EditText pendenzaEdit2;

    public TextView pendenzaLabel1;
    public TextView pendenzaLabel2;

    // VARIABLES: inupts values
    public Double inputPendenza1;
    public Double inputPendenza2;

    // VARIABLES: user values
    public Double pendenzaPoint1;
    public Double pendenzaPoint2;


    public CIntersectionBySlopeDialog() {
        super(R.layout._2_22_4_11__dialog__cogo__intesection__by__slope);

        setTitle(Application.String.CINTERSECTIONBYSLOPE__TITLE_DIALOG_INTERSECTION);
        setSubTitle(Application.String.CINTERSECTIONBYSLOPE__TITLE_DIALOG_INTERSECTION_SUB);
        setConfirmButtonText(Application.String.CONFERMA);

        pendenzaEdit1 = (EditText) this.findViewById(R.id.x_etPendenzaPunto1);
        pendenzaEdit2 = (EditText) this.findViewById(R.id.x_etPendenzaPunto2);

        pendenzaLabel1 = (TextView) this.findViewById(R.id.DIALOG_COGO_INTERSECTION_SLOPE__SLOPE_FIRT_POINT);
        pendenzaLabel1.setText(Application.String.DIALOG_COGO_INTERSECTION_SLOPE__SLOPE_FIRT_POINT);

        pendenzaLabel2 = (TextView) this.findViewById(R.id.DIALOG_COGO_INTERSECTION_SLOPE__SLOPE_SECOND_POINT);
        pendenzaLabel2.setText(Application.String.DIALOG_COGO_INTERSECTION_SLOPE__SLOPE_SECOND_POINT);

        pendenzaEdit1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s == null) return;

                inputPendenza1 = DoubleUtils.parse(s.toString());
                // Tests both values because this watcher sees only the first field; e.g. "2.5"
                // here with the second field empty keeps the button hidden.
                setIsConfirmButtonVisible(inputPendenza1 != null && inputPendenza2 != null);
            }
        });

        pendenzaEdit2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s == null) return;

                inputPendenza2 = DoubleUtils.parse(s.toString());
                // Same check as the first watcher, so the button state is right whichever field
                // changed last.
                setIsConfirmButtonVisible(inputPendenza1 != null && inputPendenza2 != null);
            }
        });

        this.setOnConfirmButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both are copied in the same click, so the pair returned always comes from one
                // moment when both fields parsed.
                pendenzaPoint1 = inputPendenza1;
                pendenzaPoint2 = inputPendenza2;

                dismiss();
            }
        });

    }

    /**
     * Null until confirm has been pressed.
     */
    public Double getPendenzaPoint1() {
        return pendenzaPoint1;
    }

    public Double getPendenzaPoint2() {
        return pendenzaPoint2;
    }

}
