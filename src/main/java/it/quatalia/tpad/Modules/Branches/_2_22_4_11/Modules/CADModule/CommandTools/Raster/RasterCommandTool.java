/*
 * A command tool for image entities that only guards its start and clears its prompt on stop.
 * onStart runs the base start check and then the points-limit dialog check, and stops itself if
 * either fails. onStop clears the engine's command message before handing over to the base class.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.CommandTools.Raster;

import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Entities.Rasters.Images.BLRImageEntity;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.CADEngine;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.CommandTools.ACommandTool;

public class RasterCommandTool extends ACommandTool<BLRImageEntity> {

    public CADEngine _engine;
    public BLRImageEntity _image;

    public RasterCommandTool(CADEngine engine) {
        super(engine);
        this._engine = engine;
    }



    @Override
    public boolean onStart() {
        if(!super.onStart()) {
            onStop();
            return false;
        }
        if(Application.showMaxPointsToKnockDialogIfReached()) {
            onStop();
            return false;
        }

        _engine.setCommandMessage("Test");

        return true;
    }

    @Override
    public boolean onStop() {
        _engine.setCommandMessage(null);
        return super.onStop();

    }
}
