/*
 * Builds a raster add action from a book name, an image file, three scale factors and an origin
 * point, and hands it to a raster database controller. The layer-controller overload only resolves
 * the active layer and delegates; both return the controller's model, or null when the controller
 * or layer controller is null.
 */
package it.quatalia.tpad.Modules.Root.Helpers.Databases.Books.Layers.Rasters;

import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.Rasters.BLRasterAddDBAction;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Layers.BLayerDBController;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Layers.Rasters.BLRasterDBController;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.BLayerModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.Rasters.BLRasterModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointGmtModel;

import java.io.File;

import unnamed.PointAligner;
import unnamed.PointCoordinateCopier;

public abstract class BLRasterDBHelper {

    public static BLRasterModel add(
            BLRasterDBController controller, BLayerDBController layercontr, String bookName, File file2import,
            Double scaleFactorX, Double scaleFactorY, Double scaleFactorZ, PointGmtModel point1){
        if (layercontr != null){
            return add(controller, layercontr.getActive(), bookName, file2import, scaleFactorX, scaleFactorY, scaleFactorZ, point1);
        }
        return null;
    }

    /**
     * Only the controller is null-checked: a null layer or scale factor goes into the action as
     * is, while point1 must be non-null because its Z is read.
     */
    public static BLRasterModel add(
            BLRasterDBController controller, BLayerModel layer, String bookName, File file2import,
            Double scaleFactorX, Double scaleFactorY, Double scaleFactorZ, PointGmtModel point1){
        if (controller != null){
            BLRasterAddDBAction action = new BLRasterAddDBAction();
            action.setBookName(bookName);
            action.setFile2Import(file2import);
            action.setBLayer(layer);
            action.setScaleFactorX(scaleFactorX);
            action.setScaleFactorY(scaleFactorY);
            action.setScaleFactorZ(scaleFactorZ);

            // point1's coordinates are copied onto the result of aligning it with the action's
            // origin point, then its Z is set again from point1.
            PointCoordinateCopier.copy(point1, PointAligner.align(point1, action.getOriginPoint())).setZ(point1.getZ());
            return controller.add(action);
        }
        return null;
    }


}
