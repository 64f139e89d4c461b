/*
 * Picks a polyline entity, or a grip on one, at a given point. The Double overloads return null
 * when either coordinate is null; otherwise they wrap both into a PointGmtModel and defer to the
 * point overloads. Polyline picking asks the CADEngine for every entity under the point. When
 * several polylines are found, it settles on one by a vote over vertex pairs. Grip picking
 * forwards the point to the entity's own grabGrip.
 */
package it.quatalia.tpad.Modules.Root.Modules.CADModule.Helpers.Books.Layers.PolyLines;

import androidx.annotation.Nullable;

import it.quatalia.tpad.Modules.Root.Entities.PolyLines.BLPolyLineEntity;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.CADEngine;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Entities.AEntity;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Grips.GripModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointGmtModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Utils.Geometrics.Points.PointGmtUtils;

abstract public class BLPolyLineHelper {
    //<editor-fold defaultstate="collapsed" desc="public static BLPolyLineEntity grab(CADEngine,Double,Double)">
    @Nullable public static BLPolyLineEntity grab(CADEngine oCADEngine,Double oScreenX,Double oScreenY) { if(oScreenX==null||oScreenY==null) return null; return grab(oCADEngine,new PointGmtModel().setX(oScreenX).setY(oScreenY)); }
    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="public static GripModel grabGrip(BLPolyLineEntity,Double,Double)">
    @Nullable public static GripModel grabGrip(BLPolyLineEntity oTarget,Double oRealX,Double oRealY) { if(oRealX==null||oRealY==null) return null; return grabGrip(oTarget,new PointGmtModel().setX(oRealX).setY(oRealY)); }
    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="public static BLPolyLineEntity grab(CADEngine,PointGmtModel)">
    @Nullable public static BLPolyLineEntity grab(CADEngine oCADEngine,PointGmtModel oScreenPoint) {
      // Holds the current pick. The first polyline met is always taken, and each later one must
      // outvote it to replace it.
      BLPolyLineEntity mLastPolyLine=null;
      AEntity[] aoEntities;
      if(oCADEngine==null||oScreenPoint==null) return null;
      aoEntities=oCADEngine.grabEntities(oScreenPoint);
      if(aoEntities==null) return null;
      for(AEntity oEntityIterator:aoEntities) {
        if(oEntityIterator instanceof BLPolyLineEntity) {
          boolean bSelect=false;
          BLPolyLineEntity oBLPolyLineEntityIterator=(BLPolyLineEntity)oEntityIterator;
          Integer nClosestIndex;
          PointGmtModel[] aoVertexs1=mLastPolyLine!=null?mLastPolyLine.asModel().getVertexs():null,aoVertexs2=mLastPolyLine!=null?oBLPolyLineEntityIterator.asModel().getVertexs():null;
          // nLoops counts every vertex pair, null vertices included, so the nulls skipped below
          // still raise the bar. Example: 3 and 4 vertices give 12 pairs.
          int nValidLoops=0,nLoops=mLastPolyLine!=null?aoVertexs1.length*aoVertexs2.length:0;
          if(mLastPolyLine!=null) {
            for(int nIndex1=0;nIndex1<aoVertexs1.length;nIndex1++) {
              if(aoVertexs1[nIndex1]==null) continue;
              for(int nIndex2=0;nIndex2<aoVertexs2.length;nIndex2++) {
                if(aoVertexs2[nIndex2]==null) continue;
                // A pair votes for the candidate when findClosest, given the current pick's
                // vertex, the point and the candidate's vertex, returns an index above zero.
                nClosestIndex=PointGmtUtils.findClosest(aoVertexs1[nIndex1],oScreenPoint,aoVertexs2[nIndex2]);
                if(nClosestIndex!=null&&nClosestIndex>0) ++nValidLoops;
              }
            }
            // This needs a strict majority: with 12 pairs, at least 7 votes replace the pick. An
            // empty vertex array gives 0>0, so the pick stays.
            bSelect=nValidLoops*2>nLoops;
          } else bSelect=true;
          if(bSelect) mLastPolyLine=oBLPolyLineEntityIterator;
        }
      }
      // Null when no BLPolyLineEntity was among the entities found.
      return mLastPolyLine;
    }
    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="public static GripModel grabGrip(BLPolyLineEntity,PointGmtModel)">
    @Nullable public static GripModel grabGrip(BLPolyLineEntity oTarget,PointGmtModel oRealPoint) {
      if(oTarget==null||oRealPoint==null) return null;
      return oTarget.grabGrip(oRealPoint);
    }
    //</editor-fold>
}
