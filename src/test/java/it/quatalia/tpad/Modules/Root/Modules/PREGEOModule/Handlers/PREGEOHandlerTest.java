/*
 * Calls PREGEOHandler.compile with empty forms, then builds Row1Model and Row2Model from the same
 * base and point data, and calls TopographicDataModel.removePoint on a missing point and on a base
 * listed twice, using KNOCKING points made by point.
 */
package it.quatalia.tpad.Modules.Root.Modules.PREGEOModule.Handlers;

import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointTpgModel;
import it.quatalia.tpad.Modules.Root.Modules.PREGEOModule.Models.Datas.BaseDataModel;
import it.quatalia.tpad.Modules.Root.Modules.PREGEOModule.Models.Datas.CensusDataModel;
import it.quatalia.tpad.Modules.Root.Modules.PREGEOModule.Models.Datas.StatisticsDataModel;
import it.quatalia.tpad.Modules.Root.Modules.PREGEOModule.Models.Datas.TechnicianDataModel;
import it.quatalia.tpad.Modules.Root.Modules.PREGEOModule.Models.Datas.TopographicDataModel;
import it.quatalia.tpad.Modules.Root.Modules.PREGEOModule.Models.Rows.Row1Model;
import it.quatalia.tpad.Modules.Root.Modules.PREGEOModule.Models.Rows.Row2Model;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PREGEOHandlerTest {

    /**
     * Builds a named KNOCKING point whose cartesian coordinates are set through chained setters.
     */
    private static PointTpgModel point(String name, double x, double y, double z) {
        PointTpgModel point = new PointTpgModel();
        point.setName(name);
        point.setType(PointTpgModel.EType.KNOCKING);
        point.getCartesianPoint().setX(x).setY(y).setZ(z);
        return point;
    }

    @Test
    public void writesTheBaseAndThePointsRowsAndNeverAPartialText() {
        PointTpgModel base = point("BASE", 1000.0, 2000.0, 50.0);
        BaseDataModel baseData = new BaseDataModel().setPoint(base);
        // The base is one of the three surveyed points on purpose, so its removal can be checked.
        TopographicDataModel topographic = new TopographicDataModel().setPoints(new PointTpgModel[]{base, point("P1", 1010.5, 2003.25, 51.5), point("P2", 990.0, 1995.0, 49.0)});

        // The census, statistics and technician forms are still empty: no text at all, not a partial one.
        assertNull(PREGEOHandler.compile(new StatisticsDataModel(), new CensusDataModel(), new TechnicianDataModel(), baseData, topographic));
        // The base point has left the surveyed points on the way, and has its own row (1); the others follow (2).
        assertEquals(2, topographic.getPoints().length);
        // Row type 1 is followed by the base's name.
        assertTrue(new Row1Model(baseData).toString().startsWith("1|BASE|"));
        String points = new Row2Model(topographic, baseData).toString();
        assertTrue(points, points.contains("P1") && points.contains("P2") && !points.contains("BASE|"));
        // A base picked twice leaves the last place empty: the text still ends with the last row.
        TopographicDataModel twice = new TopographicDataModel().setPoints(new PointTpgModel[]{point("P1", 1010.5, 2003.25, 51.5), base, base});
        twice.removePoint(base);
        // Even after removePoint, with the base listed twice, the points row text has no trailing
        // newline.
        assertFalse(new Row2Model(twice, baseData).toString().endsWith("\n"));
    }

    @Test
    public void removingAPointThatIsNotAmongThemKeepsThePoints() {
        TopographicDataModel topographic = new TopographicDataModel().setPoints(new PointTpgModel[]{point("P1", 1010.5, 2003.25, 51.5), point("P2", 990.0, 1995.0, 49.0)});

        // A freshly built BASE point is not in the array, so removePoint returns false and the two
        // points stay.
        assertFalse(topographic.removePoint(point("BASE", 1000.0, 2000.0, 50.0)));
        assertEquals(2, topographic.getPoints().length);
    }
}
