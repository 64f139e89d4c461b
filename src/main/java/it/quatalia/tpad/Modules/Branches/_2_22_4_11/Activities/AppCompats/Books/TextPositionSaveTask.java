/*
 * Saves a moved text's position. The entity becomes a BLTextModel whose ID and x, y and z go to
 * BLTextDBHelper.editPosition with the activity's text DB controller.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Activities.AppCompats.Books;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Entities.Texts.BLTextEntity;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Helpers.Databases.Books.Layers.Texts.BLTextDBHelper;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.Texts.BLTextModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Entities.AEntity;

public class TextPositionSaveTask implements Runnable {

    private final AEntity entity;
    private final EntityMoveEventModel moveModel;

    public TextPositionSaveTask(EntityMoveEventModel moveModel, AEntity entity) {

        this.moveModel = moveModel;
        this.entity = entity;

    }

    @Override
    public void run() {

        // EntityMoveEventModel creates this task only when isBLTextEntity is true, which keeps the
        // cast valid.
        BLTextModel model = ((BLTextEntity) this.entity).asModel();
        BLTextDBHelper.editPosition(BookAppCompatActivity.getTextDbController(moveModel.listener.bookActivity), model.getID(), model.getX(), model.getY(), model.getZ());
        
    }

}
