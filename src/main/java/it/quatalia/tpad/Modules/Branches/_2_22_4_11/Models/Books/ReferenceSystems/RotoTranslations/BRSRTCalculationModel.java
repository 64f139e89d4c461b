/*
 * Collects pairs of points and three calculation flags, and caches the result that
 * GeodesicUtils.CalculateRototraslazioneBaricentrica computes from this object. Every call to
 * addPoint that accepts a pair, and every flag setter, sets the cache back to null, so the next
 * resolve recomputes it. applyDifferences2Points uses the cached result only when it is complete.
 * The expected order is: add points, set flags, call resolve, then apply the differences.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.ReferenceSystems.RotoTranslations;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Utils.BooleanUtils;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Helpers.Books.ReferenceSystems.RotoTranslations.Points.BRSRTPairsPointsHelper;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.GNSSModule.Models.ReferenceSystems.RotoTranslations.RSRTBaricentricResultModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.GNSSModule.Utils.GeodesicUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class BRSRTCalculationModel {

    private List<BRSRTPairPointModel> _lBRSRTPairsPoints = new ArrayList<>();
    private boolean _bIs3DTransformation;
    private boolean _bIsWithScaleVariation;
    private boolean _bAreWeightsUsed;

    private RSRTBaricentricResultModel _mResult;

    public boolean addPoint(BRSRTPairPointModel mPair) {
        // Rejects null pairs and pairs whose ID is below 1, such as one not yet stored with ID 0.
        // A rejected pair returns false and leaves both the list and the cached result unchanged.
        if(mPair==null || mPair.getID()<1)
            return false;

        _lBRSRTPairsPoints.add(mPair);

        _mResult = null; //È stato aggiunto un elemento, il risultato deve essere ricalcolato

        return true;
    }
    public void addPoints(BRSRTPairPointModel[] mPairs) {
        if(mPairs==null || mPairs.length<1)
            return;

        // Each element goes through addPoint, so null or invalid entries are skipped one at a time
        // while valid ones are still added, and the caller gets no count of the skipped entries.
        for(int i=0;i<mPairs.length;i++)
            addPoint(mPairs[i]);
    }

    public BRSRTPairPointModel[] applyDifferences2Points() {
        // This method does not call resolve. It returns null until resolve has produced a result
        // that reports itself whole, and it also returns null after any change clears the cache.
        return isOutputWhole() ? BRSRTPairsPointsHelper.applyDifferences2Points(getPoints(), _mResult) : null;
    }

    public boolean isInputWhole(){
        return _lBRSRTPairsPoints.size()>0;
    }
    public boolean isOutputWhole(){
        return isInputWhole() && _mResult != null && _mResult.isWhole();
    }

    @Nullable
    public RSRTBaricentricResultModel resolve() {
        // A null cache means the result was never computed or was cleared by a change. If the
        // calculation itself returns null, nothing is cached and the next call tries again.
        if(_mResult == null)
            _mResult = GeodesicUtils.CalculateRototraslazioneBaricentrica(this);

        return _mResult;
    }

    public void setAreWeightsUsed(Boolean bAreWeightsUsed) {
        _bAreWeightsUsed = BooleanUtils.parseToNotNullable(bAreWeightsUsed);
        _mResult = null;
    }
    public void setIs3DTransformation(Boolean bIs3DTransformation) {
        _bIs3DTransformation = BooleanUtils.parseToNotNullable(bIs3DTransformation);
        _mResult = null;
    }
    public void setIsWithScaleVariation(Boolean bIsWithScaleVariation) {
        _bIsWithScaleVariation = BooleanUtils.parseToNotNullable(bIsWithScaleVariation);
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
    public BRSRTPairPointModel[] getPoints() {
        // Returns a new array on each call, so adding to or removing from it does not change the
        // list. The pair objects inside are the same instances the list holds.
        return _lBRSRTPairsPoints.toArray(new BRSRTPairPointModel[0]);
    }
    public int getPointsSize() {
        return _lBRSRTPairsPoints.size();
    }
}
