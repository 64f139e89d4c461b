/*
 * Base for the raster database actions, binding AEntityDBAction to BLRasterModel.class so
 * subclasses use the inherited _oModel as the raster record.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers.Rasters;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.AEntityDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.Rasters.BLRasterModel;

public abstract class ABLRasterDBAction extends AEntityDBAction<BLRasterModel> {

    public ABLRasterDBAction() {
        super(BLRasterModel.class);
    }
}
