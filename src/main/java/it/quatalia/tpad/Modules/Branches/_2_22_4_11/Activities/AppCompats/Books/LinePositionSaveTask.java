/*
 * Saves a moved line's two endpoints. The entity becomes a BLLineModel whose ID, point0 and point1
 * go to BLLineDBHelper.editPosition with the activity's line DB controller.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Activities.AppCompats.Books;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Entities.Lines.BLLineEntity;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Helpers.Databases.Books.Layers.Lines.BLLineDBHelper;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.Lines.BLLineModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Entities.AEntity;

public class LinePositionSaveTask implements Runnable {

    private final AEntity entity;
    private final EntityMoveEventModel moveModel;

    public LinePositionSaveTask(EntityMoveEventModel moveModel, AEntity entity) {

        this.moveModel = moveModel;
        this.entity = entity;

    }

    @Override
    public void run() {

        // The cast holds because EntityMoveEventModel builds this task only when isBLLineEntity is
        // true.
        BLLineModel model = ((BLLineEntity) this.entity).asModel();
        BLLineDBHelper.editPosition(BookAppCompatActivity.getLineDbController(moveModel.listener.bookActivity), model.getID(), model.getPoint0(), model.getPoint1());

    }
    
}
