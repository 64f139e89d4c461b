/*
 * Shows the precision view on the tracking screen and moves the footer label by an offset scaled
 * from the current precision. Under the shared layout lock it clicks the GNSS frame when neither
 * the slide panel nor the grid panel is open. It then shows the ripple, info, footer, coordinate
 * and both grid views, and hides the header and arrow labels. Finally it offsets the footer and
 * tints the shared drawable dark blue.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Activities.AppCompats.Books;

import android.view.View;

import it.quatalia.gsark.Utils.DrawableUtils;
import it.quatalia.gsark.Utils.Numerics.FloatUtils;
import it.quatalia.tpad.Application;

class PositionPrecisionTask implements Runnable{
    private final TrackPointHandler owner;
    private final Double precision;
    private final double angle;

    public PositionPrecisionTask(TrackPointHandler owner,
                                 Double precision, double angle) {
        this.owner = owner;
        this.precision = precision;
        this.angle = angle;
    }

    @Override
    public void run() {
        synchronized (BookAppCompatActivity.getLayoutLock()) {
            if (!owner.getOwner().getActivity().slidePanelOpen &&
                    !owner.getOwner().getActivity().gridPanelOpen)
                owner.getOwner().getActivity().gnssFrame.performClick();
        }
        //in quel punto si trova il punto
        double radius = owner.getOwner().getActivity().outerCircleLayout.getWidth()/2d,
                maxPrec = owner.getOwner().getActivity().trackingPreferences.getMaxPrecisionPosition();
        // Precision is scaled against the maximum precision preference, so a value equal to the
        // maximum lands on the circle edge. For example, precision 1, maximum 2 and width 400 give
        // a distance of 100.
        double distanceInMeters = (precision/maxPrec)*radius;
        double xMeters = distanceInMeters*Math.cos(angle);
        double yMeters = distanceInMeters*Math.sin(angle);
        owner.getOwner().getActivity().rippleLayout.setVisibility(View.VISIBLE);
        owner.getOwner().getActivity().headerLabel.setVisibility(View.INVISIBLE);
        owner.getOwner().getActivity().radioPointArrowLabel.setVisibility(View.INVISIBLE);
        owner.getOwner().getActivity().infoLabel.setVisibility(View.VISIBLE);
        owner.getOwner().getActivity().footerLabel.setVisibility(View.VISIBLE);
        owner.getOwner().getActivity().drawGrid.setVisibility(View.VISIBLE);
        owner.getOwner().getActivity().calcGrid.setVisibility(View.VISIBLE);
        owner.getOwner().getActivity().coordLabel.setVisibility(View.VISIBLE);
        // Both axes are negated, unlike in PositionArrowTask, so a positive x moves left and a
        // positive y moves up.
        owner.getOwner().getActivity().footerLabel.setTranslationX(-FloatUtils.parseToNotNullable(xMeters));
        owner.getOwner().getActivity().footerLabel.setTranslationY(-FloatUtils.parseToNotNullable(yMeters));
        DrawableUtils.setColorFilter(owner.getOwner().getActivity().drawable, Application.Color.BLUE__DARK__2);
    }
}
