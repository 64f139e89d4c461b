/*
 * Collects a regular grid definition: an X step, a Y step, a row count and a column count. Four
 * text watchers parse their fields into cached inputs, and after each one invalidate() shows the
 * confirm button only when all four are non-null; the constructor also calls invalidate() last, so
 * the button starts hidden. On confirm the inputs are copied into the result fields read by the
 * getters and the dialog is dismissed. The scroll view height is set from the orientation when the
 * dialog is built and again on each rotation event.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Dialogs.COGOs;

import android.graphics.Point;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventModel;
import it.quatalia.gsark.Utils.Numerics.DoubleUtils;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Dialogs.ADialog;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Module;
import it.quatalia.tpad.R;
import it.quatalia.tpad.Utils.DeviceUtils;

import java.util.Objects;

public class CRegularGridDialog extends ADialog {

    // 01. WIDGETS
    private EditText stepXEdit;
    private EditText stepYEdit;
    private EditText numRowEdit;
    private EditText numColEdit;
    private TextView stepXLabel;
    private TextView stepYLabel;
    private TextView numRowLabel;
    private TextView numColLabel;
    private ScrollView gridScroll;

    /**
     * Latest parsed values, rewritten on every edit; any null keeps confirm hidden.
     */
    private Double stepXInput;       //Step input x
    private Double stepYInput;       //Step input y
    private Integer numRowInput;     //Number of rows input
    private Integer numColInput;     //Number of columns input

    //Public vars
    private Integer numCol;
    /**
     * Assigned only in the confirm listener, so all four stay null unless confirm is pressed.
     */
    private Integer numRow;
    private Double stepX;
    private Double stepY;

    //-----------------------------------------------------------------------------------------------
    //  CONSTRUCTOR
    //-----------------------------------------------------------------------------------------------

    public CRegularGridDialog() {
        super(R.layout._2_22_4_11__dialog__cogo__regular__grid);

        //Set dialog properties
        setTitle(Application.String.CREGULARGRID__TITLE_DIALOG_POINT);
        setSubTitle(Application.String.CREGULARGRID__TITLE_DIALOG_POINT_SUB);
        setConfirmButtonText(Application.String.CONFERMA);

        //Init
        stepXEdit = (EditText) findViewById(R.id.x_etPassoX);
        stepXLabel = (TextView) findViewById(R.id.DIALOG_COGO_REGULAR_GRID__STEP_X);
        stepXLabel.setText(Application.String.DIALOG_COGO_REGULAR_GRID__STEP_X);
        stepYLabel = (TextView) findViewById(R.id.DIALOG_COGO_REGULAR_GRID__STEP_Y);
        stepYLabel.setText(Application.String.DIALOG_COGO_REGULAR_GRID__STEP_Y);
        numRowLabel = (TextView) findViewById(R.id.DIALOG_COGO_REGULAR_GRID__NUM_GRID);
        numRowLabel.setText(Application.String.DIALOG_COGO_REGULAR_GRID__NUM_GRID);
        numColLabel = (TextView) findViewById(R.id.DIALOG_COGO_REGULAR_GRID__NUM_COL);
        numColLabel.setText(Application.String.DIALOG_COGO_REGULAR_GRID__NUM_COL);
        gridScroll = (ScrollView) findViewById(R.id.svDialogRegularGrid);

        //Event on change Text
        stepXEdit.addTextChangedListener(new TextWatcher() {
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
                stepXInput = DoubleUtils.parse(s.toString());
                // Every watcher ends in invalidate(), so editing any field re-checks all four;
                // e.g. steps 2.5 and 3 with 4 rows and no column value keeps the button hidden
                // until the column field parses.
                invalidate();
            }
        });
        stepYEdit = (EditText) findViewById(R.id.x_etPassoY);
        stepYEdit.addTextChangedListener(new TextWatcher() {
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
                stepYInput = DoubleUtils.parse(s.toString());
                invalidate();
            }
        });
        numRowEdit = (EditText) findViewById(R.id.x_etNumRighe);
        numRowEdit.addTextChangedListener(new TextWatcher() {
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
                numRowInput = IntegerUtils.parse(s.toString());
                invalidate();
            }
        });
        numColEdit = (EditText) findViewById(R.id.x_etNumeroColonne);
        numColEdit.addTextChangedListener(new TextWatcher() {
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
                numColInput = IntegerUtils.parse(s.toString());
                invalidate();
            }
        });

        //Event on click conferm button
        setOnConfirmButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Init public vars
                numCol = numColInput;
                // Copied just before dismiss so callers read the confirmed values after the dialog
                // closes.
                numRow = numRowInput;
                stepY = stepYInput;
                stepX = stepXInput;
                //Close this dialog
                dismiss();
            }
        });

        //Adjutst scroll view
        adjustScrollHeight();
        // The rotation hook is registered only when the book has an activity; without one, the
        // height set above is not adjusted on later rotations.
        if(Module.getBook().getAppCompatActivity() != null) {
            //Set Rotation evets
            Module.getBook().getAppCompatActivity().setRotationDeviceEvent(new AEventModel() {
                @Override
                public boolean dispatch() {
                    // Returning true reports the event as handled after the height is recomputed.
                    adjustScrollHeight();
                    return true;
                }
            });
        }

        //Refresh all data
        invalidate();
    }

    //-----------------------------------------------------------------------------------------------
    //  PRIVATE METHOD
    //-----------------------------------------------------------------------------------------------

    private void adjustScrollHeight() {
        //Set height by orientation
        if(DeviceUtils.isLandscapeOrientation()) {
            //Get real dimension
            Point displaySize = new Point();
            Window window = getWindow();
            // Throws NullPointerException if the dialog has no window.
            Objects.requireNonNull(window);
            window.getWindowManager().getDefaultDisplay().getSize(displaySize);
            // LayoutParams height is in pixels, so 450 is a pixel height in landscape, not one
            // scaled by screen density.
            int windowHeight = 450;      //Fixed height in landscape

            //Set height of scroll view
            GridLayout.LayoutParams params = (GridLayout.LayoutParams) gridScroll.getLayoutParams();
            params.height = windowHeight;
            gridScroll.setLayoutParams(params);
        }else{
            //Get real dimension
            Point displaySize = new Point();
            Window window = getWindow();
            Objects.requireNonNull(window);
            window.getWindowManager().getDefaultDisplay().getSize(displaySize);
            // In portrait the scroll view fills its parent instead of using a fixed height.
            int windowHeight = ViewGroup.LayoutParams.MATCH_PARENT;

            //Set height of scroll view
            GridLayout.LayoutParams params = (GridLayout.LayoutParams) gridScroll.getLayoutParams();
            params.height = windowHeight;
            gridScroll.setLayoutParams(params);
        }
    }

    /**
     * Controls confirm visibility only; it does not validate ranges, so zero or negative steps and
     * counts still enable the button.
     */
    private void invalidate() {
        //Check input result
        setIsConfirmButtonVisible(numColInput != null && numRowInput != null && stepXInput != null && stepYInput != null);
    }

    //-----------------------------------------------------------------------------------------------
    //  PUBLIC MERHOD
    //-----------------------------------------------------------------------------------------------

    public Double getPassoX() {
        // Null until confirm is pressed; the same holds for the other three getters.
        return this.stepX;
    }

    public Double getPassoY() {
        return this.stepY;
    }

    public Integer getNumRow() {
        return this.numRow;
    }

    public Integer getNumCol() {
        return this.numCol;
    }
}
