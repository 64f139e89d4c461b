/*
 * A concrete circle whose center is a PointGmtModel. toCircleGmtModel returns the result of
 * ObjectUtils.deepCopy applied to this circle.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Circles;

import it.quatalia.gsark.Utils.ObjectUtils;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointGmtModel;

public class CircleGmtModel extends ACircleModel<CircleGmtModel, PointGmtModel>{

    public CircleGmtModel(){
        super(PointGmtModel.class);
    }


    /****************************
     **** P U B L I C
     ****************************/
    public CircleGmtModel toCircleGmtModel(){
        return ObjectUtils.deepCopy(this, CircleGmtModel.class);
    }
}
