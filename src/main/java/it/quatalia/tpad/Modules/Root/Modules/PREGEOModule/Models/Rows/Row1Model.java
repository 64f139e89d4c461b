/*
 * Renders the record that starts with 1, which describes the base point from the base data passed
 * to the constructor. toString returns an empty string when that data is null or not whole.
 * Otherwise it writes the point name, the geocentric X, Y and Z at three decimals joined by
 * commas, a constant 0 field and the trimmed description, each followed by a pipe.
 */
package it.quatalia.tpad.Modules.Root.Modules.PREGEOModule.Models.Rows;

import androidx.annotation.NonNull;

import it.quatalia.gsark.Models.AModel;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointGmtModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointTpgModel;
import it.quatalia.tpad.Modules.Root.Modules.PREGEOModule.Models.Datas.BaseDataModel;

public class Row1Model extends AModel {
    private final BaseDataModel _mBaseData;

    public Row1Model (final BaseDataModel cd) {
        _mBaseData = cd;
    }

    /**
     * 1|(nome base)|(coordinate cartesiane X,Y,Z)|0|(descrizione opzionale del punto)|
     */
    @NonNull
    @Override
    public String toString() {
        if (_mBaseData     == null || !_mBaseData.isWhole())
            return "";

        // The point is read only after the base data has passed isWhole, and the chained calls
        // below depend on that; the name is written as is, while the description is trimmed.
        final PointTpgModel point = _mBaseData.getPoint();
        final String pointName = point.getName();
        final PointGmtModel pointGeo = point.getGeocentricPoint();  // Prendo le coordinate geocentriche (ECEF)
        StringBuilder sb = new StringBuilder ()
                .append("1|")
                /// Nome del punto Base
                .append(pointName)
                /// Coordinate cartesiane X,Y,Z (3 decimali)
                .append("|")
                .append(StringUtils.parseToNotNullable(StringUtils.format(pointGeo.getX(), 3)))
                .append(",")
                .append(StringUtils.parseToNotNullable(StringUtils.format(pointGeo.getY(), 3)))
                .append(",")
                .append(StringUtils.parseToNotNullable(StringUtils.format(pointGeo.getZ(), 3)))
                .append("|")
                .append("0")
                /// Descrizione opzionale del punto
                .append("|")
                .append(point.getDescription().trim())
                .append("|");

        return sb.toString();
    }
}
