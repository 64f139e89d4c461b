/*
 * Asks for two decimal slope values, one for each point. Each field has its own watcher that
 * parses only that field into its pending value. Both watchers show confirm only when both pending
 * values are non-null, so a blank or unparsable entry in either field hides it. Confirm copies
 * both pending values into pendenzaPoint1 and pendenzaPoint2 together and closes the dialog. The
 * getters return null until that happens.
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

/**
 * CIntersectionBySlopeDialog
 */

public class CIntersectionBySlopeDialog extends ADialog {

    /*
     * Vars
     */

    public Double pendingPendenzaPoint1;
    /**
     * The pending pair holds the latest parse of each field, and a field not edited yet stays
     * null.
     */
    public Double pendingPendenzaPoint2;
    /**
     * The committed pair is written only on confirm.
     */
    public Double pendenzaPoint1;
    public Double pendenzaPoint2;

    /*
     * EditTexts
     */

    public EditText pendenzaEditText1;
    public EditText pendenzaEditText2;

    /*
     * Labels
     */

    public TextView pendenzaLabel1;
    public TextView pendenzaLabel2;

    public CIntersectionBySlopeDialog() {
        super(R.layout.dialog__cogo__intesection__by__slope);

        // (Layout) Others
        setTitle(Application.String.CINTERSECTIONBYSLOPE__TITLE_DIALOG_INTERSECTION);
        setSubTitle(Application.String.CINTERSECTIONBYSLOPE__TITLE_DIALOG_INTERSECTION_SUB);
        setConfirmButtonText(Application.String.CONFERMA);


        // (Layout) Java object initialization
        pendenzaEditText1 = findViewById(R.id.x_etPendenzaPunto1);
        pendenzaEditText2 = findViewById(R.id.x_etPendenzaPunto2);

        pendenzaLabel1 = findViewById(R.id.DIALOG_COGO_INTERSECTION_SLOPE__SLOPE_FIRT_POINT);
        pendenzaLabel1.setText(Application.String.DIALOG_COGO_INTERSECTION_SLOPE__SLOPE_FIRT_POINT);

        pendenzaLabel2 = findViewById(R.id.DIALOG_COGO_INTERSECTION_SLOPE__SLOPE_SECOND_POINT);
        pendenzaLabel2.setText(Application.String.DIALOG_COGO_INTERSECTION_SLOPE__SLOPE_SECOND_POINT);

        // (Layout) Event dispatcher
        pendenzaEditText1.addTextChangedListener(new TextWatcher() {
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

                // The check reads the other field's last parsed value. For example, with field 1
                // at "2.5" and field 2 empty, confirm stays hidden until field 2 parses to a value
                // such as 1.5.
                pendingPendenzaPoint1 = DoubleUtils.parse(s.toString());
                setIsConfirmButtonVisible(pendingPendenzaPoint1 != null && pendingPendenzaPoint2 != null);
            }
        });
        pendenzaEditText2.addTextChangedListener(new TextWatcher() {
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

                // Mirrors the first watcher, so the visibility rule holds whichever field is
                // edited last.
                pendingPendenzaPoint2 = DoubleUtils.parse(s.toString());
                setIsConfirmButtonVisible(pendingPendenzaPoint1 != null && pendingPendenzaPoint2 != null);
            }
        });

        setOnConfirmButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both are copied in the same tap, so the getters always return a pair from one
                // moment.
                pendenzaPoint1 = pendingPendenzaPoint1;
                pendenzaPoint2 = pendingPendenzaPoint2;
                dismiss();
            }
        });
    }

    /**
     * Null unless the dialog was confirmed.
     */
    public Double getPendenzaPoint1() {
        return pendenzaPoint1;
    }

    public Double getPendenzaPoint2() {
        return pendenzaPoint2;
    }
}
