/*
 * Finds the line entity under a point and the grip on a given line. The coordinate overloads wrap
 * x and y in a PointGmtModel and forward to the point overloads. grab takes the engine's entities
 * at the point, skips anything that is not a line, and keeps one candidate. Each newcomer is
 * judged against that candidate by four endpoint comparisons through PointGmtUtils.findClosest.
 * grabGrip delegates to the entity, and a null argument gives null.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Helpers.Books.Layers.Lines;

import androidx.annotation.Nullable;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Entities.Lines.BLLineEntity;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.Lines.BLLineModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.CADEngine;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Entities.AEntity;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Grips.GripModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Lines.ALineModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointGmtModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Utils.Geometrics.Points.PointGmtUtils;

public abstract class BLLineHelper {

    @Nullable
    static public BLLineEntity grab(CADEngine engine, Double x, Double y) {
        // A missing coordinate returns null at once; a null engine is handled by the point
        // overload.
        if (x == null || y == null) return null;
        return grab(engine,new PointGmtModel().setX(x).setY(y));
    }

    @Nullable
    static public GripModel grabGrip(BLLineEntity entity, Double x, Double y) {
        if (x == null || y == null) return null;
        return grabGrip(entity, new PointGmtModel().setX(x).setY(y));
    }

    @Nullable
    static public BLLineEntity grab(CADEngine engine, PointGmtModel where) {
        if (engine == null || where == null) return null;
        BLLineEntity ret = null;
        final AEntity[] possibles = engine.grabEntities(where);
        // A null or empty array, or one with no BLLineEntity, yields null.
        if (possibles == null) return null;
        for (AEntity item : possibles) {
            if (item instanceof BLLineEntity) {
                final BLLineEntity line = (BLLineEntity) item;
                if (ret == null) {
                    // The first line in the engine's order becomes the candidate without any
                    // comparison.
                    ret = line;
                } else {
                    // Every line's asModel() must return a BLLineModel, or this cast throws
                    // ClassCastException.
                    final ALineModel currentLineModel = (BLLineModel) ret.asModel();
                    final ALineModel newLineModel = (BLLineModel) line.asModel();
                    // Every pairing of a current endpoint with a new endpoint is tested: the
                    // current endpoint first, the new one last, the touch point between.
                    final Integer index00 = PointGmtUtils.findClosest(currentLineModel.getPoint0(), where, newLineModel.getPoint0());
                    final Integer index01 = PointGmtUtils.findClosest(currentLineModel.getPoint0(), where, newLineModel.getPoint1());
                    final Integer index10 = PointGmtUtils.findClosest(currentLineModel.getPoint1(), where, newLineModel.getPoint0());
                    final Integer index11 = PointGmtUtils.findClosest(currentLineModel.getPoint1(), where, newLineModel.getPoint1());
                    // Counts the calls whose result is non-null and above zero; a null result adds
                    // nothing.
                    int currentIndex = 0;
                    if (index00 != null && index00 > 0) currentIndex++;
                    if (index01 != null && index01 > 0) currentIndex++;
                    if (index10 != null && index10 > 0) currentIndex++;
                    if (index11 != null && index11 > 0) currentIndex++;
                    // The newcomer wins only with three or four votes out of four. Results 1, 1,
                    // 1, null give 3 and switch; results 1, 1, 0, 0 give 2 and keep the earlier
                    // line.
                    if (currentIndex > 2) ret = line;
                }
            }
        }
        return ret;
    }

    @Nullable
    static public GripModel grabGrip(BLLineEntity entity, PointGmtModel where) {
        // Grip choice is left to the entity itself.
        if (entity == null || where == null) return null;
        return entity.grabGrip(where);
    }

}
