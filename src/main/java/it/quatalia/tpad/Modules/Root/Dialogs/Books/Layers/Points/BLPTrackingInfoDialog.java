/*
 * Shows a read-only summary of one book layer point against its tracker position: the code, the
 * description, the point's cartesian X, Y and Z, the tracker's cartesian X, Y and Z, and the
 * absolute difference on each axis. The constructor binds the label and value views from the
 * layout and fills the label texts from Application.String. It then computes the differences in a
 * single pass over the point and its tracker. With no tracker, the tracker columns show zero and
 * each difference equals the point's own coordinate.
 */
package it.quatalia.tpad.Modules.Root.Dialogs.Books.Layers.Points;

import android.widget.TextView;

import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Root.Dialogs.Books.ABookDialog;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointGmtModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointTpgModel;
import it.quatalia.tpad.R;

import unnamed.TextViewFormatter;
import unnamed.UnitTextSetter;

public class BLPTrackingInfoDialog extends ABookDialog
{
    /**
     * The point being displayed; it is set only when its ID is at least 1.
     */
    public BLPointModel point;

    public TextView acquisitionTimeView;
    public TextView cartesianXView;
    public TextView cartesianYView;
    public TextView cartesianZView;
    public TextView codeView;
    public TextView descriptionText;
    public TextView realCartesianLabel;
    public TextView trackCartesianLabel;
    public TextView trackCartesianXLabel;
    public TextView trackCartesianYLabel;
    public TextView trackCartesianZLabel;
    public TextView trackerXView;
    public TextView trackerYView;
    public TextView trackerZView;
    public TextView wasteRealTrackLabel;
    public TextView wasteRealTrackXLabel;
    public TextView wasteRealTrackYLabel;
    public TextView wasteRealTrackZLabel;
    public TextView xDifferenceView;
    public TextView xLabel;
    public TextView yDifferenceView;
    public TextView yLabel;
    public TextView zDifferenceView;
    public TextView zLabel;

    public BLPTrackingInfoDialog(BLPointModel pPoint)
    {
        super(R.layout.dialog__book__layer__point__tracking_info);

        // A null point or one with an ID below 1 dismisses the dialog and returns before any view
        // is bound or filled.
        if(pPoint == null || pPoint.getID() < 1)
        {
            this.dismiss();

            return;
        }

        this.point = pPoint;

        // Every view looked up here is written to further down without a null check, so each ID
        // has to exist in the inflated layout.
        this.descriptionText = this.findViewById(R.id.x_tvDescription);

        this.xLabel = this.findViewById(R.id.DIALOG_BOOK_LAYER_POINT_TRACKING_INFO__X);
        this.yLabel = this.findViewById(R.id.DIALOG_BOOK_LAYER_POINT_TRACKING_INFO__Y);
        this.zLabel = this.findViewById(R.id.DIALOG_BOOK_LAYER_POINT_TRACKING_INFO__Z);
        this.trackCartesianZLabel = this.findViewById(R.id.DIALOG_BOOK_LAYER_POINT_TRACKING_INFO__TRAC_CARTISIAN_COORDINATE_Z);
        this.trackCartesianYLabel = this.findViewById(R.id.DIALOG_BOOK_LAYER_POINT_TRACKING_INFO__TRAC_CARTISIAN_COORDINATE_Y);
        this.trackCartesianXLabel = this.findViewById(R.id.DIALOG_BOOK_LAYER_POINT_TRACKING_INFO__TRAC_CARTISIAN_COORDINATE_X);
        this.trackCartesianLabel = this.findViewById(R.id.DIALOG_BOOK_LAYER_POINT_TRACKING_INFO__TRAC_CARTISIAN_COORDINATE);
        this.realCartesianLabel = this.findViewById(R.id.DIALOG_BOOK_LAYER_POINT_TRACKING_INFO__REAL_CARTISIAN_COORDINATE);
        this.wasteRealTrackZLabel = this.findViewById(R.id.DIALOG_BOOK_LAYER_POINT_TRACKING_INFO__COORDINATE_WASTE_REAL_TRAC_Z);
        this.wasteRealTrackYLabel = this.findViewById(R.id.DIALOG_BOOK_LAYER_POINT_TRACKING_INFO__COORDINATE_WASTE_REAL_TRAC_Y);
        this.wasteRealTrackXLabel = this.findViewById(R.id.DIALOG_BOOK_LAYER_POINT_TRACKING_INFO__COORDINATE_WASTE_REAL_TRAC_X);
        this.wasteRealTrackLabel = this.findViewById(R.id.DIALOG_BOOK_LAYER_POINT_TRACKING_INFO__COORDINATE_WASTE_REAL_TRAC);

        this.codeView = this.findViewById(R.id.x_tvCode);
        this.acquisitionTimeView = this.findViewById(R.id.x_tvAcquisitionTime);

        this.cartesianXView = this.findViewById(R.id.x_tvCartesianX);
        this.cartesianYView = this.findViewById(R.id.x_tvCartesianY);
        this.cartesianZView = this.findViewById(R.id.x_tvCartesianZ);

        this.trackerXView = this.findViewById(R.id.x_tvTrackerCartesianX);
        this.trackerYView = this.findViewById(R.id.x_tvTrackerCartesianY);
        this.trackerZView = this.findViewById(R.id.x_tvTrackerCartesianZ);

        this.xDifferenceView = this.findViewById(R.id.x_tvXDifference);
        this.yDifferenceView = this.findViewById(R.id.x_tvYDifference);
        this.zDifferenceView = this.findViewById(R.id.x_tvZDifference);

        // Label texts are set in code from Application.String, one string for each label view with
        // the matching name.
        this.xLabel.setText(Application.String.DIALOG_BOOK_LAYER_POINT_TRACKING_INFO__X);
        this.yLabel.setText(Application.String.DIALOG_BOOK_LAYER_POINT_TRACKING_INFO__Y);
        this.zLabel.setText(Application.String.DIALOG_BOOK_LAYER_POINT_TRACKING_INFO__Z);
        this.trackCartesianZLabel.setText(Application.String.DIALOG_BOOK_LAYER_POINT_TRACKING_INFO__TRAC_CARTISIAN_COORDINATE_Z);
        this.trackCartesianYLabel.setText(Application.String.DIALOG_BOOK_LAYER_POINT_TRACKING_INFO__TRAC_CARTISIAN_COORDINATE_Y);
        this.trackCartesianXLabel.setText(Application.String.DIALOG_BOOK_LAYER_POINT_TRACKING_INFO__TRAC_CARTISIAN_COORDINATE_X);
        this.trackCartesianLabel.setText(Application.String.DIALOG_BOOK_LAYER_POINT_TRACKING_INFO__TRAC_CARTISIAN_COORDINATE);
        this.realCartesianLabel.setText(Application.String.DIALOG_BOOK_LAYER_POINT_TRACKING_INFO__REAL_CARTISIAN_COORDINATE);
        this.wasteRealTrackZLabel.setText(Application.String.DIALOG_BOOK_LAYER_POINT_TRACKING_INFO__COORDINATE_WASTE_REAL_TRAC_Z);
        this.wasteRealTrackYLabel.setText(Application.String.DIALOG_BOOK_LAYER_POINT_TRACKING_INFO__COORDINATE_WASTE_REAL_TRAC_Y);
        this.wasteRealTrackXLabel.setText(Application.String.DIALOG_BOOK_LAYER_POINT_TRACKING_INFO__COORDINATE_WASTE_REAL_TRAC_X);
        this.wasteRealTrackLabel.setText(Application.String.DIALOG_BOOK_LAYER_POINT_TRACKING_INFO__COORDINATE_WASTE_REAL_TRAC);

        // The title is the POINT string followed by the point's name.
        this.setTitle(Application.String.POINT + this.point.getName());
        this.setSubTitle(Application.String.BLPTRACKINGINFO_TITLE_SUB);

        this.codeView.setText(this.point.getCode());

        this.descriptionText.setText(this.point.getDescription());

        PointGmtModel oCPoint = this.point.getCartesianPoint();

        // X and Y go through TextViewFormatter, while Z uses StringUtils.format with an "m"
        // suffix; all three pass the same argument of 3.
        TextViewFormatter.setFormattedText(3, oCPoint.getX(), this.cartesianXView);
        TextViewFormatter.setFormattedText(3, oCPoint.getY(), this.cartesianYView);

        this.cartesianZView.setText(StringUtils.format(oCPoint.getZ(), 3, "m"));

        // Each difference starts as the point's own coordinate and is reduced by the tracker
        // coordinate only when a tracker exists.
        double xDiff = oCPoint.getX();
        double yDiff = oCPoint.getY();
        double zDiff = oCPoint.getZ();

        // Tracker values default to zero, so the tracker columns show 0 when getTracker returns
        // null.
        double trX = 0d;
        double trY = 0d;
        double trZ = 0d;

        PointTpgModel oTracker = pPoint.getTracker();

        if(oTracker != null)
        {
            PointGmtModel oCPointTPG = oTracker.getCartesianPoint();

            trX = oCPointTPG.getX();
            trY = oCPointTPG.getY();
            trZ = oCPointTPG.getZ();

            // Example: a point X of 100.250 and a tracker X of 100.000 give an xDiff of 0.250,
            // while a tracker X of 101.000 gives -0.750.
            xDiff -= trX;
            yDiff -= trY;
            zDiff -= trZ;
        }

        TextViewFormatter.setFormattedText(3, trX, this.trackerXView);
        TextViewFormatter.setFormattedText(3, trY, this.trackerYView);

        // Tracker Z carries the "m" unit through UnitTextSetter, matching the unit shown on the
        // point's own Z.
        UnitTextSetter.setUnitText(3, trZ, "m", this.trackerZView);

        // Only the magnitude is shown: the -0.750 above appears as 0.750, so the view does not
        // tell which side of the tracker the point lies on.
        TextViewFormatter.setFormattedText(3, Math.abs(xDiff), this.xDifferenceView);
        TextViewFormatter.setFormattedText(3, Math.abs(yDiff), this.yDifferenceView);

        UnitTextSetter.setUnitText(3, Math.abs(zDiff), "m", this.zDifferenceView);
    }
}
