/*
 * Takes the tap from the tool started by PlantDialogDismissListener, builds a knocking point at
 * the touched spot, attaches it to the plant and queues the save. Returns false and saves nothing
 * if the touch has no point or the point cannot be extended.
 */
package it.quatalia.tpad.Modules.Root.Activities.AppCompats.Books;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.sima.Models.Books.Layers.Projects.Plants.BLPPlantModel;
import it.quatalia.tpad.Modules.Root.Helpers.Topographics.PointTpgHelper;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointGmtModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointTpgModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Touchs.Events.TouchEventModel;

public class PlantTouchEvent extends AEventTModel<TouchEventModel> {
    public final PlantDialogDismissListener listener;
    public final BLPPlantModel plant;

    public PlantTouchEvent(PlantDialogDismissListener listener, BLPPlantModel plant) {
        this.listener = listener;
        this.plant = plant;
    }

    @Override
    public boolean dispatch(TouchEventModel _event) {
        PointGmtModel touchPoint = _event.getPoint0();
        if (touchPoint == null) return false;
        PointTpgModel tPoint = new PointTpgModel();
        tPoint.setAcquisitionTime(TimeStamp.getCurrent());
        // X is converted by the main grid and Y by the CAD engine.
        tPoint.getCartesianPoint().setX(BookAppCompatActivity.getMainGrid(listener.owner).screenToRealX(touchPoint.getX()))
                .setY(listener.owner.cadEngine.screenToRealY(touchPoint.getY()));
        tPoint.setType(PointTpgModel.EType.KNOCKING);
        // The point comes from a touch, not a receiver, so its fix quality is the ordinal of NONE.
        tPoint.setFixQuality(PointTpgModel.EFixQualityLevel.NONE.ordinal());
        // Fills the rest of the point from the relief and book preferences and the metadata and
        // reference system controllers; a null result is rejected next.
        tPoint = PointTpgHelper.extend(tPoint, listener.owner.reliefPreferences, listener.owner.bookPreferences,
                listener.owner.metaDbController,
                listener.owner.referenceSystemDbController, true);

        if (tPoint == null) return false;
        plant.setBLPoint(BLPointModel.parseFrom(tPoint));
        // The save runs on a background thread while the callback fires at once.
        ThreadController.runOnBackground(new PlantTouchRefreshTask(this));
        if (listener.callback != null)
            listener.callback.dispatch();
        return true;
    }
}
