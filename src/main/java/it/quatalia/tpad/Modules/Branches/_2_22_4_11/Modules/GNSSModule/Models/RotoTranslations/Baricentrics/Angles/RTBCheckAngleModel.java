/*
 * Holds three check settings that are fixed at construction and has no setters. Each nullable
 * argument is turned into a primitive through the parseToNotNullable helpers, so the getters never
 * have to handle null.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.GNSSModule.Models.RotoTranslations.Baricentrics.Angles;

import it.quatalia.gsark.Utils.BooleanUtils;
import it.quatalia.gsark.Utils.Numerics.DoubleUtils;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;

public class RTBCheckAngleModel
{
   private int _itp_an;
   private double _dEps;
   private boolean _bControlloAngolo;
   //
   //Gets
   public boolean getControlloAngolo() {return _bControlloAngolo;}
   public double getEps() { return this._dEps; }
   public int gettp_an() { return this._itp_an; }
   //
   public RTBCheckAngleModel(Integer itp_an, Double dEps, Boolean bControlloAngolo)
   {
      // A null argument becomes the helper's non-null default instead of throwing when it is
      // unboxed.
      this._itp_an=IntegerUtils.parseToNotNullable(itp_an);
      this._dEps=DoubleUtils.parseToNotNullable(dEps);
      this._bControlloAngolo=BooleanUtils.parseToNotNullable(bControlloAngolo);
   }//end RTBCheckAngleModel
   //
}//end class RTBCheckAngleModel
