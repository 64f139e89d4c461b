/*
 * Carries the draw settings for editing one layer point: the ID picks the point, and the draw mode
 * and draw symbol are the new values. Each setter writes straight into the inherited _oModel and
 * returns the action so calls can be chained.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.Points;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Enums.Geometrics.Topographics.Points.TPDrawMode;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Enums.Geometrics.Topographics.Points.TPDrawSymbol;

public class BLPointEditDrawDBAction extends ABLPointDBAction {
    /**
     * The getters only read _oModel, so they return whatever the last setter, or the base class,
     * left there.
     */
    public TPDrawMode getDrawMode() {
        return _oModel.getDrawMode();
    }

    public TPDrawSymbol getDrawSymbol() {
        return _oModel.getDrawSymbol();
    }

    public int getID() {
        return _oModel.getID();
    }

    public BLPointEditDrawDBAction setDrawMode(TPDrawMode drawMode) {
        _oModel.setDrawMode(drawMode);
        return this;
    }

    public BLPointEditDrawDBAction setDrawSymbol(TPDrawSymbol drawSymbol) {
        _oModel.setDrawSymbol(drawSymbol);
        return this;
    }

    public BLPointEditDrawDBAction setID(Integer ID) {
        _oModel.setID(ID);
        return this;
    }
}
