/*
 * Turns the data models into one multi-line text, or returns null when it can't. The five-part
 * overload needs a whole base part and a topographic part. It strips the base point from the
 * topographic points and, when points remain, wraps the parts in five row models. The row overload
 * then joins their toString texts with newlines. The DataModel overload only unpacks its five
 * fields into that path.
 */
package it.quatalia.tpad.Modules.Root.Modules.PREGEOModule.Handlers;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointTpgModel;
import it.quatalia.tpad.Modules.Root.Modules.PREGEOModule.Models.Datas.BaseDataModel;
import it.quatalia.tpad.Modules.Root.Modules.PREGEOModule.Models.Datas.CensusDataModel;
import it.quatalia.tpad.Modules.Root.Modules.PREGEOModule.Models.Datas.DataModel;
import it.quatalia.tpad.Modules.Root.Modules.PREGEOModule.Models.Datas.StatisticsDataModel;
import it.quatalia.tpad.Modules.Root.Modules.PREGEOModule.Models.Datas.TechnicianDataModel;
import it.quatalia.tpad.Modules.Root.Modules.PREGEOModule.Models.Datas.TopographicDataModel;
import it.quatalia.tpad.Modules.Root.Modules.PREGEOModule.Models.Rows.Row0Model;
import it.quatalia.tpad.Modules.Root.Modules.PREGEOModule.Models.Rows.Row1Model;
import it.quatalia.tpad.Modules.Root.Modules.PREGEOModule.Models.Rows.Row2Model;
import it.quatalia.tpad.Modules.Root.Modules.PREGEOModule.Models.Rows.Row6Model;
import it.quatalia.tpad.Modules.Root.Modules.PREGEOModule.Models.Rows.Row9Model;

public abstract class PREGEOHandler {
    /**
     * Output order is row0, row9, row1, row6, row2, one per line, with no trailing newline after
     * the last.
     */
    @Nullable
    public static String compile(final Row0Model row0, final Row9Model row9, final Row1Model row1, final Row6Model row6, final Row2Model row2) {
        if (row0 != null && row9 != null && row1 != null && row6 != null && row2 != null) {
            final String sRow0 = row0.toString();
            final String sRow1 = row9.toString();
            final String sRow2 = row1.toString();
            final String sRow3 = row6.toString();
            final String sRow4 = row2.toString();
            // A single row text that isNullOrEmpty flags makes the whole result null rather than
            // leaving a blank line.
            if (!StringUtils.isNullOrEmpty(sRow0) && !StringUtils.isNullOrEmpty(sRow1) && !StringUtils.isNullOrEmpty(sRow2) && !StringUtils.isNullOrEmpty(sRow3) && !StringUtils.isNullOrEmpty(sRow4)) {
                return  sRow0 + '\n' + sRow1 + '\n' + sRow2 + '\n' + sRow3 + '\n' + sRow4;
            }
        }

        return null;
    }

    @Nullable
    public static String compile(final DataModel dataModel) {
        // The model's own isWhole is not consulted here; only the checks in the five-part overload
        // apply.
        return dataModel != null ? compile(dataModel.StatisticsData,dataModel.CensusData,dataModel.TechnicianData,dataModel.BaseData,dataModel.TopographicData) : null;
    }

    @Nullable
    public static String compile(final StatisticsDataModel statisticsData, final CensusDataModel censusData,
                                  final TechnicianDataModel technicianData, final BaseDataModel baseData, final TopographicDataModel topographicData) {
        String result = null;

        // Statistics, census and technician parts are not checked here and go straight to the row
        // constructors.
        if (baseData != null && baseData.isWhole() && topographicData != null) {
            // The base point is removed only when it is really among the points.
            boolean bHasBase = false;
            for(final PointTpgModel point : topographicData.getPoints()) {
                if(point.equals(baseData.getPoint())) {
                    bHasBase = true;
                    break;
                }
            }

            // The removal changes the caller's topographicData in place and stays even when the
            // result ends up null.
            if(bHasBase) {
                topographicData.removePoint(baseData.getPoint());
            }

            // Checked after the removal. A list holding only the base point drops to zero points
            // and yields null; three points including the base leave two and go on.
            if(topographicData.isWhole()) {
                result = compile(
                        new Row0Model(censusData, technicianData),
                        new Row9Model(statisticsData, censusData, technicianData),
                        new Row1Model(baseData),
                        new Row6Model(topographicData, technicianData),
                        new Row2Model(topographicData, baseData));
            }
        }

        return result;
    }
}
