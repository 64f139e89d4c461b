/*
 * Reacts to an arrow entity event: once the arrow is completed, it becomes a point model. The
 * model's name comes from the point database controller, and its description and code from the
 * metadata controller. Saving is handed to a background thread through ArrowPointSaver. dispatch
 * returns true only when a save was scheduled.
 */
package it.quatalia.tpad.Modules.Root.Activities.AppCompats.Books;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.tpad.Modules.Root.Entities.Radios.RArrowEntity;
import it.quatalia.tpad.Modules.Root.Helpers.Databases.Books.Layers.Points.BLPointDBHelper;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointTpgModel;

public class ArrowCompletedEvent extends AEventTModel<RArrowEntity> {
    public final ActionClickListener actionListener;

    public ArrowCompletedEvent(ActionClickListener actionListener) {
        super();
        this.actionListener = actionListener;
    }

    @Override
    public boolean dispatch(RArrowEntity value) {
        // Null or not yet completed arrows are ignored and report false, so nothing is saved for
        // them.
        if (value == null || !value.getIsCompleted())
            return false;

        //Save new point
        PointTpgModel pointTpgModel = value.asModel();
        // The name is the next one the point database controller gives out. Description and code
        // reuse the last values recorded in the metadata database.
        pointTpgModel.setName(BookAppCompatActivity.getPointDbController(actionListener.activity).getNextName());
        pointTpgModel.setDescription(BLPointDBHelper.getLastUsedDescription(
                actionListener.activity.metaDbController));
        pointTpgModel.setCode(BLPointDBHelper.getLastUsedCode(
                actionListener.activity.metaDbController));

        //Asynch save
        ThreadController.runOnBackground(new ArrowPointSaver(this, pointTpgModel));

        return true;
    }
}
