package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Helpers.Books.Layers.Circles;

import androidx.annotation.Nullable;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.Circles.BLCircleModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.CADEngine;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Entities.AEntity;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Entities.Circles.BLCircleEntity;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Circles.Circle3DGmtModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Points.Point2DGmtModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Grips.GripModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Utils.Geometrics.Points.PointGmtUtils;

/**
 * Helper specifica per gestire i cerchi.
 *
 */


public abstract class BLCircleHelper {


    //
    // Semplici wrapper di grab()
    //

    /**
     * Grab del "Circle" che per primo interseca il punto specificato.
     *
     * @param engine
     * @param x
     * @param y
     * @return
     */
    @Nullable
    public static BLCircleEntity grab(CADEngine engine, Double x, Double y) {
        // A null coordinate gives null before any point is built, the same result as a miss.
        if (x == null || y == null) {
            return null;
        }
        // The engine null check happens in the point overload.
        return BLCircleHelper.grab(engine, new Point2DGmtModel().setX(x).setY(y));
    }


    //
    // Metodi di Helper.
    //

    /**
     * Grab del "Circle" che per primo interseca il punto specificato.
     *
     * @param engine
     * @param model
     * @return
     */
    @Nullable
    public static BLCircleEntity grab(CADEngine engine, Point2DGmtModel model) {
        // A null engine or null point gives null instead of throwing.
        if (engine != null && model != null) {
            // Estraggo tutte le entita' del CAD.
            AEntity[] entities = engine.grabEntities(model);
            // A null array means there are no candidates. An empty array reaches the return with
            // retObject still null.
            if (entities == null) {
                return null;
            }

            //
            // Scorro tutte le entita' cercando i Circle che intersechino il
            // punto cliccato.
            //
            BLCircleEntity retObject = null;
            for (AEntity entity: entities) {
                // Entities that are not circles are skipped, so grabEntities may return mixed
                // types.
                if (entity instanceof BLCircleEntity) {
                    BLCircleEntity templCircle = (BLCircleEntity) entity;
                    if (retObject == null) {
                        retObject = templCircle;
                    }
                    else {
                        // I centri dei due Circle.
                        Circle3DGmtModel tpCircle = (BLCircleModel) retObject.asModel();
                        Circle3DGmtModel cpCircle = (BLCircleModel) templCircle.asModel();

                        // Tengo il Circle il cui centro e' piu' vicino al punto cliccato.
                        Integer dist = PointGmtUtils.findClosest(tpCircle.getCenterPoint(), model, cpCircle.getCenterPoint());
                        if (dist != null && dist > 0) {
                            retObject = templCircle;
                        }
                    }
                }
            }

            // Null when none of the grabbed entities is a circle.
            return retObject;
        }
        return null;
    }

    /**
     * Grab del grip che si trova o piu' vicino al punto specificato nel Circle specificato.
     *
     * @param entity
     * @param x
     * @param y
     * @return
     */
    @Nullable
    public static GripModel grabGrip(BLCircleEntity entity, Double x, Double y) {
        if (x == null || y == null) {
            return null;
        }
        // The entity null check happens in the point overload.
        return BLCircleHelper.grabGrip(entity, new Point2DGmtModel().setX(x).setY(y));
    }

    /**
     * Grab del "grip" che si trova o piu' vicino al punto specificato.
     *
     * @param entity
     * @param model
     * @return
     */
    @Nullable
    public static GripModel grabGrip(BLCircleEntity entity, Point2DGmtModel model) {
        if (entity != null && model != null) {
            // The grip lookup is done by the entity itself. This helper only filters out null
            // inputs.
            return entity.grabGrip(model);
        }
        return null;
    }

}
