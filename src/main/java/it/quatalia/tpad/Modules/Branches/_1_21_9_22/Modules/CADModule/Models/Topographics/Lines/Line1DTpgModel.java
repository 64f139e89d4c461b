/*
 * Holds a segment as two Point1DTpgModel ends, P0 and P1, which PolyLine1DTpgModel creates and
 * stores; the class only reads and replaces those ends.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Topographics.Lines;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.AModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Topographics.Point1DTpgModel;

public class Line1DTpgModel extends AModel {

//region Property
    private Point1DTpgModel _oP1DTpg0 = new Point1DTpgModel();
    private Point1DTpgModel _oP1DTpg1 = new Point1DTpgModel();
//endregion

//region Constructors
    public Line1DTpgModel(){
        super();
    }
    public Line1DTpgModel(Point1DTpgModel p0){
        this();
        this._oP1DTpg0 = p0;
    }
    public Line1DTpgModel(Point1DTpgModel p0, Point1DTpgModel p1){
        this();
        this._oP1DTpg0 = p0;
        this._oP1DTpg1 = p1;
    }

    public Point1DTpgModel getP0() {
        return _oP1DTpg0;
    }
    public Point1DTpgModel getP1() {
        return _oP1DTpg1;
    }

    public void setP0(Point1DTpgModel point) {
        this._oP1DTpg0 = point;
    }
    public void setP1(Point1DTpgModel point) {
        this._oP1DTpg1 = point;
    }
//endregion
}
