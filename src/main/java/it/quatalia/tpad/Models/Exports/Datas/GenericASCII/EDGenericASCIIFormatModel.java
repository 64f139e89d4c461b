/*
 * Adds a format name to the ASCII export options and builds a readable list of the mapped column
 * types. getColumnsDescription reads the inherited position-to-type map through its getter and
 * looks up each supported type's label in DData.TypesMap. It joins the labels with ", ". setName
 * returns this so calls can be chained.
 */
package it.quatalia.tpad.Models.Exports.Datas.GenericASCII;

import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Defines.Datas.DData;

public class EDGenericASCIIFormatModel extends EDGenericASCIIOptionsModel {

    //<editor-fold desc="Properties Area">

    private String _sName = "";

    //</editor-fold>

    //<editor-fold desc="Getters Area">

    public String getName(){
        return _sName;
    }

    public String getColumnsDescription(){
        StringBuilder oSBColumnDescriptions = new StringBuilder();
        // Labels come out in the HashMap's iteration order, which Java does not guarantee to be
        // ascending by column position.
        for(DData.EType eDataElement : this.getCPositions2CDataTypes().values()){
            // Unmapped entries are skipped without a separator
            if (eDataElement == null)
                continue;
            // The null check above is required because switching on a null enum throws
            // NullPointerException. putCPosition2CDataType rejects only UNKNOWN, so a null type
            // can be stored in the map.
            switch (eDataElement){
                case POINT__NAME:
                    oSBColumnDescriptions.append(DData.TypesMap.get(DData.EType.POINT__NAME));
                    break;
                case POINT__DESCRIPTION:
                    oSBColumnDescriptions.append(DData.TypesMap.get(DData.EType.POINT__DESCRIPTION));
                    break;
                case POINT__CODE:
                    oSBColumnDescriptions.append(DData.TypesMap.get(DData.EType.POINT__CODE));
                    break;
                case GEOGRAPHIC_POINT__LATITUDE:
                    oSBColumnDescriptions.append(DData.TypesMap.get(DData.EType.GEOGRAPHIC_POINT__LATITUDE));
                    break;
                case GEOGRAPHIC_POINT__LONGITUDE:
                    oSBColumnDescriptions.append(DData.TypesMap.get(DData.EType.GEOGRAPHIC_POINT__LONGITUDE));
                    break;
                case GEOGRAPHIC_POINT__ALTITUDE:
                    oSBColumnDescriptions.append(DData.TypesMap.get(DData.EType.GEOGRAPHIC_POINT__ALTITUDE));
                    break;
                case GEOCENTRIC_POINT__X:
                    oSBColumnDescriptions.append(DData.TypesMap.get(DData.EType.GEOCENTRIC_POINT__X));
                    break;
                case GEOCENTRIC_POINT__Y:
                    oSBColumnDescriptions.append(DData.TypesMap.get(DData.EType.GEOCENTRIC_POINT__Y));
                    break;
                case GEOCENTRIC_POINT__Z:
                    oSBColumnDescriptions.append(DData.TypesMap.get(DData.EType.GEOCENTRIC_POINT__Z));
                    break;
                case CARTESIAN_POINT__X:
                    oSBColumnDescriptions.append(DData.TypesMap.get(DData.EType.CARTESIAN_POINT__X));
                    break;
                case CARTESIAN_POINT__Y:
                    oSBColumnDescriptions.append(DData.TypesMap.get(DData.EType.CARTESIAN_POINT__Y));
                    break;
                case CARTESIAN_POINT__Z:
                    oSBColumnDescriptions.append(DData.TypesMap.get(DData.EType.CARTESIAN_POINT__Z));
                    break;
                // Any other type, UNKNOWN included, is skipped without a separator.
                default:
                    continue;
            }
            oSBColumnDescriptions.append(", ");
        }
        // Trims the trailing ", " separator. With POINT__NAME and POINT__CODE mapped, the builder
        // holds "<name label>, <code label>, " and dropping the last two characters leaves "<name
        // label>, <code label>". With no supported entries the builder is empty and "" is
        // returned.
        return (oSBColumnDescriptions.length() > 1? oSBColumnDescriptions.substring(0, oSBColumnDescriptions.length() - 2): "");
    }

    //</editor-fold>

    //<editor-fold desc="Setters Area">

    public EDGenericASCIIFormatModel setName(String sName){
        // _sName starts as "", so getName returns a non-null value even before setName is called.
        _sName = StringUtils.parseToNotNullable(sName);
        return this;
    }

    //</editor-fold>
}
