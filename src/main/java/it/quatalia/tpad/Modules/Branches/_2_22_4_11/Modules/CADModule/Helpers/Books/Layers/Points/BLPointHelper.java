/*
 * Picks one drawn point entity near a position on the CAD canvas. The coordinate and model
 * overloads funnel into the three-argument grab. It asks the engine for the entities under the
 * aperture center and keeps drawn BLPointEntity items of the requested type. Among those it holds
 * a running best, comparing each candidate with the current pick through
 * PointGmtUtils.findClosest.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Helpers.Books.Layers.Points;

import androidx.annotation.Nullable;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Entities.Points.BLPointEntity;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.CADEngine;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Entities.AEntity;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointGmtModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointTpgModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Utils.Geometrics.Points.PointGmtUtils;

public abstract class BLPointHelper {

    /**
     *
     * Selection utils
     *
     */

    @Nullable
    public static BLPointEntity grab(CADEngine cadEngine, Double X, Double Y) {
        // Either coordinate null gives null without consulting the engine; otherwise both are
        // wrapped in a new PointGmtModel.
        return ( ( X != null && Y != null )? grab( cadEngine, new PointGmtModel().setX(X).setY(Y) ) : null );
    }

    @Nullable
    public static BLPointEntity grab(CADEngine cadEngine, PointGmtModel apertureVertexCenter) {
        // A null type turns off the type filter below, so any drawn point can be picked.
        return grab(cadEngine, apertureVertexCenter, null);
    }

    @Nullable
    public static BLPointEntity grab(CADEngine cadEngine, PointGmtModel apertureVertexCenter, PointTpgModel.EType pointType) {

        // check
        if (cadEngine == null || apertureVertexCenter == null) {
            return null;
        }

        // BLPointEntity
        BLPointEntity BLPointEntityReturn = null;

        AEntity[] entities = cadEngine.grabEntities(apertureVertexCenter);
        if (entities == null) {
            return null;
        }

        for (AEntity entity : entities) {
            if (entity instanceof BLPointEntity && entity.getIsDrawn()) {
                BLPointEntity pointEntity = (BLPointEntity) entity;

                // The type match compares enum constants by reference.
                if (pointType == null || pointEntity.asModel().getType() == pointType) {

                    // Seleziono il punto se sono nel range di apertura e se sono quello più vicino
                    if (BLPointEntityReturn != null) {
                        // A candidate replaces the current pick only when findClosest on (current,
                        // center, candidate) returns a positive value. Null, zero or negative
                        // keeps the earlier point, so on a tie the entity the engine listed first
                        // wins.
                        Integer closest = PointGmtUtils.findClosest(BLPointEntityReturn.asModel().getCartesianPoint(), apertureVertexCenter, pointEntity.asModel().getCartesianPoint());
                        if (closest == null || closest <= 0) {
                            continue;
                        }
                    }
                    BLPointEntityReturn = pointEntity;

                }

            }
        }

        return BLPointEntityReturn;
    }

}
