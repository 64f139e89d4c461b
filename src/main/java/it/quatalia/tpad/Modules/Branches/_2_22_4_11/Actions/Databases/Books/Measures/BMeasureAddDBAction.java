/*
 * Builds a new measure on the inherited BMeasureModel. The caller sets its type and adds points
 * one at a time, and can read back the points, their count, the closed flag and the computed value
 * before the action is stored.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Measures;

import androidx.annotation.Nullable;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Measures.BMeasureModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Measures.Points.BMPointModel;

public class BMeasureAddDBAction extends ABMeasureDBAction {

    public BMeasureAddDBAction addPoint(BMPointModel p_oPoint) {
        _oModel.addPoint(p_oPoint);
        return this;
    }


    /**
     * Delegates to the model's calculation, which may give null, so callers must check the result
     * before unboxing the Double.
     */
    @Nullable
    public Double calcValue() {
        return _oModel.calcValue();
    }

    public BMPointModel[] getPoints() {
        return _oModel.getPoints();
    }

    public int getPointsSize() {
        return _oModel.getPointsSize();
    }

    public BMeasureModel.EType getType() {
        return _oModel.getType();
    }

    public boolean isClosed() {
        return _oModel.isClosed();
    }

    public BMeasureAddDBAction setType(BMeasureModel.EType p_iType) {
        _oModel.setType(p_iType);
        return this;
    }
}
