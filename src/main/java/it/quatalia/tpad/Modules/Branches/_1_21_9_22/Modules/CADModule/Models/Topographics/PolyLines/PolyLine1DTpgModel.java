/*
 * Keeps an ordered list of Line1DTpgModel segments that the addLine overloads append to and that
 * is read by index. Nothing removes lines, so an index keeps naming the same line once it is
 * assigned.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Topographics.PolyLines;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Utils.ListUtils;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.AModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Topographics.Lines.Line1DTpgModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Topographics.Point1DTpgModel;

import java.util.ArrayList;
import java.util.List;

public class PolyLine1DTpgModel extends AModel {

//region Property
    private List<Line1DTpgModel> _lL1DTpg = new ArrayList<>();
//endregion

//region Constructors
    public PolyLine1DTpgModel(){
        super();
    }
//endregion

//region Methods

    public void addLine(){
        this._lL1DTpg.add(new Line1DTpgModel());
    }
    @Nullable
    public Line1DTpgModel getLine(Integer iIndex){
        // Returns the stored line only when ListUtils.isValidIndex accepts the index, and null
        // otherwise, so a read outside the list does not throw here.
        Line1DTpgModel dReturn = null;
        if(ListUtils.isValidIndex(this._lL1DTpg,iIndex)){
            dReturn = this._lL1DTpg.get(iIndex);
        }
        return dReturn;
    }
    public void addLine(Point1DTpgModel p0){
        this._lL1DTpg.add(new Line1DTpgModel(p0));
    }
    public void addLine(Point1DTpgModel p0, Point1DTpgModel p1){
        this._lL1DTpg.add(new Line1DTpgModel(p0,p1));
    }
    @Nullable
    public Line1DTpgModel getLastLine(){
        // Asks getLine for size minus one. Three lines give index 2; an empty list gives -1, which
        // returns null whenever isValidIndex rejects it.
        return getLine(this._lL1DTpg.size()-1);
    }
    public int getLinesCount(){
        return this._lL1DTpg.size();
    }

//endregion


}
