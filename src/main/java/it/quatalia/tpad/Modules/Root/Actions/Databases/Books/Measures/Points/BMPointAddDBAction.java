/*
 * Builds a measure point for insertion by linking it to a layer point and to a measure. Each link
 * can be set either as a model or as an ID. Every setter writes into the inherited _oModel and
 * returns this for chaining.
 */
package it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Measures.Points;

import it.quatalia.tpad.Modules.Root.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Measures.BMeasureModel;

public class BMPointAddDBAction extends ABMPointDBAction {
    /* GET */
    public BLPointModel getBLPoint() { return _oModel.getBLPoint(); }
    public int getBLPointID() { return _oModel.getBLPointID(); }

    public BMeasureModel getBMeasure() { return _oModel.getBMeasure(); }
    public int getBMeasureID() { return _oModel.getBMeasureID(); }

    /* SET */
    public BMPointAddDBAction setBLPoint(BLPointModel oModel) {
        _oModel.setBLPoint(oModel);
        return this;
    }

    /**
     * The ID getters return a primitive int while these ID setters take an Integer, so how a null
     * ID is stored and read back is up to the model.
     */
    public BMPointAddDBAction setBLPointID(Integer bBLPointID) {
        _oModel.setBLPointID(bBLPointID);
        return this;
    }

    public BMPointAddDBAction setBMeasure(BMeasureModel oModel) {
        _oModel.setBMeasure(oModel);
        return this;
    }

    public BMPointAddDBAction setBMeasureID(Integer bBMeasureID) {
        _oModel.setBMeasureID(bBMeasureID);
        return this;
    }
}
