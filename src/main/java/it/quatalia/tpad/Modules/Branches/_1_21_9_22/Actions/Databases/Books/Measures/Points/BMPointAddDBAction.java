/*
 * Wraps a measure point model for insertion. The caller can attach it to a layer point and to a
 * measure, either by object or by ID. Each getter and setter forwards to the inherited _oModel,
 * and setters return this so calls chain.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Measures.Points;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Measures.BMeasureModel;

public class BMPointAddDBAction extends ABMPointDBAction {
    public BLPointModel getBLPoint() {
        return this._oModel.getBLPoint();
    }

    public int getBLPointID() {
        return this._oModel.getBLPointID();
    }

    public BMeasureModel getBMeasure() {
        return this._oModel.getBMeasure();
    }

    public int getBMeasureID() {
        return this._oModel.getBMeasureID();
    }

    public BMPointAddDBAction setBLPoint(BLPointModel bLPointModel) {
        this._oModel.setBLPoint(bLPointModel);
        return this;
    }

    /**
     * Takes a boxed Integer while getBLPointID returns an int, so what a null becomes is decided
     * by the model's setter.
     */
    public BMPointAddDBAction setBLPointID(Integer num) {
        this._oModel.setBLPointID(num);
        return this;
    }

    public BMPointAddDBAction setBMeasure(BMeasureModel bMeasureModel) {
        this._oModel.setBMeasure(bMeasureModel);
        return this;
    }

    /**
     * Same boxed-in, int-out pattern as setBLPointID, here for the owning measure.
     */
    public BMPointAddDBAction setBMeasureID(Integer num) {
        this._oModel.setBMeasureID(num);
        return this;
    }
}
