/*
 * Describes one satellite as seen by the receiver: PRN, signal-to-noise ratio, system type and its
 * sky position. The position is kept in a 2D geographic point, with azimuth in the longitude slot
 * and elevation in the latitude slot. Setting the PRN also sets the system type, so the type has
 * no setter of its own and stays UNKNOWN until a PRN is set.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.GNSSModule.Models.Satellites;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geographics.Point2DGgrModel;
import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.AngleModel;

public class SatelliteModel {
    public enum EType{UNKNOWN, GPS, SBAS, GLONASS, BEIDU}

    private String _sPRN = "";
    private int _iSNR = 0;
    private EType _eType = EType.UNKNOWN;
    /**
     * Reused as a sky position holder; the azimuth and elevation getters and setters read and
     * write its longitude and latitude.
     */
    private Point2DGgrModel _oP2DGrg = new Point2DGgrModel();

    @Nullable
    public AngleModel getAzimut(){return _oP2DGrg.getLongitude();}
    @Nullable
    public AngleModel getElevation(){return _oP2DGrg.getLatitude();}
    public String getPRN(){return _sPRN;}
    public int getSNR(){return _iSNR;}
    public EType getType(){return _eType;}

    public SatelliteModel setAzimut(AngleModel oAzimut){
        _oP2DGrg.setLongitude(oAzimut);
        return this;
    }
    public SatelliteModel setElevation(AngleModel oElevation){
        _oP2DGrg.setLatitude(oElevation);
        return this;
    }
    public SatelliteModel setPRN(String sPRN){
        _sPRN = StringUtils.parseToNotNullable(sPRN);
        // An empty PRN skips parsing and gives UNKNOWN; otherwise "12" gives GPS, "40" gives SBAS
        // and "70" gives GLONASS, while a value below 1 or a parse result of null gives UNKNOWN.
        Integer i = StringUtils.isNullOrEmpty(_sPRN) ?
                null : IntegerUtils.parse(_sPRN);
        // the satellite system is derived from the PRN range
        if(i == null || i < 1){_eType = EType.UNKNOWN;}
        else if(i < 33) {_eType = EType.GPS;}
        else if(i < 65) {_eType = EType.SBAS;}
        else {_eType = EType.GLONASS;}
        return this;
    }
    public SatelliteModel setSNR(Integer iSNR){
        _iSNR = IntegerUtils.parseToNotNullable(iSNR);
        return this;
    }

}
