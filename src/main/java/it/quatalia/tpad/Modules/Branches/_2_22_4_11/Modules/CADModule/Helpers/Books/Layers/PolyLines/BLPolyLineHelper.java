/*
 * Chooses one polyline entity under a touch position and forwards grip lookup to that entity. grab
 * walks the engine's entities at the aperture center and starts from the first BLPolyLineEntity
 * found. It replaces that pick with a later polyline only when a majority vote over vertex pairs
 * favours the later one, so the outcome depends on the order the engine returns them. grabGrip
 * only guards against nulls and delegates to the entity's own grabGrip.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Helpers.Books.Layers.PolyLines;

import androidx.annotation.Nullable;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Entities.PolyLines.BLPolyLineEntity;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.CADEngine;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Entities.AEntity;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Grips.GripModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointGmtModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Utils.Geometrics.Points.PointGmtUtils;

public abstract class BLPolyLineHelper {

    /**
     *
     * Selection utils
     *
     */

    @Nullable
    public static BLPolyLineEntity grab(CADEngine cadEngine, Double X, Double Y) {
        // Either coordinate null returns null; when both are present they are wrapped in a
        // PointGmtModel.
        return ( ( X != null && Y != null )? grab( cadEngine, new PointGmtModel().setX(X).setY(Y) ) : null );
    }

    @Nullable
    public static GripModel grabGrip(BLPolyLineEntity polyLineEntity, Double X, Double Y) {
        // Same null rule as grab; in the model overload a null entity also yields null.
        return ( ( X != null && Y != null )? grabGrip( polyLineEntity, new PointGmtModel().setX(X).setY(Y) ) : null );
    }

    @Nullable
    public static BLPolyLineEntity grab(CADEngine cadEngine, PointGmtModel apertureVertexCenter) {

        // check
        if ( cadEngine == null || apertureVertexCenter == null ) {
            return null;
        }

        // BLPolyLineEntity
        BLPolyLineEntity BLPolyLineEntityReturn = null;

        AEntity[] entities = cadEngine.grabEntities( apertureVertexCenter );
        if ( entities == null ) {
            return null;
        }

        for ( AEntity entity : entities ) {
            // Any BLPolyLineEntity from the engine is a candidate; there is no type or drawn-state
            // filter here.
            if ( entity instanceof BLPolyLineEntity ) {
                BLPolyLineEntity BLPolyLineEntityCurrent = (BLPolyLineEntity) entity;

                // Se ho già passato, controllo quale dei due è più vicino
                if ( BLPolyLineEntityReturn != null ) {

                    // Scelgo il poly con più vertici dentro l'apertura
                    PointGmtModel[] ABLPolyLineVertexs = BLPolyLineEntityReturn.asModel().getVertexs();
                    PointGmtModel[] BBLPolyLineVertexs = BLPolyLineEntityCurrent.asModel().getVertexs();
                    // The denominator counts every pair, including pairs with a null vertex that
                    // the loops skip, so null vertices make switching harder. Example: 2 vertices
                    // against 3 gives 6 pairs.
                    int vertexsCount = ABLPolyLineVertexs.length*BBLPolyLineVertexs.length;
                    int mapCount = 0;

                    for (int i = 0; i < ABLPolyLineVertexs.length; i++) {
                        if (ABLPolyLineVertexs[i] != null) {
                            for (int ii = 0; ii < BBLPolyLineVertexs.length; ii++) {
                                if (BBLPolyLineVertexs[ii] != null) {
                                    // Each non-null pair where findClosest is positive counts as
                                    // one vote for the current polyline.
                                    Integer closest = PointGmtUtils.findClosest(ABLPolyLineVertexs[i], apertureVertexCenter, BBLPolyLineVertexs[ii]);
                                    if (closest != null && closest > 0) {
                                        mapCount++;
                                    }
                                }
                            }
                        }

                    }

                    // This needs a strict majority: with 6 pairs the current polyline needs at
                    // least 4 votes, and exactly 3 keeps the earlier pick.
                    if (mapCount * 2 > vertexsCount) {
                        BLPolyLineEntityReturn = BLPolyLineEntityCurrent;
                    }

                } else {

                    // Primo passaggio
                    BLPolyLineEntityReturn = BLPolyLineEntityCurrent;
                }
            }
        }

        return BLPolyLineEntityReturn;

    }

    @Nullable
    public static GripModel grabGrip(BLPolyLineEntity polyLineEntity, PointGmtModel apertureVertexCenter) {

        // check
        if ( polyLineEntity == null || apertureVertexCenter == null ) {
            return null;
        }

        return polyLineEntity.grabGrip( apertureVertexCenter );
    }

}
