/*
 * Adds a raster file to a book layer by filling a raster add action with the book name, the file,
 * the target layer and three per-axis scale factors. The overload that takes a layer controller
 * resolves its active layer and delegates, so both entry points end up in the same action
 * construction. Before submitting the action, the caller's insertion point is combined with the
 * action's origin point, which then keeps the insertion point's Z.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Helpers.Databases.Books.Layers.Rasters;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers.Rasters.BLRasterAddDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases.Books.Layers.BLayerDBController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases.Books.Layers.Rasters.BLRasterDBController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.BLayerModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.Rasters.BLRasterModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointGmtModel;

import java.io.File;

import unnamed.PointAligner;
import unnamed.PointBlender;

public abstract class BLRasterDBHelper {
    public static BLRasterModel add(BLRasterDBController DBController,
                                    BLayerDBController layercontr,
                                    String bookName,
                                    File file2Import,
                                    Double cm_22_mtScaleFactor_x,
                                    Double cm_22_mtScaleFactor_y,
                                    Double cm_22_mtScaleFactor_z,
                                    PointGmtModel absoluteInsertPoint) {
        // A null layer controller returns null; otherwise its active layer is forwarded as is,
        // together with the other arguments.
        if (layercontr == null)
            return null;

        return add(DBController, layercontr.getActive(), bookName, file2Import,
                cm_22_mtScaleFactor_x, cm_22_mtScaleFactor_y, cm_22_mtScaleFactor_z,
                absoluteInsertPoint);
    }

    public static BLRasterModel add(BLRasterDBController DBController,
                                    BLayerModel layer,
                                    String bookName,
                                    File file2Import,
                                    Double cm_22_mtScaleFactor_x,
                                    Double cm_22_mtScaleFactor_y,
                                    Double cm_22_mtScaleFactor_z,
                                    PointGmtModel absoluteInsertPoint) {
        // Only the raster controller is checked here; the book name, the file, the layer and the
        // scale factors go into the action without validation.
        if (DBController == null)
            return null;

        BLRasterAddDBAction addDBAction =
                new BLRasterAddDBAction()
                        .setBookName(bookName)
                        .setFile2Import(file2Import)
                        .setBLayer(layer)
                        .setScaleFactorX(cm_22_mtScaleFactor_x)
                        .setScaleFactorY(cm_22_mtScaleFactor_y)
                        .setScaleFactorZ(cm_22_mtScaleFactor_z);
        // The action's origin point is aligned against the insertion point, the result is blended
        // with the insertion point, and the Z of the insertion point is then set on it explicitly,
        // all before the action is sent to the controller.
        PointGmtModel displacePoint = addDBAction.getOriginPoint();

        PointGmtModel point = PointAligner.align(absoluteInsertPoint, displacePoint);
        point = PointBlender.blend(absoluteInsertPoint, point);
        point.setZ(absoluteInsertPoint.getZ());

        return DBController.add(addDBAction);
    }
}
