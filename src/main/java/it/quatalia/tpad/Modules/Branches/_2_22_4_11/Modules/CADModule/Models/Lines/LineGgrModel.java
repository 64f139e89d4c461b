/*
 * A line over PointGgrModel whose axis lengths always return 0, whatever its points are.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Lines;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointGgrModel;

public class LineGgrModel extends ALineModel<PointGgrModel> {

    public LineGgrModel(){
        super(PointGgrModel.class);
    }


    @Override
    public double getXLength() {
        return 0;
    }


    @Override
    public double getYLength() {
        return 0;
    }
}
