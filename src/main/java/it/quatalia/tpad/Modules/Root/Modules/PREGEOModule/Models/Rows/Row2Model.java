package it.quatalia.tpad.Modules.Root.Modules.PREGEOModule.Models.Rows;

import androidx.annotation.NonNull;

import it.quatalia.gsark.Models.AModel;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointGmtModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointTpgModel;
import it.quatalia.tpad.Modules.Root.Modules.GNSSModule.Models.Matrices.VariancesCovariances.MVarianceCovarianceModel;
import it.quatalia.tpad.Modules.Root.Modules.PREGEOModule.Models.Datas.BaseDataModel;
import it.quatalia.tpad.Modules.Root.Modules.PREGEOModule.Models.Datas.TopographicDataModel;

/**
 * Builds one row 2 per surveyed point, joined by newlines. Each row holds the point's offsets from
 * the base written in row 1.
 */
public class Row2Model extends AModel {
    private final TopographicDataModel _mTopographicData;
    private final BaseDataModel _mBaseData;

    public Row2Model (final TopographicDataModel td, final BaseDataModel bd) {
        _mTopographicData = td;
        _mBaseData = bd;
    }

    /**
     * 2|K|dX,dY,dZ|xx,xy,xz,yy,yz,zz|PDOP|H|(descrizione opzionale del punto)|
     */
    @NonNull
    @Override
    public String toString() {
        // The base is required as well, because every offset is computed against it. If either
        // input is missing or incomplete, this returns an empty string.
        if (_mTopographicData     == null || !_mTopographicData.isWhole()
                || _mBaseData         == null || !_mBaseData.isWhole())
            return "";

        // This is read once, outside the loop, because every point's offsets use the same base.
        final PointGmtModel basePoint = _mBaseData.getPoint().getGeocentricPoint(); // Prendo le coordinate geocentriche (ECEF)
        final StringBuilder sb = new StringBuilder ();
        final PointTpgModel[] points = _mTopographicData.getPoints();
        final int lastIndex = points.length - 1;
        for (int i = 0; i < points.length; i++) {
            // A null entry produces no row.
            if (points[i] == null)
                continue;

            sb.append("2|")
                    // K (nome punto rilevato)
                    .append(points[i].getName());

            // dX, dY, dZ (delta X, Y, Z rispetto al punto Base, coordinate geocentriche)
            final PointGmtModel point = points[i].getGeocentricPoint();
            // Example: point X 4400010.5 and base X 4400000.25 give dX 10.25, written with three
            // decimals.
            sb.append("|")
                    .append(StringUtils.parseToNotNullable(StringUtils.format(point.getX() - basePoint.getX(), 3)))  // delta X
                    .append(",")
                    .append(StringUtils.parseToNotNullable(StringUtils.format(point.getY() - basePoint.getY(), 3)))  // delta Y
                    .append(",")
                    .append(StringUtils.parseToNotNullable(StringUtils.format(point.getZ() - basePoint.getZ(), 3)))  // delta Z
            ;

            // xx,xy,xz,yy,yz,zz (varianze e covarianze riferite al punto)
            final MVarianceCovarianceModel matrix = points[i].getMVarianceCovariance();
            // These values use ten decimals, against three for the offsets. A variance such as
            // 0.0000004 keeps nonzero digits at ten decimals but would read as zero at three.
            sb.append("|")
                    .append(StringUtils.parseToNotNullable(StringUtils.format(matrix.getXX(), 10))).append(",")   // Varianza Coordinata X
                    .append(StringUtils.parseToNotNullable(StringUtils.format(matrix.getXY(), 10))).append(",")   // Covarianza XY
                    .append(StringUtils.parseToNotNullable(StringUtils.format(matrix.getXZ(), 10))).append(",")   // Covarianza XZ
                    .append(StringUtils.parseToNotNullable(StringUtils.format(matrix.getYY(), 10))).append(",")   // Varianza Coordinata Y
                    .append(StringUtils.parseToNotNullable(StringUtils.format(matrix.getYZ(), 10))).append(",")   // Covarianza YZ
                    .append(StringUtils.parseToNotNullable(StringUtils.format(matrix.getZZ(), 10)));   // Varianza Coordinata Z
            // Math.round rounds half up, so 1.5 is written as PDOP=2 and 1.49 as PDOP=1.
            ;

            // PDOP (arrotondato all'intero)
            sb.append("|").append("PDOP=").append(IntegerUtils.parseToNotNullable(Math.round(points[i].getPDoP())));

            // H (altezza dell'antenna)
            sb.append("|").append(points[i].getAntennaHeight());

            // descrizione opzionale del punto
            sb.append("|").append(points[i].getDescription()).append("|");

            // The newline depends on the array index. It separates entries and is not written
            // after the element at the last index; one left after the last written row, when the
            // last entries are null, is dropped after the loop.
            if (i < lastIndex)
                sb.append("\n");
        }
        if (sb.length() > 0 && sb.charAt(sb.length() - 1) == '\n')
            sb.setLength(sb.length() - 1);
        return sb.toString();
    }
}
