/*
 * Switches the tracking screen to arrow mode and places the header label on the outer circle.
 * Under the shared layout lock it first clicks the GNSS frame when the slide panel is open in
 * portrait and the grid panel is closed. It then hides the ripple, info, footer, coordinate and
 * draw grid views. It shows the arrow label, the header label and the calc grid.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Activities.AppCompats.Books;

import android.view.View;

import it.quatalia.gsark.Utils.Numerics.FloatUtils;
import it.quatalia.tpad.Utils.DeviceUtils;

class PositionArrowTask implements Runnable{
    private final TrackPointHandler owner;
    private final double xAngle, yAngle;

    public PositionArrowTask(TrackPointHandler owner,
                             double xAngle, double yAngle) {
        this.owner = owner;
        this.xAngle = xAngle;
        this.yAngle = yAngle;
    }

    @Override
    public void run() {
        synchronized (BookAppCompatActivity.getLayoutLock()) {
            if (owner.getOwner().getActivity().slidePanelOpen &&
                    DeviceUtils.isPortraitOrientation() &&
                    !owner.getOwner().getActivity().gridPanelOpen)
                owner.getOwner().getActivity().gnssFrame.performClick();
        }
        //in quel punto si trova il punto
        double radius = owner.getOwner().getActivity().outerCircleLayout.getWidth()/2d;
        // The offset lies on a circle of half the outer layout's width. cos takes xAngle and sin
        // takes yAngle, so with both angles 0 a width of 400 gives x 200 and y 0.
        double xMeters = radius*Math.cos(xAngle);
        double yMeters = radius*Math.sin(yAngle);
        owner.getOwner().getActivity().rippleLayout.setVisibility(View.INVISIBLE);
        owner.getOwner().getActivity().infoLabel.setVisibility(View.INVISIBLE);
        owner.getOwner().getActivity().footerLabel.setVisibility(View.INVISIBLE);
        owner.getOwner().getActivity().radioPointArrowLabel.setVisibility(View.VISIBLE);
        owner.getOwner().getActivity().headerLabel.setVisibility(View.VISIBLE);
        owner.getOwner().getActivity().drawGrid.setVisibility(View.INVISIBLE);
        owner.getOwner().getActivity().calcGrid.setVisibility(View.VISIBLE);
        owner.getOwner().getActivity().coordLabel.setVisibility(View.INVISIBLE);
        // X is negated and Y is not, so the label moves left for a positive x and down for a
        // positive y.
        owner.getOwner().getActivity().headerLabel.setTranslationX(-FloatUtils.parseToNotNullable(xMeters));
        owner.getOwner().getActivity().headerLabel.setTranslationY(FloatUtils.parseToNotNullable(yMeters));
    }
}
