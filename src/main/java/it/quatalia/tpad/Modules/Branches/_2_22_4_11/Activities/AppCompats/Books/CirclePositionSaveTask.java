/*
 * Saves a moved circle's new radius and centre. The entity's model supplies the ID, radius and
 * centre point, which go to BLCircleDBHelper.editPosition with the activity's circle DB
 * controller.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Activities.AppCompats.Books;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Entities.Circles.BLCircleEntity;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Helpers.Databases.Books.Layers.Circles.BLCircleDBHelper;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.Circles.BLCircleModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Entities.AEntity;

public class CirclePositionSaveTask implements Runnable {

    private final AEntity entity;
    private final EntityMoveEventModel moveModel;

    public CirclePositionSaveTask(EntityMoveEventModel moveModel, AEntity entity) {

        this.moveModel = moveModel;
        this.entity = entity;

    }

    @Override
    public void run() {

        // The cast holds because EntityMoveEventModel builds this task only when isBLCircleEntity
        // is true.
        BLCircleModel model = ((BLCircleEntity) this.entity).asModel();
        BLCircleDBHelper.editPosition(BookAppCompatActivity.getCircleDbController(moveModel.listener.bookActivity), model.getID(), model.getRadius(), model.getCenterPoint());

    }

}
