/*
 * Finds the circle entity under a point and the grip on a given circle. The coordinate overloads
 * wrap x and y in a PointGmtModel and forward to the point overloads. grab keeps one circle among
 * the engine's entities at that point by comparing centres with PointGmtUtils.findClosest, and
 * grabGrip defers to the entity. A null argument gives null.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Helpers.Books.Layers.Circles;

import androidx.annotation.Nullable;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Entities.Circles.BLCircleEntity;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.Circles.BLCircleModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.CADEngine;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Entities.AEntity;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Circles.ACircleModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Grips.GripModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointGmtModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Utils.Geometrics.Points.PointGmtUtils;

public abstract class BLCircleHelper {

    @Nullable
    static public BLCircleEntity grab(CADEngine engine, Double x, Double y) {
        // A missing coordinate returns null before any point is built; a null engine is caught by
        // the point overload.
        if (x == null || y == null) return null;
        return grab(engine,new PointGmtModel().setX(x).setY(y));
    }

    @Nullable
    static public GripModel grabGrip(BLCircleEntity entity, Double x, Double y) {
        if (x == null || y == null) return null;
        return grabGrip(entity, new PointGmtModel().setX(x).setY(y));
    }

    @Nullable
    static public BLCircleEntity grab(CADEngine engine, PointGmtModel where) {
        if (engine == null || where == null) return null;
        BLCircleEntity ret = null;
        final AEntity[] possibles = engine.grabEntities(where);
        // A null array, an empty one, or one holding no BLCircleEntity all yield null.
        if (possibles == null) return null;
        for (AEntity item : possibles) {
            if (item instanceof BLCircleEntity) {
                final BLCircleEntity circle = (BLCircleEntity) item;
                if (ret == null) {
                    // The first circle in the engine's order is kept until a later one is nearer.
                    ret = circle;
                } else {
                    // Every circle's asModel() must return a BLCircleModel, or this cast throws
                    // ClassCastException.
                    final ACircleModel currentCircleModel = (BLCircleModel) ret.asModel();
                    final ACircleModel newCircleModel = (BLCircleModel) circle.asModel();
                    // The current centre goes first and the newcomer's last. Only a non-null
                    // result above zero switches; null or 0 keeps the current circle. With
                    // candidates A, B, C, B replaces A if its call returns 1, then C is compared
                    // with whichever won.
                    final Integer currentIndex = PointGmtUtils.findClosest(currentCircleModel.getCenterPoint(), where, newCircleModel.getCenterPoint());
                    if (currentIndex != null && currentIndex > 0) ret = circle;
                }
            }
        }
        return ret;
    }

    @Nullable
    static public GripModel grabGrip(BLCircleEntity entity, PointGmtModel where) {
        if (entity == null || where == null) return null;
        // The entity itself decides which grip, if any, lies at the point.
        return entity.grabGrip(where);
    }

}
