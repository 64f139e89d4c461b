package it.quatalia.tpad.Modules.Root.Modules.PREGEOModule.Models.Datas;

import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointTpgModel;

public class TopographicDataModel extends ADataModel {
    private PointTpgModel[] _aPoints;

    /**
     * The new array holds one entry fewer, so a reference point present more than once leaves its
     * last place empty. A point that is not among them leaves the array as it is and gives false.
     */
    public boolean removePoint(final PointTpgModel referencePoint) {
        if (referencePoint != null && _aPoints != null && _aPoints.length >= 1) {
            final PointTpgModel[] aArrayToFill = new PointTpgModel[_aPoints.length - 1];
            int iMainIndex = 0, iFillingIndex = 0;
            while (iMainIndex < _aPoints.length) {
                // Keeps the order of the remaining points: [A, B, C] minus B gives [A, C].
                if(!referencePoint.equals(_aPoints[iMainIndex])) {
                    if(iFillingIndex == aArrayToFill.length) return false;
                    aArrayToFill[iFillingIndex++] = _aPoints[iMainIndex];
                }
                iMainIndex++;
            }
            _aPoints = aArrayToFill;
            return true;
        }
        return false;
    }

    /**
     * Returns the internal array itself, so changes to it change this model.
     */
    public PointTpgModel[] getPoints() {
        return _aPoints;
    }

    @Override
    public boolean isWhole() {
        return _aPoints != null && _aPoints.length > 0;
    }

    public TopographicDataModel setPoints(final PointTpgModel[] points) {
        _aPoints = points;
        return this;
    }
}
