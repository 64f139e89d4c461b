/*
 * Stores the outputs of a barycentric roto-translation: a scale factor, a rotation angle, a
 * translation point and a set of difference points keyed by integer index. Setters return this so
 * calls can be chained, and a null angle is replaced by a fresh AngleModel so the getters never
 * hand back a null angle. Difference points are added one at a time by index and read back
 * together as an array whose positions are those indexes.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.GNSSModule.Models.ReferenceSystems.RotoTranslations;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Utils.Numerics.DoubleUtils;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Points.Point3DGmtModel;
import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.AngleModel;

import java.util.HashMap;
import java.util.Map;

public class RSRTBaricentricResultModel {
    private double _dScaleFactor = 0.0;
    private AngleModel _oRotationAngle = new AngleModel();
    private Point3DGmtModel _mTranslationPoint = new Point3DGmtModel();
    private HashMap<Integer, Point3DGmtModel> _hmDifferencesPoints = new HashMap<>();

    @Nullable
    public Point3DGmtModel[] getDifferencesPoints(){
        // Finds the largest non-negative key, sizes the array to that key plus one, and places
        // each point at its own index; for keys {0, 2} the result has length 3 with slot 1 left
        // null, and negative keys are skipped.
        int ai = -1;
        for(Integer i : _hmDifferencesPoints.keySet())
            if(i != null && i >= ai) ai = i;
        // No non-negative key at all, including an empty map, yields null rather than an empty
        // array.
        if(ai < 0)return null;
        Point3DGmtModel[] mm = new Point3DGmtModel[++ai];
        ai = 0;
        for(Map.Entry<Integer, Point3DGmtModel> p : _hmDifferencesPoints.entrySet()){
            if(p == null || p.getKey() == null || p.getKey() < 0)continue;
            Point3DGmtModel m = p.getValue();
            mm[p.getKey()] = m;
        }
        return mm;
    }

    /**
     * Counts as complete only once at least one difference point was stored and the scale factor
     * is non-zero.
     */
    public boolean isWhole(){return _hmDifferencesPoints.size() > 0 && _dScaleFactor != 0.0;}
    public AngleModel getRotationAngle() {return _oRotationAngle;}
    public double getScaleFactor() {return _dScaleFactor;}
    public Point3DGmtModel getTranslationPoint() {return _mTranslationPoint;}

    public boolean putDifferencePoint(Integer index,Point3DGmtModel p3){
        // Null index or point is rejected with false; a repeated index overwrites the earlier
        // point.
        if(index == null || p3 == null)return false;
        _hmDifferencesPoints.put(index, p3);
        return true;
    }

    public RSRTBaricentricResultModel setRotationAngle(AngleModel oRotationAngle) {
        _oRotationAngle = oRotationAngle == null ?
                new AngleModel() : oRotationAngle;
        return this;
    }
    public RSRTBaricentricResultModel setScaleFactor(Double dScaleFactor) {
        _dScaleFactor = DoubleUtils.parseToNotNullable(dScaleFactor);
        return this;
    }
}
