/*
 * Wraps a measure model that is being added and exposes its points, type and closed flag. Each
 * method forwards to the inherited _oModel. Setters return this so calls chain, as in new
 * BMeasureAddDBAction().setType(t).addPoint(p).
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Measures;

import androidx.annotation.Nullable;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Measures.BMeasureModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Measures.Points.BMPointModel;

public class BMeasureAddDBAction extends ABMeasureDBAction {
    public BMeasureAddDBAction addPoint(BMPointModel mPointModel) {
        this._oModel.addPoint(mPointModel);
        return this;
    }

    /**
     * The model's result is passed through unchanged, so callers must check for null before
     * unboxing it to a double.
     */
    @Nullable
    public Double calcValue() {
        return this._oModel.calcValue();
    }

    public BMPointModel[] getPoints() {
        return this._oModel.getPoints();
    }

    public int getPointsSize() {
        return this._oModel.getPointsSize();
    }

    public BMeasureModel.EType getType() {
        return this._oModel.getType();
    }

    public boolean isClosed() {
        return this._oModel.isClosed();
    }

    public BMeasureAddDBAction setType(BMeasureModel.EType eType) {
        this._oModel.setType(eType);
        return this;
    }
}
