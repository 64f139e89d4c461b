package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Helpers.Books.Layers.PolyLines;

import androidx.annotation.Nullable;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.CADEngine;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Entities.AEntity;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Entities.PolyLines.BLPolyLineEntity;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Points.Point2DGmtModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Points.Point3DGmtModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Grips.GripModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Utils.Geometrics.Points.PointGmtUtils;

/**
 * Helper specifica per gestire le polyLine.
 *
 */


public abstract class BLPolyLineHelper {


    //
    // Semplici wrapper di grab()
    //

    /**
     * Grab del "polyLine" che per primo interseca o e' piu' vicino al punto specificato.
     *
     * @param engine
     * @param x
     * @param y
     * @return
     */
    @Nullable
    public static BLPolyLineEntity grab(CADEngine engine, Double x, Double y) {
        if (x == null || y == null) {
            return null;
        }
        // The engine null check happens in the point overload.
        return BLPolyLineHelper.grab(engine, new Point2DGmtModel().setX(x).setY(y));
    }


    //
    // Metodi di Helper.
    //

    /**
     * Grab del "polyLine" che per primo interseca o e' piu' vicino al punto specificato.
     *
     * @param engine
     * @param model
     * @return
     */
    @Nullable
    public static BLPolyLineEntity grab(CADEngine engine, Point2DGmtModel model) {
        if (engine != null && model != null) {
            // Estraggo tutte le entita' del CAD.
            AEntity[] entities = engine.grabEntities(model);
            // A null array gives null. An empty array ends with retObject still null.
            if (entities == null) {
                return null;
            }

            //
            // Scorro tutte le entita' cercando le PolyLine che intersecano o sono piu' vicine al
            // punto cliccato.
            //
            BLPolyLineEntity retObject = null;
            for (AEntity entity: entities) {
                if (entity instanceof BLPolyLineEntity) {
                    BLPolyLineEntity templPolyLine = (BLPolyLineEntity) entity;
                    if (retObject != null) {
                        // Estraggo il list dei punti di presenza di entrambe le polyline.
                        // Le due polyline possono avere un numero differente di vertexs.
                        Point3DGmtModel[] tpVertexs = retObject.asModel().getVertexs();
                        Point3DGmtModel[] cpVertexs = templPolyLine.asModel().getVertexs();

                        // For example, 3 vertices against 4 gives 12 pairs. Pairs with a null
                        // vertex still count in this size, even though the loop below skips them.
                        int distSize = tpVertexs.length * cpVertexs.length;
                        int totalSum = 0;
                        for (int i = 0; i < tpVertexs.length; ++i) {
                            // A null vertex is skipped, so no pair that includes it adds to the
                            // sum.
                            if (tpVertexs[i] == null) {
                                continue;
                            }
                            for (int c = 0; c < cpVertexs.length; ++c) {
                                if (cpVertexs[c] == null) {
                                    continue;
                                }
                                Integer dist = PointGmtUtils.findClosest(tpVertexs[i], model, cpVertexs[c]);
                                // Only a positive result from findClosest counts for the candidate
                                // polyline. Null, zero or negative results add nothing.
                                totalSum += dist != null && dist > 0 ? 1 : 0;
                            }
                        }

                        // Considero la polyline in esame solo se i confronti favorevoli superano la meta' delle coppie di vertici.
                        if (totalSum * 2 <= distSize) {
                            continue;
                        }
                    }
                    // The first polyline found is taken with no comparison. Later ones must pass
                    // the check above.
                    retObject = templPolyLine;
                }
            }

            return retObject;
        }
        return null;
    }

    /**
     * Grab del grip che si trova o piu' vicino al punto specificato nella PolyLine specificata.
     *
     * @param entity
     * @param x
     * @param y
     * @return
     */
    @Nullable
    public static GripModel grabGrip(BLPolyLineEntity entity, Double x, Double y) {
        if (x == null || y == null) {
            return null;
        }
        // The entity null check happens in the point overload.
        return BLPolyLineHelper.grabGrip(entity, new Point2DGmtModel().setX(x).setY(y));
    }

    /**
     * Grab del "grip" che si trova o piu' vicino al punto specificato.
     *
     * @param entity
     * @param model
     * @return
     */
    @Nullable
    public static GripModel grabGrip(BLPolyLineEntity entity, Point2DGmtModel model) {
        if (entity != null && model != null) {
            // The grip lookup is done by the entity itself. This helper only filters out null
            // inputs.
            return entity.grabGrip(model);
        }
        return null;
    }

}
