/*
 * Background step queued by KnockedPointDismissListener when the point already has a name, code
 * and description; it saves the point through the book activity of the listener's owner.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Activities.AppCompats.Books;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Topographics.Point3DTpgModel;

class SavePointTask implements Runnable{
    private final KnockedPointDismissListener owner;
    private final Point3DTpgModel point;

    public SavePointTask(KnockedPointDismissListener owner, Point3DTpgModel point){
        this.owner = owner; this.point = point;
    }

    @Override
    public void run() {
        BookAppCompatActivity.savePoint(owner.getOwner().getActivity(), point);
    }
}
