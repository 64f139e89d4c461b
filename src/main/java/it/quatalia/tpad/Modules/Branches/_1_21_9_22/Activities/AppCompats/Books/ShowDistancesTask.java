/*
 * Updates the distance readouts of the tracking screen. It picks the horizontal arrow icon from
 * the sign of x and the vertical one from the sign of y. It then writes the total distance and the
 * x and y offsets as absolute values in metres, and the z difference with its sign.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Activities.AppCompats.Books;

import unnamed.UnitTextSetter;

class ShowDistancesTask implements Runnable{
    private final TrackPointHandler owner;
    private final double x, y, z;
    private final Double distance;

    public ShowDistancesTask(TrackPointHandler owner,
                             double x, double y,
                             Double distance, double z) {
        this.owner = owner;
        this.x = x; this.y = y; this.distance = distance;
        this.z = z;
    }

    @Override
    public void run() {
        // Zero x counts as negative and shows iconDrawableB, while zero y counts as non-negative
        // and shows the up arrow.
        if(x>0) BookAppCompatActivity.getHorizontalArrow(owner.getOwner().getActivity()).setImageDrawable(owner.getOwner().getActivity().iconDrawableC);
        else BookAppCompatActivity.getHorizontalArrow(owner.getOwner().getActivity()).setImageDrawable(owner.getOwner().getActivity().iconDrawableB);
        if(y<0) BookAppCompatActivity.getVerticalArrow(owner.getOwner().getActivity()).setImageDrawable(owner.getOwner().getActivity().arrowDownDrawable);
        else BookAppCompatActivity.getVerticalArrow(owner.getOwner().getActivity()).setImageDrawable(owner.getOwner().getActivity().arrowUpDrawable);
        UnitTextSetter.setUnitText(3, Math.abs(distance), "m", BookAppCompatActivity.getPointDistanceView(owner.getOwner().getActivity()));
        UnitTextSetter.setUnitText(3, Math.abs(y), "m", owner.getOwner().getActivity().distanceLabel);
        UnitTextSetter.setUnitText(3, Math.abs(x), "m", owner.getOwner().getActivity().xDistanceLabel);
        // Z alone is passed without Math.abs, so its sign reaches the label.
        UnitTextSetter.setUnitText(3, z, "m", owner.getOwner().getActivity().zDistanceLabel);
    }
}
