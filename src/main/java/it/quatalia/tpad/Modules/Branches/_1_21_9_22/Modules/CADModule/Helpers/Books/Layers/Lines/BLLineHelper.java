package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Helpers.Books.Layers.Lines;

import androidx.annotation.Nullable;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.Lines.BLLineModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.CADEngine;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Entities.AEntity;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Entities.Lines.BLLineEntity;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Lines.Line3DGmtModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Points.Point2DGmtModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Grips.GripModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Utils.Geometrics.Points.PointGmtUtils;

/**
 * Helper specifica per gestire le linee.
 *
 */


public abstract class BLLineHelper {


    //
    // Semplici wrapper di grab()
    //

    /**
     * Grab del "line" che per primo interseca o e' piu' vicino al punto specificato.
     *
     * @param engine
     * @param x
     * @param y
     * @return
     */
    @Nullable
    public static BLLineEntity grab(CADEngine engine, Double x, Double y) {
        if (x == null || y == null) {
            return null;
        }
        // The engine null check happens in the point overload.
        return BLLineHelper.grab(engine, new Point2DGmtModel().setX(x).setY(y));
    }


    //
    // Metodi di Helper.
    //

    /**
     * Grab del "line" che per primo interseca o e' piu' vicino al punto specificato.
     *
     * @param engine
     * @param model
     * @return
     */
    @Nullable
    public static BLLineEntity grab(CADEngine engine, Point2DGmtModel model) {
        if (engine != null && model != null) {
            // Estraggo tutte le entita' del CAD.
            AEntity[] entities = engine.grabEntities(model);
            // A null array gives null. An empty array ends with retObject still null.
            if (entities == null) {
                return null;
            }

            //
            // Scorro tutte le entita' cercando le Linee che intersecano o sono piu' vicine al
            // punto cliccato.
            //
            BLLineEntity retObject = null;
            // Entities are visited in array order. A later line replaces the current choice only
            // by winning the count below, so on a tie the earlier line stays.
            for (AEntity entity: entities) {
                if (entity instanceof BLLineEntity) {
                    BLLineEntity templLine = (BLLineEntity) entity;
                    if (retObject != null) {
                        // Estraggo i punti di presenza di entrambe le linee.
                        Line3DGmtModel tpLine = (BLLineModel) retObject.asModel();
                        Line3DGmtModel cpLine = (BLLineModel) templLine.asModel();
                        // Each call compares one endpoint of the current choice with one endpoint
                        // of the candidate, relative to the touched point. The four calls cover
                        // every endpoint pair.
                        Integer distSS = PointGmtUtils.findClosest(tpLine.getPoint0(), model, cpLine.getPoint0());
                        Integer distSE = PointGmtUtils.findClosest(tpLine.getPoint0(), model, cpLine.getPoint1());
                        Integer distES = PointGmtUtils.findClosest(tpLine.getPoint1(), model, cpLine.getPoint0());
                        Integer distEE = PointGmtUtils.findClosest(tpLine.getPoint1(), model, cpLine.getPoint1());

                        // Considero la linea in esame solo se risulta piu' vicina in piu' di due confronti.
                        int precLineDistancies = 0;
                        // Only a positive result counts for the candidate. A null, zero or
                        // negative result adds nothing.
                        precLineDistancies += (distSS != null && distSS > 0 ? 1 : 0);
                        precLineDistancies += (distSE != null && distSE > 0 ? 1 : 0);
                        precLineDistancies += (distES != null && distES > 0 ? 1 : 0);
                        precLineDistancies += (distEE != null && distEE > 0 ? 1 : 0);
                        // For example, three positive results out of four give 3, and the
                        // candidate replaces the choice. Two positive results give 2, and the
                        // previous line is kept.
                        if (precLineDistancies <= 2) {
                            continue;
                        }
                    }
                    // The first line found is taken here with no comparison.
                    retObject = templLine;
                }
            }

            return retObject;
        }
        return null;
    }

    /**
     * Grab del grip che si trova o piu' vicino al punto specificato nella Linea specificata.
     *
     * @param entity
     * @param x
     * @param y
     * @return
     */
    @Nullable
    public static GripModel grabGrip(BLLineEntity entity, Double x, Double y) {
        if (x == null || y == null) {
            return null;
        }
        // The entity null check happens in the point overload.
        return BLLineHelper.grabGrip(entity, new Point2DGmtModel().setX(x).setY(y));
    }

    /**
     * Grab del "grip" che si trova o piu' vicino al punto specificato.
     *
     * @param entity
     * @param model
     * @return
     */
    @Nullable
    public static GripModel grabGrip(BLLineEntity entity, Point2DGmtModel model) {
        if (entity != null && model != null) {
            // The grip lookup is done by the entity itself. This helper only filters out null
            // inputs.
            return entity.grabGrip(model);
        }
        return null;
    }

}
