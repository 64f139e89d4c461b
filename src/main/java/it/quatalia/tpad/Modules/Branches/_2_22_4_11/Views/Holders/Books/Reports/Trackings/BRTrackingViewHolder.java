/*
 * Shows a layer point as a list row reporting how far it sits from its tracker point. The row
 * shows the name, the absolute X, Y and Z offsets between the two cartesian positions, and an
 * acquisition time. Taps on the ripple layout are forwarded to onClickEvent, which is set through
 * the chained setter. The constructor looks up the views, sets the fixed report label and binds
 * the model through invalidate.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Views.Holders.Books.Reports.Trackings;

import android.view.View;
import android.widget.TextView;

import com.balysv.materialripple.MaterialRippleLayout;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.gsark.Utils.TimeStampUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointGmtModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointTpgModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Views.Holders.AViewHolder;
import it.quatalia.tpad.R;
import it.quatalia.tpad.Utils.MaterialRippleLayoutUtils;

import unnamed.TextViewFormatter;
import unnamed.UnitTextSetter;

public class BRTrackingViewHolder extends AViewHolder<BRTrackingViewHolder, BLPointModel> {
    public TextView nameView;
    public TextView xDifferenceView;
    public TextView yDifferenceView;
    public TextView zDifferenceView;
    public TextView insertingTimeView;
    public TextView reportView;
    public MaterialRippleLayout rippleLayout;

    /**
     * Points to this holder, so the tap lambda can pass it to onClickEvent.
     */
    public BRTrackingViewHolder selfHolder;
    public AEventTModel<BRTrackingViewHolder> onClickEvent;

    public BRTrackingViewHolder(View itemView) {
        super(itemView, BLPointModel.class);
        nameView = itemView.findViewById(R.id.x_tvBLPName);
        xDifferenceView = itemView.findViewById(R.id.x_tvXDifference);
        yDifferenceView = itemView.findViewById(R.id.x_tvYDifference);
        zDifferenceView = itemView.findViewById(R.id.x_tvZDifference);
        insertingTimeView = itemView.findViewById(R.id.x_tvBLPTrackerInsertingTime);
        rippleLayout = itemView.findViewById(R.id.x_oMaterialRippleLayout);
        reportView = itemView.findViewById(R.id.RECYCLER_VIEW_ITEM_BOOK_REPORT_TRACKING);
        reportView.setText(Application.String.RECYCLER_VIEW_ITEM_BOOK_REPORT_TRACKING);
        selfHolder = this;

        MaterialRippleLayoutUtils.setOnClickListener(rippleLayout, view -> {
            if (onClickEvent != null) {
                onClickEvent.dispatch(selfHolder);
            }
        });

        invalidate();
    }

    // Public Methods
    @Override
    public void invalidate() {
        BLPointModel p = asModel();

        nameView.setText(p.getName());

        // Expects the point to have a cartesian position. With no tracker, the values shown are
        // that position's own coordinates.
        PointGmtModel p1 = p.getCartesianPoint();
        PointTpgModel tracker = p.getTracker();
        double x1 = p1.getX();
        double y1 = p1.getY();
        double z1 = p1.getZ();
        double x2 = 0;
        double y2 = 0;
        double z2 = 0;

        // Subtracts the tracker from the point on each axis. For example, point (10, 5, 2) and
        // tracker (9.5, 6, 2.25) give 0.5, -1 and -0.25, which are shown below as 0.5, 1 and 0.25.
        if (tracker != null) {
            PointGmtModel p2 = tracker.getCartesianPoint();
            x2 = p2.getX();
            y2 = p2.getY();
            z2 = p2.getZ();
            x1 -= x2;
            y1 -= y2;
            z1 -= z2;
        }

        // The time comes from the tracker when one exists, and otherwise from the point itself.
        if (tracker != null) {
            insertingTimeView.setText(TimeStampUtils.format(tracker.getAcquisitionTime(),"dd/MM/yyyy HH:mm:ss"));
        } else {
            insertingTimeView.setText(TimeStampUtils.format(p.getAcquisitionTime(),"dd/MM/yyyy HH:mm:ss"));
        }

        // Absolute values drop the direction of each offset, and only Z gets the metre unit,
        // through UnitTextSetter.
        TextViewFormatter.setFormattedText(3, Math.abs(x1), xDifferenceView);
        TextViewFormatter.setFormattedText(3, Math.abs(y1), yDifferenceView);
        UnitTextSetter.setFormattedTextWithUnit(3, Math.abs(z1), "m",zDifferenceView);
    }
    /**
     * Returns this so the call can be chained after construction.
     */
    public BRTrackingViewHolder setOnClickEvent(AEventTModel<BRTrackingViewHolder> value){
        this.onClickEvent = value;
        return this;
    }
}
