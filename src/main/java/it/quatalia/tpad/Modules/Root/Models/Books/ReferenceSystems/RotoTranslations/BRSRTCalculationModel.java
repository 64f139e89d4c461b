/*
 * Gathers point pairs and three options (weights, 3D, scale variation), then computes a result
 * through GeodesicUtils.CalculateRototraslazioneBaricentrica, which receives this whole object and
 * reads it through the getters. The result is cached in one field. Adding a point or changing any
 * option clears the cache, so the next resolve call recomputes. applyDifferences2Points works only
 * after resolve has produced a result that reports itself as whole.
 */
package it.quatalia.tpad.Modules.Root.Models.Books.ReferenceSystems.RotoTranslations;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Utils.BooleanUtils;
import it.quatalia.tpad.Modules.Root.Helpers.Books.ReferenceSystems.RotoTranslations.Points.BRSRTPairsPointsHelper;
import it.quatalia.tpad.Modules.Root.Modules.GNSSModule.Models.ReferenceSystems.RotoTranslations.RSRTBaricentricResultModel;
import it.quatalia.tpad.Modules.Root.Modules.GNSSModule.Utils.GeodesicUtils;

import java.util.ArrayList;
import java.util.List;

public class BRSRTCalculationModel {

    private List<BRSRTPairPointModel> _lBRSRTPairsPoints = new ArrayList<>();
    private boolean _bAreWeightsUsed;
    private boolean _bIs3DTransformation;
    private boolean _bIsWithScaleVariation;
    private RSRTBaricentricResultModel _mResult;

    /**
     * Null points and points with an ID below 1 are rejected with false and leave the cached
     * result intact. Accepted points keep insertion order, and duplicates are not checked.
     */
    public boolean addPoint(BRSRTPairPointModel point) {
        if (point != null && point.getID() >= 1) {
            _lBRSRTPairsPoints.add(point);
            _mResult = null;
            return true;
        }
        return false;
    }

    /**
     * Each element goes through addPoint, so invalid entries are skipped silently and the caller
     * learns nothing about how many were accepted.
     */
    public void addPoints(BRSRTPairPointModel[] points) {
        if (points != null && points.length >= 1) {
            for (int x = 0; x < points.length; x++) {
                addPoint(points[x]);
            }
        }
    }

    /**
     * Returns null unless resolve has already run and produced a whole result; this method does
     * not start the calculation itself.
     */
    public BRSRTPairPointModel[] applyDifferences2Points() {
        return isOutputWhole() ? BRSRTPairsPointsHelper.applyDifferences2Points(getPoints(), _mResult) : null;
    }

    public boolean isInputWhole() {
        return _lBRSRTPairsPoints.size() > 0;
    }

    public boolean isOutputWhole() {
        return isInputWhole() && this._mResult != null && this._mResult.isWhole();
    }

    /**
     * Computes once and reuses the cached value until a point is added or an option changes. If
     * the calculator returns null, nothing is cached and the next call tries again.
     */
    @Nullable
    public RSRTBaricentricResultModel resolve() {
        if (_mResult == null) {
            _mResult = GeodesicUtils.CalculateRototraslazioneBaricentrica(this);
        }
        return _mResult;
    }

    public void setAreWeightsUsed(@Nullable Boolean areWeightsUsed) {
        _bAreWeightsUsed = BooleanUtils.parseToNotNullable(areWeightsUsed);
        _mResult = null;
    }

    public void setIs3DTransformation(@Nullable Boolean is3DTransformation) {
        _bIs3DTransformation = BooleanUtils.parseToNotNullable(is3DTransformation);
        _mResult = null;
    }

    public void setIsWithScaleVariation(@Nullable Boolean isWithScaleVariation) {
        _bIsWithScaleVariation = BooleanUtils.parseToNotNullable(isWithScaleVariation);
        _mResult = null;
    }

    public boolean getAreWeightsUsed() {
        return _bAreWeightsUsed;
    }

    public boolean getIs3DTransformation() {
        return _bIs3DTransformation;
    }

    public boolean getIsWithScaleVariation() {
        return _bIsWithScaleVariation;
    }

    /**
     * Builds a new array on each call, so replacing entries in it leaves the list alone, but the
     * point objects themselves are shared.
     */
    public BRSRTPairPointModel[] getPoints() {
        return _lBRSRTPairsPoints.toArray(new BRSRTPairPointModel[0]);
    }

    public int getPointsSize() {
        return _lBRSRTPairsPoints.size();
    }

}
