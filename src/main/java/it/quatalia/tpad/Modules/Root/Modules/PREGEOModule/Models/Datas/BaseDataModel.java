/*
 * Holds a single base point and counts as whole once it is non-null; the handler removes this
 * point from the topographic points before compiling.
 */
package it.quatalia.tpad.Modules.Root.Modules.PREGEOModule.Models.Datas;

import androidx.annotation.Nullable;

import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointTpgModel;

public class BaseDataModel extends ADataModel {
    private PointTpgModel _mPoint;

    @Nullable
    public PointTpgModel getPoint() {
        return _mPoint;
    }

    @Override
    public boolean isWhole() {
        return _mPoint != null;
    }

    public BaseDataModel setPoint(PointTpgModel point) {
        _mPoint = point;
        return this;
    }
}
