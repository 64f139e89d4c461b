/*
 * Stores a roto-translation result: a scale factor, a rotation angle, a translation point and a
 * map of difference points keyed by integer ID. The setters replace null input with a default and
 * return this, so calls can be chained, while putDifferencePoint fills the map one entry at a
 * time. getDifferencesPoints turns the map into an array indexed by ID. isWhole reports whether a
 * scale and at least one difference point have both been set.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.GNSSModule.Models.ReferenceSystems.RotoTranslations;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Utils.Numerics.DoubleUtils;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointGmtModel;
import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.AngleModel;

import java.util.HashMap;
import java.util.Map;

public class RSRTBaricentricResultModel
{
   private double _dScaleFactor = 0D;
   private AngleModel _oRotationAngle = new AngleModel();
   private PointGmtModel _mTranslationPoint = new PointGmtModel();
   private HashMap<Integer,PointGmtModel> _hmDifferencesPoints = new HashMap<>();
   //
   //Gets
   @Nullable
   public PointGmtModel[] getDifferencesPoints()
   {
      // Starting at -1 means an empty map, or one holding only negative keys, leaves iMax below
      // zero, and the method then returns null instead of an array.
      int iMax = -1;
      for(Integer iIndice:_hmDifferencesPoints.keySet())
      {
         if(iIndice==null)continue;
         if(iIndice>=iMax)iMax=iIndice;
      }//end for
      if(iMax<0)return null;
      // The array covers IDs 0 to iMax, so any ID missing from the map stays null; for example,
      // keys 0 and 3 give an array of length 4 with slots 1 and 2 null.
      PointGmtModel[] mResults = new PointGmtModel[iMax+1];
      //
      for(Map.Entry<Integer,PointGmtModel> mEntry:_hmDifferencesPoints.entrySet())
      {
         if(mEntry==null||mEntry.getKey()==null||mEntry.getKey()<0)continue;
         mResults[mEntry.getKey()]=mEntry.getValue();
      }//end for
      return mResults;
   }//end getDifferencesPoints
   /**
    * A zero scale counts as unset, so the result stays incomplete until setScaleFactor gets a
    * non-zero value and at least one point has been stored.
    */
   public boolean isWhole() {return(_hmDifferencesPoints.size()>0 && _dScaleFactor!=0D);}
   public AngleModel getRotationAngle() {return _oRotationAngle;}
   public double getScaleFactor() {return _dScaleFactor;}
   public PointGmtModel getTranslationPoint() {return _mTranslationPoint;}
   /**
    * Associa un punto scarto al suo ID.
    * @param iIdPoint : ID punto.
    * @param mPoint : Punto scarto.
    * @return true se tutto corretto.
    */
   public boolean putDifferencePoint(Integer iIdPoint, PointGmtModel mPoint)
   {
      if(iIdPoint==null || mPoint==null)return false;
      this._hmDifferencesPoints.put(iIdPoint,mPoint);
      return true;
   }//end putDifferencePoint
   //
   //Sets
   public RSRTBaricentricResultModel setRotationAngle(AngleModel oRotationAngle)
   {
      this._oRotationAngle = oRotationAngle==null?new AngleModel():oRotationAngle;
      return this;
   }//end setRotationAngle
   public RSRTBaricentricResultModel setScaleFactor(Double dScale)
   {
      this._dScaleFactor=DoubleUtils.parseToNotNullable(dScale);
      return this;
   }//end setScaleFactor
   //
}//end class RSRTBaricentricResultModel
