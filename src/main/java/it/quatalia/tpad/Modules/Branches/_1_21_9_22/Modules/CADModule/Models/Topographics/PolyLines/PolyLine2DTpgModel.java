/*
 * Keeps an ordered list of Line2DTpgModel segments that the addLine overloads append to and that
 * is read by index or as the first or last line. Nothing removes lines, so an index keeps naming
 * the same line once it is assigned.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Topographics.PolyLines;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Utils.ListUtils;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.AModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Topographics.Lines.Line2DTpgModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Topographics.Point2DTpgModel;

import java.util.ArrayList;
import java.util.List;

public class PolyLine2DTpgModel extends AModel {

//region Property
    private List<Line2DTpgModel> _lL2DTpg = new ArrayList<>();
//endregion

//region Constructors
    public PolyLine2DTpgModel(){
        super();
    }
//endregion

//region Methods

    public void addLine(){
        // Appends a line with both ends null; a caller can fill them afterwards through
        // getLastLine and the line's setters.
        this._lL2DTpg.add(new Line2DTpgModel());
    }
    @Nullable
    public Line2DTpgModel getLine(Integer iIndex){
        // Returns null unless ListUtils.isValidIndex accepts the index, so a read outside the list
        // gives null instead of throwing here.
        Line2DTpgModel dReturn = null;
        if(ListUtils.isValidIndex(this._lL2DTpg,iIndex)){
            dReturn = this._lL2DTpg.get(iIndex);
        }
        return dReturn;
    }
    public void addLine(Point2DTpgModel p0){
        this._lL2DTpg.add(new Line2DTpgModel(p0));
    }
    public void addLine(Point2DTpgModel p0, Point2DTpgModel p1){
        this._lL2DTpg.add(new Line2DTpgModel(p0,p1));
    }

//region Property
    @Nullable
    public Line2DTpgModel getFirstLine(){
        // On an empty list, index 0 goes through the same isValidIndex check as any other index.
        Line2DTpgModel  dModel = this.getLine(0);
        return dModel;
    }
    @Nullable
    public Line2DTpgModel getLastLine(){
        // Uses size minus one, so three lines give index 2 and an empty list gives -1.
        Line2DTpgModel  dModel = this.getLine(this._lL2DTpg.size()-1);
        return dModel;
    }
    public int getLinesCount(){
        return this._lL2DTpg.size();
    }
//endregion

//endregion


}
