/*
 * Collects two decimal slope values, one for each point, and returns them as a pair after
 * confirmation. Each input field has its own watcher that reparses that field into a pending value
 * and then checks both pending values. As a result, the confirm button appears only while both
 * fields parse to a number. Confirming copies both pending values into the results in one step and
 * closes the dialog, and the two getters then expose them.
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

public class CIntersectionBySlopeDialog extends ADialog {

    private EditText pendenzaInput1;
    /**
     * Confirmed slope of the first point, assigned only by the confirm handler.
     */
    private Double pendenzaPoint1;
    private EditText pendenzaInput2;
    private Double pendenzaPoint2;

    /**
     * Pending parses of the two fields, each rewritten only by its own field's watcher and null
     * while that field gives no number.
     */
    private Double parsedPendenzaPoint1;
    private Double parsedPendenzaPoint2;
    private TextView pendenzaLabel1;
    private TextView pendenzaLabel2;






    public CIntersectionBySlopeDialog() {
        super(R.layout._1_21_9_22__dialog__cogo__intesection__by__slope);
        super.setTitle(Application.String.CINTERSECTIONBYSLOPE__TITLE_DIALOG_INTERSECTION);
        super.setSubTitle(Application.String.CINTERSECTIONBYSLOPE__TITLE_DIALOG_INTERSECTION_SUB);
        super.setConfirmButtonText(Application.String.CONFERMA);


        pendenzaInput1 = (EditText) findViewById(R.id.x_etPendenzaPunto1);
        pendenzaInput2 = (EditText) findViewById(R.id.x_etPendenzaPunto2);
        pendenzaLabel1 = (TextView) findViewById(R.id.DIALOG_COGO_INTERSECTION_SLOPE__SLOPE_FIRT_POINT);
        pendenzaLabel1.setText(Application.String.DIALOG_COGO_INTERSECTION_SLOPE__SLOPE_FIRT_POINT);
        pendenzaLabel2 = (TextView) findViewById(R.id.DIALOG_COGO_INTERSECTION_SLOPE__SLOPE_SECOND_POINT);
        pendenzaLabel2.setText(Application.String.DIALOG_COGO_INTERSECTION_SLOPE__SLOPE_SECOND_POINT);


        pendenzaInput1.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {

                if (s == null) return;
                // Only the first pending value changes here, but the visibility test below reads
                // both.
                parsedPendenzaPoint1 = DoubleUtils.parse(s.toString());
                // For example, with the first field at "2.5" and the second still empty or
                // unparsed, the button stays hidden until the second field also parses.
                setIsConfirmButtonVisible(
                        parsedPendenzaPoint1 != null && parsedPendenzaPoint2 != null
                );

            }

            public void beforeTextChanged(CharSequence s, int start,int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

        });

        pendenzaInput2.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {

                if (s == null) return;
                // Updates only the second pending value and leaves the first as last parsed.
                parsedPendenzaPoint2 = DoubleUtils.parse(s.toString());
                // Mirrors the first watcher's test, so whichever field was edited last decides
                // visibility from both values.
                setIsConfirmButtonVisible(
                        parsedPendenzaPoint1 != null && parsedPendenzaPoint2 != null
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
                // Both values are copied in the same click, so the pair reflects the two fields as
                // they stood at that moment.
                pendenzaPoint1 = parsedPendenzaPoint1;
                pendenzaPoint2 = parsedPendenzaPoint2;

                dismiss();
            }
        });




    }


    /**
     * Null unless the confirm button was pressed.
     */
    public Double getPendenzaPoint1 () {
        return pendenzaPoint1;
    }

    /**
     * Null unless the dialog was confirmed, like the first getter.
     */
    public Double getPendenzaPoint2 () {
        return pendenzaPoint2;
    }

}
