/*
 * Shows one point's code, description and Cartesian coordinates beside those of its tracker point,
 * and the absolute difference between them on each axis, all to 3 decimals with metres on the Z
 * values. The constructor fills every view once from the given BLPointModel. A null point, or one
 * whose ID is below 1, dismisses the dialog before any view is bound.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Dialogs.Books.Layers.Points;

import android.widget.TextView;

import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.R;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Dialogs.Books.ABookDialog;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Points.Point3DGmtModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Topographics.Point1DTpgModel;

import unnamed.TextViewFormatter;
import unnamed.UnitTextSetter;

public class BLPTrackingInfoDialog extends ABookDialog {

    /**
     * Set only when the constructor's ID check passes.
     */
    public BLPointModel point;

    public TextView descriptionView;
    public TextView codeView;
    public TextView acquisitionTimeView;
    public TextView cartesianXView;
    public TextView cartesianYView;
    public TextView cartesianZView;
    public TextView trackerCartesianXView;
    public TextView trackerCartesianYView;
    public TextView trackerCartesianZView;
    public TextView xDifferenceView;
    public TextView yDifferenceView;
    public TextView zDifferenceView;
    public TextView realCoordinateLabel;
    public TextView trackerCoordinateLabel;
    public TextView wasteCoordinateLabel;

    /**
     * A null point or an ID below 1 is rejected by dismissing and returning, which leaves every
     * field null.
     */
    public BLPTrackingInfoDialog(BLPointModel editPoint) {
        super(R.layout._1_21_9_22__dialog__book__layer__point__tracking_info);

        //<editor-fold desc="ACTIONS">
        if(editPoint == null || editPoint.getID() < 1) {
            dismiss();
            return;
        }
        //</editor-fold>

        //<editor-fold desc="INITIALIZE LOCAL VARIABLES">
        point = editPoint;
        //</editor-fold>

        //<editor-fold desc="INITIALIZE UI VARIABLES">
        descriptionView = findViewById(R.id.x_tvDescription);
        codeView = findViewById(R.id.x_tvCode);
        acquisitionTimeView = findViewById(R.id.x_tvAcquisitionTime);
        cartesianXView = findViewById(R.id.x_tvCartesianX);
        cartesianYView = findViewById(R.id.x_tvCartesianY);
        cartesianZView = findViewById(R.id.x_tvCartesianZ);
        trackerCartesianXView = findViewById(R.id.x_tvTrackerCartesianX);
        trackerCartesianYView = findViewById(R.id.x_tvTrackerCartesianY);
        trackerCartesianZView = findViewById(R.id.x_tvTrackerCartesianZ);
        xDifferenceView = findViewById(R.id.x_tvXDifference);
        yDifferenceView = findViewById(R.id.x_tvYDifference);
        zDifferenceView = findViewById(R.id.x_tvZDifference);

        // Section labels get their text from Application.String values at run time.
        realCoordinateLabel = findViewById(R.id.DIALOG_BOOK_LAYER_POINT_TRACKING_INFO__REAL_CARTISIAN_COORDINATE);
        realCoordinateLabel.setText(Application.String.DIALOG_BOOK_LAYER_POINT_TRACKING_INFO__REAL_CARTISIAN_COORDINATE);

        trackerCoordinateLabel = findViewById(R.id.DIALOG_BOOK_LAYER_POINT_TRACKING_INFO__TRAC_CARTISIAN_COORDINATE);
        trackerCoordinateLabel.setText(Application.String.DIALOG_BOOK_LAYER_POINT_TRACKING_INFO__TRAC_CARTISIAN_COORDINATE);
        wasteCoordinateLabel = findViewById(R.id.DIALOG_BOOK_LAYER_POINT_TRACKING_INFO__COORDINATE_WASTE_REAL_TRAC);
        wasteCoordinateLabel.setText(Application.String.DIALOG_BOOK_LAYER_POINT_TRACKING_INFO__COORDINATE_WASTE_REAL_TRAC);
        //</editor-fold>

        //<editor-fold desc="INITIALIZE UI">
        setTitle(Application.String.POINT+point.getName());
        setSubTitle(Application.String.BLPTRACKINGINFO_TITLE_SUB);

        codeView.setText(point.getCode());
        descriptionView.setText(point.getDescription());

        // X and Y show 3 decimals; Z is formatted with 3 decimals and the unit m.
        Point3DGmtModel cartesianPoint = point.getCartesianPoint();
        TextViewFormatter.setFormattedText(3, cartesianPoint.getX(), cartesianXView);
        TextViewFormatter.setFormattedText(3, cartesianPoint.getY(), cartesianYView);
        cartesianZView.setText(
                StringUtils.format(
                        cartesianPoint.getZ(), 3, "m"));

        double xP = cartesianPoint.getX();
        double yP = cartesianPoint.getY();
        double zP = cartesianPoint.getZ();

        // The tracker values default to 0, so without a tracker the tracker fields show zero and
        // the differences below equal the point's own coordinates.
        double xT = 0d;
        double yT = 0d;
        double zT = 0d;
        Point1DTpgModel tracker = editPoint.getTracker();
        if(tracker != null){
            Point3DGmtModel trackerCartesianPoint = tracker.getCartesianPoint();
            xT = trackerCartesianPoint.getX();
            yT = trackerCartesianPoint.getY();
            zT = trackerCartesianPoint.getZ();

            // Each difference is point minus tracker on that axis; for example, X 105.250 against
            // a tracker X of 100.000 gives 5.250.
            xP = xP - xT;
            yP = yP - yT;
            zP = zP - zT;
        }

        TextViewFormatter.setFormattedText(3, xT, trackerCartesianXView);
        TextViewFormatter.setFormattedText(3, yT, trackerCartesianYView);
        UnitTextSetter.setTextWithUnit(3, zT, "m", trackerCartesianZView);

        // Only magnitudes are shown: a point X of 98.000 against a tracker X of 100.000 gives
        // -2.000, displayed as 2.000, so the direction of the offset is not shown.
        TextViewFormatter.setFormattedText(3, Math.abs(xP), xDifferenceView);
        TextViewFormatter.setFormattedText(3, Math.abs(yP), yDifferenceView);
        UnitTextSetter.setTextWithUnit(3, Math.abs(zP), "m", zDifferenceView);
        //</editor-fold>
    }
}
