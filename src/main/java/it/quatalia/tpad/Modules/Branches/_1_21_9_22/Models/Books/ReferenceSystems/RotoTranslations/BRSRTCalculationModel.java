package it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.ReferenceSystems.RotoTranslations;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Utils.BooleanUtils;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Helpers.Books.ReferenceSystems.RotoTranslations.Points.BRSRTPairsPointsHelper;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.GNSSModule.Models.ReferenceSystems.RotoTranslations.RSRTBaricentricResultModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.GNSSModule.Utils.GeodesicUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects point pairs and options for the barycentric roto-translation and caches the result.
 * Every add and every option setter clears the cache, so the next resolve recomputes it.
 */
public class BRSRTCalculationModel
{
    public boolean addPoint(BRSRTPairPointModel mPoint)
    {
        // Points without a saved ID (below 1) are rejected. Duplicates are not checked and are
        // added again.
        if (mPoint == null || mPoint.getID() < 1)
            return false;

        _lBRSRTPairsPoints.add(mPoint);

        // Ho aggiunto un dato, quindi il risultato è passato ad essere nullo.
        _mResult = null;

        return true;
    }

    public void addPoints(BRSRTPairPointModel[] aPoints)
    {
        if (aPoints == null || aPoints.length < 1)
            return;

        // Entries that addPoint rejects are skipped silently.
        for (int i = 0; i < aPoints.length; i++)
            addPoint(aPoints[i]);
    }

    /**
     * Returns null unless a complete result is already cached. This method does not call resolve
     * itself.
     */
    public BRSRTPairPointModel[] applyDifferences2Points()
    {
        return isOutputWhole() == false ? null : BRSRTPairsPointsHelper.applyDifferences2Points(getPoints(), _mResult);
    }

    public boolean isInputWhole()
    {
        return _lBRSRTPairsPoints.size() > 0;
    }

    public boolean isOutputWhole()
    {
        return isInputWhole() && _mResult != null && _mResult.isWhole();
    }

    /**
     * The result is computed lazily from the current points and options. If the computation
     * returns null, it is attempted again on the next call.
     */
    @Nullable
    public RSRTBaricentricResultModel resolve()
    {
        if (_mResult == null)
            _mResult = GeodesicUtils.CalculateRototraslazioneBaricentrica(this);

        return _mResult;
    }

    public void setAreWeightsUsed(Boolean bAreWeightsUsed)
    {
        _bAreWeightsUsed = BooleanUtils.parseToNotNullable(bAreWeightsUsed);

        // Ho cambiato i parametri di ingresso, di conseguenza _mResult potrebbe risultare non valido. Azzero il contenuto di _mResult.
        _mResult = null;
    }

    public void setIs3DTransformation(Boolean bIs3DTransformation)
    {
        _bIs3DTransformation = BooleanUtils.parseToNotNullable(bIs3DTransformation);

        // Ho cambiato i parametri di ingresso, di conseguenza _mResult potrebbe risultare non valido. Azzero il contenuto di _mResult.
        _mResult = null;
    }

    public void setIsWithScaleVariation(Boolean bIsWithScaleVariation)
    {
        _bIsWithScaleVariation = BooleanUtils.parseToNotNullable(bIsWithScaleVariation);

        // Ho cambiato i parametri di ingresso, di conseguenza _mResult potrebbe risultare non valido. Azzero il contenuto di _mResult.
        _mResult = null;
    }

    public boolean getAreWeightsUsed()
    {
        return _bAreWeightsUsed;
    }

    public boolean getIs3DTransformation()
    {
        return _bIs3DTransformation;
    }

    public boolean getIsWithScaleVariation()
    {
        return _bIsWithScaleVariation;
    }

    /**
     * The returned array is new, but its points are the same objects. Editing them does not clear
     * the cached result.
     */
    public BRSRTPairPointModel[] getPoints()
    {
        return _lBRSRTPairsPoints.toArray(new BRSRTPairPointModel[]{  });
    }

    public int getPointsSize()
    {
        return _lBRSRTPairsPoints.size();
    }

    // region Fields

    private boolean _bAreWeightsUsed;
    private boolean _bIs3DTransformation;
    private boolean _bIsWithScaleVariation;
    private RSRTBaricentricResultModel _mResult;
    private List<BRSRTPairPointModel> _lBRSRTPairsPoints = new ArrayList<BRSRTPairPointModel>();

    // endregion
}
