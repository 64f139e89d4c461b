/*
 * A line between two PointGmtModel ends. It computes its full length and per-axis lengths through
 * the Pitagora helpers. It also builds a new midpoint object. The translate methods shift both
 * ends of this line in place and return it for chaining.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Lines;

import it.quatalia.gsark.Utils.ObjectUtils;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointGmtModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Utils.Geometrics.GeometricUtils;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Utils.MathUtils;

public class LineGmtModel
        extends ALineModel<PointGmtModel> {

    public LineGmtModel(){
        super(PointGmtModel.class);
    }

    
    /****************************
     **** P U B L I C
     ****************************/
    public double getLength(){
        PointGmtModel pt0 = getPoint0();
        PointGmtModel pt1 = getPoint1();

        // Delegates to the geometric helper with both end points, so the result depends on every
        // coordinate that helper reads.
        return GeometricUtils.calcDistanceUsingPitagora(pt0, pt1);
    }


    /**
     * Middle point is calced using coordinates of point0 and point1.
     *
     * @return middle point
     */
    public PointGmtModel getMiddlePoint(){
        PointGmtModel pt0 = getPoint0();
        PointGmtModel pt1 = getPoint1();
        // ---
        PointGmtModel ptMiddle = new PointGmtModel()
                .setX(((pt0.getX()+pt1.getX()) / 2.0))
                .setY(((pt0.getY()+pt1.getY()) / 2.0))
                .setZ(((pt0.getZ()+pt1.getZ()) / 2.0));

        return ptMiddle;
    }


    @Override
    public double getXLength() {
        PointGmtModel pt0 = getPoint0();
        PointGmtModel pt1 = getPoint1();

        // Only the two x coordinates are passed, so y and z play no part in the result.
        return MathUtils.calcDistanceUsingPitagora(pt0.getX(), pt1.getX());
    }


    @Override
    public double getYLength() {
        PointGmtModel pt0 = getPoint0();
        PointGmtModel pt1 = getPoint1();

        // Only the two y coordinates are passed, so x and z play no part in the result.
        return MathUtils.calcDistanceUsingPitagora(pt0.getY(), pt1.getY());
    }


    public LineGmtModel toLineGmtModel(){
        return ObjectUtils.deepCopy(this, LineGmtModel.class);
    }


    public LineGmtModel translate(Double dX, Double dY){
        // Passing null for z leaves the z coordinates untouched.
        return translate(dX, dY, null);
    }


    public LineGmtModel translate(Double dX, Double dY, Double dZ){
        PointGmtModel pt0 = getPoint0();
        PointGmtModel pt1 = getPoint1();
        // ---
        if(dX != null){
            pt0.translateX(dX);
            pt1.translateX(dX);
        }
        if(dY != null){
            pt0.translateY(dY);
            pt1.translateY(dY);
        }
        if(dZ != null){
            pt0.translateZ(dZ);
            pt1.translateZ(dZ);
        }

        // Returns the same line object, not a copy, so the original position is lost.
        return this;
    }


    public LineGmtModel translateX(Double dXValue){
        // The single-axis forms pass null for the other two axes.
        return translate(dXValue, null, null);
    }


    public LineGmtModel translateY(Double dYValue){
        return translate(null, dYValue, null);
    }


    public LineGmtModel translateZ(Double dZValue){
        return translate(null, null, dZValue);
    }
}
