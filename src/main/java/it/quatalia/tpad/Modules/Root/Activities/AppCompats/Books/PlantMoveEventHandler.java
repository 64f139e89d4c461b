/*
 * Sends a moved plant's new coordinates to the remote service while a move tool is running.
 * dispatch takes the entity lock shared with PlantCoordinatesSaveTask, rebuilds the geographic
 * coordinates of the plant's point and posts them through the remote handler, returning true only
 * when a response object comes back.
 */
package it.quatalia.tpad.Modules.Root.Activities.AppCompats.Books;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.sima.Entities.Books.Layers.Projects.Plants.BLPPlantEntity;
import it.quatalia.sima.Models.Books.Layers.Projects.Plants.BLPPlantModel;
import it.quatalia.sima.Modules.RemoteModule.Handlers.Projects.Plants.PPlantRemoteHandler;
import it.quatalia.sima.Modules.RemoteModule.Helpers.Projects.Plants.PPlantRemoteHelper;
import it.quatalia.tpad.Modules.Root.Helpers.Books.Layers.Points.BLPointHelper;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.CommandTools.Selections.SMoveCommandTool;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Entities.AEntity;
import it.quatalia.tpad.Modules.Root.Modules.RemoteModule.Models.ResponseRemoteModel;

public class PlantMoveEventHandler
extends AEventTModel<AEntity> {
    public final ActionButtonListener listener;
    public final SMoveCommandTool moveTool;

    public PlantMoveEventHandler(ActionButtonListener listener, SMoveCommandTool moveTool) {
        this.listener = listener;
        this.moveTool = moveTool;
    }

    @Override
    public boolean dispatch(AEntity entity) {
        synchronized (BookAppCompatActivity.getEntityLock()) {
            // Every condition must hold: a non-null plant entity, a move tool that exists and is
            // not stopped, and a hidden footer. Once PlantCoordinatesSaveTask has set the footer
            // visible, nothing is sent and false is returned.
            if (entity != null && entity.isBLPPlantEntity() && this.moveTool != null && !this.moveTool.getIsStopped() && !this.listener.activity.isFooterVisible) {
                BLPPlantModel plantModel = ((BLPPlantEntity)entity).asModel();
                BLPointModel point = plantModel.getBLPoint();
                if (point == null) {
                    return false;
                }
                // Clearing the geographic point forces extend to recompute it; a null result from
                // extend means no coordinates were derived, so nothing is sent.
                point.resetGeographicPoint();
                if (BLPointHelper.extend(point, this.listener.activity.reliefPreferences, this.listener.activity.bookPreferences, this.listener.activity.metaDbController, this.listener.activity.referenceSystemDbController, true) == null) {
                    return false;
                }
                ResponseRemoteModel response = PPlantRemoteHandler.editCoordinates(PPlantRemoteHelper.newEditCoordinatesRemoteAction(plantModel));
                if (response == null) {
                    return false;
                }
                // Only the connection is closed; neither the status nor the body is checked, so
                // true means a response object exists.
                response.HTTPResponse.disconnect();
                return true;
            }
            return false;
        }
    }
}
