/*
 * Holds a segment as two Point2DTpgModel ends that PolyLine2DTpgModel creates and stores; unlike
 * the one-dimensional line, its ends start as null.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Topographics.Lines;

import androidx.annotation.Nullable;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.AModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Topographics.Point2DTpgModel;

public class Line2DTpgModel extends AModel {

//region Property
    private Point2DTpgModel _oP2DTpg0;
    private Point2DTpgModel _oP2DTpg1;
//endregion

//region Constructors
    public Line2DTpgModel(){
        super();
    }
    public Line2DTpgModel(Point2DTpgModel p0){
        this();
        this._oP2DTpg0 = p0;
    }
    public Line2DTpgModel(Point2DTpgModel p0, Point2DTpgModel p1){
        this();
        this._oP2DTpg0 = p0;
        this._oP2DTpg1 = p1;
    }

    @Nullable
    public Point2DTpgModel getP0() {
        return _oP2DTpg0;
    }
    @Nullable
    public Point2DTpgModel getP1() {
        return _oP2DTpg1;
    }

    public void setP0(Point2DTpgModel point) {
        this._oP2DTpg0 = point;
    }
    public void setP1(Point2DTpgModel point) {
        this._oP2DTpg1 = point;
    }
//endregion
}
