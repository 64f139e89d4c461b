/*
 * Shows one point's code, description and cartesian X, Y and Z, its tracker's X, Y and Z, and the
 * per-axis gap between the two, all set once in the constructor with three decimals and Z marked
 * in metres. A null point or one with an ID below 1 dismisses the dialog at once. A point with no
 * tracker shows zeros for the tracker and its own coordinates as the gaps.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Dialogs.Books.Layers.Points;

import android.widget.TextView;

import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.R;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Dialogs.Books.ABookDialog;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointGmtModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointTpgModel;

import unnamed.TextViewFormatter;
import unnamed.UnitTextSetter;

/**
 * Dialog that shows a point's cartesian coordinates, those of its tracker and their differences
 */

public class BLPTrackingInfoDialog extends ABookDialog {

    private BLPointModel point;
    private TextView
        cartesianXView,
        cartesianYView,
        cartesianZView,
        trackerCartesianXView,
        trackerCartesianYView,
        trackerCartesianZView,
        xDifferenceView,
        yDifferenceView,
        zDifferenceView,
        descriptionView,
        codeView,
        acquisitionTimeView,
        realCoordinateLabel,
        trackCoordinateLabel,
        wasteCoordinateLabel;

    public BLPTrackingInfoDialog(BLPointModel point) {
        super(R.layout._2_22_4_11__dialog__book__layer__point__tracking_info);
        // Returning here leaves every view and the point field unset.
        if (point == null || point.getID() < 1) {
            this.dismiss();
            return;
        }
        this.point = point;

        descriptionView = (TextView) findViewById(R.id.x_tvDescription);
        codeView = (TextView) findViewById(R.id.x_tvCode);
        acquisitionTimeView = (TextView) findViewById(R.id.x_tvAcquisitionTime);

        cartesianXView = (TextView) findViewById(R.id.x_tvCartesianX);
        cartesianYView = (TextView) findViewById(R.id.x_tvCartesianY);
        cartesianZView = (TextView) findViewById(R.id.x_tvCartesianZ);

        trackerCartesianXView = (TextView) findViewById(R.id.x_tvTrackerCartesianX);
        trackerCartesianYView = (TextView) findViewById(R.id.x_tvTrackerCartesianY);
        trackerCartesianZView = (TextView) findViewById(R.id.x_tvTrackerCartesianZ);

        xDifferenceView = (TextView) findViewById(R.id.x_tvXDifference);
        yDifferenceView = (TextView) findViewById(R.id.x_tvYDifference);
        zDifferenceView = (TextView) findViewById(R.id.x_tvZDifference);

        realCoordinateLabel = (TextView) findViewById(R.id.DIALOG_BOOK_LAYER_POINT_TRACKING_INFO__REAL_CARTISIAN_COORDINATE);
        realCoordinateLabel.setText(Application.String.DIALOG_BOOK_LAYER_POINT_TRACKING_INFO__REAL_CARTISIAN_COORDINATE);

        trackCoordinateLabel = (TextView) findViewById(R.id.DIALOG_BOOK_LAYER_POINT_TRACKING_INFO__TRAC_CARTISIAN_COORDINATE);
        trackCoordinateLabel.setText(Application.String.DIALOG_BOOK_LAYER_POINT_TRACKING_INFO__TRAC_CARTISIAN_COORDINATE);

        wasteCoordinateLabel = (TextView) findViewById(R.id.DIALOG_BOOK_LAYER_POINT_TRACKING_INFO__COORDINATE_WASTE_REAL_TRAC);
        wasteCoordinateLabel.setText(Application.String.DIALOG_BOOK_LAYER_POINT_TRACKING_INFO__COORDINATE_WASTE_REAL_TRAC);

        setTitle(Application.String.POINT + point.getName());
        setSubTitle(Application.String.BLPTRACKINGINFO_TITLE_SUB);

        codeView.setText(point.getCode());
        descriptionView.setText(point.getDescription());

        PointGmtModel cartesianPoint = point.getCartesianPoint();

        // X and Y go through TextViewFormatter, while Z gets the "m" unit through
        // StringUtils.format.
        TextViewFormatter.setFormattedText(3, cartesianPoint.getX(), cartesianXView);
        TextViewFormatter.setFormattedText(3, cartesianPoint.getY(), cartesianYView);
        cartesianZView.setText(StringUtils.format(cartesianPoint.getZ(), 3, "m"));

        // The gaps start as the point's own coordinates and have the tracker's values subtracted
        // only if a tracker exists.
        double xDifference = cartesianPoint.getX();
        double yDifference = cartesianPoint.getY();
        double zDifference = cartesianPoint.getZ();

        PointTpgModel tracker = point.getTracker();
        // These zeros are what the tracker fields show when the point has no tracker.
        double xTracker = 0;
        double yTracker = 0;
        double zTracker = 0;
        if (null != tracker) {
            PointGmtModel trackerCartesianPoint = tracker.getCartesianPoint();

            xTracker = trackerCartesianPoint.getX();
            xDifference -= xTracker;

            yTracker = trackerCartesianPoint.getY();
            yDifference -= yTracker;

            zTracker = trackerCartesianPoint.getZ();
            zDifference -= zTracker;
        }

        TextViewFormatter.setFormattedText(3, xTracker, trackerCartesianXView);
        TextViewFormatter.setFormattedText(3, yTracker, trackerCartesianYView);
        UnitTextSetter.setUnitText(3, zTracker, "m", trackerCartesianZView);

        // Only the size of each gap is shown, so which side is larger is lost; for example,
        // 100.200 - 100.250 = -0.050 is shown as 0.050.
        TextViewFormatter.setFormattedText(3, Math.abs(xDifference), xDifferenceView);
        TextViewFormatter.setFormattedText(3, Math.abs(yDifference), yDifferenceView);
        UnitTextSetter.setUnitText(3, Math.abs(zDifference), "m", zDifferenceView);
    }
}
