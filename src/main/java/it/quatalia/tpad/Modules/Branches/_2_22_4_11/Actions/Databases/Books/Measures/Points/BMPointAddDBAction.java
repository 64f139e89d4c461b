/*
 * Builds a new measure point on the inherited BMPointModel by linking it to two records: the
 * measure it belongs to and the layer point it refers to.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Measures.Points;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Measures.BMeasureModel;

public class BMPointAddDBAction extends ABMPointDBAction {
    public BLPointModel getBLPoint() {
        return _oModel.getBLPoint();
    }

    public int getBLPointID() {
        return _oModel.getBLPointID();
    }

    public BMeasureModel getBMeasure() {
        return _oModel.getBMeasure();
    }

    public int getBMeasureID() {
        return _oModel.getBMeasureID();
    }

    /**
     * Each link can be set either as a model object or as a bare ID. Every setter returns this,
     * and the ID setters take a boxed Integer while the ID getters return int.
     */
    public BMPointAddDBAction setBLPoint(BLPointModel p_o) {
        _oModel.setBLPoint(p_o);
        return this;
    }

    public BMPointAddDBAction setBLPointID(Integer p_n) {
        _oModel.setBLPointID(p_n);
        return this;
    }

    public BMPointAddDBAction setBMeasure(BMeasureModel p_o) {
        _oModel.setBMeasure(p_o);
        return this;
    }

    public BMPointAddDBAction setBMeasureID(Integer p_n) {
        _oModel.setBMeasureID(p_n);
        return this;
    }
}
