/*
 * Summarises a survey as the record that starts with 6. It scans the topographic points once,
 * counting the non-null ones, tracking the earliest and latest acquisition times and summing PDOP.
 * It then writes the rover type, the time span, the fixed method RTK and the mean PDOP rounded to
 * an integer. Both data objects must be non-null and whole, or the result is an empty string.
 */
package it.quatalia.tpad.Modules.Root.Modules.PREGEOModule.Models.Rows;

import androidx.annotation.NonNull;

import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.gsark.Models.AModel;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.gsark.Utils.TimeStampUtils;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointTpgModel;
import it.quatalia.tpad.Modules.Root.Modules.PREGEOModule.Defines.DRover;
import it.quatalia.tpad.Modules.Root.Modules.PREGEOModule.Models.Datas.TechnicianDataModel;
import it.quatalia.tpad.Modules.Root.Modules.PREGEOModule.Models.Datas.TopographicDataModel;

public class Row6Model extends AModel {
    private final TopographicDataModel _mTopographicData;
    private final TechnicianDataModel _mTechnicianData;

    public Row6Model (final TopographicDataModel td, final TechnicianDataModel rd) {
        _mTopographicData = td;
        _mTechnicianData = rd;
    }

    @NonNull
    @Override
    public String toString() {
        if (_mTopographicData     == null || !_mTopographicData.isWhole()
                || _mTechnicianData == null || !_mTechnicianData.isWhole())
            return "";


        int count = 0;
        double sumDop = 0.0;
        final PointTpgModel[] tpgPoints = _mTopographicData.getPoints();
        TimeStamp start = null, end = null;
        // Null slots are skipped, so they neither count toward the mean nor affect the time span.
        for (int i = 0; i < tpgPoints.length; i++) {
            if (tpgPoints[i] == null)
                continue;

            ++count;
            final TimeStamp pointTime = tpgPoints[i].getAcquisitionTime();

            // Get the minimum acquisition point time
            if (start == null || start.compareTo(pointTime) > 0)
                start = pointTime;

            // Get the maximum acquisition point time
            if (end == null || end.compareTo(pointTime) < 0)
                end = pointTime;

            sumDop += tpgPoints[i].getPDoP();
        }

        // Mean over the non-null points: PDOPs 1.2, 2.0 and 2.6 sum to 5.8, average about 1.93 and
        // round to 2; with no points the division gives NaN, which Math.round turns into 0.
        final int meanPDoP = IntegerUtils.parseToNotNullable(Math.round(sumDop / count));

        StringBuilder sb = new StringBuilder ();
        sb.append("6|");
        // Any rover type other than L1 is reported as L2
        DRover.EType type = _mTechnicianData.getRoverType();
        // A null rover type also passes this test and is written as L2.
        if (type != DRover.EType.L1)
            type = DRover.EType.L2;
        sb.append(DRover.TypesMap.get(type))
                .append("|");

        // Valore minimo dell'indicativo temporale di osservazione
        if (start != null)
            sb.append(TimeStampUtils.format(start, "ddMMyyyy-HH:mm"));

        // Valore massimo dell'indicativo temporale di osservazione
        sb.append("|");
        // Start and end stay null only when every point slot is null, which leaves both time
        // fields empty.
        if (end != null)
            sb.append(TimeStampUtils.format(end, "ddMMyyyy-HH:mm"));

        // Survey method (always RTK)
        sb.append("|").append("RTK");

        // PDOP (Average)
        sb.append("|").append("PDOP=").append(meanPDoP).append("|");

        return sb.toString();
    }
}
