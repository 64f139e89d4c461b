/*
 * Turns a completed arrow entity into a point model and fills in a generated name plus the last
 * used description and code. It then hands the model to a SavePointTask through
 * ThreadController.runOnBackground. dispatch returns false for a null or not yet completed entity,
 * and true once the save is scheduled, before it has run.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Activities.AppCompats.Books;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Entities.Radios.RArrowEntity;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Helpers.Databases.Books.Layers.Points.BLPointDBHelper;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointTpgModel;

         public class ArrowCompletedEvent extends AEventTModel<RArrowEntity> {
            @Override
            public boolean dispatch(RArrowEntity entity) {
                // The null check comes first so getIsCompleted is never called on null, and an
                // arrow that is not yet completed is ignored without taking a name from the
                // generator.
                if (entity == null || !entity.getIsCompleted())
                    return false;

                PointTpgModel saveModel = entity.asModel();

                saveModel.setName(BookAppCompatActivity.getNameGenerator(listener.activity).getNextName());
                String lastUsedDescription = BLPointDBHelper.getLastUsedDescription(listener.activity.metaDBController);
                saveModel.setDescription(lastUsedDescription);
                String lastUsedCode = BLPointDBHelper.getLastUsedCode(listener.activity.metaDBController);
                saveModel.setCode(lastUsedCode);

                // run on background thread
                ThreadController.runOnBackground(new SavePointTask(ArrowCompletedEvent.this, saveModel));
                return true;
            }
            public final CommandToolClickListener listener;
            public ArrowCompletedEvent(CommandToolClickListener l) {
                listener = l;
            }
        }
