/*
 * Serializes a circle as a DXF CIRCLE record: the base entity data, then the center under codes
 * 10/20/30 and the radius under code 40. All values are read from a wrapped circle geometry
 * object. A setter is provided only for the radius; the center is reached through getCenterPoint.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.DXFModule.Models.Sections.Entities;

import androidx.annotation.NonNull;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Circles.CircleGmtModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointGmtModel;

public class DXFSECircleModel extends ADXFSEntityModel<DXFSECircleModel> {

    private CircleGmtModel _oCircle3DGmt = new CircleGmtModel();


    /* region Overrides */
    @NonNull
    @Override
    public String toString() {
        // The center is fetched once and its coordinates are turned into text by string
        // concatenation, so a double 2.0 is written as "2.0".
        PointGmtModel oPoint = _oCircle3DGmt.getCenterPoint();

        return "0\nCIRCLE\n"
                + super.toString()
                + "100\nAcDbCircle\n"
                + "10\n" + oPoint.getX() + "\n" + "20\n" + oPoint.getY() + "\n" + "30\n" + oPoint.getZ() + "\n"
                + "40\n" + _oCircle3DGmt.getRadius() + "\n"
                ;// CIRCLE ENTITY
    }
    /* endregion Overrides */

    /* region Getters/Setters */
    public PointGmtModel getCenterPoint() {
        return _oCircle3DGmt.getCenterPoint();
    }


    public double getRadius() {
        return _oCircle3DGmt.getRadius();
    }


    /**
     * Forwards the boxed value to the geometry object and returns this for chaining.
     */
    public DXFSECircleModel setRadius(Double dRadius) {
        _oCircle3DGmt.setRadius(dRadius);

        return this;
    }
    /* endregion Getters/Setters */
}
