/*
 * Asks the user where a point should come from: the CAD view or the book measurements. Each choice
 * records an EStatus and dismisses the dialog. The book choice first opens a nested
 * BLPSelectDialog and acts only when that dialog closes with a usable point. Callers read
 * getStatus and getSelectedBLPoint after dismissal, and status stays UNKNOWN when the dialog is
 * closed without a choice.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Dialogs;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.balysv.materialripple.MaterialRippleLayout;

import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Dialogs.Books.ABookDialog;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Dialogs.Books.Layers.Points.BLPSelectDialog;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.R;
import it.quatalia.tpad.Utils.MaterialRippleLayoutUtils;

public class SelectPointChooserDialog
extends ABookDialog {

    /**
     * Reported to callers after dismissal; only the two click handlers change it.
     */
    private EStatus status = EStatus.UNKNOWN;

    private MaterialRippleLayout cadRippleLayout;
    private MaterialRippleLayout bookRippleLayout;

    private TextView cadTextView;
    private TextView bookTextView;

    /**
     * Set only on the book path, so it stays null when status is FROM_CAD or UNKNOWN.
     */
    private BLPointModel selectedBLPoint;

    public SelectPointChooserDialog(){
        super(R.layout._2_22_4_11__dialog__select_point_chooser);

        cadRippleLayout = (MaterialRippleLayout) findViewById(R.id.x_mrlFromCAD);
        bookRippleLayout = (MaterialRippleLayout) findViewById(R.id.x_mrlFromBMeasurements);

        cadTextView = (TextView) findViewById(R.id.DIALOG_SELECT_POINT_CHOOSER__CAD);
        cadTextView.setText(Application.String.DIALOG_SELECT_POINT_CHOOSER__CAD);

        bookTextView = (TextView) findViewById(R.id.DIALOG_SELECT_POINT_CHOOSER__BOOK);
        bookTextView.setText(Application.String.DIALOG_SELECT_POINT_CHOOSER__BOOK);

        MaterialRippleLayoutUtils.setOnClickListener(cadRippleLayout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                status = EStatus.FROM_CAD;

                dismiss();
            }
        });

        MaterialRippleLayoutUtils.setOnClickListener(bookRippleLayout, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final BLPSelectDialog blpSelectDialog = new BLPSelectDialog();
                // The result is read in the nested dialog's dismiss listener, because the chosen
                // points can only be collected once that dialog has closed.
                blpSelectDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        BLPointModel[] selectedBLPoints = blpSelectDialog.getSelectedBLPoints();

                        // When nothing usable was picked, this dialog stays open with its status
                        // unchanged so the user can choose again. With several points chosen only
                        // the first counts: a selection of three points takes index 0.
                        if(
                                selectedBLPoints != null &&
                                selectedBLPoints.length >= 1
                        ) {
                            BLPointModel selectedBLPoint = selectedBLPoints[0];

                            if(selectedBLPoint != null){
                                // Qualified with the outer instance because the local variable of
                                // the same name shadows the field.
                                SelectPointChooserDialog.this.selectedBLPoint = selectedBLPoint;
                                status = EStatus.FROM_BOOK_MEASUREMENTS;

                                dismiss();
                            }
                        }
                    }
                });
                blpSelectDialog.show();
            }
        });
    }

    public EStatus getStatus() {
        return status;
    }

    public BLPointModel getSelectedBLPoint() {
        return selectedBLPoint;
    }

    public enum EStatus{
        UNKNOWN,
        FROM_CAD,
        FROM_BOOK_MEASUREMENTS
    }
}
