/*
 * Background step queued by ArrowToPointEvent that saves the already named and coded point through
 * the book activity, reached via the event's toolbar listener owner.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Activities.AppCompats.Books;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Topographics.Point3DTpgModel;

class SavePointAfterArrowTask implements Runnable {
    private final ArrowToPointEvent owner;
    private final Point3DTpgModel point;

    public SavePointAfterArrowTask(ArrowToPointEvent owner,
                                   Point3DTpgModel point) {
        this.owner = owner;
        this.point = point;
    }

    @Override
    public void run() {
        BookAppCompatActivity.savePoint(owner.getOwner().getActivity(), point);
    }
}
