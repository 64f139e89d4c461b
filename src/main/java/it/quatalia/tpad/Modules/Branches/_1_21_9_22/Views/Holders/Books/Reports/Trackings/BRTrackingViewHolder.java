/*
 * Shows one tracked point in a report row: its name, the absolute X, Y and Z offsets from the
 * point it tracks, and an acquisition time. invalidate computes all of this from the bound point,
 * using the tracker's coordinates and time when a tracker is set. Taps on the ripple layout are
 * forwarded to clickEvent.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Views.Holders.Books.Reports.Trackings;

import android.view.View;
import android.widget.TextView;

import com.balysv.materialripple.MaterialRippleLayout;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.gsark.Utils.TimeStampUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Points.Point3DGmtModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Views.Holders.AViewHolder;
import it.quatalia.tpad.R;
import it.quatalia.tpad.Utils.MaterialRippleLayoutUtils;

import unnamed.TextViewFormatter;
import unnamed.UnitTextSetter;

public class BRTrackingViewHolder extends AViewHolder<BRTrackingViewHolder, BLPointModel> {
    public AEventTModel<BRTrackingViewHolder> clickEvent;
    /**
     * Holds this so the anonymous click listener can pass the holder to clickEvent.
     */
    public BRTrackingViewHolder self;
    public MaterialRippleLayout rippleLayout;
    public TextView insertingTimeText;
    public TextView zDifferenceText;
    public TextView yDifferenceText;
    public TextView xDifferenceText;
    public TextView nameText;
    public TextView trackingText;

    public BRTrackingViewHolder(View itemView) {
        super(itemView, BLPointModel.class);
        nameText = (TextView) itemView.findViewById(R.id.x_tvBLPName);
        xDifferenceText = (TextView) itemView.findViewById(R.id.x_tvXDifference);
        yDifferenceText = (TextView) itemView.findViewById(R.id.x_tvYDifference);
        zDifferenceText = (TextView) itemView.findViewById(R.id.x_tvZDifference);
        insertingTimeText = (TextView) itemView.findViewById(R.id.x_tvBLPTrackerInsertingTime);
        rippleLayout = (MaterialRippleLayout) itemView.findViewById(R.id.x_oMaterialRippleLayout);
        trackingText = (TextView) itemView.findViewById(R.id.RECYCLER_VIEW_ITEM_BOOK_REPORT_TRACKING);
        trackingText.setText(Application.String.RECYCLER_VIEW_ITEM_BOOK_REPORT_TRACKING);
        self = this;
        MaterialRippleLayoutUtils.setOnClickListener(rippleLayout, new View.OnClickListener() {
            public void onClick(View v) {
                if (clickEvent != null) {
                    clickEvent.dispatch(self);
                }
            }
        });
        invalidate();
    }

    //region Getters Setters
    public BRTrackingViewHolder setOnClickEvent(AEventTModel<BRTrackingViewHolder> clickEvent) {
        this.clickEvent = clickEvent;
        return this;
    }
    //endregion

    @Override
    public void invalidate() {
        BLPointModel m = asModel();

        nameText.setText(m.getName());
        // Starts from the point's own coordinates. These become differences only after the
        // tracker's coordinates are subtracted; without a tracker, the raw coordinates are shown.
        Point3DGmtModel diffPoint = m.getCartesianPoint();
        BLPointModel trackerModel = m.getTracker();
        double dX = diffPoint.getX();
        double dY = diffPoint.getY();
        double dZ = diffPoint.getZ();
        // Example: a point at (105.2, 48.0, 10.5) with its tracker at (100.0, 50.0, 10.0) gives
        // 5.2, -2.0 and 0.5, shown as 5.200, 2.000 and 0.500. The time then comes from the tracker
        // rather than from the point.
        if (trackerModel != null) {
            Point3DGmtModel trkPoint = trackerModel.getCartesianPoint();
            dX -= trkPoint.getX();
            dY -= trkPoint.getY();
            dZ -= trkPoint.getZ();

            insertingTimeText.setText(TimeStampUtils.format(trackerModel.getAcquisitionTime(), "dd/MM/yyyy HH:mm:ss"));
        } else {
            insertingTimeText.setText(TimeStampUtils.format(m.getAcquisitionTime(), "dd/MM/yyyy HH:mm:ss"));
        }
        // Only magnitudes are shown, so the direction of each offset is lost. X and Y are written
        // without a unit, while Z gets the "m" suffix through UnitTextSetter.
        TextViewFormatter.setFormattedText(3, Math.abs(dX), xDifferenceText);
        TextViewFormatter.setFormattedText(3, Math.abs(dY), yDifferenceText);
        UnitTextSetter.setFormattedText(3, Math.abs(dZ), "m", zDifferenceText);
    }
}
