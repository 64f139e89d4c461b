package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Helpers.Books.Layers.Points;

import androidx.annotation.Nullable;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.CADEngine;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Entities.AEntity;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Entities.Points.BLPointEntity;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Points.Point2DGmtModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Topographics.APointTpgModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Utils.Geometrics.Points.PointGmtUtils;

/**
 * Helper specifica per gestire i punti.
 * E' possibile specificare un type per recuperare solo i punti di quella tipologia.
 *
 */
public abstract class BLPointHelper {


    //
    // Semplici wrapper di grab()
    //

    /**
     * Grab del "Point" che per primo interseca o e' piu' vicino al punto specificato.
     *
     * @param engine
     * @param x
     * @param y
     * @return
     */
    @Nullable
    public static BLPointEntity grab(CADEngine engine, Double x, Double y) {
        if (x == null || y == null) {
            return null;
        }
        // Passing a null type means points of every type are considered.
        return BLPointHelper.grab(engine, new Point2DGmtModel().setX(x).setY(y), null);
    }


    //
    // Metodi di Helper.
    //

    /**
     * Grab del "Point" che per primo interseca o e' piu' vicino al punto specificato.
     *
     * @param engine
     * @param model
     * @return
     */
    @Nullable
    public static BLPointEntity grab(CADEngine engine, Point2DGmtModel model) {
        // Passing a null type applies no type filter.
        return BLPointHelper.grab(engine, model, null);
    }

    /**
     * Grab del "Point" che per primo interseca o e' piu' vicino al punto specificato.
     *
     * @param engine
     * @param model
     * @param pointType
     * @return
     */
    @Nullable
    public static BLPointEntity grab(CADEngine engine, Point2DGmtModel model, APointTpgModel.EType pointType) {
        if (engine != null && model != null) {
            // Estraggo tutte le entita' del CAD.
            AEntity[] entities = engine.grabEntities(model);
            // A null array gives null. An empty array ends with retObject still null.
            if (entities == null) {
                return null;
            }

            //
            // Scorro tutte le entita' cercando i Point che intersechino o siano piu' vicini al
            // punto cliccato.
            //
            BLPointEntity retObject = null;
            for (AEntity entity: entities) {
                if (entity instanceof BLPointEntity) {
                    // Devo recuperare solo i Punti Disegnati.
                    if (!entity.getIsDrawn()) {
                        continue;
                    }

                    // Se ho settato il punto di una specifica tipologia....devo recuperare solo quelli.
                    BLPointEntity templPoint = (BLPointEntity) entity;
                    if (pointType != null) {
                        // Enum constants are compared by identity, so != is an exact check.
                        APointTpgModel.EType templType = templPoint.asModel().getType();
                        if (templType != pointType) {
                            continue;
                        }
                    }

                    // Ok ora posso recuperare le entita'.
                    if (retObject == null) {
                        // The first point that passes both filters is taken without comparison.
                        retObject = templPoint;
                    }
                    else {
                        // I Points di presenza.
                        Integer dist = PointGmtUtils.findClosest(retObject.asModel().getCartesianPoint(), model,
                                templPoint.asModel().getCartesianPoint());
                        // A null distance keeps the current choice and moves on to the next
                        // entity.
                        if (dist == null) {
                            continue;
                        }

                        // Se il punto di presenza e' piu' vicino inizio a considerare questo modello.
                        if (dist > 0) {
                            retObject = templPoint;
                        }
                    }
                }
            }

            // Null when no drawn point of the requested type was grabbed.
            return retObject;
        }
        return null;
    }

}
