/*
 * Switches the tracking screen to a point view. It hides the ripple layout, the labels and both
 * grids, and gives the footer label the shared drawable tinted dark blue. It clears every
 * translation the position tasks may have set on the coordinate, header and footer labels. It then
 * shows the point's name in the header title.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Activities.AppCompats.Books;

import android.view.View;

import it.quatalia.gsark.Utils.DrawableUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Topographics.Point3DTpgModel;
import it.quatalia.tpad.Utils.DeviceUtils;

class ShowPointUiTask implements Runnable{
    private final TrackPointHandler owner;
    private final Point3DTpgModel point;

    public ShowPointUiTask(TrackPointHandler owner,
                           Point3DTpgModel point) {
        this.owner = owner;
        this.point = point;
    }

    @Override
    public void run() {
        // GONE, unlike the INVISIBLE used by the other tasks, also removes the ripple layout's
        // space from the layout.
        BookAppCompatActivity.getRippleLayout(owner.getOwner().getActivity()).setVisibility(View.GONE);
        owner.getOwner().getActivity().infoLabel.setVisibility(View.INVISIBLE);
        owner.getOwner().getActivity().headerLabel.setVisibility(View.INVISIBLE);
        owner.getOwner().getActivity().radioPointArrowLabel.setVisibility(View.INVISIBLE);
        owner.getOwner().getActivity().footerLabel.setVisibility(View.INVISIBLE);
        owner.getOwner().getActivity().drawGrid.setVisibility(View.INVISIBLE);
        owner.getOwner().getActivity().calcGrid.setVisibility(View.INVISIBLE);
        owner.getOwner().getActivity().footerLabel.setBackground(owner.getOwner().getActivity().drawable);
        DrawableUtils.setColorFilter(owner.getOwner().getActivity().drawable, Application.Color.BLUE__DARK__2);
        owner.getOwner().getActivity().coordLabel.setVisibility(View.INVISIBLE);
        owner.getOwner().getActivity().coordLabel.setTranslationX(0);
        owner.getOwner().getActivity().coordLabel.setTranslationY(0);
        owner.getOwner().getActivity().headerLabel.setTranslationX(0);
        owner.getOwner().getActivity().headerLabel.setTranslationY(0);
        owner.getOwner().getActivity().footerLabel.setTranslationX(0);
        owner.getOwner().getActivity().footerLabel.setTranslationY(0);
        owner.getOwner().getActivity().headerTitleLabel.setText(point.getName());
        owner.getOwner().getActivity().invalidateUI();
        // The GNSS frame is clicked only when the slide panel is closed and the screen is not in
        // portrait, and this check is not made under the layout lock.
        if(!owner.getOwner().getActivity().slidePanelOpen &&
        !DeviceUtils.isPortraitOrientation())
            owner.getOwner().getActivity().gnssFrame.performClick();
    }
}
