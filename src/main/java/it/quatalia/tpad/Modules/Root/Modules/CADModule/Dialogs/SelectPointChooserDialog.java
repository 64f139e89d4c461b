/*
 * Asks the user where a point should come from. Tapping the CAD option records FROM_CAD and closes
 * at once. Tapping the book option opens a point list capped at one selection. When that list
 * closes with a point picked, the point is stored, FROM_BOOK_MEASUREMENTS is recorded and this
 * dialog closes. Callers read getStatus and getSelectedBLPoint after dismissal. Status stays
 * UNKNOWN if the dialog is closed any other way, and the point is only set on the book path.
 */
package it.quatalia.tpad.Modules.Root.Modules.CADModule.Dialogs;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.balysv.materialripple.MaterialRippleLayout;

import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Root.Dialogs.Books.ABookDialog;
import it.quatalia.tpad.Modules.Root.Dialogs.Books.Layers.Points.BLPointsDialog;
import it.quatalia.tpad.Modules.Root.Enums.Selections.ESelectionOverflow;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.R;
import it.quatalia.tpad.Utils.MaterialRippleLayoutUtils;

public class SelectPointChooserDialog extends ABookDialog {

    /**
     * Field initializers run right after the superclass constructor returns and before the
     * constructor body. These lookups therefore depend on the layout already being set up by that
     * constructor.
     */
    public MaterialRippleLayout fromCadLayout = findViewById(R.id.x_mrlFromCAD);
    public MaterialRippleLayout fromBookLayout = findViewById(R.id.x_mrlFromBMeasurements);
    public TextView cadText;
    public TextView bookText;
    /**
     * Starts as UNKNOWN and only changes when one of the two option paths completes.
     */
    public EStatus status = EStatus.UNKNOWN;
    /**
     * Null unless the book path finished with a non-null point.
     */
    public BLPointModel selectedBLPoint;

    public SelectPointChooserDialog() {
        super (R.layout.dialog__select_point_chooser);

        cadText = (TextView)findViewById(R.id.DIALOG_SELECT_POINT_CHOOSER__CAD);
        cadText.setText(Application.String.DIALOG_SELECT_POINT_CHOOSER__CAD);

        bookText = (TextView)findViewById(R.id.DIALOG_SELECT_POINT_CHOOSER__BOOK);
        bookText.setText(Application.String.DIALOG_SELECT_POINT_CHOOSER__BOOK);

        MaterialRippleLayoutUtils.setOnClickListener(fromCadLayout, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SelectPointChooserDialog.this.status = EStatus.FROM_CAD;
                SelectPointChooserDialog.this.dismiss();
            }
        });

        MaterialRippleLayoutUtils.setOnClickListener(fromBookLayout, new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Created fresh on each tap, with at most one selectable item, REMOVE_FIRST as the
                // overflow rule, search enabled and a confirm label.
                final BLPointsDialog dPoints = new BLPointsDialog();
                dPoints.setMaxItemsSelection(1)
                        .setIsItemsSelectionEnabled(true)
                        .setSelectionOverflow(ESelectionOverflow.REMOVE_FIRST)
                        .setIsSearchEnabled(true)
                        .setTitle(Application.String.BDLPSELECTE_DIALOG_SELECT_POINT)
                        .setConfirmButtonText(Application.String.CONFERMA);

                dPoints.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        // Closing the list with no pick, or with a null first entry, returns
                        // early. This dialog stays open with its status unchanged, so the user can
                        // choose again.
                        BLPointModel[] selectedPoints = dPoints.getSelectedItems();
                        if (selectedPoints == null || selectedPoints.length < 1) return;
                        BLPointModel selectedPoint = selectedPoints[0];
                        if (selectedPoint == null) return;

                        // The point is set before the status and the dismiss, so anything reacting
                        // to this dialog closing sees both values.
                        SelectPointChooserDialog.this.selectedBLPoint = selectedPoint;
                        SelectPointChooserDialog.this.status = EStatus.FROM_BOOK_MEASUREMENTS;
                        SelectPointChooserDialog.this.dismiss();
                    }
                });

                dPoints.show();

            }
        });
    }

    public BLPointModel getSelectedBLPoint() {
        return selectedBLPoint;
    }

    public EStatus getStatus () {
        return status;
    }

    public enum EStatus {
        UNKNOWN, FROM_CAD, FROM_BOOK_MEASUREMENTS;
    }

}
