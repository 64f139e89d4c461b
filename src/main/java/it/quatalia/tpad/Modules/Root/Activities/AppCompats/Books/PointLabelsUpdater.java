/*
 * Refreshes the tracking readout from a snapshot of offsets taken when the runnable was built. The
 * two arrow images show the signs of dx and dy. The distance, y, x and length labels are filled
 * through UnitTextSetter with the argument 3 and unit "m".
 */
package it.quatalia.tpad.Modules.Root.Activities.AppCompats.Books;

import unnamed.UnitTextSetter;

public class PointLabelsUpdater implements Runnable {
    public final RadioTrackPointEvent trackEvent;
    public final double dx;
    public final double dy;
    public final Double distance;
    public final double length;

    public PointLabelsUpdater(RadioTrackPointEvent trackEvent, double dx, double dy, Double distance, double length) {
        this.trackEvent = trackEvent;
        this.dx = dx;
        this.dy = dy;
        this.distance = distance;
        this.length = length;
    }

    @Override
    public void run() {
        BookAppCompatActivity activity = trackEvent.owner.activity;

        //Update images
        BookAppCompatActivity.getXArrowView(activity).setImageDrawable(
                dx > 0
                        ? activity.arrowRightDrawable
                        : activity.arrowLeftDrawable
        );
        BookAppCompatActivity.getYArrowView(activity).setImageDrawable(
                dy < 0
                        ? activity.arrowDownDrawable
                        : activity.arrowUpDrawable
        );

        //Update text
        UnitTextSetter.setUnitText(3, Math.abs(distance), "m", BookAppCompatActivity.getDistanceLabel(activity));

        UnitTextSetter.setUnitText(3, Math.abs(dy), "m", activity.yLabel);
        UnitTextSetter.setUnitText(3, Math.abs(dx), "m", activity.xLabel);
        UnitTextSetter.setUnitText(3, length, "m", activity.primaryTitle);
    }
}
