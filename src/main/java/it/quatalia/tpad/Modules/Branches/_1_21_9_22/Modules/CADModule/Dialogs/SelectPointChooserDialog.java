/*
 * Asks whether a point should come from the CAD view or from a book's measured points, and records
 * the answer in status. The CAD option sets FROM_CAD and closes the dialog. The book option opens
 * a BLPSelectDialog; when that dialog closes with a point selected, the first point is stored,
 * status becomes FROM_BOOK_MEASUREMENTS and this dialog closes too. Callers read getStatus and
 * getSelectedBLPoint after dismissal.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Dialogs;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.balysv.materialripple.MaterialRippleLayout;

import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Dialogs.Books.ABookDialog;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Dialogs.Books.Layers.Points.BLPSelectDialog;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.R;
import it.quatalia.tpad.Utils.MaterialRippleLayoutUtils;

public class SelectPointChooserDialog extends ABookDialog {

    //VAR
    public EStatus status;
    public MaterialRippleLayout fromCadLayout;
    public MaterialRippleLayout fromBookLayout;
    public BLPointModel selectedBLPoint;
    public TextView cadTextView;
    public TextView bookTextView;

    //CTOR
    public SelectPointChooserDialog() {
        super(R.layout._1_21_9_22__dialog__select_point_chooser);
        // UNKNOWN remains if the dialog is closed any other way, so callers can tell that no
        // choice was made.
        status = EStatus.UNKNOWN;
        fromCadLayout = findViewById(R.id.x_mrlFromCAD);
        fromBookLayout = findViewById(R.id.x_mrlFromBMeasurements);
        cadTextView = findViewById(R.id.DIALOG_SELECT_POINT_CHOOSER__CAD);
        cadTextView.setText(Application.String.DIALOG_SELECT_POINT_CHOOSER__CAD);
        bookTextView = findViewById(R.id.DIALOG_SELECT_POINT_CHOOSER__BOOK);
        bookTextView.setText(Application.String.DIALOG_SELECT_POINT_CHOOSER__BOOK);
        MaterialRippleLayoutUtils.setOnClickListener(fromCadLayout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                status = EStatus.FROM_CAD;
                SelectPointChooserDialog.this.dismiss();
            }
        });
        MaterialRippleLayoutUtils.setOnClickListener(fromBookLayout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh selection dialog is built on each tap, and its result is read only in
                // its dismiss listener.
                final BLPSelectDialog blSelectDialog = new BLPSelectDialog();
                blSelectDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        BLPointModel[] bLPoints = blSelectDialog.getSelectedBLPoints();
                        // If nothing was selected, this dialog stays open with its state
                        // unchanged, so the user can try again or pick the CAD option.
                        if(bLPoints == null || bLPoints.length < 1 || bLPoints[0] == null){
                            return;
                        }
                        // Only the first selected point is kept; any other points in the array are
                        // ignored.
                        selectedBLPoint = bLPoints[0];
                        status = EStatus.FROM_BOOK_MEASUREMENTS;
                        SelectPointChooserDialog.this.dismiss();
                    }
                });
                blSelectDialog.show();
            }
        });
    }


    public BLPointModel getSelectedBLPoint(){
        // Set only on the book path, so it is null unless status is FROM_BOOK_MEASUREMENTS.
        return selectedBLPoint;
    }

    public EStatus getStatus(){
        return status;
    }

    //enums


    public enum EStatus{

        UNKNOWN,
        FROM_CAD,
        FROM_BOOK_MEASUREMENTS

    }

}
