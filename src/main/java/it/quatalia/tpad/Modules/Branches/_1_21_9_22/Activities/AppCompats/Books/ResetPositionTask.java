/*
 * Puts the tracking screen back to its precision view with no offset. Under the shared layout lock
 * it clicks the GNSS frame when neither panel is open. It then shows the same views
 * PositionPrecisionTask shows, hides the header and arrow labels, and tints the shared drawable
 * dark green.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Activities.AppCompats.Books;

import android.view.View;

import it.quatalia.gsark.Utils.DrawableUtils;
import it.quatalia.tpad.Application;

class ResetPositionTask implements Runnable{
    private final TrackPointHandler owner;

    public ResetPositionTask(TrackPointHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        synchronized (BookAppCompatActivity.getLayoutLock()) {
            if (!owner.getOwner().getActivity().slidePanelOpen &&
                    !owner.getOwner().getActivity().gridPanelOpen)
                owner.getOwner().getActivity().gnssFrame.performClick();
        }
        owner.getOwner().getActivity().rippleLayout.setVisibility(View.VISIBLE);
        owner.getOwner().getActivity().headerLabel.setVisibility(View.INVISIBLE);
        owner.getOwner().getActivity().radioPointArrowLabel.setVisibility(View.INVISIBLE);
        owner.getOwner().getActivity().infoLabel.setVisibility(View.VISIBLE);
        owner.getOwner().getActivity().footerLabel.setVisibility(View.VISIBLE);
        owner.getOwner().getActivity().drawGrid.setVisibility(View.VISIBLE);
        owner.getOwner().getActivity().calcGrid.setVisibility(View.VISIBLE);
        owner.getOwner().getActivity().coordLabel.setVisibility(View.VISIBLE);
        // Zero translation returns the footer label to its laid-out position, undoing any offset
        // left by PositionPrecisionTask.
        owner.getOwner().getActivity().footerLabel.setTranslationX(0);
        owner.getOwner().getActivity().footerLabel.setTranslationY(0);
        DrawableUtils.setColorFilter(owner.getOwner().getActivity().drawable, Application.Color.GREEN__DARK__0);
    }
}
