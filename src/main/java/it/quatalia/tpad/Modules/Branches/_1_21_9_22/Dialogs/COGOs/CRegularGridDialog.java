/*
 * Collects the spacing along X and Y (decimals) and the number of rows and columns (whole numbers)
 * for a regular grid. Each input's text watcher parses its text into one of the live `*Value`
 * fields and then calls `invalidate`, which shows the confirm button only while all four values
 * are non-null. Pressing confirm copies the live values into the `*Field` members and dismisses
 * the dialog, and the getters read only those copies. The scroll area's height is set once during
 * construction and again on each device-rotation event, when the activity is available.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Dialogs.COGOs;

import android.graphics.Point;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventModel;
import it.quatalia.gsark.Utils.Numerics.DoubleUtils;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Dialogs.ADialog;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Module;
import it.quatalia.tpad.R;
import it.quatalia.tpad.Utils.DeviceUtils;

import java.util.Objects;

public class CRegularGridDialog extends ADialog {

    public
    EditText stepXEditText, stepYEditText, numRowEditText, numColEditText;
    public TextView
        stepXLabel,
        stepYLabel,
        numRowLabel,
        numColLabel;

    /**
     * Live results of parsing each field's current text, overwritten on every edit; `invalidate`
     * treats a null here as a missing input.
     */
    public Double stepXValue, stepYValue;
    public Integer numRowValue, numColValue;

    /**
     * Committed copies written only by the confirm handler, so a caller that reads the getters
     * after the dialog closed without confirming gets null.
     */
    public Integer numColField;
    public Integer numRowField;
    public Double passoYField, passoXField;

    public ScrollView scrollView;

    public CRegularGridDialog(){
        super(R.layout._1_21_9_22__dialog__cogo__regular__grid);
        // `self` lets the anonymous watchers and listeners below name this dialog explicitly when
        // they call `invalidate`.
        final CRegularGridDialog
                self = this;


        setTitle(Application.String.CREGULARGRID__TITLE_DIALOG_POINT);
        setSubTitle(Application.String.CREGULARGRID__TITLE_DIALOG_POINT_SUB);

        setConfirmButtonText(Application.String.CONFERMA);


        // HOOKING ELEMENTS
        stepXEditText = (EditText) findViewById(R.id.x_etPassoX);
        stepXLabel = (TextView) findViewById(R.id.DIALOG_COGO_REGULAR_GRID__STEP_X);
        stepXLabel.setText(Application.String.DIALOG_COGO_REGULAR_GRID__STEP_X);
        stepYLabel = (TextView) findViewById(R.id.DIALOG_COGO_REGULAR_GRID__STEP_Y);
        stepYLabel.setText(Application.String.DIALOG_COGO_REGULAR_GRID__STEP_Y);
        numRowLabel = (TextView) findViewById(R.id.DIALOG_COGO_REGULAR_GRID__NUM_GRID);
        numRowLabel.setText(Application.String.DIALOG_COGO_REGULAR_GRID__NUM_GRID);
        numColLabel = (TextView) findViewById(R.id.DIALOG_COGO_REGULAR_GRID__NUM_COL);
        numColLabel.setText(Application.String.DIALOG_COGO_REGULAR_GRID__NUM_COL);

        scrollView = (ScrollView) findViewById(R.id.svDialogRegularGrid);


        stepXEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Guard so the parse below never sees a null `Editable`.
                if (s == null) return;
                // Typing "2.5" stores whatever `DoubleUtils.parse` returns for "2.5", and the next
                // line re-checks whether confirm can be shown.
                stepXValue = DoubleUtils.parse(s.toString());
                self.invalidate();
            }
        });


        stepYEditText = (EditText) findViewById(R.id.x_etPassoY);
        stepYEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s == null) return;
                stepYValue = DoubleUtils.parse(s.toString());
                self.invalidate();
            }
        });

        numRowEditText = (EditText) findViewById(R.id.x_etNumRighe);
        numRowEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s == null) return;
                // Row and column counts go through the integer parser, unlike the two steps, which
                // use the decimal parser.
                numRowValue = IntegerUtils.parse(s.toString());
                self.invalidate();
            }
        });

        numColEditText = (EditText) findViewById(R.id.x_etNumeroColonne);
        numColEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s == null) return;
                numColValue = IntegerUtils.parse(s.toString());
                self.invalidate();
            }
        });

        // ACTION BUTTTON CLICKED
        setOnConfirmButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Snapshot all four values at the moment of confirming; the button is only visible
                // once none of them is null.
                numColField = numColValue;
                numRowField = numRowValue;
                passoYField = stepYValue;
                passoXField = stepXValue;

                dismiss();

            }

        });

        // Size the scroll area for the current orientation before the dialog is shown.
        adjustScrollHeight();

        if (Module.getBook().getAppCompatActivity() != null) {
            // Registers a handler that re-applies the height after each rotation, because the
            // orientation-dependent height is otherwise set only once; `dispatch` returns true.
            Module.getBook().getAppCompatActivity().setRotationDeviceEvent(new AEventModel() {
                @Override
                public boolean dispatch() {
                    adjustScrollHeight();
                    return true;
                }
            });
        }

        // Every live value is still null here, so the confirm button starts hidden until all four
        // fields hold parseable text.
        invalidate();
    }


    /**
     * Re-evaluated after every keystroke in any of the four fields, so the button can disappear
     * again if a field is cleared.
     */
    public final void invalidate(){
        setIsConfirmButtonVisible((
                numColValue != null && numRowValue != null &&
                        stepXValue != null && stepYValue != null
        ));
    }






    /**
     * In landscape the scroll view gets a fixed height of 450 pixels; otherwise it fills its
     * parent. This needs a window from `getWindow` (`requireNonNull` throws otherwise) and a
     * scroll view whose layout params are `GridLayout.LayoutParams`.
     */
    public final void adjustScrollHeight(){

        if (DeviceUtils.isLandscapeOrientation()){

            Point size = new Point();
            Display display = Objects.requireNonNull(getWindow()).getWindowManager().getDefaultDisplay();
            display.getSize(size);

            GridLayout.LayoutParams params = (GridLayout.LayoutParams) scrollView.getLayoutParams();
            params.height = 450;
            scrollView.setLayoutParams(params);

        }else{

            Point size = new Point();
            Display display = Objects.requireNonNull(getWindow()).getWindowManager().getDefaultDisplay();
            display.getSize(size);

            GridLayout.LayoutParams params = (GridLayout.LayoutParams) scrollView.getLayoutParams();
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            scrollView.setLayoutParams(params);

        }

    }





    // --> GETTERS _START  -------------------------------------------

    public Integer getNumCol() { return numColField; }

    /**
     * Like the other getters, this returns the value committed on confirm, not the live text.
     */
    public Integer getNumRow() { return numRowField; }

    public Double getPassoX() {
        return passoXField;
    }

    public Double getPassoY() {
        return passoYField;
    }



    // <-- GETTERS _END  -------------------------------------------
}
