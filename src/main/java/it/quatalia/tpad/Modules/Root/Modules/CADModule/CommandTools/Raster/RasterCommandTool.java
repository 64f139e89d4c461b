/*
 * Runs a raster command tool whose start defers to the base start, ends the tool when the
 * Application check reports true, and otherwise shows a command message. Stopping clears that
 * message before handing over to the base stop.
 */
package it.quatalia.tpad.Modules.Root.Modules.CADModule.CommandTools.Raster;

import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Root.Entities.Rasters.Images.BLRImageEntity;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.CADEngine;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.CommandTools.ACommandTool;

public class RasterCommandTool extends ACommandTool<BLRImageEntity> {


    public BLRImageEntity _mImage;
    public CADEngine _mCADEngine;

    public RasterCommandTool(CADEngine cADEngine) {
        super(cADEngine);
        _mCADEngine=cADEngine;
    }

    @Override
    public boolean onStart() {
        if(super.onStart()){

            // When this check returns true, the tool stops itself and start reports failure, so no
            // message is shown.
            if(Application.showMaxPointsToKnockDialogIfReached()){
                onStop();
                return false;
            }

            _mCADEngine.setCommandMessage("Test");

            return true;
        }
        else {
            onStop();
            return false;
        }

    }

    @Override
    public boolean onStop() {

        _mCADEngine.setCommandMessage(null);

        return super.onStop();
    }
}
