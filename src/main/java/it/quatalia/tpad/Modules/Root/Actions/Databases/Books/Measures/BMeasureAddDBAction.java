/*
 * Builder-style action for adding a measure. Its setters and addPoint write into the inherited
 * _oModel and return this, so calls can be chained. Its getters and calcValue read straight back
 * from that same model.
 */
package it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Measures;

import androidx.annotation.Nullable;

import it.quatalia.tpad.Modules.Root.Models.Books.Measures.BMeasureModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Measures.Points.BMPointModel;

public class BMeasureAddDBAction extends ABMeasureDBAction {
    public BMeasureAddDBAction addPoint(BMPointModel oPoint) {
        _oModel.addPoint(oPoint);
        return this;
    }

    /**
     * The result comes only from the model's calcValue and may be null. Nothing is cached here, so
     * each call reflects the model's points and type as they stand at that moment.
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

    public BMeasureAddDBAction setType(BMeasureModel.EType sType) {
        _oModel.setType(sType);
        return this;
    }
}
