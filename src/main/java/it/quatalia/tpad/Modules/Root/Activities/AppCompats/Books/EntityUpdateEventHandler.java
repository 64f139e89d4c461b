/*
 * Each completed entity from an edit event gets a background save task chosen by its type. Each
 * task takes this handler, so it can reach the activity through listener. The boolean result tells
 * the event source whether the entity was accepted.
 */
package it.quatalia.tpad.Modules.Root.Activities.AppCompats.Books;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Entities.AEntity;

/**
 * When an entity edit completes, queues the save task for its type on a background thread.
 */
public class EntityUpdateEventHandler
extends AEventTModel<AEntity> {
    /**
     * The save tasks reach the activity, its databases and its preferences through this listener.
     */
    public final ActionButtonListener listener;

    public EntityUpdateEventHandler(ActionButtonListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean dispatch(AEntity entity) {
        // A null or unfinished entity returns false and nothing is saved.
        if (entity != null && entity.getIsCompleted()) {
            if (entity.isBLPPlantEntity()) {
                ThreadController.runOnBackground(new PlantCoordinatesSaveTask(this, entity));
            } else if (!entity.isBLPointEntity()) {
                if (entity.isBLLineEntity()) {
                    ThreadController.runOnBackground(new LinePositionSaveTask(this, entity));
                } else if (entity.isBLCircleEntity()) {
                    ThreadController.runOnBackground(new CirclePositionSaveTask(this, entity));
                } else if (entity.isBLTextEntity()) {
                    ThreadController.runOnBackground(new TextPositionSaveTask(this, entity));
                }
            }
            // True means a completed entity was accepted, even when no branch matched its type.
            // The save itself finishes later, on the background thread.
            return true;
        }
        return false;
    }
}
