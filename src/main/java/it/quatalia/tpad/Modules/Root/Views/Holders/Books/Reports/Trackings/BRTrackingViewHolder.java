/*
 * Renders one tracked book-layer point in a list row: its name, the X, Y and Z gaps between the
 * stored point and its tracker reading, and a timestamp. The whole row is clickable through a
 * ripple layout, and a click is forwarded with this holder to the event given to setOnClickEvent.
 * invalidate computes the gaps each time it runs. When no tracker is attached, it falls back to
 * the point's own coordinates and time.
 */
package it.quatalia.tpad.Modules.Root.Views.Holders.Books.Reports.Trackings;

import android.view.View;
import android.widget.TextView;

import com.balysv.materialripple.MaterialRippleLayout;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.gsark.Utils.TimeStampUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointGmtModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointTpgModel;
import it.quatalia.tpad.Modules.Root.Views.Holders.AViewHolder;
import it.quatalia.tpad.R;
import it.quatalia.tpad.Utils.MaterialRippleLayoutUtils;

import unnamed.TextViewFormatter;
import unnamed.UnitTextSetter;

public class BRTrackingViewHolder extends AViewHolder<BRTrackingViewHolder, BLPointModel> {
    public MaterialRippleLayout itemRippleLayout;
    public TextView nameView;
    public TextView xDifferenceView;
    public TextView yDifferenceView;
    public TextView zDifferenceView;
    public TextView insertingTimeView;
    public TextView trackingView;

    public BRTrackingViewHolder(View view) {
        super(view, BLPointModel.class);

        this.nameView = view.findViewById(R.id.x_tvBLPName);
        this.xDifferenceView = view.findViewById(R.id.x_tvXDifference);
        this.yDifferenceView = view.findViewById(R.id.x_tvYDifference);
        this.zDifferenceView = view.findViewById(R.id.x_tvZDifference);
        this.insertingTimeView = view.findViewById(R.id.x_tvBLPTrackerInsertingTime);
        this.itemRippleLayout = view.findViewById(R.id.x_oMaterialRippleLayout);
        this.trackingView = view.findViewById(R.id.RECYCLER_VIEW_ITEM_BOOK_REPORT_TRACKING);

        this.trackingView.setText(Application.String.RECYCLER_VIEW_ITEM_BOOK_REPORT_TRACKING);

        // Inside the anonymous listener, this refers to the listener, so the holder is kept in
        // self and that is what gets dispatched on click.
        this.self = this;
        MaterialRippleLayoutUtils.setOnClickListener(this.itemRippleLayout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click before any event is set does nothing.
                if (BRTrackingViewHolder.this.clickEvent != null) {
                    BRTrackingViewHolder.this.clickEvent.dispatch(self);
                }
            }
        });

        this.invalidate();
    }

    /**
     * Null until setOnClickEvent is called. It is read at click time, so it may be set after
     * construction.
     */
    public AEventTModel<BRTrackingViewHolder> clickEvent;
    public BRTrackingViewHolder self;

    @Override
    public BRTrackingViewHolder setOnClickEvent(AEventTModel<BRTrackingViewHolder> event) {
        this.clickEvent = event;
        return this;
    }

    @Override
    public void invalidate() {
        BLPointModel blPointModel = this.asModel();

        this.nameView.setText(blPointModel.getName());
        //calc differences between trackerInstance and selectedPoint
        PointGmtModel gmtCartesianPoint = blPointModel.getCartesianPoint();
        // Each gap is point minus tracker on that axis. Example: point X 100.500 and tracker X
        // 100.200 give 0.300. With no tracker, the raw point coordinates are shown as the gaps.
        PointTpgModel tracker = blPointModel.getTracker();
        double xDifference = gmtCartesianPoint.getX();
        double yDifference = gmtCartesianPoint.getY();
        double zDifference = gmtCartesianPoint.getZ();
        if (tracker != null) {
            PointGmtModel trackerCartesianPoint = tracker.getCartesianPoint();
            xDifference -= trackerCartesianPoint.getX();
            yDifference -= trackerCartesianPoint.getY();
            zDifference -= trackerCartesianPoint.getZ();
            // Shows the tracker's acquisition time when the point is tracked, and the point's own
            // acquisition time otherwise.
            this.insertingTimeView.setText(TimeStampUtils.format(tracker.getAcquisitionTime(), "dd/MM/yyyy HH:mm:ss"));
        } else {
            //is not tracked
            this.insertingTimeView.setText(TimeStampUtils.format(blPointModel.getAcquisitionTime(), "dd/MM/yyyy HH:mm:ss"));
        }

        // Only magnitudes are shown, so the direction of each offset is dropped. X and Y carry no
        // unit, while Z is written with m through UnitTextSetter.
        TextViewFormatter.setFormattedText(
                3,
                Math.abs(xDifference),
                this.xDifferenceView);
        TextViewFormatter.setFormattedText(
                3,
                Math.abs(yDifference),
                this.yDifferenceView);
        UnitTextSetter.setFormattedText(
                3,
                Math.abs(zDifference),
                "m",
                this.zDifferenceView);
    }
}
