/*
 * Base for raster layer database actions; passes BLRasterModel.class to the entity action
 * superclass so subclasses work on raster models.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.Rasters;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.AEntityDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.Rasters.BLRasterModel;

public abstract class ABLRasterDBAction  extends AEntityDBAction<BLRasterModel> {
    public ABLRasterDBAction() { super(BLRasterModel.class); }
}
