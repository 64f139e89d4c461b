/*
 * Describes one tracked satellite by its PRN string, signal-to-noise value, azimuth and elevation
 * angles, plus a constellation type. The type has no setter of its own: setPRN works it out again
 * from the numeric PRN on every call. The angle setters replace null with a fresh AngleModel, so
 * the angle getters never return null, and every setter returns this for chaining.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.GNSSModule.Models.Satellites;

import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.AngleModel;

public class SatelliteModel
{
   public enum EType
   {
      UNKNOWN,
      GPS,
      SBAS,
      GLONASS,
      BEIDU
   }
   private String _sPRN = "";
   private int _iSNR = 0;
   private EType _eType = EType.UNKNOWN;
   private AngleModel _oAzimut = new AngleModel();
   private AngleModel _oElevation = new AngleModel();
   //
   //Gets
   public AngleModel getAzimut()
   {
      return _oAzimut;
   }
   
   public AngleModel getElevation()
   {
      return _oElevation;
   }
   
   public String getPRN()
   {
      return _sPRN;
   }
   
   public int getSNR()
   {
      return _iSNR;
   }
   
   public EType getType()
   {
      return _eType;
   }
   
   public SatelliteModel setAzimut(AngleModel oAzimut)
   {
      this._oAzimut = oAzimut;
      if(oAzimut==null)
         this._oAzimut = new AngleModel();
      return this;
   }
   
   public SatelliteModel setElevation(AngleModel oElevation)
   {
      this._oElevation = oElevation;
      if(oElevation==null)
         this._oElevation = new AngleModel();
      return this;
   }
   
   public SatelliteModel setPRN(String sPRN)
   {
      this._sPRN = StringUtils.parseToNotNullable(sPRN);
      // An empty PRN skips parsing and ends as UNKNOWN, as does any value that parses to null or
      // to less than 1.
      Integer iPRN = StringUtils.isNullOrEmpty(this._sPRN)?null:IntegerUtils.parse(this._sPRN);
      if(iPRN!=null && iPRN>=1)
      {
         // The type is chosen by upper bound: 1 to 32 gives GPS, 33 to 64 gives SBAS, and 65 or
         // more gives GLONASS; for example, "70" yields GLONASS and "0" yields UNKNOWN.
         if(iPRN<33)
         {
            _eType = EType.GPS;
         }//end if
         else
            if(iPRN<65)
            {
               _eType = EType.SBAS;
            }//end if
            else
            {
               _eType = EType.GLONASS;
            }//end if
      }//end if
      else
      {
         _eType = EType.UNKNOWN;
      }//end else
      return this;
   }
   
   public SatelliteModel setSNR(Integer iSNR)
   {
      _iSNR = IntegerUtils.parseToNotNullable(iSNR);
      return this;
   }
   
}//end class SatelliteModel
