/*
 * Collects the BL points chosen for a generic ASCII export alongside the inherited export options.
 * isWhole reports the result ready only when at least one point was added and the base options are
 * whole.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Exports.Datas.GenericASCII;

import it.quatalia.tpad.Models.Exports.Datas.GenericASCII.EDGenericASCIIOptionsModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.Points.BLPointModel;

import java.util.ArrayList;
import java.util.List;

public class BEDGenericASCIIResultModel extends EDGenericASCIIOptionsModel {
    private List<BLPointModel> _lBLPoints;

    public BEDGenericASCIIResultModel() {
        super();

        _lBLPoints = new ArrayList<>();
    }

    /**
     * A null point is rejected and not stored; the same point added twice is stored twice.
     */
    public boolean addBLPoint(BLPointModel algValue) {
        if (algValue == null) {
            return false;
        }

        _lBLPoints.add(algValue);

        return true;
    }

    /**
     * A null or empty array is ignored, and null elements are skipped one by one through
     * addBLPoint.
     */
    public void addBLPoints(BLPointModel[] alBLPoints) {
        if (alBLPoints == null ||
                alBLPoints.length < 1) {
            return;
        }

        for (int i = 0; i < alBLPoints.length; i++) {
            addBLPoint(alBLPoints[i]);
        }
    }

    @Override
    public boolean isWhole() {
        return _lBLPoints.size() > 0 && super.isWhole();
    }

    /**
     * Returns a new array on each call, so changing that array leaves the list unchanged.
     */
    public BLPointModel[] getBLPoints() {
        return _lBLPoints.toArray(new BLPointModel[0]);
    }
}
