/*
 * Opens the point editor for a completed point entity: the entity is deleted, the CAD engine is
 * invalidated, and the entity's model gets the next name from pointDbController before being shown
 * in an REditPointDialog. When the dialog closes, EditPointDismissListener and
 * EditedPointUpdateRunnable save the edited point in the background.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Activities.AppCompats.Books;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Entities.Points.BLPointEntity;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Dialogs.Radios.REditPointDialog;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointTpgModel;

public class PointEditEvent extends AEventTModel<BLPointEntity>
{
    public final CommandToolClickListener commandToolClickListener;

    @Override
    public boolean dispatch(BLPointEntity blPointEntity)
    {
        // Null or not completed entities are left untouched and the method returns false.
        if (blPointEntity != null && blPointEntity.getIsCompleted())
        {
            blPointEntity.delete();
            BookAppCompatActivity.getCadEngine(this.commandToolClickListener.activity).invalidate();

            //Ottengo il modello del punto
            PointTpgModel editedPoint = blPointEntity.asModel();

            //Costruisco nome
            editedPoint.setName(this.commandToolClickListener.activity.pointDbController.getNextName());

            //Editor punti
            REditPointDialog rEditPointDialog = new REditPointDialog(editedPoint);
            rEditPointDialog.setOnDismissListener(new EditPointDismissListener(this, rEditPointDialog));

            rEditPointDialog.show();
            return true;
        }
        return false;
    }

    public PointEditEvent(CommandToolClickListener commandToolClickListener)
    {
        this.commandToolClickListener = commandToolClickListener;
    }
}
