/*
 * Collects the parameters of a regular grid: two step sizes parsed as doubles, and row and column
 * counts parsed as integers. Four watchers each store their parse in a pending field and call
 * invalidate, which shows the confirm button only when all four values are non-null. The last
 * invalidate call in the constructor therefore starts the dialog with the button hidden. Confirm
 * copies the pending values into the outputs read by the getters and dismisses. The scroll view
 * height is fitted to the orientation once at construction, and again on the activity's rotation
 * event when an activity is available.
 */
package it.quatalia.tpad.Modules.Root.Dialogs.COGOs;

import android.graphics.Point;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventModel;
import it.quatalia.gsark.Utils.Numerics.DoubleUtils;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Root.Dialogs.ADialog;
import it.quatalia.tpad.Modules.Root.Module;
import it.quatalia.tpad.R;
import it.quatalia.tpad.Utils.DeviceUtils;

import java.util.Objects;

public class CRegularGridDialog extends ADialog {
    //Layout objects
    private EditText stepXInput;
    private TextView stepXLabel;
    private EditText stepYInput;
    private TextView stepYLabel;
    private EditText numRowInput;
    private TextView numRowLabel;
    private EditText numColInput;
    private TextView numColLabel;
    private ScrollView scrollView;

    //Input objects
    private Double inputStepX;
    /**
     * Pending values: this field and its neighbours are each null while the matching field does
     * not parse, and invalidate reads all four.
     */
    private Double inputStepY;
    private Integer inputNumRow;
    private Integer inputNumCol;

    //Output
    private Integer numCol;         // Numero di colonne
    /**
     * Outputs, together with numCol above. Only the confirm handler assigns them, so they stay
     * null until confirm is pressed.
     */
    private Integer numRow;         // Numero di righe
    private Double stepX;
    private Double stepY;

    public CRegularGridDialog() {
        super(R.layout.dialog__cogo__regular__grid);
        this.setTitle(Application.String.CREGULARGRID__TITLE_DIALOG_POINT);
        this.setSubTitle(Application.String.CREGULARGRID__TITLE_DIALOG_POINT_SUB);
        this.setConfirmButtonText(Application.String.CONFERMA);

        //Step x
        stepXInput = findViewById(R.id.x_etPassoX);
        stepXLabel = findViewById(R.id.DIALOG_COGO_REGULAR_GRID__STEP_X);
        stepXLabel.setText(Application.String.DIALOG_COGO_REGULAR_GRID__STEP_X);
        //Step y
        stepYLabel = findViewById(R.id.DIALOG_COGO_REGULAR_GRID__STEP_Y);
        stepYLabel.setText(Application.String.DIALOG_COGO_REGULAR_GRID__STEP_Y);
        //Num row
        numRowLabel = findViewById(R.id.DIALOG_COGO_REGULAR_GRID__NUM_GRID);
        numRowLabel.setText(Application.String.DIALOG_COGO_REGULAR_GRID__NUM_GRID);
        //Num column
        numColLabel = findViewById(R.id.DIALOG_COGO_REGULAR_GRID__NUM_COL);
        numColLabel.setText(Application.String.DIALOG_COGO_REGULAR_GRID__NUM_COL);
        //Scroll view
        this.scrollView = findViewById(R.id.svDialogRegularGrid);

        //Step x input
        stepXInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable editable) {
                if (editable == null) return;
                inputStepX = DoubleUtils.parse(editable.toString());
                // Every watcher ends in invalidate, so the button reflects all four fields and not
                // only the one just edited.
                invalidate();
            }
        });

        //Step y input
        stepYInput = findViewById(R.id.x_etPassoY);
        stepYInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable editable) {
                if (editable == null) return;
                inputStepY = DoubleUtils.parse(editable.toString());
                invalidate();
            }
        });

        //Num row input
        numRowInput = findViewById(R.id.x_etNumRighe);
        numRowInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable == null) return;
                inputNumRow = IntegerUtils.parse(editable.toString());
                invalidate();
            }
        });
        //Num column input
        numColInput = findViewById(R.id.x_etNumeroColonne);
        numColInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable editable) {
                if (editable == null) return;
                inputNumCol = IntegerUtils.parse(editable.toString());
                invalidate();
            }
        });
        //Ok button
        setOnConfirmButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                numCol = inputNumCol;
                numRow = inputNumRow;
                stepY = inputStepY;
                stepX = inputStepX;
                dismiss();                                                                          //Chiudo il dialog del punto
            }
        });

        /* Gestione layout */
        this.adjustScrollHeight();
        // Registers a rotation handler on the book's activity only when one exists; without an
        // activity, the height set just above stays fixed across rotations. The handler refits the
        // height and returns true.
        if (Module.getBook().getAppCompatActivity() != null) {
            Module.getBook().getAppCompatActivity().setRotationDeviceEvent(new AEventModel() {
                @Override
                public boolean dispatch() {
                    adjustScrollHeight();
                    return true;
                }
            });
        }
        // All pending values are still null at this point, so this call hides the confirm button
        // until all four fields parse.
        this.invalidate();
    }

    /**
     * In landscape, the scroll view's height is set to 450 (layout parameter heights are in
     * pixels); in portrait it fills its parent with MATCH_PARENT. The cast requires the scroll
     * view's parent to be a GridLayout, and getWindow must return non-null or requireNonNull
     * throws.
     */
    private void adjustScrollHeight() {
        if (DeviceUtils.isLandscapeOrientation()) {
            Point point = new Point();
            Objects.requireNonNull(this.getWindow()).getWindowManager().getDefaultDisplay().getSize(point);
            GridLayout.LayoutParams layoutParams = (GridLayout.LayoutParams) scrollView.getLayoutParams();
            layoutParams.height = 450;
            scrollView.setLayoutParams(layoutParams);
        } else {
            Point point = new Point();
            Objects.requireNonNull(this.getWindow()).getWindowManager().getDefaultDisplay().getSize(point);
            GridLayout.LayoutParams layoutParams = (GridLayout.LayoutParams) scrollView.getLayoutParams();
            layoutParams.height = GridLayout.LayoutParams.MATCH_PARENT;
            scrollView.setLayoutParams(layoutParams);
        }

    }

    private void invalidate() {
        // For example, rows 3, columns 4, step x 2.5 and step y 2.5 give true; if any one of them
        // is mistyped so that it no longer parses, the result is false.
        boolean eventRegularGrid = inputNumRow != null && inputNumCol!=null && inputStepX!=null && inputStepY!=null;
        setIsConfirmButtonVisible(eventRegularGrid);
    }
    
    /* Getter */
    public Double getPassoX() {
        // Each getter returns null until confirm is pressed, since only the confirm handler
        // assigns these outputs.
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
