/*
 * Binds the generic entity action base to the raster model class, so raster actions share a model
 * typed as BLRasterModel.
 */
package it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.Rasters;

import it.quatalia.tpad.Modules.Root.Actions.Databases.AEntityDBAction;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.Rasters.BLRasterModel;

public abstract class ABLRasterDBAction extends AEntityDBAction<BLRasterModel>
{
    public ABLRasterDBAction()
    {
        super(BLRasterModel.class);
    }
}
