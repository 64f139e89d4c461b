/*
 * Turns a completed arrow entity into a saved point. dispatch converts the entity to a point model
 * and takes its name from the point database's next name. It takes its description and code from
 * the last used values in the activity's metadata database. It then hands the model to a
 * SavePointAfterArrowTask on a background thread, which reaches the activity back through
 * getOwner.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Activities.AppCompats.Books;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Helpers.Databases.Books.Layers.Points.BLPointDBHelper;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Entities.Radios.RArrowEntity;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Topographics.Point3DTpgModel;

class ArrowToPointEvent extends AEventTModel<RArrowEntity> {
    private final BookToolbarClickListener owner;

    public ArrowToPointEvent(BookToolbarClickListener owner) {
        super();
        this.owner = owner;
    }

    @Override
    public boolean dispatch(RArrowEntity entity) {
        // A null or unfinished arrow is refused with false, so nothing is named or saved.
        if(entity == null || !entity.getIsCompleted()) return false;

        Point3DTpgModel model = entity.asModel();
        String name = BookAppCompatActivity.getPointDB(owner.activity).getNextName();
        model.setName(name);
        model.setDescription(BLPointDBHelper.getLastUsedDescription(owner.activity.metaDB));
        model.setCode(BLPointDBHelper.getLastUsedCode(owner.activity.metaDB));
        ThreadController.runOnBackground(new SavePointAfterArrowTask(this, model));
        return true;
    }

    BookToolbarClickListener getOwner(){return owner;}
}
