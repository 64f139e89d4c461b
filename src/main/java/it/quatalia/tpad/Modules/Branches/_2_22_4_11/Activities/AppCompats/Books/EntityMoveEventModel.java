/*
 * Receives each entity edited by the move tool and queues a position save that matches its type.
 * Lines, circles and texts each have their own task; points get none.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Activities.AppCompats.Books;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Entities.AEntity;

public class EntityMoveEventModel extends AEventTModel<AEntity> {

    /**
     * Public so the save tasks can reach the activity through listener.bookActivity.
     */
    public final EditButtonClickListener listener;

    public EntityMoveEventModel(EditButtonClickListener listener) {

        super();
        this.listener = listener;

    }

    @Override
    public boolean dispatch(AEntity entity) {

        // Null or incomplete entities return false; every other case returns true, even a type
        // with no save task.
        if (entity == null || !entity.getIsCompleted()) {
            return false; //non vale la pena fare niente
        }

        //Genero il task per salvare la nuova posizione
        if (entity.isBLPointEntity()) {

            //nessun salvataggio per i punti

        }
        else if (entity.isBLLineEntity()) {

            ThreadController.runOnBackground(new LinePositionSaveTask(this, entity));

        }
        else if (entity.isBLCircleEntity()) {

            ThreadController.runOnBackground(new CirclePositionSaveTask(this, entity));

        }
        else if (entity.isBLTextEntity()) {

            ThreadController.runOnBackground(new TextPositionSaveTask(this, entity));

        }

        //ho terminato
        return true;

    }

}
