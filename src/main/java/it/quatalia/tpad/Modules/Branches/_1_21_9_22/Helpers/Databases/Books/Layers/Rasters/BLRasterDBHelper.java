package it.quatalia.tpad.Modules.Branches._1_21_9_22.Helpers.Databases.Books.Layers.Rasters;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.Rasters.BLRasterAddDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.Books.Layers.BLayerDBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.Books.Layers.Rasters.BLRasterDBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.BLayerModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.Rasters.BLRasterModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Points.Point3DGmtModel;

import java.io.File;

import unnamed.GeometryUtils;
import unnamed.PointAssigner;

/**
 * Static helpers that turn raster import parameters into a single add action for the database.
 */
public abstract class BLRasterDBHelper {

    //region Static Public Helper Methods

    /**
     * Wrapper method to add a Raster File to the active BLayer and return the added entity model.
     *
     * @param rasterController  Raster API
     * @param layerController   BLayer API
     * @param rasterFile        Raster File to Upload
     * @param scaleFactorX      Raster ScaleFactor on World X axis
     * @param scaleFactorY      Raster ScaleFactor on World Y axis
     * @param scaleFactorZ      Raster ScaleFactor on World Z axis
     * @param originPoint       Raster Origin Point
     * @return                  Raster Model Added
     */
    public static BLRasterModel add(
            final BLRasterDBController rasterController,
            final BLayerDBController layerController,
            final String fileName,
            final File rasterFile,
            final Double scaleFactorX,
            final Double scaleFactorY,
            final Double scaleFactorZ,
            final Point3DGmtModel originPoint) {
        // Resolves the target layer from the controller's active layer. A null layer controller
        // returns null before the raster controller is looked at.
        return layerController != null ?
                BLRasterDBHelper.add(rasterController, layerController.getActive(), fileName, rasterFile, scaleFactorX, scaleFactorY, scaleFactorZ, originPoint) :
                null;
    }

    /**
     * Wrapper of Database Add a Raster File to the Database.
     *
     * @param rasterController  Raster API
     * @param layer             BLayer
     * @param rasterFile        Raster File to Upload
     * @param scaleFactorX      Raster ScaleFactor on World X axis
     * @param scaleFactorY      Raster ScaleFactor on World Y axis
     * @param scaleFactorZ      Raster ScaleFactor on World Z axis
     * @param originPoint       Raster Origin Point
     * @return                  Raster Model Added
     */
    public static BLRasterModel add(
            final BLRasterDBController rasterController,
            final BLayerModel layer,
            final String fileName,
            final File rasterFile,
            final Double scaleFactorX,
            final Double scaleFactorY,
            final Double scaleFactorZ,
            final Point3DGmtModel originPoint) {
        // Only the controller is checked. Name, file, layer and scale factors go into the action
        // as given, nulls included. originPoint must be non-null, because its Z is read directly
        // when the origin is copied into the action's origin point.
        if (rasterController == null)
            return null;

        // Add Dto
        final BLRasterAddDBAction action = new BLRasterAddDBAction()
                .setBookName(fileName)
                .setFile2Import(rasterFile)
                .setBLayer(layer)
                .setScaleFactorX(scaleFactorX)
                .setScaleFactorY(scaleFactorY)
                .setScaleFactorZ(scaleFactorZ);

        // Origin Point
        PointAssigner
                .assign(originPoint, GeometryUtils.convert(originPoint, action.getOriginPoint()))
                .setZ(originPoint.getZ());

        // Add Entity to Database
        return rasterController.add(action);
    }

    //endregion
}
