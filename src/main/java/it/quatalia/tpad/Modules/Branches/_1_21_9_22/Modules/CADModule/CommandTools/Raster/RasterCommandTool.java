/*
 * Runs a raster-image command whose only visible effect is a command message on the engine. Start
 * fails, after calling onStop, when the base start fails or when
 * Application.showMaxPointsToKnockDialogIfReached returns true; onStop clears the message and then
 * delegates to the base stop.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.CommandTools.Raster;

import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.CADEngine;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.CommandTools.ACommandTool;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Entities.Rasters.Images.BLRImageEntity;

/**
 * Raster command tool.
 */
public class RasterCommandTool extends ACommandTool<BLRImageEntity> {

    public BLRImageEntity image;
    public CADEngine _mCADEngine;

    public RasterCommandTool(
            CADEngine engine
    ) {
        super(engine);
        this._mCADEngine = engine;
    }

    @Override
    public boolean onStart() {
        if (!super.onStart()) {
            this.onStop();
            return false;
        }
        if (Application.showMaxPointsToKnockDialogIfReached()) {
            this.onStop();
            return false;
        }

        _mCADEngine.setCommandMessage("Test");

        return true;
    }

    @Override
    public boolean onStop() {

        // Every failed start goes through here, so clearing the message first leaves nothing shown
        // after a refused start.
        _mCADEngine.setCommandMessage(null);

        return super.onStop();
    }
}
